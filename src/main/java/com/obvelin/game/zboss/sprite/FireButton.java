/*
 * Draws the weapon image at a fixed offset from the player and keeps at most one Explosion2 shot
 * at a time. Fire creates the shot only when none is in flight. Each update advances the shot and,
 * while it reports active, switches every overlapping ground enemy in mode 1 to mode 3, flyer in
 * state 1 to state 2, and missile in mode 1 to mode 2. The boss is checked too. The shot is
 * dropped once its frame passes 5.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss.SLDemoApplication;

import java.util.Iterator;
import java.util.List;

public final class FireButton extends StateSprite {
	private UIModel stage;
	private Bitmap sheet;
	private PlayerRole player;
	private int spare;
	private Explosion2 activeMissile;
	
	public FireButton(Bitmap img, PlayerRole hero, UIModel stage) {
		super();
		sheet = img;
		x = hero.getLeft() + 24;
		y = hero.getTop() + 19;
		player = hero;
		spare = 0;
		this.stage = stage;
		state = 1;
		activeMissile = null;
		
		setWidth(40);
		setHeight(22);
		setInsets(0, 0, 0, 0);
	}
	@Override
	public final void draw(Canvas canvas) {
		// The image is hidden while the player's pose is 9, 10 or 12. Its position is recomputed
		// from the player on every draw, so it follows the player.
		if (player.getPose() != 9 && player.getPose() != 12
				&& player.getPose() != 10) {
			Rect src = new Rect( 0, 0, 40, 22 );
			x = player.getLeft() + 24;
			y = player.getTop() + 19;
			Rect dst = new Rect( x, y, x + 40, y + 22 );
			super.drawBitmap( canvas, sheet, src, dst, null );
		}
		if ( activeMissile != null ) {
			activeMissile.draw( canvas );
		}
	}
	@Override
	public final boolean hasShotsInFlight() {
		return activeMissile != null;
	}
	@Override
	public final void fire() {
		// Launch missile
		if ( activeMissile == null ) {
			SLDemoApplication.soundManager.play(19);
			activeMissile = new Explosion2( SLDemoApplication.resourceLoader.gun01LightImage, player );
			// effects may be null, in which case no effect is started.
			if ( stage.effects != null ) {
				stage.effects.start();
			}
		}
		else {
			// A press while a shot is in flight only logs; no second shot is queued.
			Log.v( "LaiFU", "handlePressButton(Fire) invalid" );
		}
	}
	@Override
	public final int getAmmo() {
		return 0;
	}
	@Override
	public final void update() {
		if ( activeMissile != null ) {
			// The shot is cleared before any further update, so hasShotsInFlight turns false and
			// the next fire can create a new shot.
			if ( activeMissile.frame > 5 ) {
				activeMissile = null;
				return;
			}
			activeMissile.update();
			if ( activeMissile.isActive() ) {
				List<Monster> units = stage.groundEnemies;
				for ( Iterator<Monster> it = units.iterator(); it.hasNext(); ) {
					Monster unit = it.next();
					if (unit.getMode() != 1) {
						continue;
					}
					if ( unit.collidesWith( activeMissile ) ) {
						unit.setMode(3);
					}
				}
				List<Enemy> birds = stage.flyers;
				for ( Iterator<Enemy> it = birds.iterator(); it.hasNext(); ) {
					Enemy bird = it.next();
					if (bird.state != 1) {
						continue;
					}
					if ( bird.collidesWith( activeMissile ) ) {
						bird.setState(2);
					}
				}
				List<Flyer> ufos = stage.missiles;
				for ( Iterator<Flyer> it = ufos.iterator(); it.hasNext(); ) {
					Flyer flyer = it.next();
					if (flyer.getMode() != 1) {
						continue;
					}
					if ( flyer.collidesWith( activeMissile ) ) {
						flyer.setMode(2);
					}
				}
				// Unlike the enemy loops, this sets finished after a hit, and the check requires
				// finished to be false, so later updates of the same shot skip the boss.
				if ( stage.boss.getMode() != 0 && 
						!activeMissile.finished &&
						stage.boss.collidesWith( activeMissile ) ) {
					stage.boss.hit( activeMissile.getTop(), -2 );
					activeMissile.finished = true;
				}
			}
		}
	}
}
