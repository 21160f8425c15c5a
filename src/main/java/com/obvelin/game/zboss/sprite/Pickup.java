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
	/** Pickup type */
	private int kind2;

	/**
	 * The second argument is used as the x position; the y position is fixed at 154.
	 */
	public Pickup(Bitmap img, int mode, int v) {
		super();
		sheet = img;
		x = mode;
		y = 154;
		value = 10;
		spare = 0;
		kind2 = v;
		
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
		hero.attack( this );
	}
	public final int getKind() {
		return kind2;
	}
	@Override
	public final void update() {
		// Only kind 1 scrolls with the world; any other kind stays still and is not drawn.
		if ( kind == 1 ) {
			x += UIModel.scrollStep;
		}
	}
}
