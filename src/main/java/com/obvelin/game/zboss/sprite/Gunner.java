/*
 * A gun carried by the player. It owns the player's bullets and settles their hits against the
 * world's lists. fire starts a burst, and update then moves the bullets and drops those past the
 * right edge. update checks them against ground enemies, flyers, the boss and enemy missiles, and
 * spawns the rest of the burst with spacing. The gun's x is rewritten in draw and read by update,
 * and bullets and flash are drawn only while the player's pose is 1 or 2.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;

public final class Gunner extends StateSprite {

	/**
	 * gunammo is the starting ammo. frame counts flash animation steps, not sprite columns.
	 */
	public Gunner(Bitmap bodyimg, Bitmap flashimg, int gunammo,
			PlayerRole player, UIModel world) {

		this.bodyImage = bodyimg;
		this.flashImage = flashimg;
		this.x = player.getLeft() + 24;
		this.y = player.getTop() + 19;
		this.player = player;
		this.shotTimer = 0;
		this.world = world;
		this.ammo = gunammo;
		this.flashTimer = 0;
		this.shotInterval = 3;
		this.state = 2;
		this.bullets = new LinkedList();
		this.expiredBullets = new LinkedList();
		this.frame = 0;
		this.setWidth(40);
		this.setHeight(22);
		this.setInsets(0, 0, 0, 0);
	}

	public final void addAmmo(int count) {
		this.ammo += count;
	}

	public final void draw(Canvas canvas) {

		// The body is hidden in poses 9, 10 and 12, but the bullet and flash code below still
		// runs.
		if (player.getPose() == 9 || player.getPose() == 12
				|| player.getPose() == 10) {
		} else {
			Rect src = new Rect(0, 0, 40, 22);
			// The position is recomputed from the player every frame so the gun follows jumps.
			// While flashing, x ends 40 pixels further right, and update measures bullet spacing
			// from that x.
			x = player.getLeft() + 24;
			y = player.getTop() + 19;
			Rect dst = new Rect(x, y, x + 40, y + 22);
			drawBitmap(canvas, bodyImage, src, dst, null);
		}

		// An exception while drawing bullets is logged, and the rest of the frame still draws.
		try {
			if (!(bullets.isEmpty())
					&& (player.getPose() == 1 || player.getPose() == 2)) {
				Iterator i = bullets.iterator();
				while (i.hasNext()) {
					Missile m = (Missile) i.next();
					if (m.getBottom() <= 569) {
						m.draw(canvas);
					}
				}
			}
		} catch (Exception e) {
			Log.v("JiGun", e.getMessage());
		}

		if (((this.flashTimer) > 0)
				&& (player.getPose() == 1 || player.getPose() == 2)) {
			// The flash alternates two 27x15 halves of its sheet each time frame advances, which
			// happens every 3 updates.
			if ((this.frame) % 2 == 0) {
				Rect src = new Rect(0, 0, 0 + 27, 0 + 15);
				x = player.getLeft() + 24 + 40;
				y = player.getTop() + 19 + 1;
				Rect dst = new Rect(x, y, x + 27, y + 15);
				drawBitmap(canvas, flashImage, src, dst, null);
			} else {
				Rect src = new Rect(0 + 27, 0, 0 + 27 + 27, 0 + 15);
				x = player.getLeft() + 24 + 40;
				y = player.getTop() + 19 + 1;
				Rect dst = new Rect(x, y, x + 27, y + 15);
				drawBitmap(canvas, flashImage, src, dst, null);
			}
		}

	}

	public final boolean hasShotsInFlight() {
		return !bullets.isEmpty();
	}

	public final void fire() {
		// A burst starts only when the previous one is spent. It fires one bullet now and sets
		// flashTimer to 9, or to the ammo left if less, so update can add up to 9 more, each
		// costing one ammo.
		if (flashTimer <= 0 && ammo > 0) {
			// With 3 ammo, fire leaves 2 and sets flashTimer to 2. update then adds two more
			// bullets, so the burst fires 3 shots and ends at 0.
			ammo--;
			this.flashTimer = Math.min(9, ammo);
			SLDemoApplication.soundManager.playSound(20);
			bullets.add(new Missile(SLDemoApplication.resourceLoader.bulletImage, this.player, 0));
		}
	}

	public final int getAmmo() {
		return ammo;
	}

	/**
	 * Turns false at 0 ammo even while bullets are still flying; hasShotsInFlight reports those.
	 */
	public final boolean isActive() {
		return ammo > 0;
	}

	public final void update() {
		shotTimer++;
		if (shotTimer >= shotInterval) {
			shotTimer = 0;
			frame++;
		}

		// expiredBullets is scratch space. It is emptied before and after use, so bullets are
		// removed only once the loop over bullets has finished.
		if (!expiredBullets.isEmpty()) {
			expiredBullets.clear();
		}

		// Move bullets in order, stopping after the first one still close to the gun
		Iterator i = bullets.iterator();
		while (true) {
			if (!i.hasNext()) {
				break;
			}
			Missile m = (Missile) i.next();
			// A bullet whose right edge passes 554 is retired without being moved.
			if (m.getRight() > 554) {
				expiredBullets.add(m);
			} else {
				if (m.getLeft() - x > 50) {
					m.update();
				} else {
					m.update();
					break;
				}
			}
		}

		// Removing after the walk avoids changing bullets while its iterator is in use.
		i = expiredBullets.iterator();
		while (i.hasNext()) {
			Missile m = (Missile) i.next();
			bullets.remove(m);
		}

		if (!expiredBullets.isEmpty()) {
			expiredBullets.clear();
		}

		boolean didHit = false;

		for (Iterator i1 = this.bullets.iterator(); i1.hasNext();) {
			Missile bullet = (Missile) i1.next();

			didHit = false;

			for (Iterator j = this.world.groundEnemies.iterator(); j.hasNext();) {
				Monster enemy = (Monster) j.next();

				if (enemy.getMode() == 1 && enemy.collidesWith(bullet)) {
					enemy.setMode(3);
					// The removal goes through the list while an iterator is open, so both loops
					// break at once and the iterator is never advanced again. As a result, at most
					// one bullet hits a ground enemy per update.
					this.bullets.remove(bullet);
					didHit = true;
					break;
				}
			}

			if (didHit) {
				break;
			}

		}

		for (Iterator i1 = this.bullets.iterator(); i1.hasNext();) {
			Missile myMissle = (Missile) i1.next();

			didHit = false;

			for (Iterator j = this.world.flyers.iterator(); j.hasNext();) {
				Enemy enemy = (Enemy) j.next();

				// Only enemies still flying can be hit, and at most one per update.
				if (enemy.state == 1) {
					if (enemy.collidesWith(myMissle)) {
						enemy.setState(2);
						this.bullets.remove(myMissle);
						didHit = true;
						break;
					}
				}

			}

			if (didHit) {
				break;
			}
		}

		// The boss is checked only when its mode is not 0. It takes at most one bullet per update,
		// hit at that bullet's top.
		if (this.world.boss.getMode() != 0) {
			for (Iterator i1 = this.bullets.iterator(); i1.hasNext();) {
				Missile bullet = (Missile) i1.next();

				if (this.world.boss.collidesWith(bullet)) {
					this.world.boss.hit(bullet.getTop(), -1);
					i1.remove();
					break;
				}
			}
		}

		for (Iterator i1 = this.world.missiles.iterator(); i1.hasNext();) {
			Flyer flyerMissle = (Flyer) i1.next();

			// Each active enemy missile can absorb one bullet per update. The inner loop breaks
			// right after the removal, so its iterator is not used again.
			if (flyerMissle.getMode() == 1) {

				for (Iterator j = this.bullets.iterator(); j.hasNext();) {
					Missile playerBullet = (Missile) j.next();

					if (flyerMissle.collidesWith(playerBullet)) {
						flyerMissle.setMode(2);
						this.bullets.remove(playerBullet);
						break;
					}

				}
			}

		}

		// Keep firing the burst while the muzzle flash lasts
		if (flashTimer > 0) {
			if (!bullets.isEmpty()) {
				Missile m = (Missile) bullets.getLast();
				if (m != null) {
					// A new bullet is added only once the newest one is more than 50 pixels past
					// the gun. The third argument cycles 0, 2, 1 as flashTimer counts down from 9.
					if (m.getLeft() - x > 50) {
						bullets.add(new Missile(
								SLDemoApplication.resourceLoader.bulletImage, player,
								flashTimer % 3));
						flashTimer--;
						ammo--;
					}
				}
			} else {
				bullets.add(new Missile(SLDemoApplication.resourceLoader.bulletImage,
						player, flashTimer % 3));
				flashTimer--;
				ammo--;
			}
		}
	}

	private Bitmap bodyImage;
	private Bitmap flashImage;
	private PlayerRole player;
	private UIModel world;
	private int ammo;
	private int flashTimer;
	private int shotInterval;
	private int frame;
	private int shotTimer;
	/**
	 * Raw list of Missile, oldest first, so getLast returns the most recent shot.
	 */
	private LinkedList bullets;
	private LinkedList expiredBullets;

}
