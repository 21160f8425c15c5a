/*
 * A 40-pixel pickup at height 154 that scrolls with the stage and, on contact, passes itself to
 * the player's takeWeapon, which can read the ammo count given at construction.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Pickup that gives the player the Gunner weapon; getAmmo returns its ammo, not the movement kind.
 */
public final class Gem extends Unit {
	private Bitmap sprite;
	private int cooldown;
	private int timer;
	private int ammo;

	public Gem(Bitmap sprite, int x, int ammo) {
		this.sprite = sprite;
		this.x = x;
		this.y = 154;
		this.cooldown = 10;
		this.timer = 0;
		this.ammo = ammo;
		this.kind = 1;
		this.setWidth(40);
		this.setHeight(40);
		this.setInsets(2, 2, 2, 2);
	}

	@Override
	public final void draw(Canvas canvas) {
		// It is drawn and scrolled only while kind is 1; any other kind leaves it hidden and
		// still.
		if (kind == 1) {
			int iconSize = 40;
			Rect rect1 = new Rect(0, 0, iconSize, iconSize);
			Rect rect2 = new Rect(getLeft(), getTop(), getRight(), getBottom());
			Sprite.drawBitmap(canvas, sprite, rect1, rect2, null);
		}
	}

	@Override
	public final void onHit(PlayerRole player) {
		player.takeWeapon(this);
	}

	public final int getAmmo() {
		return ammo;
	}

	@Override
	public final void update() {
		if(kind == 1) this.x = this.x + UIModel.scrollStep;
	}
}
