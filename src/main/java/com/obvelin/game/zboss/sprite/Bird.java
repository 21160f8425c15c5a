package com.obvelin.game.zboss.sprite;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.obvelin.game.zboss.SLDemoApplication;

public final class Bird extends Unit {
	/** Current animation frame */
	private int frame;
	/** Flying animation sheet */
	private Bitmap sprite;
	/** Animation sheet shown after being hit */
	private Bitmap hitSprite;
	private int startFrame;
	/** Animation delay */
	private int frameDelay;
	/** Current animation tick */
	private int frameTick;
	/** Ticks until the vertical direction flips */
	private int turnInterval;
	/** Speed of horizontal movement */
	private int speedX;
	/** Direction Y */
	private int dirY;
	/** Direction X */
	private int dirX;
	/** Ticks since the last turn */
	private int turnTimer;
	/** Upper flight limit */
	private int minY;
	/** Lower flight limit */
	private int maxY;
	/** Vertical speed */
	private int speedY;
	
	/**
	 * Kind 1 is flying, 2 is the hit animation and 3 is done; draw and update only handle kinds 1
	 * and 2.
	 */
	public Bird( Bitmap sprite, Bitmap hitSprite, int x, int y ) {
		this.sprite = sprite;
		this.hitSprite = hitSprite;
		this.x = x; this.y = y;
		startFrame = 1;
		frame = 1;
		
		setWidth(40);
		setHeight(40);
		kind = 1;
		setInsets(2, 2, 2, 2);
		
		frameDelay = 5;
		frameTick = 0;
		
		// Horizontal speed is read once here, so later changes to UIModel.scrollStep do not reach
		// this bird.
		speedY = 1; speedX = UIModel.scrollStep;
		dirX = 1; dirY = 1;
		// A turn happens after 10 to 19 ticks, since nextInt(10) returns 0 to 9.
		turnInterval = UIModel.random.nextInt(10) + 10;
		turnTimer = 0;
		minY = 40; maxY = 280;
	}
	@Override
	public int getType () { return 1; }
	@Override
	public final void draw(Canvas canvas) {
		if ( kind == 1 ) {
			Rect src = new Rect( (frame - 1) * 40, 0, (frame * 40), 40 );
			Rect dst = new Rect( getLeft(), getTop(), getRight(), getBottom() );
			drawBitmap( canvas, sprite, src, dst, null );
		}
		else if ( kind == 2 ) {
			// The hit sheet uses 150-pixel frames drawn into the centred hit box, not the 40-pixel
			// bounds.
			Rect src = new Rect( (frame - 1) * 150, 0, (frame * 150), 150 );
			Rect dst = getHitBox();
			drawBitmap( canvas, hitSprite, src, dst, null );
		}
	}
	@Override
	public final void onHit( PlayerRole hero ) {
		// Switching to kind 2 restarts the animation at frame 1 and speeds it up to a frame every
		// third tick.
		kind = 2;
		frame = 1;
		frameTick = 0;
		frameDelay = 2;
		hero.addKill();
		SLDemoApplication.soundManager.play(37);
	}
	@Override
	public final void update() {
		if ( kind == 2 ) {
			frameTick++;
			if ( frameTick > frameDelay ) {
				frameTick = 0;
				frame += 1;
				// After six hit frames the bird becomes kind 3, which neither draws nor moves.
				if ( frame > 6 ) {
					kind = 3;
				}
			}
			return;
		}
		else if ( kind == 1 ) {
			frameTick++;
			if ( frameTick > frameDelay ) {
				frameTick = 0;
				frame += 1;
				if ( frame > 3 ) {
					frame = 1;
				}
			}
			// Leaving the 40 to 280 band forces a turn back and restarts the turn timer, taking
			// priority over the timed turn.
			if ( y > maxY ) {
				dirY = -1;
				turnInterval = UIModel.random.nextInt(10) + 10;
				turnTimer = 0;
			}
			else if ( y < minY ) {
				dirY = 1;
				turnInterval = UIModel.random.nextInt(10) + 10;
				turnTimer = 0;
			}
			else if ( turnTimer >= turnInterval ) {
				if ( dirY > 0 ) {
					dirY = -1;
				}
				else {
					dirY = 1;
				}
				turnInterval = UIModel.random.nextInt(10) + 10;
				turnTimer = 0;
			}
			turnTimer++;
			x += speedX * dirX;
			y += speedY * dirY;
		}
	}
}
