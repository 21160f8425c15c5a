/*
 * Works like FireButton but limits shots with ammo. Fire spends one shot only when no SkillEffect
 * is in flight and ammo is above zero, and addAmmo raises the count. Each update advances the shot
 * and, while it is active, switches every overlapping ground enemy, flyer and missile that is
 * still in its live mode. It hits the boss once per shot. The shot is dropped once its frame
 * passes 5.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

import java.util.Iterator;
import java.util.List;

public final class MissileButton extends StateSprite {
	private UIModel stage;
	private PlayerRole player;
	private Bitmap sheet;
	private SkillEffect activeMissile;
	private int tick;
	/** Number of remaining shots */
	private int ammo;
	
	public MissileButton(Bitmap img, int ammoCount, PlayerRole hero, UIModel stage) {
		super();
		sheet = img;
		x = hero.getLeft() + 24;
		y = hero.getTop() + 19;
		player = hero;
		tick = 0;
		this.stage = stage;
		this.ammo = ammoCount;
		state = 3;
		activeMissile = null;
		
		setWidth(40);
		setHeight(22);
		setInsets(0, 0, 0, 0);
	}
	@Override
	public final void addAmmo(int deltaAmmo) {
		ammo += deltaAmmo;
	}
	@Override
	public final void draw(Canvas canvas) {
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
		// Example: with ammo 1, the first fire leaves ammo 0 and starts a shot. Later presses do
		// nothing, even after that shot ends.
		if (activeMissile == null && ammo > 0 ) {
			ammo--;
			SLDemoApplication.soundManager.play(21);
			activeMissile = new SkillEffect( SLDemoApplication.resourceLoader.gun03LightImage, player );
		}
	}
	@Override
	public final int getAmmo() {
		return ammo;
	}
	@Override
	public final boolean isActive() {
		return ammo > 0;
	}
	@Override
	public final void update() {
		if ( activeMissile != null ) {
			// The shot is cleared before any further update, so hasShotsInFlight turns false and
			// fire may start another shot if ammo remains.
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
				// Setting finished after the hit makes later updates of the same shot skip this
				// branch. The boss gets -3 here, where FireButton passes -2.
				if ( stage.boss.getMode() != 0 && 
						!activeMissile.finished &&
						stage.boss.collidesWith( activeMissile ) ) {
					stage.boss.hit( activeMissile.getTop(), -3 );
					activeMissile.finished = true;
				}
			}
		}
	}
}
