package com.obvelin.game.zboss.sprite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Vibrator;

import com.obvelin.game.zboss.R;

/**
 * The sound manager: numbered effects (res/raw/effectN) through a SoundPool, the music through a
 * MediaPlayer, and a short vibration. Music, effects and vibration can each be switched off.
 */
public final class SoundIds {
	public static int[] music = { R.raw.music };

	private Context context;
	private SoundPool soundPool;
	/**
	 * Slots 0 to 37 match raw resources effect0 to effect37, and a missing resource leaves its
	 * slot at 0. Playing an n outside 0..37 throws.
	 */
	private int[] effects = new int[38];
	private MediaPlayer musicPlayer;
	private Vibrator vibrator;
	private boolean soundEnabled = true;
	private boolean effectEnabled = true;
	private boolean vibrateEnabled = true;
	private int lastStream;
	private int poseStream;

	public SoundIds(Context context) {
		this.context = context;
		// At most 8 effects sound at once.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		for (int i = 0; i < effects.length; i++) {
			int resId = context.getResources().getIdentifier("effect" + i, "raw",
					context.getPackageName());
			if (resId != 0)
				effects[i] = soundPool.load(context, resId, 1);
		}
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}

	public void setSoundEnabled(boolean flag) {
		soundEnabled = flag;
	}

	public void setEffectEnabled(boolean flag) {
		effectEnabled = flag;
	}

	public void setVibrateEnabled(boolean flag) {
		vibrateEnabled = flag;
	}

	public void play(int n) {
		if (effectEnabled) {
			// The stream before the newest one is the pose's effect that stop() ends.
			poseStream = lastStream;
			lastStream = soundPool.play(effects[n], 1f, 1f, 1, 0, 1f);
		}
	}

	public void playSound(int n) {
		play(n);
	}

	public void notifyEvent(int n) {
		play(n);
	}

	/** Stops the effect played before the latest one: a landing sound ends the pose's effect. */
	public void stop() {
		// Before two effects have played, poseStream is still 0, and stopping it ends nothing.
		soundPool.stop(poseStream);
	}

	public void vibrate() {
		if (vibrateEnabled && vibrator != null)
			vibrator.vibrate(50);
	}

	public void playMusic(int resId) {
		// With sound off, music is never started, but a player that is already playing keeps
		// going.
		if (!soundEnabled)
			return;
		// The player is built once and reused across pauses; stopMusic releases it, so the next
		// call builds a new one.
		if (musicPlayer == null) {
			musicPlayer = MediaPlayer.create(context, resId);
			// create gives null when the resource can't be prepared, and the music then stays
			// silent.
			if (musicPlayer == null)
				return;
			musicPlayer.setLooping(true);
		}
		musicPlayer.start();
	}

	public void pauseMusic() {
		if (musicPlayer != null && musicPlayer.isPlaying())
			musicPlayer.pause();
	}

	public void stopMusic() {
		if (musicPlayer != null) {
			musicPlayer.stop();
			musicPlayer.release();
			musicPlayer = null;
		}
	}
}
