/*
 * A 40x40 pickup placed at a given x on row y = 44. While kind is 1 it scrolls with the world and
 * is drawn. Touching it plays sound 6 and can switch the player's pose.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

public final class BonusItem extends Unit {
	private Bitmap image;

	public BonusItem(Bitmap img, int xPos) {
		this.image = img;
		this.x = xPos;
		this.y = 44;
		this.timer = 10;
		this.counter = 0;

		// The constructor always sets kind 1. The kind 2 path in update would move by dx and dy,
		// which both start at 0.
		this.kind = 1;

		this.dx = 0;
		this.dy = 0;

		this.setWidth(40);
		this.setHeight(40);
		this.setInsets(2, 2, 2, 2);
	}

	public final void draw(Canvas canvas) {
		if (this.kind == 1) {
			Rect srcRect = new Rect(0, 0, 40, 40);
			Rect dstRect = new Rect(this.getLeft(), this.getTop(),
					this.getRight(), this.getBottom());

			drawBitmap(canvas, this.image, srcRect, dstRect, null);
		}
	}

	public final void onHit(PlayerRole player) {

		SLDemoApplication.soundManager.playSound(6);

		// Only poses 1 and 2 are switched to 9; any other pose is left alone, though the sound
		// still plays.
		if (player.getPose() == 1 || player.getPose() == 2) {
			player.setPose(9);
		}
	}

	public final void update() {
		if (kind == 1) {
			this.x += UIModel.scrollStep;
		} else if (this.kind == 2) {
			this.x += dx;
			this.y += dy;
		}

	}

	private int timer;
	private int counter;
	private int dx;
	private int dy;

}
