/*
 * A Monster that starts in mode 0 and plays a four-frame intro from the dying-image sheet at its
 * spawn point. It then switches to mode 1 and hands draw and update to Monster. The constructor
 * also sets alerted and plays sound 31 at once.
 */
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
	private int startY;
	private int startX;
	private Bitmap sheet;
	private int introTick;
	private int introFrame;
	private int frameCount;

	public Flame(Bitmap idleImage, Bitmap motionImage, Bitmap dyingImage, int x, int y, int direction, UIModel parent) {
		super(idleImage, motionImage, x, y, direction, parent);
		// Set after the Monster constructor, so the intro plays first whatever mode that
		// constructor chose.
		mode = 0;
		startX = x;
		startY = y;
		sheet = dyingImage;
		introFrame = 1;
		frameCount = 4;
		introTick = 0;
		alerted = true;
		SLDemoApplication.soundManager.play(31);
	}
	@Override
	public final void draw(Canvas canvas) {
		if ( mode == 0 ) {
			int frame = introFrame - 1;
			if ( frame >= 0 ) {
				int x = frame * 80;
				Rect src = new Rect( x, 0, x + 80, 80 );
				// Drawn 80 x 80 at the stored spawn point raised by 14, not at the inherited
				// position.
				Rect dst = new Rect( startX, startY - 14, startX + 50 + 30, startY + 66 );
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
			introTick += 1;
			// Each intro frame lasts frameCount (4) updates, so frames 1 to 4 take 16 updates.
			// setMode(1) runs on the step to frame 5.
			if ( introTick >= frameCount ) {
				introFrame += 1;
				introTick = 0;
				if ( introFrame > 4 ) {
					setMode(1);
				}
			}
		}
		else {
			super.update();
		}
	}
}
