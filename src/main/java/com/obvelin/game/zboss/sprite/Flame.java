package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

/**
 * A ground enemy that first plays an intro animation from its own sheet
 * (mode 0) and then behaves like a normal enemy (mode 1).
 */
public final class Flame extends Monster {
	private int y3;
	private int x2;
	private Bitmap sheet;
	private int tick2;
	private int frameIndex2;
	private int frameCount;

	public Flame(Bitmap idleImage, Bitmap motionImage, Bitmap dyingImage, int x, int y, int direction, UIModel parent) {
		super(idleImage, motionImage, x, y, direction, parent);
		mode = 0;
		x2 = x;
		y3 = y;
		sheet = dyingImage;
		frameIndex2 = 1;
		frameCount = 4;
		tick2 = 0;
		alerted = true;
		SLDemoApplication.soundManager.play(31);
	}
	@Override
	public final void draw(Canvas canvas) {
		// Mode 0 plays the intro from the dying sheet as four 80-pixel frames, drawn 14 pixels
		// higher.
		if ( mode == 0 ) {
			int frame = frameIndex2 - 1;
			if ( frame >= 0 ) {
				int x = frame * 80;
				Rect src = new Rect( x, 0, x + 80, 80 );
				Rect dst = new Rect( x2, y3 - 14, x2 + 50 + 30, y3 + 66 );
				drawBitmap( canvas, sheet, src, dst, null );
			}
		}
		else {
			super.draw(canvas);
		}
	}
	@Override
	public final void update() {
		if (mode == 0) {
			tick2 += 1;
			if ( tick2 >= frameCount ) {
				frameIndex2 += 1;
				tick2 = 0;
				// After four intro frames of four ticks each, the flame switches to normal
				// behaviour.
				if ( frameIndex2 > 4 ) {
					setMode(1);
				}
			}
		}
		else {
			super.update();
		}
	}
}
