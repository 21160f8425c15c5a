package com.obvelin.game.zboss;

import android.view.View;

/**
 * The rating popup's Cancel: closes the popup and the results screen.
 */
final class GameOverDismissListener implements View.OnClickListener {

	private GameOver over;

	GameOverDismissListener(GameOver over) {
		this.over = over;
	}

	@Override
	public final void onClick(View view) {
		// The popup is dismissed before finish so its window does not outlive the activity.
		over.ratepopup.dismiss();
		over.finish();
	}
}
