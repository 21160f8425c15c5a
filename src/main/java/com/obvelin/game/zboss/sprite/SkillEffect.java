/*
 * Beam tied to the player: each draw repositions it 58 pixels right of and 5 above the player's
 * top-left corner and shows one of four 550x65 sheet cells, advancing a cell every four updates.
 * After the fourth cell it draws nothing and isActive returns false.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 技能效果
 */
public final class SkillEffect extends Projectile
{
	private Bitmap sheet;
	private PlayerRole owner;
	public int frame;
	public boolean finished;
	private int framesPerStep;
	private int tick;

	public SkillEffect(Bitmap sheet, PlayerRole owner)
	{
		this.sheet = sheet;
		this.owner = owner;
		x = owner.getLeft() + 58;
		y = owner.getTop() - 5;
		frame = 1;
		framesPerStep = 4;
		tick = 0;
		finished = false;
		setWidth(550);
		setHeight(65);
		setInsets(0, 5, 0, 5);
	}

	@Override
	public final void draw(Canvas canvas)
	{
		if (frame <= 4)
		{
			x = owner.getLeft() + 58;
			y = owner.getTop() - 5;
			// Cell n spans x (n-1)*550 to n*550, so cell 3 reads 1100 to 1650.
			Rect rect = new Rect((frame - 1) * 550, 0, frame * 550, 65);
			Rect rect1 = new Rect(x, y, 550 + x, 65 + y);
			drawBitmap(canvas, sheet, rect, rect1, null);
		}
	}

	@Override
	public final boolean isActive()
	{
		return frame <= 4;
	}

	@Override
	public final void update()
	{
		tick++;
		
		if (tick >= framesPerStep)
		{
			tick = 0;
			frame++;
		}
	}
}
