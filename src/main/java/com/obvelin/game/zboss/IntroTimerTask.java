/*
 * Runs on a Timer thread to open AdSplash with "Dialog_is_exit" set to false, then cancels the
 * intro's timer so the task does not fire again.
 */
package com.obvelin.game.zboss;

import android.content.Intent;

import java.util.TimerTask;

final class IntroTimerTask extends TimerTask {

	private GameIntro intro;

	IntroTimerTask(GameIntro intro) {
		this.intro = intro;
	}

	@Override
	public final void run() {
		Intent intent = new Intent();
		intent.setClass(intro, AdSplash.class);
		intent.putExtra("Dialog_is_exit", false);
		intro.startActivity(intent);
		intro.timer.cancel();
	}
}
