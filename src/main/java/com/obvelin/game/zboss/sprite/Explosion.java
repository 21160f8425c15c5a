/*
 * Plays a delayed one-shot animation. In state 0, update counts ticks until the given delay. In
 * state 1 it steps through the 135 x 170 frames of the sheet every four ticks. Draw shows the
 * current frame only while state is 1.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A timed explosion effect.
 */
public final class Explosion extends Projectile {
	/** Ticks to wait before the animation starts */
	private int duration;
	/** 0 waiting, 1 animating, 2 finished */
	public int state;
	/** Number of updates before switching frames */
	private int stepFrames;
	/** Current animation frame */
	private int frame = 0;
	/** Explosion image */
	private Bitmap sheet;
	private int tick;

	public Explosion( Bitmap b, int x, int y, int ticks ) {
		sheet = b;
		this.x = x;
		this.y = y;

		stepFrames = 4;
		tick = 0;
		frame = 0;
		state = 0;
		duration = ticks;
		
		setWidth(135);
		setHeight(170);
		setInsets(2, 2, 2, 2);
	}
	@Override
	public final void draw(Canvas canvas) {
		if ( state == 1 ) {
			int offsetX = frame * 135;
			Rect src = new Rect( offsetX, 0, offsetX + 135, 170 );
			Rect dst = new Rect( x, y, x + 135, y + 170 );
			drawBitmap( canvas, sheet, src, dst, null );
		}
	}
	@Override
	public final boolean isActive() {
		return false;
	}
	@Override
	public final void update() {
		if ( state == 0 ) {
			tick += 1;
			if ( tick >= duration ) {
				state = 1;
				tick = 0;
			}
		}
		else if ( state == 1 ) {
			tick += 1;
			if ( tick >= stepFrames ) {
				tick = 0;
				frame += 1;
				// Frames 0 to 4 are shown, and the step that makes frame 5 sets state 2, so frame
				// 5 is never drawn. With stepFrames 4, the animation takes 20 updates after the
				// delay.
				if ( frame > 4 ) {
					state = 2;
				}
			}
		}
	}
}
