/*
 * Draws the touch buttons and status panel and runs two independent timers. draw places each
 * bitmap by slot number through slotX, slotY, slotRight and slotBottom, and it picks the frames
 * for buttons 1 and 2 from state1 and state2. It also renders the score as five digit images,
 * shows the badge and bonus multiplier, and reads the player's charge from gameState for the bomb
 * button, the charge number and the charge bar. update blinks a highlight around slot 3 during
 * ticks 50 to 300. start and getBounce drive a separate counter whose growing offset isFinished
 * compares with 719.
 */
package com.obvelin.game.zboss.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public final class Hud2 extends Sprite {
	private boolean active;
	private Bitmap jumpButton;
	private Bitmap fireButton;
	private Bitmap pauseButton;
	private Bitmap digits;
	private Bitmap label;
	private Bitmap extraBitmap;
	private Bitmap badge;
	private Bitmap blinkIcon;
	private Bitmap chargeBar;
	private Bitmap bombButton;
	/**
	 * For slots 1 and 2, state 1 selects the first button frame and state 2 the second; state3 set
	 * to 2 stops the slot 3 blink.
	 */
	private int state1;
	private int state2;
	private int state3;
	/**
	 * 2 and 3 pick the left or right 55-pixel half of the badge bitmap; any other value hides the
	 * badge.
	 */
	private int badgeMode;
	private int bonus;
	private int score;
	private Paint paint;
	/**
	 * Counts the times the highlight turns back on; once it is past 3 and the highlight is off, it
	 * stays off.
	 */
	private int phase;
	private int elapsed;
	private boolean started;
	private int delayTicks;
	private boolean blinkOn;
	private int blinkInterval;
	private int blinkCounter;
	private int ticks;
	private int slot5X;
	private int slot5Y;
	private int badgeX;
	private int badgeY;
	private int defaultX;
	private int defaultY;
	private int slot2X;
	private int slot2Y;
	private int slot3X;
	private int slot3Y;
	private int slot4X;
	private int slot4Y;
	private UIModel gameState;
	private int offsetX;
	private int slot7X;
	private int slot7Y;

	/**
	 * startX gives slot 1's x and slot3X gives slot 3's x; all other slot positions are fixed
	 * here.
	 */
	public Hud2(Bitmap jumpButton, Bitmap fireButton, Bitmap pauseButton, Bitmap digits, Bitmap label, Bitmap extraBitmap, Bitmap badge, Bitmap blinkIcon, Bitmap chargeBar, Bitmap bombButton, int startX, int slot3X, UIModel gameState, Context context) {
		this.blinkInterval = 3;
		this.paint = new Paint();
		this.elapsed = 0;
		this.started = false;
		this.delayTicks = 0;
		this.jumpButton = jumpButton;
		this.fireButton = fireButton;
		this.pauseButton = pauseButton;
		this.digits = digits;
		this.label = label;
		this.extraBitmap = extraBitmap;
		this.badge = badge;
		this.blinkIcon = blinkIcon;
		this.chargeBar = chargeBar;
		this.bombButton = bombButton;
		this.gameState = gameState;
		this.slot5X = 80;
		this.slot5Y = 5;
		this.badgeX = 80;
		this.badgeY = 5;
		this.defaultX = startX;
		this.defaultY = 250;
		this.slot2X = 469;
		this.slot2Y = 250;
		this.slot3X = slot3X;
		this.slot3Y = 5;
		this.slot4X = 438;
		this.slot4Y = 2;
		this.slot7X = 184;
		this.slot7Y = 80;
		this.offsetX = 0;
		this.score = 0;
		this.state1 = 1;
		this.state2 = 1;
		this.state3 = 1;
		this.badgeMode = 1;
		this.bonus = 0;
		this.phase = 0;
		this.blinkCounter = 0;
		this.blinkOn = true;
		this.ticks = 0;
		this.paint.setColor(Color.GREEN);
		this.paint.setFlags(Paint.ANTI_ALIAS_FLAG);
		this.paint.setTextSize(20);
		this.paint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/b.ttf"));
	}

	/**
	 * Returns a 1-based sheet frame: slots 1 and 2 give 2 when their state is 2 and 1 otherwise,
	 * slots 3 to 5 give 1, and any other slot gives 0.
	 */
	private int frameIndex(int slot) {
		int result = 0;
		if (slot == 1) {
			if (this.state1 == 1) {
				result = 1;
			} else {
				result = 2;
			}
		} else if (slot == 2) {
			if (this.state2 == 1) {
				result = 1;
			} else {
				result = 2;
			}
		} else if (slot == 3 || slot == 4 || slot == 5) {
			result = 1;
		}
		return result;
	}

	public final void setScore(int newScore) {
		this.score = newScore;
	}

	public final void setBadge(int mode, int bonusValue) {
		this.badgeMode = mode;
		this.bonus = bonusValue;
	}

	@Override
	public final void draw(Canvas canvas) {
		Sprite.drawBitmapAt(canvas, this.pauseButton, this.slotX(3), this.slotY(3));
		int iconFrame = (this.frameIndex(1) - 1) * 60;
		Rect skillIconSource = new Rect(iconFrame, 0, iconFrame + 60, 60);
		Rect skillIconDraw = new Rect(this.slotX(1), this.slotY(1), this.slotRight(1), this.slotBottom(1));
		Sprite.drawBitmap(canvas, this.jumpButton, skillIconSource, skillIconDraw, null);
		iconFrame = (this.frameIndex(2) - 1) * 60;
		skillIconSource.set(iconFrame, 0, iconFrame + 60, 60);
		skillIconDraw.set(this.slotX(2), this.slotY(2), this.slotRight(2), this.slotBottom(2));
		Sprite.drawBitmap(canvas, this.fireButton, skillIconSource, skillIconDraw, null);
		int labelFrame = (this.frameIndex(4) - 1) * 130;
		skillIconSource.set(labelFrame, 0, labelFrame + 130, 40);
		skillIconDraw.set(this.slotX(4), this.slotY(4), this.slotRight(4), this.slotBottom(4));
		Sprite.drawBitmap(canvas, this.label, skillIconSource, skillIconDraw, null);
		// Zero-pads the score to five digits and maps each digit to a 19-pixel column: score 42
		// becomes 00042, and its 4 reads x 76 to 95 and is drawn at slot4X + 3 * 19 + 9 = 504.
		String scoreText = String.format("%05d", Integer.valueOf(this.score));
		for (int index = 0; index < 5; index++) {
			int digitX = Integer.parseInt(scoreText.substring(index, index + 1)) * 19;
			skillIconSource.set(digitX, 0, digitX + 19, 23);
			skillIconDraw.set(this.slotX(4) + (index * 19) + 9, this.slotY(4) + 9,
					this.slotX(4) + ((index + 1) * 19) + 9, this.slotY(4) + 9 + 23);
			Sprite.drawBitmap(canvas, this.digits, skillIconSource, skillIconDraw, null);
		}
		if (this.badgeMode == 2) {
			Rect badgeSource = new Rect(0, 0, 55, 30);
			Rect badgeDraw = new Rect(this.badgeX, this.badgeY, this.badgeX + 55, this.badgeY + 30);
			Sprite.drawBitmap(canvas, this.badge, badgeSource, badgeDraw, null);
		} else if (this.badgeMode == 3) {
			Rect badgeSource = new Rect(55, 0, 110, 30);
			Rect badgeDraw = new Rect(this.badgeX, this.badgeY, this.badgeX + 55, this.badgeY + 30);
			Sprite.drawBitmap(canvas, this.badge, badgeSource, badgeDraw, null);
		}
		// The X is drawn at size 12 and the size goes back to 20 before the number, so later text
		// keeps the larger size.
		if (this.bonus > 0) {
			this.paint.setTextSize(12);
			canvas.drawText("X", this.badgeX + 60, this.badgeY + 18, this.paint);
			this.paint.setTextSize(20);
			String bonusText = String.valueOf(this.bonus);
			Sprite.drawText(canvas, bonusText, this.badgeX + 73, this.badgeY + 20, this.paint);
		}
		if (this.blinkOn) {
			int blinkX = this.slotX(3) - 4;
			int blinkY = this.slotY(3) - 4;
			Sprite.drawBitmapAt(canvas, this.blinkIcon, blinkX, blinkY);
		}
		if (this.gameState.player.getCharge() > 0) {
			int bombX = this.slotX(2) - 50;
			int bombY = this.slotY(2) - 30;
			Sprite.drawBitmapAt(canvas, this.bombButton, bombX, bombY);
		}
		int barX = this.badgeX + 125;
		int barY = this.badgeY - 5;
		Rect barSource = new Rect(0, 0, 170, 36);
		Rect barDraw = new Rect(barX, barY, barX + 170, barY + 36);
		Sprite.drawBitmap(canvas, this.chargeBar, barSource, barDraw, null);
		// Fill width is 132 times the charge ratio: 0.5 gives 66, which spans fillX + 1 to fillX +
		// 66, with fillX = 80 + 125 + 36 = 241.
		int fillWidth = (int) (132.0F * this.gameState.getChargeRatio());
		int fillX = barX + 36;
		barSource.set(171, 0, 303, 36);
		barDraw.set(fillX + 1, barY, fillX + fillWidth, barY + 36);
		Sprite.drawBitmap(canvas, this.chargeBar, barSource, barDraw, null);
		if (this.gameState.player.getCharge() > 0) {
			this.paint.setTextSize(20);
			String chargeText = String.valueOf(this.gameState.player.getCharge());
			Sprite.drawText(canvas, chargeText, this.badgeX + 125 + 180, this.badgeY + 23, this.paint);
		}
	}

	public final void setActive(boolean active) {
		this.active = active;
	}

	/**
	 * Unknown slots, such as 6, fall back to slot 1's position, and slotY does the same.
	 */
	public final int slotX(int slot) {
		int result = this.defaultX;
		if (slot == 1) {
			result = defaultX;
		} else if (slot == 2) {
			result = slot2X;
		} else if (slot == 3) {
			result = slot3X;
		} else if (slot == 4) {
			result = slot4X;
		} else if (slot == 5) {
			result = slot5X;
		} else if (slot == 7) {
			result = this.slot7X;
		}
		return result;
	}

	public final int slotY(int slot) {
		int result = this.defaultY;
		if (slot == 1) {
			result = defaultY;
		} else if (slot == 2) {
			result = slot2Y;
		} else if (slot == 3) {
			result = slot3Y;
		} else if (slot == 4) {
			result = slot4Y;
		} else if (slot == 5) {
			result = slot5Y;
		} else if (slot == 7) {
			result = slot7Y;
		}
		return result;
	}

	public final void start() {
		this.started = true;
		this.elapsed = 0;
		this.delayTicks = 90;
	}

	/**
	 * Each call advances elapsed. It returns 0 until elapsed reaches delayTicks, then adds 8 every
	 * 3 calls: with a delay of 90, calls 90 to 92 give 8 and 93 to 95 give 16. Before start,
	 * delayTicks is 0, so the offset grows from the first call.
	 */
	public final int getBounce() {
		int extra;
		if (++this.elapsed < this.delayTicks) {
			extra = 0;
		} else {
			extra = ((this.elapsed - this.delayTicks) / 3 + 1) * 8;
		}
		return extra;
	}
	
	/**
	 * Right edges add each slot's width: 60 for slots 1 and 2, 30 for 3, 130 for 4, 28 for 5 and
	 * 200 for 7.
	 */
	public final int slotRight(int slot) {
		int result = this.defaultX + 60;
		if (slot == 1) {
			result = defaultX + 60;
		} else if (slot == 2) {
			result = slot2X + 60;
		} else if (slot == 3) {
			result = slot3X + 30;
		} else if (slot == 4) {
			result = slot4X + 130;
		} else if (slot == 5) {
			result = slot5X + 28;
		} else if (slot == 7) {
			result = this.slot7X + 200;
		}
		return result;
	}
	
	/**
	 * An unknown slot adds 40 to defaultY, where slot 1 adds 60.
	 */
	public final int slotBottom(int slot) {
		int result = this.defaultY + 40;
		if (slot == 1) {
			result = defaultY + 60;
		} else if (slot == 2) {
			result = slot2Y + 60;
		} else if (slot == 3) {
			result = slot3Y + 30;
		} else if (slot == 4) {
			result = slot4Y + 40;
		} else if (slot == 5) {
			result = slot5Y + 28;
		} else if (slot == 7) {
			result = slot7Y + 45;
		}
		return result;
	}

	/**
	 * Slots 1 and 2 are exclusive, so selecting one puts the other back to state 1. Setting slot 3
	 * ends the blink on the next update inside the blink window.
	 */
	public final void setState(int slot) {
		if (slot == 1) {
			this.state1 = 2;
			this.state2 = 1;
		} else if (slot == 2) {
			this.state2 = 2;
			this.state1 = 1;
		} else if (slot == 3) {
			this.state3 = 2;
		}

	}

	/**
	 * Calls getBounce, so each check advances elapsed; with a delay of 90 it first returns true at
	 * elapsed 357, where the offset is (89 + 1) * 8 = 720.
	 */
	public final boolean isFinished() {
		return getBounce() >= 719;
	}

	public final void clearState(int slot) {
		if (slot == 1) {
			this.state1 = 1;
		} else if (slot == 2) {
			this.state2 = 1;
		} else if (slot == 3) {
			this.state3 = 1;
		}
	}

	@Override
	public final void update() {
		this.ticks++;
		if (this.ticks >= 50 && this.ticks <= 300) {
			// Blinks the slot 3 highlight a few times unless state 3 is set.
			if (this.phase > 3 && !this.blinkOn) {
				this.blinkOn = false;
			} else if (this.state3 == 2) {
				this.phase = 4;
				this.blinkOn = false;
			} else {
				// The highlight starts on and turns off after 3 ticks; after that each off period
				// lasts 5 ticks and each on period 25. The return keeps the 25-tick interval from
				// being replaced by 5.
				this.blinkCounter++;
				if (this.blinkCounter >= this.blinkInterval) {
					this.blinkCounter = 0;
					this.blinkOn = !this.blinkOn;
					if (this.blinkOn) {
						this.blinkInterval = 25;
						this.phase++;
						return;
					}
					this.blinkInterval = 5;
				}
			}
		}
	}

	public final boolean isStarted() {
		return this.started;

	}
}
