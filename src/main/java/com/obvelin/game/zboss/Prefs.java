/*
 * Settings screen that shows three switches for sound, effects and vibration. It reads each
 * switch's stored value from a private preferences file, and each value is on when nothing is
 * stored yet. It then attaches one listener per box, each given this activity.
 */
package com.obvelin.game.zboss;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

/**
 * Settings screen: sound, effects and vibration, stored where MainActivity reads them.
 */
public class Prefs extends Activity {
	/**
	 * The settings file the three boxes read from. It is set in onCreate before any box is filled.
	 */
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("com.monkeytouch.game.zombiesboss", Context.MODE_PRIVATE);
		setContentView(R.layout.prefs);
		CheckBox box = (CheckBox) findViewById(R.id.cb_sound);
		// The default is true, so on a fresh install all three boxes show on. TitleScreenTest's
		// first pass expects this.
		box.setChecked(prefs.getBoolean("com.monkeytouch.game.zombiesboss.sound", true));
		box.setOnCheckedChangeListener(new SoundListener(this));
		box = (CheckBox) findViewById(R.id.cb_effect);
		box.setChecked(prefs.getBoolean("com.monkeytouch.game.zombiesboss.effect", true));
		box.setOnCheckedChangeListener(new EffectListener(this));
		box = (CheckBox) findViewById(R.id.cb_vibrate);
		box.setChecked(prefs.getBoolean("com.monkeytouch.game.zombiesboss.vibrate", true));
		box.setOnCheckedChangeListener(new VibrateListener(this));
	}
}
