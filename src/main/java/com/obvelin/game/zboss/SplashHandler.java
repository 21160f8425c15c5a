/*
 * Does the splash's timed close on the main thread: message 1 finishes the splash only while it is
 * resumed.
 */
package com.obvelin.game.zboss;

import android.os.Handler;
import android.os.Message;

final class SplashHandler extends Handler {

	private AdSplash splash;

	SplashHandler(AdSplash splash) {
		this.splash = splash;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			if (splash.resumed) {
				splash.finish();
			}
			break;
		}
	}
}
