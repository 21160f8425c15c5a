/*
 * Enemy whose behaviour follows an integer mode. Mode 1 walks sideways at a speed set by kind,
 * level and the shared scroll step while easing toward a fixed height, mode 2 drops 25 pixels per
 * update, and mode 3 plays an attack strip. Modes 2 and 3 both end in mode 4, which draws nothing.
 * Callers switch modes through setMode, which resets the animation counters and, for an attack,
 * resizes the hitbox, plays a random sound and may add a Bird to the world's projectiles. update
 * moves the sprite in modes 1 and 2, then advances the animation one frame every five calls.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

/**
 * 敌人，有多种类型，具备行走和攻击等行动模式。
 */
public class Monster extends Sprite
{
	private UIModel world;
	protected int mode;
	/**
	 * Set the first time a walking monster has x below 420, so the alert sound plays only once.
	 */
	protected boolean alerted;
	private int frameIndex;
	private int frameTicks;
	private int kind;
	private Bitmap walkSheet;
	private Bitmap idleSheet;
	private Bitmap attackSheet;
	private int score;
	private int speed;
	private int targetY;
	private int step;
	private int tick;

	public Monster(Bitmap walkSheet, Bitmap attackSheet, int x, int y, int kind, UIModel world)
	{
		tick = 0;
		step = 0;
		
		setX(x);
		setY(y);
		
		width = 50;
		height = 66;
		
		frameTicks = 5;
		mode = 1;
		frameIndex = 1;

		this.walkSheet = walkSheet;
		idleSheet = null;
		this.attackSheet = attackSheet;
		
		speed = UIModel.scrollStep - 1;
		score = 0;
		this.kind = kind;
		targetY = 134;
		
		setWidth(50);
		setHeight(66);
		
		setInsets(5, 5, 5, 0);
		
		alerted = false;
		
		this.world = world;
	}

	@Override
	public void draw(Canvas canvas)
	{
		// Modes 2, 3 and 4 start at frameIndex 0, which gives -1 here and draws nothing until
		// update advances it.
		int index = frameIndex - 1;
		if (index < 0)
		{
			
		}
		else
		{
			if (mode == 1)
			{
				// Walk frames sit side by side 50 pixels apart, so frameIndex 3 reads x 100 to
				// 150.
				int offset = index * 50;
				Rect rect = new Rect(offset, 0, offset + 50, 66);
				Rect rect1 = new Rect(getLeft(), getTop(), getRight(), getBottom());
				drawBitmap(canvas, walkSheet, rect, rect1, null);
			}
			else if (mode == 2)
			{
				Rect rect = new Rect(0, 0, 50, 66);
				Rect rect1 = new Rect(getLeft(), getTop(), getRight(), getBottom());
				drawBitmap(canvas, idleSheet, rect, rect1, null);
			}
			else if (mode == 3)
			{
				// Attack frames are 170x95, the same size setMode(3) gives the hitbox.
				int offset = index * 170;
				Rect rect = new Rect(offset, 0, offset + 170, 95);
				Rect rect1 = new Rect(getLeft(), getTop(), getRight(), getBottom());
				drawBitmap(canvas, attackSheet, rect, rect1, null);
			}
		}
	}

	@Override
	public final void moveX(int offset)
	{
		x += offset;
	}

	@Override
	public final void moveY(int offset)
	{
		y += offset;
	}

	public final int getScore()
	{
		return score;
	}

	public final void setMode(int mode)
	{
		this.mode = mode;
		
		if (this.mode == 1)
		{
			frameIndex = 1;
		}
		else if (this.mode == 2)
		{
			tick = 0;
			frameIndex = 0;
		}
		else if (this.mode == 3)
		{
			switch (UIModel.random.nextInt(5))
			{
		        case 0:
		        	SLDemoApplication.soundManager.play(11);
		        	break;
		        case 1:
		        	SLDemoApplication.soundManager.play(23);
		        	break;
		        case 2:
		        	SLDemoApplication.soundManager.play(24);
		        	break;
		        case 3:
		        	SLDemoApplication.soundManager.play(25);
		            break;
		        case 4:
		        	SLDemoApplication.soundManager.play(26);
		        	break;
			}

			// One chance in three of launching a Bird from the monster's top-left corner.
			if (UIModel.random.nextInt(3) == 0)
			{
				Bird bird = new Bird(SLDemoApplication.resourceLoader.energyImage, SLDemoApplication.resourceLoader.rewardImage, getLeft(), getTop());
				world.projectiles.add(bird);
			}
			
			tick = 0;
			frameIndex = 0;
			setWidth(170);
			setHeight(95);
			setInsets(5, 5, 5, 0);
		}
	}

	public final int getMode()
	{
		return mode;
	}

	@Override
	public void update()
	{
		if (mode == 1)
		{
			if (!alerted && x < 420)
			{
				alerted = true;
				switch (UIModel.random.nextInt(4))
				{
					case 0:
						SLDemoApplication.soundManager.play(27);
						break;
					case 1:
						SLDemoApplication.soundManager.play(28);
						break;
					case 2:
						SLDemoApplication.soundManager.play(29);
						break;
					case 3:
						SLDemoApplication.soundManager.play(30);
						break;
				}
			}
			
			// From level 4, kind 1 moves by scrollStep - 3 and other kinds move by scrollStep - 2.
			// Below level 4, kind 1 moves by scrollStep - 2 and others by scrollStep - 1. With
			// scrollStep 5, a kind-2 monster at level 2 moves 4 per update.
			moveX((UIModel.level >= 4) ? ((kind == 1) ? (UIModel.scrollStep - 3) : (UIModel.scrollStep - 2)) : ((kind != 1) ? (UIModel.scrollStep - 1) : (UIModel.scrollStep - 2)));

			if (getTop() < targetY)
			{
				moveY(1);
			}
			else if (getTop() > targetY)
			{
				moveY(-1);
			}
		}
		else if (mode == 2)
		{
			moveX(UIModel.scrollStep);
			moveY(25);
		}
		
		tick++;
		
		if (tick == frameTicks)
		{
			tick = 0;
			
			if (mode == 1)
			{
				if (frameIndex == 1)
				{
					frameIndex = 2;
				}
				else if (frameIndex == 2)
				{
					frameIndex = 3;
				}
				else if (frameIndex == 3)
				{
					frameIndex = 4;
				}
				else if (frameIndex == 4)
				{
					frameIndex = 5;
				}
				else if (frameIndex == 5)
				{
					frameIndex = 6;
				}
				else
				{
					frameIndex = 1;
				}
			}
			else if (mode == 2)
			{
				frameIndex++;
				// The fall runs frames 1 to 11, then settles in mode 4.
				if (frameIndex > 11)
				{
					frameIndex = 0;
					mode = 4;
				}
			}
			else if (mode == 3)
			{
				frameIndex++;
				// The attack runs frames 1 to 6, then plays a closing sound and settles in mode 4.
				if (frameIndex > 6)
				{
					frameIndex = 0;
					SLDemoApplication.soundManager.play(17);
					mode = 4;
				}
			}
			else if (mode == 4)
			{
				frameIndex = 0;
			}
		}		
	}

	public final void markScored()
	{
		score = 1;
	}
}
