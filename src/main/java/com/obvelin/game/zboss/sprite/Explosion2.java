/*
 * A five-frame 180x130 blast anchored 64 pixels right of and 34 pixels above the player's
 * top-left. It advances one frame every 3 updates, so it stays active for 15 updates and then
 * reports inactive.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Explosion2 extends Projectile {

	public Explosion2(Bitmap image, PlayerRole player) {

		this.sheet = image;
		this.x = player.getLeft() + 64;
		this.y = player.getTop() - 34;
		this.frame = 1;

		this.ticksPerFrame = 3;
		this.tickCounter = 0;

		this.finished = false;
		this.setWidth(180);
		this.setHeight(130);
		this.setInsets(0, 35, 0, 45);
	}

	/**
	 * The right edge follows the blast's visible width rather than the fixed 180. It is 100 at
	 * frame 1, 180 at frame 2, 150 at frame 3, and 120 at frame 4, and 100 after that.
	 */
	public final int getRight() {
		if (this.frame == 1) {
			return this.x + 100;
		}
		if (this.frame == 2) {
			return this.x + 180;
		}
		if (this.frame == 3) {
			return this.x + 150;
		}
		if (this.frame == 4) {
			return this.x + 120;
		}
		return this.x + 100;
	}

	public final void draw(Canvas canvas) {
		// Frames past 5 draw nothing; frame n reads source x from (n - 1) * 180 to n * 180.
		if (this.frame <= 5) {
			Rect src = new Rect((this.frame - 1) * 180, 0, this.frame * 180,
					130);
			Rect dst = new Rect(this.x, this.y, this.x + 180,
					this.y + 130);

			drawBitmap(canvas, this.sheet, src, dst, null);
		}
	}

	public final void update() {
		this.tickCounter++;

		if (this.tickCounter >= this.ticksPerFrame) {
			this.tickCounter = 0;
			this.frame++;
		}

	}

	public final boolean isActive() {
		return this.frame <= 5;
	}

	public int frame;
	public boolean finished;

	private Bitmap sheet;
	private int ticksPerFrame;
	private int tickCounter;

}
