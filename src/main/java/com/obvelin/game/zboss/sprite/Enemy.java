/*
 * A flying enemy that drifts left with the world and slowly sinks toward a random height near the
 * player. state 1 is flying and animated, state 2 is a two-frame hit animation, and state 3 is
 * spent, so it is neither moved nor drawn. Gunner moves it from 1 to 2 on a bullet hit. Entering
 * state 2 may drop a Bird into the world's projectiles and plays one of five sounds. update then
 * moves it to state 3 after ten ticks.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

public final class Enemy extends Sprite {

	public Enemy(Bitmap image1, Bitmap image2, PlayerRole player, int type,
			UIModel world) {
		this.sheet = image1;
		this.altSheet = image2;

		this.player = player;
		this.frameCount = 5;
		this.kind = type;
		this.screenWidth = 569;
		this.screenHeight = 320;
		this.tick = 0;
		this.world = world;
		this.frame = 1;
		this.hitFlag = 0;
		this.state = 1;

		// kind 0 starts just past the right edge at x 574 with y 0 to 49. kind 1 starts just above
		// the top at y -5 with x 420 to 569. Any other kind keeps the inherited default position.
		if (this.kind == 0) {

			this.x = this.screenWidth + 5;
			this.y = UIModel.random.nextInt(50);

			this.centerX = (this.player.getLeft() + this.player.getRight()) / 2;
			// floorY is the lowest y the enemy sinks to: the player's bottom minus 20 to 119
			// pixels.
			this.floorY = this.player.getBottom() - 20
					- UIModel.random.nextInt(100);

		} else if (this.kind == 1) {

			x = this.screenWidth - UIModel.random.nextInt(150);
			y = -5;

			this.centerX = (this.player.getLeft() + this.player.getRight()) / 2;
			this.floorY = this.player.getBottom() - 20
					- UIModel.random.nextInt(100);

		}

		this.setWidth(65);
		this.setHeight(110);
		this.setInsets(5, 5, 5, 5);

		this.soundPlayed = false;

	}

	public final void setState(int s) {
		// Repeating the current state returns early, so a second hit does not reroll the drop or
		// the sound or restart the animation.
		if (this.state == s) {
			return;
		}

		switch (s) {

		case 1:

			this.state = s;
			this.frame = 1;
			this.tick = 0;
			break;

		case 2:
			// One chance in three drops a Bird at this enemy's top-left corner.
			if (UIModel.random.nextInt(3) == 0) {
				Bird b = new Bird(
						SLDemoApplication.resourceLoader.energyImage,
						SLDemoApplication.resourceLoader.rewardImage, this.getLeft(),
						this.getTop());
				this.world.projectiles.add(b);
			}

			switch (UIModel.random.nextInt(5)) {
			case 0:
				SLDemoApplication.soundManager.playSound(11);
				break;

			case 1:
				SLDemoApplication.soundManager.playSound(23);
				break;

			case 2:
				SLDemoApplication.soundManager.playSound(24);
				break;

			case 3:
				SLDemoApplication.soundManager.playSound(25);
				break;

			case 4:
				SLDemoApplication.soundManager.playSound(26);
				break;
			}

			this.state = s;
			this.frame = 1;
			this.tick = 0;
			break;

		// Entering state 3 keeps frame and tick; update stops moving it and draw paints nothing
		// for it.
		case 3:

			this.state = s;
			break;
		}

	}

	public final void draw(Canvas canvas) {
		int column;

		int SPRITE_SIZE = 65;

		int row = 0;

		if ((this.frame - 1) >= 0) {
			if (this.state == 1) {

				// Flying cycles four 65x110 columns: frame 5 wraps back to column 0.
				column = ((this.frame - 1) % 4);

				Rect src = new Rect(0 + (column * SPRITE_SIZE), 0,
						0 + ((column + 1) * SPRITE_SIZE),
						0 + (row + 1) * 110);

				Rect dst = new Rect(this.getLeft(), this.getTop(),
						this.getRight(), this.getBottom());

				drawBitmap(canvas, this.sheet, src, dst, null);

			} else if (this.state == 2) {

				// The hit animation uses 74x74 frames from the second sheet and draws them at
				// their own size anchored at the top-left, not stretched to the 65x110 bounds.
				SPRITE_SIZE = 74;

				column = (this.frame - 1) % 2;
				Rect src = new Rect(0 + (column * SPRITE_SIZE), 0,
						0 + (column * SPRITE_SIZE) + SPRITE_SIZE, 0
								+ SPRITE_SIZE);
				Rect dst = new Rect(this.getLeft(), this.getTop(),
						this.getLeft() + SPRITE_SIZE, this.getTop()
								+ SPRITE_SIZE);
				drawBitmap(canvas, this.altSheet, src, dst, null);

			}
		}
	}

	public final void markHit() {
		this.hitFlag = 1;
	}

	public final int isHit() {
		return this.hitFlag;
	}

	public final void update() {
		if (this.state == 1 || this.state == 2) {

			if (this.soundPlayed == false) {
				// One of four taunts plays once, the first time a flying enemy is left of x 400.
				if (this.x < 400 && this.state == 1) {
					this.soundPlayed = true;

					switch (UIModel.random.nextInt(4)) {
					case 0:
						SLDemoApplication.soundManager.playSound(27);
						break;

					case 1:
						SLDemoApplication.soundManager.playSound(28);
						break;

					case 2:
						SLDemoApplication.soundManager.playSound(29);
						break;

					case 3:
						SLDemoApplication.soundManager.playSound(30);
						break;
					}
				}
			}

			// Each update moves it 0 to 2 pixels left on its own, plus the world scroll.
			this.x -= UIModel.random.nextInt(3);
			this.x += UIModel.scrollStep;

			// y grows by 0 or 1 per update. Once the next y would pass floorY, it instead rises by
			// 0 or 1, so it hovers just above floorY.
			int h = this.y + UIModel.random.nextInt(2);

			if (h > this.floorY) {
				this.y -= UIModel.random.nextInt(2);
			} else {
				this.y = h;
			}
		}

		this.tick++;

		// The frame advances every 5 ticks. After setState(2) resets frame to 1, it reaches 2 at
		// tick 5 and 3 at tick 10, which switches to state 3.
		if (this.tick >= this.frameCount) {
			this.tick = 0;
			this.frame++;

			if (this.state == 2 && this.frame > 2) {
				this.setState(3);
			}
		}

	}

	private PlayerRole player;
	private int centerX;
	private Bitmap sheet;
	private Bitmap altSheet;
	private int tick;
	private int frameCount;
	private int frame;
	private int floorY;
	private UIModel world;
	private int screenWidth;
	private int screenHeight;
	/**
	 * Public because Gunner reads it to skip enemies already hit.
	 */
	public int state;
	private int kind;
	/**
	 * Set to 1 by markHit and never cleared; it is independent of state.
	 */
	private int hitFlag;
	private boolean soundPlayed;
}
