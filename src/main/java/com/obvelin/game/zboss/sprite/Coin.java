/*
 * A 35-pixel pickup at height 44 that moves with the stage by UIModel.scrollStep on each update
 * and, on contact, plays a sound and gives the player one extra life.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

public final class Coin extends Unit {
	private Bitmap icon;
	private int lifetime;
	private int counter;
	private int dx;
	private int dy;

	public Coin(Bitmap icon, int x) {
		this.icon = icon;
		this.x = x;
		this.y = 44;
		this.lifetime = 10;
		this.counter = 0;
		// Kind 1 makes update follow the stage scroll; dx and dy stay 0 here.
		this.kind = 1;
		this.dx = 0;
		this.dy = 0;
		this.setWidth(35);
		this.setHeight(35);
		this.setInsets(2, 2, 2, 2);
	}

	@Override
	public final void draw(Canvas canvas) {
		int iconSize = 35;
		// The whole 35 by 35 icon is scaled into the bounds from getLeft to getBottom.
		Rect rect1 = new Rect(0, 0, iconSize, iconSize);
		Rect rect2 = new Rect(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
		Sprite.drawBitmap(canvas, this.icon, rect1, rect2, null);
	}

	@Override
	public final void onHit(PlayerRole player) {
		SLDemoApplication.soundManager.playSound(6);
		player.addLives(1);
	}

	@Override
	public final void update() {
		// Kind 1 scrolls with the stage; kind 2 moves by its own velocity.
		if (this.kind == 1) {
			this.x = this.x + UIModel.scrollStep;
		} else if (this.kind == 2) {
			this.x += this.dx;
			this.y += this.dy;
		}
	}
}
