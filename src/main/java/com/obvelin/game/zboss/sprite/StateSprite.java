package com.obvelin.game.zboss.sprite;

/**
 * 对一般Sprite的扩充和拓展，实现了sprite的等级/状态分类。
 */
public class StateSprite extends Sprite
{
	/**
	 * The state field is read directly by PlayerRole to decide whether a pickup upgrades the
	 * current weapon or replaces it.
	 */
	public int state;

	public void setState(int state)
	{
	}

	public boolean isFinished()
	{
		return false;
	}

	public void update2()
	{
	}

	public int getProgress()
	{
		return 0;
	}

	public boolean isActive()
	{
		return false;
	}
}
