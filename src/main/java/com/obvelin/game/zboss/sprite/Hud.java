package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * HUD showing the remaining lives and a full-screen overlay animation,
 * plus timers for screen shake and offset.
 */
public final class Hud extends Sprite {
	private int lives;
	private int stepTick;
	private int stepLimit;
	private int stepMax;
	private int stepCount;
	/** Image for the full-screen overlay animation */
	private Bitmap hurtSheet;
	/** Image for player's lives display */
	private Bitmap livesSheet;
	/** Screen width in game coordinates */
	private int screenWidth;
	/** Screen height in game coordinates */
	private int screenHeight;
	/** Number of ticks per overlay frame */
	private final int maxFrames = 4;
	/** Flag true when active, otherwise false */
	private boolean timerActive = false;
	/** Current shake angle */
	private float angle;
	/** True while shaking */
	private boolean active;
	/** Period timer */
	private int timer;
	/** Number of times to bounce */
	private int bouncesLeft;
	private int period;
	private int mode;
	private int frameIndex;
	private int column;

	public Hud(Bitmap img, Bitmap img2) {
		super();
		frameIndex = -1;
		column = 0;
		hurtSheet = img;
		livesSheet = img2;
		screenWidth = 569;
		screenHeight = 320;
	}
	public final void setLives(int lives) {
		this.lives = lives;
	}
	@Override
	public final void draw(Canvas canvas) {
		// Life icons are 37 pixels apart from the right edge, with a 2-pixel gap between icons.
		for (int i = 0; i < lives; i++) {
			Rect src = new Rect( 0, 0, 35, 30 );
			Rect dst = new Rect( screenWidth - (i + 1) * 37, 45, screenWidth - (i) * 37 - 2, 75 );
			drawBitmap( canvas, livesSheet, src, dst, null);
		}
		// frameIndex -1 means the overlay is idle, and column 0 is the pause before the first
		// frame.
		if ( frameIndex >= 0 && column > 0 ) {
			int offsetX = (column - 1) * 180;
			Rect src = new Rect( offsetX, 0, offsetX + 180, 120 );
			Rect dst = new Rect( 0, 0, screenWidth, screenHeight );
			drawBitmap( canvas, hurtSheet, src, dst, null);
		}
	}
	/** Return true while the offset timer runs */
	public final boolean isActive() {
		return timerActive;
	}
	/**
	 * Get horizontal offset for the next tick of the offset timer.
	 */
	public final float stepOffset() {
		// Counts even when the timer is not active, so call it only while isActive is true.
		stepTick++;
		if ( stepTick >= stepLimit ) {
			float offset = 0f;
			stepTick = 0;
			stepCount++;
			if ( stepCount > stepMax ) {
				timerActive = false;
				return offset;
			}
			// With stepMax 5 the offsets shrink as 12, 9, 6, 3, 0 over 569, one every second call.
			offset = 1f * (stepMax - stepCount) * 3 / screenWidth;
			return offset;
		}
		return 0.0f;
	}
	/**
	 * Get angle of rotation for next screen shake tick.
	 */
	public final float getAngle() {
		// Shake angles step down a fixed table and alternate sign; exact float matches are needed,
		// so a changed start value would freeze the shake.
		if ( !active ) {
			return angle = 0.0f;
		}
		timer++;
		if ( timer >= period ) {
			if (mode ==  1) {
				if ( angle == 2.5f ) {
					angle = -2.4f;
				}
				else if ( angle == -2.4f ) {
					angle = 2.3f;
				}
				else if ( angle == 2.3f ) {
					angle = -2.2f;
				}
				else if ( angle == -2.2f ) {
					angle = 2.0f;
				}
				else if ( angle == 2.0f ) {
					angle = -1.8f;
				}
				else if ( angle == -1.8f ) {
					angle = 1.5f;
				}
				else if ( angle == 1.5f ) {
					angle = -1.2f;
				}
				else if ( angle == -1.2f ) {
					angle = 1.0f;
				}
				else if ( angle == 1.0f ) {
					angle = -0.5f;
				}
				else if ( angle == -0.5f ) {
					angle = 0.0f;
					active = false;
				}
				else if ( angle == 0.0f ) {
					active = false;
				}
				return angle;
			}
			// This bounce path only runs when mode is not 1; startShake always sets mode 1.
			bouncesLeft--;
			if ( bouncesLeft > 0 ) {
				if ( angle == 0.8f ) {
					angle = -0.8f;
				}
				else if ( angle == -0.8f ) {
					angle = 0.8f;
				}
				return angle;
			}
			angle = 0.0f;
			active = false;
		}
		return angle;
	}
	/**
	 * Return true while the screen shakes, otherwise false.
	 */
	public final boolean isShaking() {
		return active;
	}
	/**
	 * Restart the overlay animation.
	 */
	public final void showHurt() {
		// Restarts with column 0, so nothing shows until the first frame step.
		frameIndex = 0;
		column = 0;
	}
	/**
	 * Update frame.
	 */
	@Override
	public final void update() {
		if ( frameIndex >= 0) {
			// Each column lasts five updates; after column 2 the overlay goes idle again.
			if ( frameIndex >= maxFrames ) {
				column += 1;
				frameIndex = 0;
				if ( column > 2 ) {
					frameIndex = -1;
					column = 0;
				}
				return;
			}
			frameIndex += 1;
		}
	}
	/**
	 * Start the offset timer.
	 */
	public final void start() {
		timerActive = true;
		stepTick = 0;
		stepLimit = 2;
		stepMax = 5;
		stepCount = 0;
	}
	public final void startShake() {
		active = true;
		timer = 0;
		mode =  1;
		angle = 2.5f;
		period = 2;
		bouncesLeft = 0;
	}
}
