/*
 * Draws a full-screen panel: a 10x10 background stretched over 569x320, with a 300x160 frame
 * centered horizontally that ends 120 pixels above the bottom. The distance in meters and the
 * score are drawn on top in green 20-pixel text with a font loaded from the app's assets. setStats
 * supplies both numbers, and update does nothing.
 */
package com.obvelin.game.zboss.sprite;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class ScorePanel extends Sprite {

	public ScorePanel(Bitmap backgroundImage,
			Bitmap frameImage, Context context) {

		this.background = backgroundImage;
		this.frame = frameImage;
		this.screenWidth = 569;
		this.screenHeight = 320;
		this.paint = new Paint();
		this.paint.setColor(Color.GREEN);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.paint.setTextSize(20);

		// The typeface is loaded once here from the assets folder and kept on the paint for every
		// draw.
		AssetManager assets = context.getAssets();

		Typeface digits = Typeface.createFromAsset(assets,
				"fonts/Decade.ttf");

		this.paint.setTypeface(digits);
	}

	public final void update() {
	}

	/**
	 * Both values are drawn as given, with no bounds check; negative numbers print with a minus
	 * sign.
	 */
	public final void setStats(int s, int d) {
		this.score = s;
		this.distanceMeters = d;
	}

	public final void draw(Canvas canvas) {
		Rect srcBg = new Rect(0, 0, 10, 10);
		Rect dstBg = new Rect(0, 0, screenWidth, screenHeight);

		drawBitmap(canvas, this.background, srcBg, dstBg, null);

		Rect srcFrame = new Rect(0, 0, 300, 160);
		// Left is 284 - 150 = 134 and top is 320 - 120 - 160 = 40, so the frame covers 134..434 by
		// 40..200.
		Rect dstFrame = new Rect((this.screenWidth / 2) - (300 / 2),
				(this.screenHeight - 120) - 160, (this.screenWidth / 2)
						+ (300 / 2), this.screenHeight - 120);

		drawBitmap(canvas, this.frame, srcFrame, dstFrame, null);

		String distanceLabel = distanceMeters + "M";

		// With the frame at (134, 40), the distance baseline starts at (294, 132) and the score at
		// (299, 182).
		drawText(canvas, distanceLabel,
				dstFrame.left + 160, dstFrame.top + 92, this.paint);

		drawText(canvas, score + "",
				dstFrame.left + 165, dstFrame.top + 142, this.paint);
	}

	private Paint paint;
	private Bitmap background;
	private Bitmap frame;
	private int score;
	private int distanceMeters;
	private int screenWidth;
	private int screenHeight;

}
