/*
 * Player character driven by an integer pose that chooses both the sprite sheet and trail in draw
 * and the per-tick motion in update. setPose resets counters and sizes for a new pose, and update
 * calls it again when an animation ends. The character also holds the current weapon in mainState,
 * the previous one in fadingState while its shots are still flying, and an optional Glow;
 * updateAll ticks these separately from update. Lives, kills, a charge counter capped at 5 and a
 * distance tally are kept here, and the death pose ends the game through the world.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss.SLDemoApplication;

/**
 * 主角
 */
public final class PlayerRole extends Sprite
{
	private Glow effect;
	private Bitmap jumpSheet;
	private Bitmap runSheet;
	private Bitmap fallSheet;
	private Bitmap shootSheet;
	private Bitmap hurtSheet;
	private Bitmap flySheet;
	private ScrollingBackground callback;
	private UIModel world;
	/**
	 * Starts at 3; addLives clamps it at 0 and switches to the death pose there.
	 */
	private int lives;
	private int pose;
	private int distance;
	private int frameTicks;
	private SoundIds listener;
	private int bonus;
	private int ticksLeft;
	/**
	 * The standing line is groundY - 66 + 28, which is 132 with the default 170.
	 */
	private int groundY;
	private boolean invincible;
	private int hitFlag;
	private int stepCount;
	private int spare;
	/**
	 * kills counts every kill; killStreak restarts each time it reaches 10.
	 */
	private int kills;
	private int killStreak;
	/**
	 * Kept between 0 and 5 by addKill and consumeCharge.
	 */
	private int charge;
	private boolean chargeReady;
	/**
	 * 1-based frame within the current pose; draw reads sheet column poseFrame - 1.
	 */
	private int poseFrame;
	private int maxTicks;
	private int idleTicks;
	private int crouchTicks;
	private int shootTicks;
	private int hurtTicks;
	private int castTicks;
	/**
	 * Ticks spent in each of the six jump frames; hitGrace adds extra ticks per frame while
	 * invincible.
	 */
	private int[] hitWindows;
	private int[] hitGrace;
	private StateSprite mainState;
	/**
	 * Previous weapon, kept updating and drawing only while it still has shots in flight.
	 */
	private StateSprite fadingState;

	public PlayerRole(Bitmap jumpSheet, Bitmap runSheet, Bitmap flySheet, UIModel world)
	{
		lives = 3;
		distance = 0;
		bonus = 0;
		frameTicks = 0;
		ticksLeft = 0;
		groundY = 170;
		invincible = false;
		hitFlag = 0;
		stepCount = 1;
		spare = 0;
		kills = 0;
		killStreak = 0;
		charge = 1;
		chargeReady = true;
		this.jumpSheet = jumpSheet;
		this.runSheet = runSheet;
		fallSheet = null;
		shootSheet = null;
		hurtSheet = null;
		this.flySheet = flySheet;
		x = 50;
		y = 90;
		maxTicks = 6;
		idleTicks = 6;
		crouchTicks = 3;
		shootTicks = 5;
		hurtTicks = 6;
		castTicks = 6;
		pose = 0;
		poseFrame = 1;
		hitWindows = (new int[] { 6, 6, 6, 6, 6, 6 });
		hitGrace = (new int[] { 0, 0, 0, 0, 0, 0 });
		killStreak = 0;
		kills = 0;
		this.world = world;
		mainState = new FireButton(SLDemoApplication.resourceLoader.gun01Image, this, this.world);
		fadingState = null;
		effect = null;
		setWidth(50);
		setHeight(66);
		setInsets(5, 5, 5, 0);
		charge = 1;
	}

	// 残影各层的透明度
	private static int trailAlpha(int index)
	{
		// Layers 0 to 3 get faint alphas from 5 to 30; index 4, the last layer drawn, gets 225.
		switch (index)
		{
		    case 0:
		        return 5;
		
		    case 1:
		        return 10;
		
		    case 2:
		        return 20;
		
		    case 3:
		        return 30;
		}
		return 225;
	}

	@Override
	public final void draw(Canvas canvas)
	{
		if (pose == 0)
		{
			
		}
		else
		{
			// copy is the 0-based sheet column here and is reused below as the trail loop counter.
			int copy = poseFrame - 1;
			int currentPose = pose;
			if (currentPose == 1)
			{
				int offset = copy * 50;
				Rect rect = new Rect(offset, 0, offset + 50, 66);
				Rect rect1 = new Rect(getLeft(), (groundY - 66) + 28, getRight(), getBottom());
				// While scrollStepBase exceeds scrollStep, five copies are drawn with rising
				// alpha, shifted left by 32, 24, 16, 8 and 0 pixels, which leaves a trail behind
				// the sprite.
				if (UIModel.scrollStepBase > UIModel.scrollStep)
				{
					Paint paint = new Paint();
					paint.setColor(Color.BLACK);
					for (copy = 0; copy < 5; copy++)
					{
						paint.setAlpha(trailAlpha(copy));
						Rect rect2 = new Rect((getLeft() - (3 - copy) * 8) - 8, (groundY - 66) + 28, (getRight() - (3 - copy) * 8) - 8, getBottom());
						drawBitmap(canvas, runSheet, rect, rect2, paint);
					}
				}
				else
				{
					drawBitmap(canvas, runSheet, rect, rect1, null);
				}
			}
			else if (currentPose == 2)
			{
				int offset = copy * 50;
				Rect rect = new Rect(offset, 0, offset + 50, 66);
				Rect rect1 = new Rect(getLeft(), getTop(), getRight(), getBottom());
				if (UIModel.scrollStepBase > UIModel.scrollStep)
				{
					Paint paint = new Paint();
					paint.setColor(Color.BLACK);
					for (copy = 0; copy < 5; copy++)
					{
						paint.setAlpha(trailAlpha(copy));
						Rect rect2 = new Rect((getLeft() - (3 - copy) * 8) - 8, getTop(), (getRight() - (3 - copy) * 8) - 8, getBottom());
						drawBitmap(canvas, jumpSheet, rect, rect2, paint);
					}
				}
				else
				{
					drawBitmap(canvas, jumpSheet, rect, rect1, null);
				}
			}
			else if (currentPose == 3)
			{
				// The fall reuses one sheet cell for 11 frames, each lower by 20 pixels and
				// shifted by crouchTicks times scrollStep. With scrollStep 4, the fifth frame
				// (copy 4) sits 80 pixels down and 48 across.
				if (copy < 11)
				{
					Rect rect = new Rect(0, 0, 50, 66);
					Rect rect1 = new Rect(getLeft() + (crouchTicks * UIModel.scrollStep) * copy, getTop() + copy * 20, getRight() + (crouchTicks * UIModel.scrollStep) * copy, getBottom() + copy * 20);
					drawBitmap(canvas, fallSheet, rect, rect1, null);
				}
			}
			else if (currentPose == 5)
			{
				int offset = copy * 50;
				Rect rect = new Rect(offset, 0, offset + 50, 66);
				Rect rect1 = new Rect(getLeft(), getTop(), getRight(), getBottom());
				if (UIModel.scrollStepBase > UIModel.scrollStep)
				{
					Paint paint = new Paint();
					paint.setColor(Color.BLACK);
					for (copy = 0; copy < 5; copy++)
					{
						paint.setAlpha(trailAlpha(copy));
						// There is no extra 8-pixel shift here, so the copies move by 24, 16, 8, 0
						// and -8 pixels.
						Rect rect2 = new Rect(getLeft() - (3 - copy) * 8, getTop(), getRight() - (3 - copy) * 8, getBottom());
						drawBitmap(canvas, shootSheet, rect, rect2, paint);
					}
				}
				else
				{
					drawBitmap(canvas, shootSheet, rect, rect1, null);
				}
			}
			else if (currentPose == 4 || currentPose == 8 || currentPose == 11)
			{
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				int offset;
				// Poses 4 and 8 play columns 0 to 2 once, then alternate x 210 and 280 by parity,
				// so poseFrame 10 gives copy 6 and x 210. Pose 11 reads its column directly, so
				// its frames 6 to 8 use x 350 to 490.
				if (currentPose == 4 || currentPose == 8)
				{
					if (copy < 3)
					{
						offset = copy * 70;
					}
					else
					{
						copy -= 3;
						if (copy % 2 == 0)
						{
							offset = 210;
						}
						else
						{
							offset = 280;
						}
					}
				}
				else if (currentPose == 11)
				{
					offset = copy * 70;
				}
				else
				{
					offset = 0;
				}
				Log.v("Role", (new StringBuilder()).append("Draw():- set  x= ").append(offset).toString());
				Rect rect = new Rect(offset, 0, offset + 70, 70);
				// Hurt and fly poses always draw the trail, whatever the scroll speed.
				for (copy = 0; copy < 5; copy++)
				{
					paint.setAlpha(trailAlpha(copy));
					Rect rect1 = new Rect(getLeft() - (3 - copy) * 8, getTop(), getRight() - (3 - copy) * 8, getBottom());
					drawBitmap(canvas, hurtSheet, rect, rect1, paint);
				}
			}
			else if (currentPose == 9 || currentPose == 10 || currentPose == 12)
			{
				Paint paint = new Paint();
				paint.setColor(Color.BLACK);
				int offset;
				if (currentPose == 9 || currentPose == 10)
				{
					// Poses 9 and 10 play columns 0 and 1 once, then alternate x 140 and 210. Pose
					// 12 starts at poseFrame 5, so it reads x 280 and 350.
					if (copy < 2)
					{
						offset = copy * 70;
					}
					else
					{
						copy -= 2;
						if (copy % 2 == 0)
						{
							offset = 140;
						}
						else
						{
							offset = 210;
						}
					}
				}
				else if (currentPose == 12)
				{
					offset = copy * 70;
				}
				else
				{
					offset = 0;
				}
				Rect rect = new Rect(offset, 0, offset + 70, 66);
				for (copy = 0; copy < 5; copy++)
				{
					paint.setAlpha(trailAlpha(copy));
					Rect rect1 = new Rect(getLeft() - (3 - copy) * 8, getTop(), getRight() - (3 - copy) * 8, getBottom());
					drawBitmap(canvas, flySheet, rect, rect1, paint);
				}
			}
			else if (currentPose == 6)
			{
				// Death starts at poseFrame 7, so run-sheet columns 6 to 8 are shown and then
				// nothing; the return skips the weapons and the effect.
				if (copy <= 8)
				{
					int offset = copy * 50;
					Rect rect = new Rect(offset, 0, offset + 50, 66);
					Rect rect1 = new Rect(getLeft(), (groundY - 66) + 28, getRight(), getBottom());
					drawBitmap(canvas, runSheet, rect, rect1, null);
				}
				return;
			}
			// The fading weapon is drawn first so the current one appears on top.
			if (fadingState != null)
			{
				fadingState.draw(canvas);
			}
			if (mainState != null)
			{
				mainState.draw(canvas);
			}
			if (effect != null && pose != 9 && pose != 12 && pose != 10)
			{
				effect.draw(canvas);
			}
		}
	}

	/**
	 * If the current weapon already has state 3, the pickup's ammo is added to it. Otherwise a
	 * MissileButton with that ammo replaces it, and the old weapon stays as fadingState only if it
	 * has shots in flight.
	 */
	public final void takeWeapon(Pickup pickup)
		{
			if (mainState.state == 3)
			{
				SLDemoApplication.soundManager.play(6);
				
				mainState.addAmmo(pickup.getAmmo());
			}
			else
			{
				if (mainState.hasShotsInFlight())
					fadingState = mainState;
				else
					fadingState = null;
				
				SLDemoApplication.soundManager.play(22);
				mainState = new MissileButton(SLDemoApplication.resourceLoader.gun03Image, pickup.getAmmo(), this, world);
			}
		}

	public final void setCallback(ScrollingBackground callback)
	{
		this.callback = callback;
	}
	
	/**
	 * Works like the Pickup version, but state 2 takes the gem's ammo and any other weapon is
	 * replaced by a Gunner.
	 */
	public final void takeWeapon(Gem gem)
	{
		if (mainState.state == 2)
		{
			SLDemoApplication.soundManager.play(6);
			mainState.addAmmo(gem.getAmmo());
		}
		else
		{
			if (mainState.hasShotsInFlight())
				fadingState = mainState;
			else
				fadingState = null;
			
			SLDemoApplication.soundManager.play(22);
			mainState = new Gunner(SLDemoApplication.resourceLoader.gun02Image,
								   SLDemoApplication.resourceLoader.gunLightImage,
								   gem.getAmmo(),
								   this,
								   world);
		}
	}

	public final void setListener(SoundIds listener)
	{
		this.listener = listener;
	}

	public final void setInvincible(boolean invincible)
	{
		this.invincible = invincible;
	}

	@Override
	public final void moveX(int d)
	{
		x += d;
	}

	@Override
	public final void moveY(int d)
	{
		y += d;		
	}

	/**
	 * Adds d, which may be negative, and returns the new count; reaching or passing zero clamps
	 * lives to 0 and calls setPose(6), which ends the game.
	 */
	public final int addLives(int d)
	{
		lives += d;
		if (lives == 0)
		{
			setPose(6);
		}
		else if (lives < 0)
		{
			lives = 0;
			setPose(6);
		}
		return lives;
	}

	 public final void consumeCharge()
	 {
		 charge--;
		 if (charge < 0)
		 {
			 charge = 0;
		 }
	 }

	@Override
	public final void setX(int x)
	{
		this.x = x;
	}

	public final int getCharge()
	{
		return charge;
	}

	/**
	 * A request for the current pose returns at once, so a running animation is never restarted.
	 * Otherwise frameTicks resets and pose-specific frame, size, position and timing are set;
	 * poses 12, 11, 10, 9, 8 and 4 fall through to the final else, which stores the pose.
	 */
	public final void setPose(int p)
	{
		if (pose == p)
		{
			return;
		}
		frameTicks = 0;
		int oldPose = pose;
		
		if (p == 12)
		{
			// Pose 12 starts at frame 5 with 3-tick frames, so update plays frames 5 and 6 before
			// returning to running.
			poseFrame = 5;
			castTicks = 3;
			SLDemoApplication.soundManager.play(16);
		}
		
		if (p == 11)
		{
			hurtTicks = 3;
			poseFrame = 6;
		}
		
		if (p == 9)
		{
			pose = p;
			width = 70;
			height = 66;
			poseFrame = 1;
			// Lifted 120 above groundY, which is y 50 with the default 170.
			y = groundY - 120;
			castTicks = 6;
			frameTicks = 0;
			SLDemoApplication.soundManager.play(15);
		}
		
		if (p == 10)
		{
			pose = p;
			frameTicks = 0;
		}
		
		if (p == 8)
		{
			pose = p;
			frameTicks = 0;
		}

		if (p == 4)
		{
			pose = p;
			width = 70;
			height = 70;
			poseFrame = 1;
			y = 160;
			hurtTicks = 6;
			frameTicks = 0;
			SLDemoApplication.soundManager.play(14);
		}
		
		if (p == 1)
		{
			pose = p;
			width = 50;
			height = 66;
			poseFrame = 1;
			y = (groundY - 66) + 28;
		}
		//跳
		else if (p == 2)
		{
			pose = p;
			width = 50;
			height = 66;
			poseFrame = 1;
			frameTicks = 0;
			SLDemoApplication.soundManager.play(2);
			y = (groundY - 66) + 28;
		}
		else if (p == 3)
		{
			pose = p;
			// setListener must have been called before the first fall.
			listener.notifyEvent(4);
			width = 50;
			height = 66;
			poseFrame = 1;
			frameTicks = 0;
		}
		else if (p == 5)
		{
			// Shooting is entered only from running. From any other pose the request is ignored,
			// though frameTicks has already been reset.
			if (oldPose == 1)
			{
				pose = p;
				width = 50;
				height = 66;
				poseFrame = 1;
				frameTicks = 0;
			}
		}
		else if (p == 0)
		{
			pose = p;
			width = 50;
			height = 66;
			poseFrame = 1;
		}
		//角色死亡
		else if (p == 6)
		{
			pose = p;
			poseFrame = 7;
			world.endGame();
		}
		//其它
		else
		{
			pose = p;
		}
	}

	public final int getKillStreak()
	{
		return killStreak;
	}

	public final int getKills()
	{
		return kills;
	}

	/**
	 * Each tenth kill in a streak raises charge by one, capped at 5, and restarts the streak; the
	 * sound and chargeReady fire only when charge goes from 0 to 1.
	 */
	public final void addKill()
	{
		kills++;
		killStreak++;
		if (killStreak >= 10)
		{
			charge++;
			if (charge == 1)
			{
				SLDemoApplication.soundManager.play(36);
				chargeReady = true;
			}
			if (charge > 5)
			{
				charge = 5;
			}
			killStreak = 0;
		}
	}

	public final int getWeaponState()
	{
		return mainState.state;
	}

	public final int getAmmo()
	{
		return mainState.getAmmo();
	}

	public final boolean hasEffect()
	{
		return effect != null;
	}

	public final void useItem()
	{
		SLDemoApplication.soundManager.play(6);
		effect = new Glow(SLDemoApplication.resourceLoader.protectImage, this);
	}

	public final int getDistance()
	{
		return distance / 20;
	}

	public final int getLives()
	{
		return lives;
	}

	/**
	 * Ignored while dead or with no weapon.
	 */
	public final void fire()
	{
		if (pose != 6 && mainState != null)
		{
			mainState.fire();
		}
	}

	public final int getPose()
	{
		return pose;
	}

	/**
	 * A weapon whose state is not 1 and that reports itself inactive is swapped for a default
	 * FireButton, and is kept as fadingState only while it has shots in flight. The effect is
	 * dropped once its frame passes 150.
	 */
	public final void updateAll()
	{
		mainState.update();
		if (mainState.state != 1 && !mainState.isActive())
		{
			if (mainState.hasShotsInFlight())
			{
				fadingState = mainState;
			}
			else
			{
				fadingState = null;
			}
			SLDemoApplication.soundManager.play(22);
			mainState = new FireButton(SLDemoApplication.resourceLoader.gun01Image, this, world);
		}
		if (fadingState != null)
		{
			// The faded weapon is dropped once hasShotsInFlight() turns false.
			if (!fadingState.hasShotsInFlight())
			{
				fadingState = null;
			}
			else
			{
				fadingState.update();
			}
		}
		if (effect != null)
		{
			if (effect.frame > 150)
			{
				effect = null;
			}
			else
			{
				effect.update();
			}
		}
	}

	@Override
	public final void update()
	{
		if (pose == 0)
		{
			
		}
		else
		{
			frameTicks++;
			// distance falls by the scroll step each frame; getDistance() reports it in units of 20.
			distance -= UIModel.scrollStep;
			
			//角色死亡
			if (pose == 6)
			{
				// Death advances a frame every maxTicks (6) updates with no exit; draw stops
				// showing it after frame 9.
				if (frameTicks >= maxTicks)
				{
					frameTicks = 0;
					poseFrame++;
				}
			}
			else if (pose == 1)
			{
				y = (groundY - 66) + 28;
				
				if (frameTicks >= maxTicks)
				{
					frameTicks = 0;
					poseFrame++;
					
					// The six-frame run cycle plays a sound each time it wraps back to 1.
					if (poseFrame > 6)
					{
						SLDemoApplication.soundManager.play(13);
						poseFrame = 1;
					}
				}
			}
			//跳
			else if (pose == 2)
			{
				// The jump rises 12, 9 and 6 pixels per tick over frames 1 to 3 and falls 6, 9 and
				// 12 over frames 4 to 6. A frame moves while frameTicks is below its window and
				// advances on the tick that reaches it. With windows of 6, each frame moves 5
				// times, so the climb totals 5 × 27 = 135 pixels.
				if (poseFrame == 1)
				{
					if (invincible)
					{
						if (frameTicks < hitWindows[poseFrame - 1] + hitGrace[poseFrame - 1])
						{
							y -= 12;
						}
						else
						{
							frameTicks = 0;
							poseFrame++;
						}
					}
					else if (frameTicks < hitWindows[poseFrame - 1])
					{
						y -= 12;
					}
					else
					{
						frameTicks = 0;
						poseFrame++;
					}
				}
				else if (poseFrame == 2)
				{
					if (invincible)
					{
						if (frameTicks < hitWindows[poseFrame - 1] + hitGrace[poseFrame - 1])
						{
							y -= 9;
						}
						else
						{
							frameTicks = 0;
							poseFrame++;
						}
					}
					else if (frameTicks < hitWindows[poseFrame - 1])
					{
						y -= 9;
					}
					else
					{
						frameTicks = 0;
						poseFrame++;
					}
				}
				else if (poseFrame == 3)
				{
					if (invincible)
					{
						if (frameTicks < hitWindows[poseFrame - 1] + hitGrace[poseFrame - 1])
						{
							y -= 6;
						}
						else
						{
							frameTicks = 0;
							poseFrame++;
						}
					}
					else if (frameTicks < hitWindows[poseFrame - 1])
					{
						y -= 6;
					}
					else
					{
						frameTicks = 0;
						poseFrame++;
					}
				}
				else if (poseFrame == 4)
				{
					if (invincible)
					{
						if (frameTicks < hitWindows[poseFrame - 1] + hitGrace[poseFrame - 1])
						{
							y += 6;
						}
						else
						{
							frameTicks = 0;
							poseFrame++;
						}
					}
					else if (frameTicks < hitWindows[poseFrame - 1])
					{
						y += 6;
					}
					else
					{
						frameTicks = 0;
						poseFrame++;
					}
				}
				else if (poseFrame == 5)
				{
					if (invincible)
					{
						if (frameTicks < hitWindows[poseFrame - 1] + hitGrace[poseFrame - 1])
						{
							y += 9;
						}
						else
						{
							frameTicks = 0;
							poseFrame++;
						}
					}
					else if (frameTicks < hitWindows[poseFrame - 1])
					{
						y += 9;
					}
					else
					{
						frameTicks = 0;
						poseFrame++;
					}
				}
				else if (poseFrame == 6)
				{
					if (invincible)
					{
						if (frameTicks < hitWindows[poseFrame - 1] + hitGrace[poseFrame - 1])
						{
							y += 12;
							// Clamped so the landing never sinks below the standing line.
							if (y > (groundY - 66) + 28)
							{
								y = (groundY - 66) + 28;
							}
						}
						else
						{
							frameTicks = 0;
							SLDemoApplication.soundManager.play(12);
							SLDemoApplication.soundManager.stop();
							setPose(1);
						}
					}
					else if (frameTicks < hitWindows[poseFrame - 1])
					{
						y += 12;
						if (y > (groundY - 66) + 28)
						{
							y = (groundY - 66) + 28;
						}
					}
					else
					{
						frameTicks = 0;
						SLDemoApplication.soundManager.play(12);
						SLDemoApplication.soundManager.stop();
						setPose(1);
					}
				}
			}
			else if (pose == 5)
			{
				if (frameTicks >= shootTicks)
				{
					frameTicks = 0;
					poseFrame++;
					
					// Three shooting frames of shootTicks (5) each, then back to running.
					if (poseFrame > 3)
						setPose(1);
				}
			}
			else if (pose == 3)
			{
				if (frameTicks >= crouchTicks)
				{
					frameTicks = 0;
					poseFrame++;
					
					// After 11 fall frames the character loses a life and goes to pose 0, which is
					// neither drawn nor updated, or dies if this was the last life.
					if (poseFrame > 11)
					{
						if (lives > 1)
						{
							lives--;
							setPose(0);
						}
						else
						{
							setPose(6);
						}
					}
				}
			}
			else if (pose == 4)
			{
				if (frameTicks >= hurtTicks)
				{
					frameTicks = 0;
					poseFrame++;
					
					// Frames 8, 16 and 24 each lower the shared scrollStep by 2, and frames 48, 56
					// and 64 raise it by 2. The net change is therefore zero when the pose passes
					// frame 64 and hands over to pose 8.
					if (poseFrame % 8 == 0)
					{
						SLDemoApplication.soundManager.play(14);
					}
					if(poseFrame == 8 || poseFrame==16 || poseFrame==24)
					{
						UIModel.scrollStep -= 2;
					}
					if(poseFrame == 64 ||poseFrame==56 || poseFrame==48)
					{
						UIModel.scrollStep += 2;
					}
					
					if (poseFrame > 64)
					{
						setPose(8);
					}
				}
			}
			else if (pose == 8)
			{
				// Pose 8 keeps counting frames and has no exit of its own.
				if (frameTicks >= hurtTicks)
				{
					frameTicks = 0;
					poseFrame++;
					
					if (poseFrame % 8 == 0)
					{
						SLDemoApplication.soundManager.play(14);
					}
				}
			}
			else if (pose == 11)
			{
				if (frameTicks >= hurtTicks)
				{
					frameTicks = 0;
					poseFrame++;
					if (poseFrame > 8)
					{
						SLDemoApplication.soundManager.play(12);
						SLDemoApplication.soundManager.stop();
						setPose(1);
					}
				}
			}
			else if (pose == 9)
			{
				if (frameTicks >= castTicks)
				{
					frameTicks = 0;
					poseFrame++;
					
					// Frames 6, 12 and 18 lower scrollStep by 2, and frames 48, 54 and 60 restore
					// it before the hand-over to pose 10 after frame 61.
					if(poseFrame == 6 || poseFrame==12 || poseFrame==18)
					{
						UIModel.scrollStep -= 2;
					}
					if(poseFrame == 8)
					{
						SLDemoApplication.soundManager.play(18);
					}
					
					if(poseFrame == 60 || poseFrame==54 || poseFrame==48)
					{
						UIModel.scrollStep += 2;
					}
					if (poseFrame > 61)
					{
						setPose(10);
					}
				}
			}
			else if (pose == 10)
			{
				if (frameTicks >= castTicks)
				{
					frameTicks = 0;
					poseFrame++;
				}
			}
			else if (pose == 12)
			{
				if (frameTicks >= castTicks)
				{
					frameTicks = 0;
					poseFrame++;
					if (poseFrame > 6)
					{
						SLDemoApplication.soundManager.play(12);
						SLDemoApplication.soundManager.stop();
						setPose(1);
					}
				}
			}
		}
	}
}
