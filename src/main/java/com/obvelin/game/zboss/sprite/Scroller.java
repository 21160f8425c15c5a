package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Scrolling background piece with an optional overlay frame.
 */
public final class Scroller extends Sprite {
	private Bitmap frame1;
	private Bitmap frame3;
	private Bitmap frame2;
	private Bitmap overlay;
	
	/** Horizontal position in tenths of a pixel */
	private int offsetX;
	private int y2;
	private int width2;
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

	public Scroller(Bitmap frame1, Bitmap frame3, Bitmap frame2,
			Bitmap overlay, int mode, int overlayFrame, int overlayDx) {
		super();
		this.frame1 = frame1;
		this.frame3 = frame3;
		this.frame2 = frame2;
		this.overlay = overlay;
		// Position is kept in tenths of a pixel, so mode 3 places the piece at x = 30.
		offsetX = mode * 10;
		y2 = 120;
		width2 = 400;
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
		// Any phase other than 2 or 3 falls back to frame1.
		switch (phase) {
		default:
		case 1:
			base = frame1;
			break;
		case 2:
			base = frame2;
			break;
		case 3:
			base = frame3;
			break;
		}
		drawBitmapAt(canvas, base, offsetX / 10, y2);
		// Overlay frame 0 disables the overlay; frame n reads the 84-pixel column starting at (n -
		// 1) * 84.
		if (overlayFrame == 0) {
			return;
		}
		int offsetXOverlay = (overlayFrame - 1) * 84;
		Rect src = new Rect( offsetXOverlay, 0, offsetXOverlay + 84, 150 );
		Rect dst = new Rect( offsetX / 10 + overlayDx, 
				y2 + overlayDy, 
				offsetX / 10 + overlayDx + 84, 
				y2 + overlayDy + 150 );
		drawBitmap( canvas, overlay, src, dst, null );
	}
	@Override
	public final void moveX( int deltaX ) {
		offsetX += deltaX;
	}
	@Override
	public final int getRight() {
		return offsetX / 10 + width2;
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
		return y2 + heightOffset;
	}
	@Override
	public final int getTop() {
		return y2;
	}
}
