/*
 * Draws a three-frame 70 x 80 effect around the player and recentres it on every draw. Frame
 * advances every four updates and also counts lifetime: from frame 120 the image blinks, and past
 * 150 nothing is drawn.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public final class Glow extends Sprite {
	private PlayerRole owner;
	private Paint paint = new Paint();
	public int frame;
	private int stepTicks;
	private Bitmap sheet;
	private int tick;

	public Glow(Bitmap sheet, PlayerRole hero) {
		super();
		this.sheet = sheet;
		x = hero.getLeft() - 9;
		y = hero.getTop() - 7;
		
		frame = 1;
		stepTicks = 4;
		tick = 0;
		paint.setColor(Color.BLACK);
		owner = hero;
		
		setWidth(70);
		setHeight(80);
		setInsets(0, 0, 0, 0);
	}
	@Override
	public final void draw(Canvas canvas) {
	// (frame - 1) % 3 cycles the sheet column 0, 1, 2 while frame keeps growing; the ++ below only
	// forms the right edge.
	int spriteFrame = (frame - 1) % 3;
	x = owner.getLeft() - 9;
	y = owner.getTop() - 7;
	if (frame > 150) {
		return;
	}
	// Blink during the last frames
	if (frame >= 120) {
		paint.setColor(Color.BLACK);
		// Alpha alternates per frame step: frame 120 gives (30 % 2) * 75 + 150 = 150, and frame
		// 121 gives 225.
		paint.setAlpha(((150 - frame) % 2) * 75 + 150);
		Rect src = new Rect( spriteFrame * 70, 0, ++spriteFrame * 70, 80 );
		Rect dst = new Rect( x, y, x + 70, y + 80 );
		drawBitmap( canvas, sheet, src, dst, paint);
		return;
	}
	Rect src = new Rect( spriteFrame * 70, 0, ++spriteFrame * 70, 80 );
	Rect dst = new Rect( x, y, x + 70, y + 80 );
	drawBitmap( canvas, sheet, src, dst , null);
	}
	@Override
	public final void update() {
		tick++;
		if (tick >= stepTicks) {
			tick = 0;
			frame++;
		}
	}
}
