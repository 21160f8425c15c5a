package com.obvelin.game.zboss;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvelin.game.zboss.sprite.BitmapLoader;
import com.obvelin.game.zboss.sprite.SoundIds;

/**
 * Application that holds what every screen and sprite shares: the sound manager, the art loaded
 * in the background and the app's own preferences; it also starts the house-ad system.
 */
public class SLDemoApplication extends Application {
	public static SoundIds soundManager;
	public static BitmapLoader resourceLoader;
	public static SharedPreferences prefs;
	private static GameMode gameMode = GameMode.NONE;
	private static SLDemoApplication instance;

	@Override
	public void onCreate() {
		super.onCreate();
		// instance is set first because getPlayerId reads it; calling getPlayerId before onCreate
		// would throw.
		instance = this;
		prefs = getSharedPreferences("com.obvelin.game.zboss", Context.MODE_PRIVATE);
		soundManager = new SoundIds(this);
		resourceLoader = new BitmapLoader(this);
		// The art loads on its own thread, and GameIntroThread waits for resourceLoader.loaded
		// before the game opens.
		resourceLoader.start();
		GameAd.start();
	}

	/** The banner ad unit id; banners are made only when it is not empty. */
	public static String getPlayerId() {
		return instance.getString(R.string.player_id);
	}

	public static void setGameMode(GameMode mode) {
		gameMode = mode;
	}
}
