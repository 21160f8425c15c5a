package com.obvelin.game.zboss;

/**
 * Waits behind the title screen's wait dialog until the art is loaded, then tells the title
 * screen to open the game.
 */
final class GameIntroThread extends Thread {

	private GameIntro intro;

	GameIntroThread(GameIntro intro) {
		this.intro = intro;
	}

	@Override
	public final void run() {
		while (!SLDemoApplication.resourceLoader.loaded) {
			try {
				// It polls every 50 ms, and an interrupt abandons the wait without sending the
				// message.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				return;
			}
		}
		intro.handler.sendEmptyMessage(1);
	}
}
