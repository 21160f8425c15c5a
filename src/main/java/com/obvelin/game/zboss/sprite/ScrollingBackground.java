/*
 * Draws a 569 by 320 window of a background bitmap that loops every 2976 pixels, with startX and
 * endX as the window's left and right edges in bitmap coordinates. update moves the window against
 * UIModel.scrollStep. When the window passes the loop end, endX wraps below startX, and draw then
 * splits the window into two pieces.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

public final class ScrollingBackground extends Sprite {
	private Bitmap background;
	private float startX;
	private float endX;
	private float startY;
	private float endY;
	private int loopWidth;
	private int tileWidth;
	private int viewHeight;
	private int screenWidth;
	private float offsetA;
	private float offsetB;
	private float offsetC;
	private float offsetD;
	private float baseX;
	private float scrolled;

	public ScrollingBackground(Bitmap background) {
		this.background = background;
		this.offsetA = 0.0F;
		this.offsetB = 0.0F;
		this.offsetC = 0.0F;
		this.offsetD = 0.0F;
		this.loopWidth = 2976;
		this.screenWidth = 320; 
		this.viewHeight = 320;
		this.tileWidth = 569;
		this.startX = 0.0F;
		this.endX = this.startX + this.tileWidth;
		this.startY = 0.0F;
		this.endY = this.startY + this.viewHeight;
		this.baseX = 0.0F;
		this.scrolled = 0.0F;
	}

	private float firstWidth() {
		float result;
		// An unwrapped window takes the full tile width; a wrapped one takes only what is left
		// before the loop end.
		if (this.endX > this.startX) {
			result = this.tileWidth;
		} else {
			result = this.loopWidth - this.startX;
		}
		return result;
	}

	@Override
	public final void draw(Canvas canvas) {
		float startFx = this.startX;
		float endFx = this.endX;
		int height = this.viewHeight;
		if (endFx >= startFx) {
			float leftFx = this.firstWidth();
			Rect rect1 = new Rect((int) startFx, 0, (int) startFx + (int) leftFx, height);
			Rect rect2 = new Rect(0, 0, (int) leftFx, height);
			Sprite.drawBitmap(canvas, this.background, rect1, rect2, null);
		} else {
			float leftFx = this.firstWidth();
			Rect rect1 = new Rect((int) startFx, 0, (int) startFx + (int) leftFx, height);
			Rect rect2 = new Rect(0, 0, (int) leftFx, height);
			Sprite.drawBitmap(canvas, this.background, rect1, rect2, null);
			// The view wraps past the end of the bitmap; draw the remainder from its start.
			float wrapFx = (int) (this.endX > this.startX ? 0.0F : this.endX);
			Rect rect3 = new Rect(0, 0, (int) wrapFx, height);
			Rect rect4 = new Rect((int) leftFx, 0, (int) wrapFx + (int) leftFx, height);
			Sprite.drawBitmap(canvas, this.background, rect3, rect4, null);
		}
	}

	@Override
	public final void update() {
		// Moves by -scrollStep each update; wraps only forward past loopWidth, so a negative
		// startX is never wrapped.
		float deltaX = this.startX - UIModel.scrollStep;
		this.scrolled -= UIModel.scrollStep;
		// startX 2970 with scrollStep -10 gives deltaX 2980, so startX becomes 4 and endX 573.
		if (deltaX > this.loopWidth) {
			this.startX = deltaX - this.loopWidth;
			this.endX = this.startX + this.tileWidth;
		} else if (deltaX <= this.loopWidth) {
			this.startX = deltaX;
			float fx = this.startX + this.tileWidth;
			if (fx > this.loopWidth) {
				this.endX = fx - this.loopWidth;
			} else {
				this.endX = fx;
			}
		}
	}
}
