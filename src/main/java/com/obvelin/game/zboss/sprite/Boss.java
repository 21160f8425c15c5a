/*
 * Runs a boss enemy as a small state machine on mode and animFrame. spawn picks an entry path and
 * refills health, and update advances the frame and position every moveInterval ticks. From mode
 * 1, update starts attacks and then releases the queued shots and hazards. takeDamage sends the
 * boss into a flinch or into mode 4, which walks it right until x reaches 569, where mode 0 hides
 * it. Shots are added to gameState.missiles as Flyer objects, and hazards come from
 * gameState.spawnFlame.
 */
package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;

public final class Boss extends Sprite {
	private Bitmap bodySprite;
	private Bitmap shadowSprite;
	/**
	 * Mode 0 is hidden, 1 roams and counts toward attacks, 2 and 5 play the two attack animations,
	 * 3 plays a slower flinch and 4 walks off to the right; update returns modes 2, 3 and 5 to 1
	 * after their last frame.
	 */
	private int mode;
	/**
	 * 0 draws nothing; 1 to 14 select a 150-pixel column of bodySprite, so frame 3 reads x 300 to
	 * 450.
	 */
	private int animFrame;
	private int moveTimer;
	private int moveInterval;
	/**
	 * Directions of -1 or 1, scaled by 3 horizontally and 2 vertically per step; the left-side
	 * entry uses 5, which gives 15 pixels a step.
	 */
	private int velocityX;
	private int velocityY;
	private LinkedList flashes;
	private int maxHealth;
	private int health;
	/**
	 * Counts only ticks spent in mode 1; reaching fireInterval rolls an attack.
	 */
	private int fireTimer;
	private int fireInterval;
	private int variant;
	private UIModel gameState;
	private Bitmap healthBarSprite;
	private int volleyInterval;
	private int volleyTimer;
	private int volleyStep;
	/**
	 * Shots and hazards still to release; attacks in update fill them and the volley timer drains
	 * them.
	 */
	private int pendingShots;
	private int pendingHazards;

	public Boss(Bitmap bodySprite, Bitmap healthBarSprite, Bitmap shadowSprite, UIModel gameState) {
		this.fireInterval = 80;
		this.fireTimer = 0;
		this.volleyInterval = 8;
		this.volleyTimer = 0;
		this.volleyStep = 0;
		this.pendingShots = 0;
		this.pendingHazards = 0;
		this.x = 389;
		this.y = 60;
		this.width = 150;
		this.height = 150;
		this.moveTimer = 0;
		this.moveInterval = 3;
		this.maxHealth = 0;
		this.health = 0;
		this.mode = 0;
		this.animFrame = 0;
		this.bodySprite = bodySprite;
		this.shadowSprite = shadowSprite;
		this.healthBarSprite = healthBarSprite;
		this.gameState = gameState;
		this.flashes = new LinkedList();
	}

	private void setMode(int nextMode) {
		// Selects the first animation frame and frame delay for the new mode.
		this.moveInterval = 3;
		if (nextMode == 1) {
			this.animFrame = 1;
		} else if (nextMode == 2) {
			this.animFrame = 5;
		} else if (nextMode == 3) {
			this.moveInterval = 6;
			this.animFrame = 8;
		} else if (nextMode == 0) {
			this.animFrame = 0;
		} else if (nextMode == 4) {
			// From mode 1 the current walk frame is kept, since both modes cycle frames 1 to 4;
			// from any other mode the cycle restarts at 1.
			if (this.mode != 1) {
				this.animFrame = 1;
			}
		} else if (nextMode == 5) {
			this.animFrame = 11;
		}
		this.mode = nextMode;
	}

	public final void takeDamage(int delta) {
		// Damage is ignored while hidden or leaving. A positive delta adds health with no cap at
		// maxHealth.
		if (this.mode != 0 && this.mode != 4) {
			this.health += delta;

			// Health 5 with delta -8 gives -3, which is stored as 0 and then starts the leaving
			// sequence below.
			if (this.health < 0) {
				this.health = 0;
			}

			if (delta < 0) {
				if (this.health == 0 && this.mode != 4) {
					this.gameState.spawnItem();
					SLDemoApplication.soundManager.playSound(32);
					setMode(4);
				} else if (this.mode == 1) {
					setMode(3);
				}
			}
		}

	}

	/**
	 * Always adds a blood flash at the boss's left edge and the given height, even when takeDamage
	 * ignored the damage.
	 */
	public final void hit(int hitY, int damage) {
		this.takeDamage(damage);
		FlashEffect flash = new FlashEffect(this.x, hitY,
				SLDemoApplication.resourceLoader.bossBloodImage);
		this.flashes.add(flash);
	}

	@Override
	public final void draw(Canvas canvas) {		
		// animFrame 0 gives -1 here, so a hidden boss draws nothing, its flashes included.
		int fx = animFrame - 1;
		if (fx >= 0) {
			Rect source = new Rect(0, 0, 450, 130);
			Rect destination = new Rect(x - 10, y + 80, x - 10 + 450, y + 130 + 80);
			Sprite.drawBitmap(canvas, shadowSprite, source, destination, null);
			
			fx = fx * 150;
			source = new Rect(fx, 0, fx + 150, 150);
			destination = new Rect(x, y, x + 150, y + 150);
			Sprite.drawBitmap(canvas, bodySprite, source, destination, null);

	        if(mode != 0 && health != 0) 
	        {
	        	source = new Rect(0, 0, 207, 53);
	            destination = new Rect(181, 270, 388, 270 + 53);
	            Sprite.drawBitmap(canvas, healthBarSprite, source, destination, null);
	            int i2 = 0; 
	            if(maxHealth != 0&& health != 0)
	            	i2 = (int)(155F*(1.0F*health / maxHealth));
	            source.set(211, 0, 211 + 155, 53);
	            int j3 = 181 + i2;
	            destination.set(233, 270, j3 + 52, 270 + 53);
	            Sprite.drawBitmap(canvas, healthBarSprite, source, destination, null);
	        }

			Iterator iterator = flashes.iterator();
			while (iterator.hasNext()) {
				FlashEffect b2 = (FlashEffect) iterator.next();
				if (b2.getActive() != 0) {
					b2.draw(canvas);
				} else {
					iterator.remove();
				}
			}
		}
	}

	public final void spawn() {
		// Picks one of two entry paths at random.
		this.variant = UIModel.random.nextInt(2);
		if (this.variant == 0) {
			this.fireTimer = 0;
			this.fireInterval = 0xC8;
			this.moveTimer = 0;
			this.moveInterval = 3;
			this.maxHealth = 100;
			this.health = 100;
			this.x = 559;
			this.y = 60;
			this.velocityX = -1;
			this.velocityY = -1;
			setMode(1);
		} else {
			this.fireTimer = 0;
			this.fireInterval = 0xC8;
			this.moveTimer = 0;
			this.moveInterval = 3;
			this.maxHealth = 100;
			this.health = 100;
			// Starts far left; update moves it 15 pixels a step while x is under 150 and then
			// switches to normal velocities.
			this.x = -460;
			this.y = -20;
			this.velocityX = 5;
			this.velocityY = 0;
			setMode(1);
		}
	}

	public final int getMode() {
		return mode;
	}

	@Override
	public final void update() {
		if (mode != 0) {
			moveTimer++;
			// Animation and movement share this timer, so both advance once every moveInterval
			// ticks.
			if (moveTimer >= moveInterval) {
				moveTimer = 0;
				if (mode == 1 || mode == 4) {
					if (animFrame == 1) {
						animFrame = 2;
					} else if (animFrame == 2) {
						animFrame = 3;
					} else if (animFrame == 3) {
						animFrame = 4;
					} else if (animFrame == 4) {
						animFrame = 1;
					}
				} else if (mode == 2) {
					if (animFrame == 5) {
						animFrame = 6;
					} else if (animFrame == 6) {
						animFrame = 7;
					} else if (animFrame == 7) {
						mode = 1;
						animFrame = 1;
					}
				} else if (mode == 3) {
					if (animFrame == 8) {
						animFrame = 9;
					} else if (animFrame == 9) {
						animFrame = 10;
					} else if (animFrame == 10) {
						mode = 1;
						animFrame = 1;
					}
				} else if (mode == 5) {
					if (animFrame == 11) {
						animFrame = 12;
					} else if (animFrame == 12) {
						animFrame = 13;
					} else if (animFrame == 13) {
						animFrame = 14;
					} else if (animFrame == 14) {
						mode = 1;
						animFrame = 1;
					}
				}
				if (mode != 0) {
					// Entry run: from -460 it takes 41 steps of 15 to reach 155.
					if (variant == 1 && x < 150) {
						x += velocityX * 3;
						y += velocityY * 2;
						if (x >= 150) {
							velocityX = -1;
							velocityY = 1;
						}
					} else {
						int nextX;
						if (mode == 4) {
							velocityX = 1;
							x += velocityX * 3;
							if (x >= 569) {
								mode = 0;
								animFrame = 0;
							}
						} else {
							nextX = x + velocityX * 3;
							// Keeps 569 - x between 150 and 300, so x roams about 269 to 419: x
							// 418 moving right gives nextX 421 and 569 - 421 = 148, so it turns
							// and moves to 415.
							if (569 - nextX < 150) {
								velocityX = -1;
								x += velocityX * 3;
							} else if (569 - nextX > 300) {
								velocityX = 1;
								x += velocityX * 3;
							} else {
								x = nextX;
							}
						}
						int nextY = y + velocityY * 2;
						if (nextY < 10) {
							velocityY = 1;
							y += velocityY * 2;
						} else if (nextY > 60) {
							velocityY = -1;
							y += velocityY * 2;
						} else {
							y = nextY;
						}
					}
				}
			}
			// Nothing is released during the entry run, because x is under 150 until it ends.
			if (x > 150) {
				volleyTimer++;
				if (volleyTimer >= volleyInterval) {
					volleyTimer = 0;
					if (pendingShots > 0) {
						// Shots fan out toward the boss: with 3 pending they start at x - 65, then
						// x - 35, then x - 5, each 40 below y.
						Flyer missile = new Flyer(x - 5 - (pendingShots - 1) * 30, y + 40,
									SLDemoApplication.resourceLoader.bossFireballRunImage,
									SLDemoApplication.resourceLoader.bossFireballDeadImage);
						gameState.missiles.add(missile);
						pendingShots--;
					}
					// volleyStep cycles 0, 1, 2, so a hazard comes on every third volley tick, 24
					// ticks apart.
					if (volleyStep < 2) {
						volleyStep++;
					} else {
						volleyStep = 0;
						if (pendingHazards > 0) {
							gameState.spawnFlame();
							pendingHazards--;
						}
					}
				}
			}
			if (mode == 1) {
				fireTimer++;
				if (fireTimer >= fireInterval) {
					fireTimer = 0;
					// Even odds between the attacks: shots are set to 3, replacing any left over,
					// while 3 to 7 hazards are added to those still pending.
					if (UIModel.random.nextInt(10) < 5) {
						setMode(2);
						if (gameState.effects != null) {
							gameState.effects.startShake();
						}
						SLDemoApplication.soundManager.playSound(34);
						pendingShots = 3;
					} else {
						setMode(5);
						SLDemoApplication.soundManager.playSound(33);
						pendingHazards = UIModel.random.nextInt(5) + 3 + pendingHazards;
					}
				}
			}
		}
		// Flashes keep updating in mode 0 and are removed once inactive.
		Iterator iterator = flashes.iterator();
		while (iterator.hasNext()) {
			FlashEffect flash = (FlashEffect) iterator.next();
			if (flash.getActive() != 0) {
				flash.update();
			} else {
				iterator.remove();
			}
		}
	}
}
