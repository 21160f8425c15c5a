/*
 * Base weapon sprite holding a public state code, with inert defaults for ammo, firing and
 * activity.
 */
package com.obvelin.game.zboss.sprite;

/**
 * 对一般Sprite的扩充和拓展，实现了sprite的等级/状态分类。
 */
public class StateSprite extends Sprite
{
	public int state;

	public void addAmmo(int ammo)
	{
	}

	public boolean hasShotsInFlight()
	{
		return false;
	}

	public void fire()
	{
	}

	public int getAmmo()
	{
		return 0;
	}

	public boolean isActive()
	{
		return false;
	}
}
