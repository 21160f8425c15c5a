/*
 * Base sprite for shots, whose isActive reports false unless a subclass overrides it.
 */
package com.obvelin.game.zboss.sprite;

public class Projectile extends Sprite {

	public boolean isActive() {
		return false;
	}
}
