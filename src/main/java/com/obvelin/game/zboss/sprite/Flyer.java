/*
 * An animated shot that moves by UIModel.scrollStep minus one pixel on each update. In mode 1 it
 * cycles three frames from sheetOne and bobs between minY and maxY. Mode 2 plays four frames from
 * sheetTwo once and then sets mode 0 with frame 0, which stops the animation and leaves draw with
 * nothing to show. Collision uses a fixed 150 by 150 box centred on its bounds instead of its
 * drawn size.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Flyer extends Sprite {
	private int frame;
	private int frameDelay;
	private int mode;
	private int tick;
	private int direction;
	private int verticalStep;
	private int minY;
	private int maxY;
	private Bitmap sheetOne;
	private Bitmap sheetTwo;

	public Flyer(int x, int y, Bitmap sheetOne, Bitmap sheetTwo) {
		this.x = x;
		this.y = y;
		this.width = 40;
		this.height = 40;
		this.frameDelay = 3;
		this.tick = 0;
		this.sheetOne = sheetOne;
		this.sheetTwo = sheetTwo;
		this.direction = 1;
		// 6, 9 or 12 pixels per bob step.
		this.verticalStep = (UIModel.random.nextInt(3) * 3) + 6;
		this.minY = 82;
		this.maxY = this.minY + 90;
		setMode(1);
	}
	
	private void resizeAroundCenter(int newWidth, int newHeight) {
		// Shifts the corner by half the size change so the centre stays put: going from 40 to 70
		// gives deltaX -15, so x moves 15 pixels left.
		int deltaX = (this.width - newWidth) / 2;
		int deltaY = (this.height - newHeight) / 2;
		this.x = this.x + deltaX;
		this.y = this.y + deltaY;
		this.width = newWidth;
		this.height = newHeight;
	}

	public final void setMode(int mode) {
		if (mode == 1) {
			this.frame = 1;
			this.resizeAroundCenter(40, 40);
		} else if (mode == 2) {
			this.frame = 1;
			this.width = 70;
			this.height = 70;
			this.resizeAroundCenter(70, 70);
		}
		this.mode = mode;
	}

	@Override
	public final void draw(Canvas canvas) {
		if (this.frame - 1 >= 0) {
			// Frame columns are one sprite width apart: frame 3 at width 40 reads x 80 to 120.
			int i = (this.frame - 1) * this.width;
			Rect rect1 = new Rect(i, 0, this.width + i, this.height);
			Rect rect2 = new Rect(this.x, this.y, this.x + this.width, this.y + this.height);
			if (this.mode == 1) {
				Sprite.drawBitmap(canvas, this.sheetOne, rect1, rect2, null);
			} else if (this.mode == 2) {
				Sprite.drawBitmap(canvas, this.sheetTwo, rect1, rect2, null);
			}
		}
	}

	public final int getMode() {
		return this.mode;
	}

	@Override
	public final void update() {
		// Scrolls with the stage; in mode 1 it also bobs up and down.
		this.x = this.x + (UIModel.scrollStep - 1);
		if (this.mode != 0) {
			this.tick++;
			if (this.tick >= this.frameDelay) {
				this.tick = 0;
				if (this.mode == 1) {
					if (this.frame == 1) {
						this.frame = 2;
					} else if (this.frame == 2) {
						this.frame = 3;
					} else if (this.frame == 3) {
						this.frame = 1;
					}
				} else if (this.mode == 2) {
					if (this.frame == 1) {
						this.frame = 2;
					} else if (this.frame == 2) {
						this.frame = 3;
					} else if (this.frame == 3) {
						this.frame = 4;
					} else if (this.frame == 4) {
						this.mode = 0;
						this.frame = 0;
					}
				}
				if (this.mode == 1) {
					int nextY = this.y + (this.direction * this.verticalStep);
					// Bounces between 82 and 172: y 170 moving down by 6 gives 176, which is past
					// maxY, so the direction flips and y becomes 164.
					if (nextY < this.minY) {
						this.direction = 1;
						this.y = this.y + (this.direction * this.verticalStep);
					} else if (nextY > this.maxY) {
						this.direction = -1;
						this.y = this.y + (this.direction * this.verticalStep);
					} else {
						this.y = nextY;
					}
				}
			}
		}
	}
	
	@Override
	public final Rect getHitBox() {
		Rect bounds = this.getBounds();
		int hitWidth = 150;
		int hitHeight = 150;
		// Centres the 150-pixel box on the bounds: a 40-pixel-wide sprite gets left = bounds.left
		// - 55.
		int left = bounds.left + (bounds.width() - hitWidth) / 2;
		int top = bounds.top + (bounds.height() - hitHeight) / 2;
		return new Rect(left, top, left + hitWidth, top + hitHeight);
	}
}
