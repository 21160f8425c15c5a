package com.obvelin.game.zboss;

import android.content.DialogInterface;

/**
 * The quit dialog's Cancel: closes the dialog; the game stays paused until a tap resumes it.
 */
final class DismissDialogListener implements DialogInterface.OnClickListener {

	/**
	 * The activity is not kept, because closing the dialog needs only the dialog itself.
	 */
	DismissDialogListener(MainActivity activity) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
