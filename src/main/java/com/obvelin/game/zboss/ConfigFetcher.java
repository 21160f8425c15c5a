package com.obvelin.game.zboss;

/**
 * Loads the house-ad game list and, when it came, picks the next game and caches its image.
 */
final class ConfigFetcher extends Thread {

	@Override
	public final void run() {
		// Without a game list there is nothing to pick from, so the selection step is skipped.
		if (GameAd.loadGameList()) {
			GameAd.selectNextGame();
		}
	}
}
