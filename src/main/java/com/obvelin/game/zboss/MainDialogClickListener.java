package com.obvelin.game.zboss;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * The quit dialog's Quit: opens the house ad as the exit screen and closes the game screen.
 */
final class MainDialogClickListener implements DialogInterface.OnClickListener {

	private MainActivity activity;

	MainDialogClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, AdSplash.class);
		// The extra tells AdSplash it is shown on exit, so the key must match what it reads.
		intent.putExtra("Dialog_is_exit", true);
		activity.startActivity(intent);
		activity.finish();
	}
}
