/*
 * Saves the vibration toggle's checked state into shared preferences each time it changes,
 * committing each write at once.
 */
package com.obvelin.game.zboss;

import android.widget.CompoundButton;

final class VibrateListener implements CompoundButton.OnCheckedChangeListener {

	private Prefs prefs;

	VibrateListener(Prefs prefs) {
		this.prefs = prefs;
	}

	@Override
	public final void onCheckedChanged(CompoundButton compoundbutton,
			boolean flag) {
		// Both branches store the new checked state under the same key.
		if (flag) {
			prefs.prefs.edit().putBoolean("com.monkeytouch.game.zombiesboss.vibrate", true).commit();
		} else {
			prefs.prefs.edit().putBoolean("com.monkeytouch.game.zombiesboss.vibrate", false).commit();
		}
	}
}
