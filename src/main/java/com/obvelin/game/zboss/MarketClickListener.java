package com.obvelin.game.zboss;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The rating popup's Rate: remembers the rating, opens the app's market page and closes.
 */
final class MarketClickListener implements View.OnClickListener {

	private GameOver over;

	MarketClickListener(GameOver over) {
		this.over = over;
	}

	@Override
	public final void onClick(View view) {
		// The rating is recorded before the launch, so it stays recorded even if no app opens the
		// market link.
		GameOver.markRated(over);
		try {
			// A failed launch is ignored so the screen still closes.
			over.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + over.getPackageName())));
		} catch (Exception e) {
		}
		over.ratepopup.dismiss();
		over.finish();
	}
}
