package com.obvelin.game.zboss.sprite;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Scaling between the 569 x 320 game space and the real screen.
 */
public abstract class Screen {
	public static int offsetX;
	public static int screenWidth;
	public static int screenHeight;
	private static int originY;
	/**
	 * These shared temporaries make scaling not thread-safe and let each call overwrite the last
	 * result.
	 */
	private static Point tmpPoint1 = new Point();
	private static Rect tmpRect = new Rect();
	private static Point tmpPoint2 = new Point();

	public static float getScaleX() {
		// With a 1138-pixel-wide screen the scale is 2.0; the result is 0 until setSize has been
		// called.
		return 1.0f * screenWidth / 569.0f;
	}
	public static int scaleX(int value) {
		return (int)(value * getScaleX());
	}
	/**
	 * Transform coordinate from game-space to screen-space.
	 */
	public static Rect scaleRect(Rect rect) {
		tmpRect.set(
				(int)(rect.left * getScaleX()),
				(int)(rect.top * getScaleY()),
				(int)(rect.right * getScaleX()),
				(int)(rect.bottom * getScaleY()));
		return tmpRect;
	}
	
	public static void setSize(int width, int height) {
		offsetX = 0;
		originY = 0;
		screenWidth = width;
		screenHeight = height;
	}
	public static float getScaleY() {
		return 1.0f * screenHeight / 320.0f;
	}
	public static int scaleY(int value) {
		return (int)(value * getScaleY());
	}
	/**
	 * Transform offset from screen to game coordinates.
	 */
	public static int unscaleX(int value) {
		// Unscaling before setSize divides by a zero scale.
		return (int)(value * 1.0f / getScaleX());
	}
	/**
	 * Transform offset from screen to game coordinates.
	 */
	public static int unscaleY(int value) {
		return (int)(value * 1.0f / getScaleY());
	}
}
