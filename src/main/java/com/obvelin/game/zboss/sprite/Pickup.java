package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/** Pickup on the ground */
public final class Pickup extends Unit {
	private int spare;
	/** Item value */
	private int value;
	/** Image for pickups */
	private Bitmap sheet;
	/** Ammo for the weapon it gives */
	private int ammo;

	/**
	 * The y position is fixed at 154.
	 */
	public Pickup(Bitmap img, int x, int ammo) {
		super();
		sheet = img;
		this.x = x;
		y = 154;
		value = 10;
		spare = 0;
		this.ammo = ammo;
		
		kind = 1;
		setWidth(40);
		setHeight(40);
		setInsets(2, 2, 2, 2);
	}
	@Override
	public final void draw(Canvas canvas) {
		if ( kind == 1 ) {
			Rect src = new Rect( 0, 0, 40, 40 );
			Rect dst = new Rect( getLeft(), getTop(), getRight(), getBottom() );
			drawBitmap( canvas, sheet, src, dst, null );
		}
	}
	@Override
	public final void onHit( PlayerRole hero ) {
		// Collecting is left to the hero, which receives this pickup.
		hero.takeWeapon( this );
	}
	public final int getAmmo() {
		return ammo;
	}
	@Override
	public final void update() {
		// Only kind 1 scrolls with the world; any other kind stays still and is not drawn.
		if ( kind == 1 ) {
			x += UIModel.scrollStep;
		}
	}
}
