package com.obvelin.game.zboss;

import android.view.View;

/**
 * The splash's close button: marks the ad shown and closes, as Back does.
 */
final class SplashClickListener implements View.OnClickListener {

	private AdSplash splash;

	SplashClickListener(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void onClick(View view) {
		// The ad is marked shown before the splash closes.
		GameAd.markShown();
		splash.finish();
	}
}
