/*
 * Posts message 1 from the timer's thread to the splash's handler, which decides whether to close.
 */
package com.obvelin.game.zboss;

import java.util.TimerTask;

final class SplashTimerTask extends TimerTask {

	private AdSplash splash;

	SplashTimerTask(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void run() {
		splash.handler.sendEmptyMessage(1);
	}
}
