package com.obvelin.game.zboss;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One-finger touches on the game screen: a press hit-tests the game, a released tap clears the
 * pressed buttons.
 */
final class GameGestureListener extends GestureDetector.SimpleOnGestureListener {

	private MainActivity activity;

	GameGestureListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onDown(MotionEvent event) {
		int hit = activity.gameView.hitTest((int) event.getX(), (int) event.getY());
		int state = activity.gameView.getState();
		// As in MainActivity's multi-touch loop: the pause slot shows the second banner.
		if (state == 1 || state == 2) {
			// In play or pause the first banner is always hidden, and the second shows only while
			// the press hit code is 3.
			activity.setAdVisible(false);
			activity.setSecondAdVisible(hit == 3);
		}
		// Returning true claims the gesture, so the detector goes on to deliver onSingleTapUp.
		return true;
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent event) {
		activity.gameView.releaseButtons();
		return true;
	}
}
