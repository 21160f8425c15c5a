/*
 * A Sprite with a public kind state, type code 0 and an empty onHit.
 */
package com.obvelin.game.zboss.sprite;

public class Unit extends Sprite {
	
	public int kind;
	
	public Unit() {
		super();
	}
	public int getType() {
		return 0;
	}
	public void onHit( PlayerRole hero ) {
		return;
	}
}
