/*
 * A one-value game mode; SLDemoApplication keeps the current one, starting at NONE.
 */
package com.obvelin.game.zboss;

public enum GameMode {
	NONE
}
