/*
 * A player shot that starts 64 pixels right of and 13 below the player's top-left corner and moves
 * 9 pixels right on each update; patterns 1 and 2 add a one-pixel drift down or up while x is
 * under 180.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class Missile extends Projectile {
	private int stage;
	private int threshold;
	private int frame;
	private int pattern;
	private Bitmap sprite;

	public Missile(Bitmap sprite, PlayerRole player, int pattern) {
		this.sprite = sprite;
		this.y = player.getTop() + 13;
		this.x = player.getLeft() + 64;
		this.stage = 1;
		this.threshold = 4;
		this.frame = 0;
		this.pattern = pattern;
		this.setWidth(34);
		this.setHeight(34);
		this.setInsets(0, 12, 0, 12);
	}

	@Override
	public final void draw(Canvas canvas) {
                int fx = 24;
		// The whole 24 by 24 source is scaled up to 34 by 34.
		Rect rect1 = new Rect(0, 0, fx, fx);
                Rect rect2 = new Rect(x, y, x + 34, 
                        y + 34);
                Sprite.drawBitmap(canvas, sprite, rect1, rect2, null);
	}

	@Override
	public final boolean isActive() {
		boolean result = false;
		// stage starts at 1, so isActive reports true until stage exceeds 4.
		if (stage <= 4) {
			result = true;
		}
		return result;
	}

	@Override
	public final void update() {
		// Pattern 1 drifts down and pattern 2 drifts up while x is below 180.
		if (pattern != 0) {
			if (pattern == 1) {
				if (x < 180) {
					y++;
				}
				x += 9;
				return;
			}
			if (pattern != 2) {
				return;
			}
			if (x < 180) {
				y--;
			}
		}
		x += 9;
	}
}
