/*
 * Collectible held at a fixed height of 154 that, only while kind is 1, drifts by
 * UIModel.scrollStep on each update and draws its whole 40x40 icon; touching it calls the player's
 * useItem, which plays a sound and attaches a Glow.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * 道具实体，可被角色收集。
 */
public final class CoinItem extends Unit
{
	private int frame;
	private int frameDelay;
	private Bitmap icon;

	public CoinItem(Bitmap icon, int x)
	{
		this.icon = icon;
		this.x = x;
		y = 154;
		frameDelay = 10;
		frame = 0;
		kind = 1;
		setWidth(40);
		setHeight(40);
		setInsets(2, 2, 2, 2);
	}

	@Override
	public final void draw(Canvas canvas)
	{
		if (kind == 1)
		{
			Rect rect = new Rect(0, 0, 40, 40);
			Rect rect1 = new Rect(getLeft(), getTop(), getRight(), getBottom());
			drawBitmap(canvas, icon, rect, rect1, null);
		}
	}

	@Override
	public final void onHit(PlayerRole player)
	{
		player.useItem();
	}

	@Override
	public final void update()
	{
		if (kind == 1)
			x += UIModel.scrollStep;
	}
}
