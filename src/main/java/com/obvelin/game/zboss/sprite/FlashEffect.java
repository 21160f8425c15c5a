package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A short animation that plays its three frames once and then stops.
 */
public final class FlashEffect extends Sprite {
	/** Current animation frame, 0 once finished */
	private int frame;
	/** 1 while the animation runs, 0 once finished */
	private int active;
	/** Number of updates before switching frames */
	private int ticksPerFrame;
	private Bitmap sheet;
	private int tick;

	/**
	 * Frames run 1 to 3; frame 0 means nothing is drawn, so a new effect starts at frame 1.
	 */
	public FlashEffect( int x, int y, Bitmap img ) {
		this.x = x;
		this.y = y;
		
		width = 55; height = 70;
		frame = 1;
		active = 1;
		ticksPerFrame = 3;
		tick = 0;
		sheet = img;
	}
	@Override
	public final void draw(Canvas canvas) {
		// Frame 0 marks the finished state and draws nothing; frames 1 to 3 map to 55-pixel
		// columns 0, 55 and 110.
		if ( frame - 1 >= 0 ) {
			int offsetX = (frame - 1) * 55;
			Rect src = new Rect( offsetX, 0, offsetX + 55, 70 );
			Rect dst = new Rect( x, y, x + 55, y + 70 );
			drawBitmap( canvas, sheet, src, dst, null);
		}
	}
	public final int getActive() {
		return active;
	}
	public final void advance() {
		if (active == 0) {
			return;
		}
		tick += 1;
		// With three ticks per frame the whole effect lasts nine updates before it deactivates.
		if ( tick >= ticksPerFrame ) {
			tick = 0;
			if ( frame == 1 ) {
				frame = 2;
			}
			else if ( frame == 2 ) {
				frame = 3;
			}
			else if ( frame == 3 ) {
				// After frame 3 the effect stops for good; later advance calls return at once.
				frame = 0;
				active = 0;
			}
		}
	}
	
	@Override
	public final void update() {
		advance();
	}
}
