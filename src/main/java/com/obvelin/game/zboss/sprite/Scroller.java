package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Scrolling background piece with an optional overlay frame.
 */
public final class Scroller extends Sprite {
	private Bitmap leftImage;
	private Bitmap rightImage;
	private Bitmap midImage;
	private Bitmap overlay;
	
	/** Horizontal position in tenths of a pixel */
	private int offsetX;
	private int roadY;
	private int tileWidth;
	private int heightOffset;
	
	private int phase;
	private int counter;
	private int step;
	private int index;
	private boolean flagA;
	private boolean flagB;
	private int overlayFrame;
	private int overlayDx;
	private int overlayDy;

	public Scroller(Bitmap leftImage, Bitmap rightImage, Bitmap midImage,
			Bitmap overlay, int x, int overlayFrame, int overlayDx) {
		super();
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.midImage = midImage;
		this.overlay = overlay;
		// Position is kept in tenths of a pixel, so x 3 is stored as 30.
		offsetX = x * 10;
		roadY = 120;
		tileWidth = 400;
		// Bottom sits one pixel above the top, giving an empty vertical span for collision tests.
		heightOffset = -1;
		phase = 2;
		counter = 0;
		step = 10;
		index = 0;
		flagA = false;
		flagB = false;
		this.overlayFrame = overlayFrame;
		this.overlayDx = overlayDx;
		overlayDy = -150;
	}
	
	@Override
	public final void draw(Canvas canvas) {
		Bitmap base;
		// Any phase other than 2 or 3 falls back to leftImage.
		switch (phase) {
		default:
		case 1:
			base = leftImage;
			break;
		case 2:
			base = midImage;
			break;
		case 3:
			base = rightImage;
			break;
		}
		drawBitmapAt(canvas, base, offsetX / 10, roadY);
		// Overlay frame 0 disables the overlay; frame n reads the 84-pixel column starting at (n -
		// 1) * 84.
		if (overlayFrame == 0) {
			return;
		}
		int offsetXOverlay = (overlayFrame - 1) * 84;
		Rect src = new Rect( offsetXOverlay, 0, offsetXOverlay + 84, 150 );
		Rect dst = new Rect( offsetX / 10 + overlayDx, 
				roadY + overlayDy, 
				offsetX / 10 + overlayDx + 84, 
				roadY + overlayDy + 150 );
		drawBitmap( canvas, overlay, src, dst, null );
	}
	@Override
	public final void moveX( int deltaX ) {
		offsetX += deltaX;
	}
	@Override
	public final int getRight() {
		return offsetX / 10 + tileWidth;
	}
	@Override
	public final void update() {
		// Scaled by 10 to match the tenth-pixel position, so one update moves scrollStep whole
		// pixels.
		moveX( UIModel.scrollStep * 10 );
	}
	@Override
	public final int getLeft() {
		return offsetX / 10;
	}
	@Override
	public final int getBottom() {
		return roadY + heightOffset;
	}
	@Override
	public final int getTop() {
		return roadY;
	}
}
