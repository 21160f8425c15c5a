/*
 * A road obstacle drawn from one 40x65 column of a sprite sheet on the fixed row y = 155. It moves
 * with the world by adding UIModel.scrollStep to x on each update. Destruction is kept as an int
 * flag, 0 or 1, not a boolean.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Barrier extends Unit {

	public Barrier(Bitmap sheet, int pos, int movementSpeed, int spriteOffset) {
		this.sheet = sheet;
		this.x = pos;
		this.y = 155;
		speed = movementSpeed;
		this.destroyed = 0;

		// spriteOffset picks the sheet column: offset 2 reads source pixels 80 to 120.
		this.frameIndex = spriteOffset;
		// count is always 1 here, so width is 40 and draw runs its loop once.
		this.count = 1;

		this.setWidth(this.count * 40);
		this.setHeight(65);
		this.setInsets(25, 10, 25, 0);
	}

	public final void draw(Canvas canvas) {
		for (int i = 0; i < this.count; i++) {
			Rect srcRect = new Rect(this.frameIndex * 40, 0,
					(this.frameIndex + 1) * 40, 65);

			Rect dstRect = new Rect(this.getLeft() + i * 40, this.getTop(),
					this.getLeft() + (i + 1) * 40, this.getBottom());

			drawBitmap(canvas, this.sheet, srcRect, dstRect, null);
		}
	}

	public final void update() {
		this.x += UIModel.scrollStep;
	}

	public final int isDestroyed() {
		return this.destroyed;
	}

	public final void destroy() {
		this.destroyed = 1;
	}

	private Bitmap sheet;
	private int destroyed;
	private int frameIndex;
	private int count;
	private static int speed = -4;

}
