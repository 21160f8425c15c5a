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
		GameIntro introactivity = intro;
		Intent intent = new Intent();
		intent.setClass(introactivity, AdSplash.class);
		intent.putExtra("Dialog_is_exit", false);
		introactivity.startActivity(intent);
		intro.timer.cancel();
	}
}
