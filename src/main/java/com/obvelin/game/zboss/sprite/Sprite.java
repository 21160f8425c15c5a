package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Base class for positioned, drawable game objects.
 */
public class Sprite {
	/** Current X coordinate of sprite */
	protected int x;
	/** Current Y coordinate of sprite */
	protected int y;
	/** Width of sprite */
	protected int width;
	/** Height of sprite */
	protected int height;
	/** Inset around image */
	private int insetLeft = 0;
	/** Inset around image */
	private int insetRight = 0;
	/** Inset around image */
	private int insetTop = 0;
	/** Inset around image */
	private int insetBottom = 0;
	
	public Sprite() {
		super();
	}
	public static void drawBitmapAt(Canvas canvas, Bitmap image,
			int x, int y) {
		// A missing canvas or bitmap skips drawing instead of failing.
		if (canvas == null || image == null) {
			return;
		}
		int width = image.getWidth();
		int height = image.getHeight();
		// The destination keeps the bitmap's own pixel size, given in game space and then scaled
		// to the screen.
		Rect dstRect = new Rect(x, y, x + width, y + height);
		canvas.drawBitmap(image, 
				null,
				Screen.scaleRect(dstRect),
				null);
	}
	public static void drawBitmap(Canvas canvas, Bitmap image,
			Rect srcRect, Rect dstRect, Paint paint) {
		if (canvas == null || image == null) {
			return;
		}
		// scaleRect returns one shared Rect, so it is used at once and not kept.
		canvas.drawBitmap(image, 
				srcRect,
				Screen.scaleRect(dstRect),
				paint);
	}
	public static void drawText(Canvas canvas, String text,
			int x, int y, Paint paint) {
		canvas.drawText(text,
				Screen.scaleX(x),
				Screen.scaleY(y),
				paint);
	}
	/** Return current X coordinate of sprite */
	public int getLeft() {
		return x;
	}
	private int leftEdge() {
		return getLeft() + insetLeft;
	}
	private int rightEdge() {
		return getRight() - insetRight;
	}
	private int topEdge() {
		return getTop() + insetTop;
	}
	private int bottomEdge() {
		return getBottom() - insetBottom;
	}
	
	public void draw(Canvas canvas) {
		
	}
	
	/**
	 * Return True if the sprite objects collide, false otherwise.
	 */
	public final boolean collidesWith( Sprite otherSprite ) {
		int sL = otherSprite.leftEdge();
		int sR = otherSprite.rightEdge();
		int sT = otherSprite.topEdge();
		int sB = otherSprite.bottomEdge();
		if (sL >= rightEdge()) {
			return false;
		}
		if (sR <= leftEdge()) {
			return false;
		}
		if (sT >= bottomEdge()) {
			return false;
		}
		if (sB <= topEdge()) {
			return false;
		}
		return true;
	}
	/**
	 * Offset sprite X coordinate by the specified number of pixels.
	 */
	public void moveX( int dx ) {
		x = x + dx;
	}
	/**
	 * Offset sprite Y coordinate by the specified number of pixels.
	 */
	public void moveY( int dy ) {
		y = y + dy;
	}
	public void setX( int x ) {
		this.x = x;
	}
	public final void setWidth( int width ) {
		this.width = width;
	}
	public int getRight() {
		return x + width;
	}
	public final void setHeight( int h ) {
		height = h;
	}
	public final void setY(int y) {
		this.y = y;
	}
	public void update() {
		
	}
	public int getBottom() {
		return y + height;
	}
	public int getTop() {
		return y;
	}
	public final Rect getBounds() {
		return new Rect( getLeft(), getTop(), getRight(), getBottom());
	}
	public final void setInsets(int insetLeft, int insetTop, int insetRight, int insetBottom) {
		this.insetLeft = insetLeft;
		this.insetTop = insetTop;
		this.insetRight = insetRight;
		this.insetBottom = insetBottom;
	}
	/**
	 * Centres a 150 x 150 box on the bounds, nudged 6 left and 8 up; for 40 x 40 bounds at (0, 0)
	 * it gives left -61, top -63.
	 */
	public Rect getHitBox() {
		Rect r = getBounds();
		// Center hit box for drawing onto existing bounding box
		int left = r.left + (r.width() - 150) / 2 - 6;
		int top = r.top + (r.height() - 150) / 2 - 8;
		return new Rect(left, top, left + 150, top + 150);
	}
}
