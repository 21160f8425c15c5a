/*
 * Runs one play session of a side-scrolling runner. update() advances every sprite list and builds
 * road tiles. It spawns enemies, barriers, items and the boss on frame counters, retunes spawn
 * limits when the distance crosses a level boundary, and then resolves collisions against the
 * player. draw() paints the same lists back to front under optional shake and stretch transforms,
 * then the HUD, pause panel and game-over overlay. Touch input goes through handlePressButton(),
 * and the int field state steers both paths: 1 plays, 2 pauses, 5 counts down to game over, and 3
 * ends the session.
 */
package com.obvelin.game.zboss.sprite;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import com.obvelin.game.zboss.SLDemoApplication;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.Random;

//*** 游戏主状态
public final class UIModel extends Sprite {
	/**
	 * Static, so the constructor resets it for each new session; from level 6 each even level
	 * decrements it together with scrollStepBase, and each new Barrier receives its current value.
	 */
	public static int scrollStep = -5;
	public static int scrollStepBase = -5;
	/**
	 * Recomputed in update() from the player's distance; a change triggers the level tuning block.
	 */
	public static int level = 1;

	private static boolean debugFlag = false;
	public static Random random = new Random();
	/**
	 * 1 is play, 2 is paused, 5 is the game-over countdown started by endGame(), and 3 is final,
	 * as tested by isGameOver().
	 */
	public int state = 1;
	/**
	 * Frames left before state becomes 3; zero means no countdown is running.
	 */
	private int stateTimer = 0;
	/**
	 * Set by a touch on the clear button and consumed by clearAllEnemies() near the end of the
	 * next update(), so the effect lands one frame after the press.
	 */
	private boolean clearRequested = false;
	/**
	 * Cap on live ground enemies; while fewer than five exist, a due spawn always happens,
	 * otherwise it is skipped with odds of one in groundEnemyRate.
	 */
	private int maxGroundEnemies = 8;
	private int groundEnemyRate = 3;// 每 1/3几率
	/**
	 * A new ground enemy needs the last one's right edge plus this gap to lie left of the spawn
	 * column at 569.
	 */
	private int groundSpacing = 70;
	private int roadBottom = -5;
	/**
	 * Frames counted toward groundInterval; it resets even when no enemy is spawned.
	 */
	private int groundTimer = 0;
	private int groundInterval = 80;
	/**
	 * Extra Flame spawns queued on each level change and released one every flyerInterval frames.
	 */
	private int pendingFlyers = 0;
	private int flyerInterval = 20;
	private int flyerTimer = 0;
	/**
	 * Each later road batch holds brickBase + nextInt(roadWidth) tiles, e.g. 4 + 0..6 gives 4 to
	 * 10 tiles.
	 */
	private int roadWidth = 7;
	private int disRand = 2;
	private int brickBase = 4;
	/**
	 * Every dartInterval frames an item spawns with odds of one in dartOdds.
	 */
	private int dartInterval = 300;
	private int dartTimer = 0;
	/**
	 * Barrier cap; a due barrier also needs blockSpacing clear behind the last one and survives a
	 * one in blockRand skip.
	 */
	private int maxBlocks = 1;
	private int blockRand = 2;
	private int blockSpacing = 200;
	private int blockInterval = 150; 
	private int blockTimer = 0;
	/**
	 * At most this many flyers may be alive when the flyEnemyInterval timer fires.
	 */
	private int maxFlyEnemies = 2;
	private int rocketLimit = 2;
	private int flyEnemyInterval = 300; // 飞机间隔
	private int flyEnemyTimer = 0;
	private int bossInterval = 2000; // Boss产生间隔
	/**
	 * Counts only while the boss is in mode 0, so the next boss comes bossInterval frames after
	 * the previous one ends.
	 */
	private int bossTimer = 0;
	/**
	 * Distance units per level; the level is distance / levelLength + 1.
	 */
	private int levelLength = 1000;
	private int[] laneHeights;
	private int dartOdds;
	/**
	 * Out of 10, the chance that a due ground spawn becomes a Flame; roadSpawnMin is the least
	 * offset spawnFlame() places it left of 569.
	 */
	private int roadSpawnOdds;
	private int roadSpawnMin;
	/**
	 * Tiles are appended with rising x and only removed, so getLast() is always the rightmost
	 * tile.
	 */
	private LinkedList roadTiles;
	
	/**
	 * Items in projectiles, flyers in flyers and rockets in missiles are all scanned by both
	 * update() and draw().
	 */
	public LinkedList groundEnemies;
	private LinkedList blocks;
	public LinkedList projectiles;
	public LinkedList flyers;
	public LinkedList missiles;
	private LinkedList smokes;
	
	private ScrollingBackground background;
	private Hud2 hud;
	private ScorePanel pausePanel;
	
	public PlayerRole player; // 角色
	public Hud effects;
	public Boss boss;
	private Paint textPaint = new Paint();
	/**
	 * Cycles through 0 to 15 while the continue prompt shows, blinking it off for two frames in
	 * sixteen.
	 */
	private int blinkTimer = 0;
	private Screen screen = null;
	private Context context;
	
	/**
	 * Creates the player after the background so setCallback can link the two, and creates effects
	 * after the player so its life count can be copied. All images come from
	 * SLDemoApplication.resourceLoader, which must be loaded first.
	 */
	public UIModel(Context prtContext) {
		context = prtContext;
		laneHeights = new int[3];
		laneHeights[0] = 60;
		laneHeights[1] = 80;
		laneHeights[2] = 110;
		scrollStepBase = -5;
		scrollStep = scrollStepBase;
		state = 1;
		stateTimer = 0;
		roadBottom = scrollStep - 1;
		level = 1;
		dartOdds = 2;
		// Only with debugFlag set does the session start one step faster than the base.
		if (debugFlag) {
			scrollStep--;
		}
		roadSpawnOdds = 3;
		roadSpawnMin = 50;
		roadTiles = new LinkedList();
		groundEnemies = new LinkedList();
		blocks = new LinkedList();
		projectiles = new LinkedList();
		flyers = new LinkedList();
		missiles = new LinkedList();
		smokes = new LinkedList();	
		background = new ScrollingBackground( SLDemoApplication.resourceLoader.backgroundImage);
		hud = new Hud2(SLDemoApplication.resourceLoader.jumpButtonImage,
					   SLDemoApplication.resourceLoader.fireButtonImage, 
					   SLDemoApplication.resourceLoader.pauseButtonImage,
		               SLDemoApplication.resourceLoader.disImage,
		               SLDemoApplication.resourceLoader.runPanelImage, 
		               SLDemoApplication.resourceLoader.speedButtonImage, 
		               SLDemoApplication.resourceLoader.gunDisImage, 
		               SLDemoApplication.resourceLoader.gameScoreTipsImage,
		               SLDemoApplication.resourceLoader.powerBarImage, 
		               SLDemoApplication.resourceLoader.bombButtonImage, 
		               Screen.offsetX + 40, 
		               Screen.offsetX + 10, this, context);
		player = new PlayerRole( SLDemoApplication.resourceLoader.roleJumpImage,  SLDemoApplication.resourceLoader.roleRunImage,  SLDemoApplication.resourceLoader.roleFlyImage, this);
		player.setCallback(background);
		effects = new Hud(SLDemoApplication.resourceLoader.roleHurtImage, SLDemoApplication.resourceLoader.numImage);
		effects.setLives(this.player.getLives());
		pausePanel = new ScorePanel( SLDemoApplication.resourceLoader.pauseBgImage, SLDemoApplication.resourceLoader.pauseResumeImage, context);
		boss = new Boss( SLDemoApplication.resourceLoader.bossImage, SLDemoApplication.resourceLoader.bossLifeImage, SLDemoApplication.resourceLoader.carImage, this);
		player.setListener(SLDemoApplication.soundManager);
	}// 构造函数

	/**
	 * Toggles between play and pause; other states are left alone. Pausing snapshots kills and
	 * distance into the panel before it is drawn, and resuming restarts music track 0.
	 */
	private void togglePause() {
		if (state == 1) {// GAME_PLAY
			SLDemoApplication.soundManager.pauseMusic();
			pausePanel.setStats(player.getKills(), player.getDistance());
			state = 2;
		} else if (state == 2) {
			SLDemoApplication.soundManager.playMusic(SoundIds.music[0]);
			state = 1;// GAME_PLAY
		}
	}// end of togglePause() 继续或者暂停游戏

	/**
	 * Damages the player once per intact barrier it touches, unless pose 6 is active or the player
	 * is in pose 4 or 8 or has an effect. destroy() keeps the same barrier from hurting again on
	 * later frames. The labelled inner loop skips entries until one qualifies.
	 */
	private void checkBlockHits() {
		if (this.player.getPose() == 6) {
			return;
		}
		Iterator iterator = this.blocks.iterator();
		label0:
		do {
			Barrier csprite;
			do {
				if (!iterator.hasNext()) {
					break label0;
				}
				csprite = (Barrier) iterator.next();
			} while (csprite.isDestroyed() != 0 || this.player.getPose() == 4
					|| this.player.getPose() == 8
					|| !this.player.collidesWith(csprite)
					|| player.hasEffect());
			effects.showHurt();
			SLDemoApplication.soundManager.playSound(8);// BLOCK_HIT_SOUND_ID
			SLDemoApplication.soundManager.vibrate();
			player.addLives(-1);
			csprite.destroy();
		} while (true);
	}

	/**
	 * For each active, unhit flyer touching the player, poses 5, 9, 10, 12 or an active effect
	 * knock it out without harm. In pose 1 or 2 the player loses a life only when its right edge
	 * is at least 30 past the flyer's left, e.g. right 130 against left 100; smaller overlaps do
	 * nothing.
	 */
	private void checkFlyerHits() { // 检测飞行
		if (this.player.getPose() == 6) {
			return;
		}
		Iterator iterator = this.flyers.iterator();
		label0:
		do {
			Enemy ufo;
			do {
				if (!iterator.hasNext())
					break label0;
				ufo = (Enemy) iterator.next();
			} while (ufo.state != 1 || ufo.isHit() != 0 || !ufo.collidesWith(player));
				// markHit() in both branches stops the same flyer from counting twice.
				if (this.player.getPose() == 5
						|| this.player.getPose() == 9
						|| this.player.getPose() == 12
						|| this.player.getPose() == 10
						|| player.hasEffect()) {
					SLDemoApplication.soundManager.vibrate();
					ufo.setState(2);
					ufo.markHit();
				} else if ((this.player.getPose() == 1 || this.player.getPose() == 2)
						&& this.player.getRight() - ufo.getLeft() >= 30
						) {
					SLDemoApplication.soundManager.playSound(8);
					SLDemoApplication.soundManager.vibrate();
					effects.showHurt();
					player.addLives(-1);
					ufo.markHit();
				}
		} while (true);
	}
	
	/**
	 * Same pattern for ground enemies in mode 1 that have not yet scored. Pose 2 also defeats them
	 * here, so only pose 1 with the 30-unit overlap costs a life, and markScored() prevents a
	 * repeat hit.
	 */
	private void checkGroundHits() { // 陆战检测
		if (this.player.getPose() == 6) {
			return;
		}
		Iterator iterator = this.groundEnemies.iterator();
		label0:
		do {
			Monster monster;
			do {
				if (!iterator.hasNext())
					break label0;
				monster = (Monster) iterator.next();
			} while (monster.getMode() != 1 || monster.getScore() != 0 || !monster.collidesWith(player));
			if (player.getPose() == 5
					|| player.getPose() == 9
					|| player.getPose() == 12
					|| player.getPose() == 10
					|| player.getPose() == 2
					|| player.hasEffect()) {
				SLDemoApplication.soundManager.vibrate();				
				monster.setMode(3);
			} else if (this.player.getPose() == 1
					&& this.player.getRight() - monster.getLeft() >= 30) {
				SLDemoApplication.soundManager.playSound(8);
				SLDemoApplication.soundManager.vibrate();
				effects.showHurt();
				player.addLives(-1);
				monster.markScored();
			}
		} while (true);
	}

	/**
	 * Rockets in mode 1 that touch the player are set to mode 2 either way. They cost a life only
	 * in pose 1 or 2 without an effect, and need no overlap threshold.
	 */
	private void checkMissileHits() { // 检测导弹
		if (this.player.getPose() == 6) {
			return;
		}
		Iterator iterator = this.missiles.iterator();
		label0:
		do {
			Flyer stinger;
			do {
				if (!iterator.hasNext())
					break label0;
				stinger = (Flyer) iterator.next();
			} while (stinger.getMode() != 1 || !stinger.collidesWith(player));

			if (this.player.getPose() == 5
					|| this.player.getPose() == 9
					|| this.player.getPose() == 12
					|| this.player.getPose() == 10
					|| player.hasEffect()
					) {
				stinger.setMode(2);
			} else if (this.player.getPose() == 1
					|| this.player.getPose() == 2) {
				SLDemoApplication.soundManager.playSound(8);
				SLDemoApplication.soundManager.vibrate();
				effects.showHurt();
				player.addLives(-1);
				stinger.setMode(2);
			}
		} while (true);
	}

	/**
	 * Items of kind 1 touching the player switch to kind 2 and apply onHit(player). Items whose
	 * getType() is not 1 are removed at once, the rest stay in the list.
	 */
	private void checkProjectileHits() {
		if (this.player.getPose() == 6) {
			return;
		}
		Iterator iterator = this.projectiles.iterator();
		label0:
		do {
			Unit csprite;
			do {
				if (!iterator.hasNext())
					break label0;
				csprite = (Unit) iterator.next();
			} while (csprite == null || csprite.kind != 1
					|| !csprite.collidesWith(player));
			csprite.kind = 2;
			csprite.onHit(player);
			if (csprite.getType() != 1)
				iterator.remove();
		} while (true);
	}

	// *** 清除前方的。。
	private void checkClearAhead() {
		// Also moves pose 0 to pose 1 every frame. The scan below runs only in pose 10.
		boolean lb = false;
		if (this.player.getPose() == 0) {
			player.setPose(1);
		}
		// Looks for an active ground enemy whose left edge is under the player's right edge plus
		// 50, then for an intact barrier in the same zone. If neither exists, pose 10 becomes pose
		// 12.
		if (this.player.getPose() == 10) {
			Iterator iterator = this.groundEnemies.iterator();
			label0:
			do {
				Monster monster;
				do {
					if (!iterator.hasNext())
						break label0;
					monster = (Monster) iterator.next();
				} while (monster.getMode() != 1
						|| monster.getLeft() >= 50 + this.player.getRight());
					lb = true;
			} while (true);
		if (!lb) {
			Iterator iterator1 = this.blocks.iterator();
			label1:
			do {
				Barrier csprite;
				do {
					if (!iterator1.hasNext())
						break label1;
					csprite = (Barrier) iterator1.next();
				} while (csprite.isDestroyed() != 0
						|| csprite.getLeft() >= 50 + this.player.getRight());
				lb = true;
			} while (true);
		}
		if( (!lb) && this.player.getPose() == 10){
			this.player.setPose(12);
		}
		}
	}
		
	/**
	 * Runs the clear action at most once per request. Two rows of four explosions are spaced 135
	 * apart; row one's x is 569 - 67 - (i+1)*135 with a random jitter of -10 to +9, e.g. 367, 232,
	 * 97, -38. Row two sits at 569 - (i+1)*135, i.e. 434, 299, 164, 29. Every ground enemy, flyer
	 * and rocket is then sent to its defeated mode, and an active boss gets takeDamage(-10).
	 */
	private void clearAllEnemies() {
		int i;
		if (clearRequested) {
			SLDemoApplication.soundManager.playSound(35);
			Explosion explosion;
			for (i = 0; i < 4; i++) {
				explosion = new Explosion( SLDemoApplication.resourceLoader.bombImage, -(67
						+ (1 + i) * 135) + 569 + random.nextInt(20) - 10,
						30 + 0 + random.nextInt(20) - 10, 0);
				smokes.add(explosion);
			}
			for (i = 0; i < 4; i++) {
				explosion = new Explosion( SLDemoApplication.resourceLoader.bombImage, -(0
						+ (1 + i) * 135 + 0) + 569
						+ random.nextInt(20) - 10, 50 + 30 + random.nextInt(20)
						- 10, 4);
				smokes.add(explosion);
			}
			if (effects != null)
				effects.startShake();
			Iterator iterator = groundEnemies.iterator();
			while (iterator.hasNext()) // 陆战多的检测
			{
				Monster monster = (Monster) iterator.next();
				if (monster.getMode() != 3)
					monster.setMode(3);
			}
			iterator = flyers.iterator();
			while (iterator.hasNext()) // 飞行物体检测
			{
				Enemy ufo = (Enemy) iterator.next();
				if (ufo.state != 2)
					ufo.setState(2);
			}
			iterator = missiles.iterator();
			while (iterator.hasNext()) // 导弹
			{
				Flyer stinger = (Flyer) iterator.next();
				if (stinger.getMode() != 2)
					stinger.setMode(2);
			}
			if (boss.getMode() != 0) {
				boss.takeDamage(-10);
			}
			// Cleared last so the next update does nothing until another press.
			clearRequested = false;
		}
	}
	
	//***** 处理点击屏幕 ************************** //	
	public final int handlePressButton(int i, int j) {
		// Returns 0 for no action, 1 jump, 2 fire, 3 pause, 6 clear and 7 continue. Coordinates
		// are compared in the fixed 569 by 320 layout.
		int result = 0;
		if (state == 1) {// GAME_PLAY
			Log.v("UIModel", "handlePressButton(), x=" + i + ",y=" + j);
			// The pause slot is widened by 20 on each side to make it easier to hit.
			if ((i >= hud.slotX(3) - 20) && (i <= hud.slotRight(3) + 20)
					&& (j >= hud.slotY(3) - 20) && (j <= hud.slotBottom(3) + 20)) { // 继续或者暂停
				result = 3; // 暂停动作
				hud.setState(3);
				togglePause();
				Log.v("UIModel", "handlePressButton(Pause)");
			} else if ((i >= 0) && (i <= 282) && (j >= 160) && (j <= 320)) {
				result = 1;
				hud.setState(1);
				int pose = player.getPose();
				if (pose == 1|| pose == 5) {
					player.setInvincible(true);
					player.setPose(2);
				}
			} else if (player.getCharge() > 0) { //  只有充能完成后可点击
				if ((i >= hud.slotX(2) - 60) && (i <= hud.slotX(2) - 10)
						&& (j >= hud.slotY(2) - 40) && (j <= hud.slotY(2) + 20)) {
					result = 6;
					clearRequested = true; // 清除敌人的请求
					this.player.consumeCharge();
					SLDemoApplication.soundManager.vibrate();
				} else if ((i >= 286) && (i <= 569) && (j >= 160) && (j <= 320)) {
					result = 2;// 开枪
					hud.setState(2);
					Log.v("UIModel", "handlePressButton(Fire)");
					int pose = player.getPose();
					if (pose == 1 || pose == 2) {
						this.player.fire();
					}
				}
			} else {
					if ((i >= 286) && (i <= 569) && (j >= 160) && (j <= 320)) {
						result = 2;// 开枪
						hud.setState(2);
						Log.v("UIModel", "handlePressButton(Fire)");
						int pose = player.getPose();
						if (pose == 1 || pose == 2) {
							this.player.fire();
						}
				}
			}
		 } 
		else if (state == 5) {
			// While counting down, only the continue slot responds, and only once the HUD's
			// game-over animation has finished; it jumps straight to state 3.
			if (this.hud.isFinished() && i >= hud.slotX(7)
					&& i <= hud.slotRight(7) && j >= hud.slotY(7)
					&& j <= hud.slotBottom(7)) {
				state = 3;
				return 7;
			}
		} else if (state == 2) {
			// In pause any touch resumes, and the method returns 0.
			togglePause();
		}
		return result;
	}// end of handlePressButton()

	@Override
	public final void draw(Canvas canvas) { //**GAME DRAW **/
		boolean rotationFlag=false;
		boolean scaleFlag=false;
		
		// Shake and stretch each push their own save(), and both are popped in reverse at the end
		// of draw().
		rotationFlag = this.effects.isShaking(); // 旋转效果
		if(rotationFlag){
			float f = this.effects.getAngle();
			canvas.save();
			canvas.clipRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			canvas.rotate(f, Screen.screenWidth / 2, Screen.screenHeight / 2);
		}
		
		scaleFlag = this.effects.isActive(); // 放大缩小效果
		if(scaleFlag){
			canvas.save();
			canvas.clipRect(0, 0, Screen.screenWidth, Screen.screenHeight);
			// Horizontal stretch only, pivoted on the right edge at mid-height.
			canvas.scale(1.0f + this.effects.stepOffset(), 1.0f, Screen.screenWidth,
					Screen.screenHeight / 2);
		}
		// Paint order sets layering: background, road, barriers, ground enemies, flyers, boss,
		// player, items, rockets, explosions, then HUD and overlays on top.
		background.draw(canvas);
		Iterator iterator = this.roadTiles.iterator();
		while (iterator.hasNext()) {
			Scroller scroller = (Scroller) iterator.next();
			// Road tiles are drawn only when they overlap the 0 to 569 range.
			if (scroller.getLeft() <= 569 && scroller.getRight() >= 0) {
				scroller.draw(canvas);
			}
		}
		
		iterator = blocks.iterator();
		while (iterator.hasNext()) {
			Barrier barrier = (Barrier) iterator.next();
			if (barrier.getLeft() <= 569) {
				barrier.draw(canvas);
			}
		}

		iterator = groundEnemies.iterator();
		while (iterator.hasNext()) {
			Monster monster = (Monster) iterator.next();
			if (monster.getLeft() <= 569) {
				monster.draw(canvas);
			}
		}

		iterator = this.flyers.iterator();
		while (iterator.hasNext()) {
			Enemy enemy1 = (Enemy) iterator.next();
			enemy1.draw(canvas);
		}

		boss.draw(canvas);
		player.draw(canvas);
		iterator = projectiles.iterator();
		while (iterator.hasNext()) {
			Unit csprite = (Unit) iterator.next();
			if (csprite.getLeft() <= 569) {
				csprite.draw(canvas);
			}
		}

		// Finished rockets in mode 0 and finished explosions in state 2 are pruned here as well as
		// drawn, so the lists shrink even during pause.
		for (iterator = missiles.iterator(); iterator.hasNext();) {
			Flyer stinger = (Flyer) iterator.next();
			if (stinger.getMode() == 0)
				iterator.remove();
			else
				stinger.draw(canvas);
		} // end of for loop - iterator.hasNext()

		for (iterator = smokes.iterator(); iterator.hasNext();) {
			Explosion explosion = (Explosion) iterator.next();
			if (explosion.state == 2)
				iterator.remove();
			else
				explosion.draw(canvas);
		} // end of for loop - iterator.hasNext()

		// The HUD values are refreshed from the player on each draw.
		effects.setLives(player.getLives());
		hud.setScore(player.getDistance());
		hud.setBadge(player.getWeaponState(), player.getAmmo());
		hud.setActive(debugFlag);
		hud.draw(canvas);
		effects.draw(canvas);
		if (state == 2)
			pausePanel.draw(canvas);

		Hud2 hud = this.hud;
		// Game-over overlay: the bounce value, capped at 569, sets the width of a translucent
		// black band. The two images are centred on x = bounce - 284, e.g. a bounce of 569 centres
		// them at 285.
		if (hud.isStarted()) { 
			int i = hud.getBounce();
			if (i > 569) {
				i = 569;
			}
			if (i != 0)
			{
				Paint paint = new Paint();
				paint.setColor(android.graphics.Color.BLACK);
				paint.setAlpha(170);
				canvas.drawRect(Screen.scaleRect(new Rect(0, 0, i, 320)), paint); // 矩形
			}
			int j = i - 284 - SLDemoApplication.resourceLoader.roleFailImage.getWidth() / 2;
			Sprite.drawBitmapAt(canvas,  SLDemoApplication.resourceLoader.roleFailImage, j, 140);
			j = i - 284 - SLDemoApplication.resourceLoader.gameOverImage.getWidth() / 2;
			Sprite.drawBitmapAt(canvas, SLDemoApplication.resourceLoader.gameOverImage, j, 220);
			if (hud.isFinished()) { // 判断结束
				// blinkTimer runs 0 to 15 and wraps, and the prompt shows for values up to 13,
				// i.e. 14 frames out of 16.
				if (blinkTimer >= 15)
					blinkTimer = 0;
				else
					blinkTimer++;
				if (blinkTimer <= 13) {
					float f = textPaint.getTextSize();
					Paint.Align align = textPaint.getTextAlign();
					// textPaint size and alignment are set and put back, so the paint stays
					// unchanged for later frames.
					textPaint.setTextSize(20);
					textPaint.setTextAlign(Paint.Align.LEFT);
					textPaint.getFontMetrics();
					int k = hud.slotX(7);
					int l = hud.slotY(7);
					Sprite.drawBitmapAt(canvas, SLDemoApplication.resourceLoader.continueUpImage, k, l);
					textPaint.setTextAlign(align);
					textPaint.setTextSize(f);
				}
			}
		}//end if isstart

			if(rotationFlag)
			canvas.restore();
			if(scaleFlag)
				canvas.restore();
	}// end of draw()

	/**
	 * Starts the 390-frame countdown only from play or pause; a second call has no effect. During
	 * pause update() does not run, so the countdown waits.
	 */
	public final void endGame() {
		if (state == 1 || state == 2) {
			state = 5;
			stateTimer = 390;
			hud.start();
		}
	}

	public final boolean isGameOver() {
		return state == 3;// GAME_OVER
	}

	/**
	 * Places the item 50 past the last barrier, or at 574 when that barrier ends before 519.
	 * nextInt(12) picks the kind: two in twelve give a 100 Gem, one a 200 Gem, two a BonusItem,
	 * three a 12 Pickup, one a 24 Pickup, and two a CoinItem. Eleven gives a Coin unless the
	 * player has more than five lives.
	 */
	public final void spawnItem() {
		CoinItem cpickup = null;
		Gem gem;
		Coin coin;
		int i;
		if (!blocks.isEmpty()) {
			Barrier barrier = (Barrier) blocks.getLast();
			if (barrier.getRight() + 50 < 569)
				i = 574 /* SPAWN_X + 5 */;
			else
				i = barrier.getRight() + 50;
		} else {
			i = 574 /* SPAWN_X + 5 */;
		}
		switch (random.nextInt(12)) {
		case 1:
		case 11:
			gem = new Gem( SLDemoApplication.resourceLoader.gun02FootImage, i, 100);
			projectiles.add(gem);
			break;
		case 2:
			gem = new Gem( SLDemoApplication.resourceLoader.gun02Foot2Image, i, 200);
			projectiles.add(gem);
			break;
		case 0:
		case 7:
			BonusItem bonus = new BonusItem( SLDemoApplication.resourceLoader.dartShowImage,
					i);
			projectiles.add(bonus);
			break;
		case 3:
		case 4:
		case 5:
			Pickup gun  = new Pickup( SLDemoApplication.resourceLoader.gun03FootImage, i, 12);
			projectiles.add(gun);
			break;

		case 6:
			Pickup gun2  = new Pickup( SLDemoApplication.resourceLoader.gun03Foot2Image, i, 24);
			projectiles.add(gun2);
			break;
		case 8:
		case 9:
			cpickup = new CoinItem( SLDemoApplication.resourceLoader.protectFootImage, i);
			projectiles.add(cpickup);
			break;

		case 10:
			if (this.player.getLives() > 5)
				switch (random.nextInt(4)) {
				case 2:
					Pickup gun3 = new Pickup( SLDemoApplication.resourceLoader.gun03FootImage, i, 12);
					projectiles.add(gun3);
					break;

				case 1:
					gem = new Gem( SLDemoApplication.resourceLoader.gun02FootImage, i, 100);
					projectiles.add(gem);
					break;

				case 0:
					BonusItem cmagnet = new BonusItem( SLDemoApplication.resourceLoader.dartShowImage, i);
					projectiles.add(cmagnet);
					break;
				case 3:
					cpickup = new CoinItem( SLDemoApplication.resourceLoader.protectFootImage, i);
					projectiles.add(cpickup);
					break;
				}
			else
			{
				coin = new Coin( SLDemoApplication.resourceLoader.numImage, i);
				projectiles.add(coin);
			}
			break;

		default:
			Pickup gun1 = new Pickup( SLDemoApplication.resourceLoader.gun03FootImage, i, 12);
			projectiles.add(gun1);
			break;
		}
	} 

	/**
	 * The offset is 100 wide from roadSpawnMin, e.g. 50 gives x from 420 to 519, ahead of the
	 * player but inside the view. y is 134 with a jitter of -30 to +29, and one in three Flames
	 * gets mode argument 1.
	 */
	public final void spawnFlame() {
		int offset = random.nextInt(100) + roadSpawnMin;
		Flame flame;
		if (random.nextInt(3) == 0)
			flame = new Flame( SLDemoApplication.resourceLoader.enemyImage,  SLDemoApplication.resourceLoader.enemyDeadImage,
					 SLDemoApplication.resourceLoader.enemyEarthImage, 569 - offset, 134
							+ random.nextInt(60) - 30, 1, this);
		else
			flame = new Flame( SLDemoApplication.resourceLoader.enemyImage,  SLDemoApplication.resourceLoader.enemyDeadImage,
					SLDemoApplication.resourceLoader.enemyEarthImage, 569 - offset, 134 + 
					random.nextInt(60) - 30, 0, this);

		groundEnemies.add(flame);
	}

	/**
	 * Clears every button highlight and the jump invincibility set in handlePressButton().
	 */
	public final void releaseButtons() {
		hud.clearState(3);
		hud.clearState(1);
		player.setInvincible(false);
		hud.clearState(2);
	}
	
	//**** 计算游戏的逻辑处理 ——定制地图和关卡策略*****
	@Override
	public final void update() { 
		int tileCnt = 0;
		int k = 0;
		int j2 = 0;
		// Reseeds the shared Random from the clock before any draw in this frame.
		random.setSeed(System.currentTimeMillis());
		Iterator iterator;
		// Nothing advances while paused, including timers and the game-over countdown.
		if (state != 2) {
			// Level is derived from distance, e.g. with levelLength 1000 a distance of 2350 gives
			// 2350 / 1000 + 1 = 3; the tuning below is applied only on the frame the level changes.
			k = player.getDistance() / levelLength + 1; // 每 xx 算达成一关
			if (k != level) {
				SLDemoApplication.soundManager.playSound(10);
				level = k;
				if (level == 2) { // 第二关开始
					maxGroundEnemies = 9;
					groundInterval = 70;
					groundEnemyRate = 3;
					roadWidth = 7;
					disRand = 3;
					brickBase = 3;
					maxBlocks = 1;
					blockRand = 2;
					blockSpacing = 200;
					maxFlyEnemies = 2;
					rocketLimit = 3;
					groundSpacing = 70;
					roadSpawnOdds = 3;
					roadSpawnMin = 50;
				} else if (level == 3) { // 第三关开始
					maxGroundEnemies = 11;
					groundInterval = 60;
					groundEnemyRate = 4;
					roadWidth = 6;
					brickBase = 2;
					disRand = 3;
					maxBlocks = 2;
					blockRand = 2;
					blockSpacing = 180;
					groundSpacing = 70;
					maxFlyEnemies = 2;
					rocketLimit = 4;
					roadSpawnOdds = 5;
					roadSpawnMin = 60;
				} else if (level == 4) {
					maxGroundEnemies = 13;
					groundInterval = 50;
					groundEnemyRate = 5;
					roadWidth = 7;
					brickBase = 3;
					disRand = 3;
					maxBlocks = 2;
					blockRand = 3;
					blockSpacing = 160;
					groundSpacing = 60;
					maxFlyEnemies = 3;
					rocketLimit = 5;
				} else {
					roadSpawnOdds = 7;
					roadSpawnMin = 70;
					blockSpacing = 120;
					groundSpacing -= 10;
					maxBlocks = 3;
					groundInterval = 50;
					if (groundSpacing < 50)
						groundSpacing = 50;
					// Past level 4, every level sets maxBlocks to 3 and lowers groundSpacing by 10
					// down to a floor of 50. Even levels then add one to maxBlocks and
					// maxGroundEnemies and one step of speed. E.g. level 6 gives spacing 50,
					// maxBlocks 4, maxGroundEnemies 14 and scrollStep -6.
					if (level % 2 == 0) {
						scrollStep--;
						scrollStepBase--;
						maxGroundEnemies++;
						maxBlocks++;
					}
				}
				// Each level change queues level + 2 extra ground spawns that are released one per
				// flyerInterval frames through spawnFlame(), e.g. reaching level 3 queues 5.
				pendingFlyers = level + 2;
			}
			
			background.update();
			hud.update();
			
			// All sprites advance before any pruning or spawning, so this frame's collisions use
			// updated positions.
			iterator = roadTiles.iterator();
			while (iterator.hasNext()) {
				Scroller tile = (Scroller) iterator.next();
				tile.update();
			}
			iterator = groundEnemies.iterator();
			while (iterator.hasNext()) {
				Monster monster = (Monster) iterator.next();
				monster.update();
			}
			iterator = flyers.iterator();
			while (iterator.hasNext()) {
				Enemy ufo = (Enemy) iterator.next();
				ufo.update();
			}
			iterator = blocks.iterator();
			while (iterator.hasNext()) {
				Barrier csprite = (Barrier) iterator.next();
				csprite.update();
			}
			for (iterator = projectiles.iterator(); iterator.hasNext();) {
				Unit projectile = (Unit) iterator.next();
				if (projectile.kind==3)
					iterator.remove();
				else
					projectile.update();
			}
			for (iterator = missiles.iterator(); iterator
					.hasNext();) {
				Flyer stinger = (Flyer) iterator.next();
				if (stinger.getMode() == 0)
					iterator.remove();
				else
					stinger.update();
			}
			player.update();
			player.updateAll();
			boss.update();
			// The loop's update clause advances each explosion; the body is empty.
			for (iterator = smokes.iterator(); iterator
					.hasNext(); 
					((Explosion) iterator.next()).update())
				;
			// Pruning drops anything whose right edge is left of 0; ground enemies in mode 4 and
			// flyers in state 3 go as well.
			iterator = roadTiles.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Scroller roadtile = (Scroller) iterator.next();
				if (roadtile.getRight() < 0)
					iterator.remove();
			} while (true);
			iterator = groundEnemies.iterator();
			label0:
			do {
				Monster monster1;
				do {
					if (!iterator.hasNext())
						break label0;
					monster1 = (Monster) iterator.next();
				} while (monster1.getRight() >= 0 && monster1.getMode() != 4);
				iterator.remove();
			} while (true);
			iterator = blocks.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Barrier csprite1 = (Barrier) iterator.next();
				if (csprite1.getRight() < 0)
					iterator.remove();
			} while (true);
			iterator = projectiles.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Unit csprite2 = (Unit) iterator.next();
				if (csprite2.getRight() < 0)
					iterator.remove();
			} while (true);
			iterator = flyers.iterator();
			do {
				if (!iterator.hasNext())
					break;
				Enemy ufo1 = (Enemy) iterator.next();
				if (ufo1.getRight() < 0 || ufo1.state == 3)
					iterator.remove();
			} while (true);
			j2 = 569;
			boolean flag = true;
			// New road is built whenever the rightmost tile ends before 769, keeping 200 of road
			// ready past the view.
			if (!roadTiles.isEmpty()
					&& ((Scroller) roadTiles.getLast()).getRight() >= 769
					/* SCREEN_WIDTH + 200 */)
				flag = false;
			if (flag)
				if (roadTiles.isEmpty()) { // *** 第一次
					// First batch: 3 to 7 plain tiles from x 0, one every 400, with kind 0 and no
					// gap.
					int tileX = 0;
					tileCnt = random.nextInt(5) + 3;
					for (int i4 = 0; i4 < tileCnt; i4++) {
						Scroller cfloor = new Scroller( SLDemoApplication.resourceLoader.roadLeftImage,
								 SLDemoApplication.resourceLoader.roadRightImage, SLDemoApplication.resourceLoader.roadMidImage,
								SLDemoApplication.resourceLoader.roadElementImage, tileX, 0, 0);
						roadTiles.add(cfloor);
						tileX += 400;
					}
				} else {
					int tileX = ((Scroller) roadTiles.getLast()).getRight();
					tileCnt = brickBase + random.nextInt(roadWidth);
					Log.v("UIModel", "generateRoad(): mBrickBase ="
							+ brickBase + " mRoadWidth=" + roadWidth
							+ " mDisRand=" + disRand);
					for (int j4 = 0; j4 < tileCnt; j4++) {
						int gap = random.nextInt(310);
						int k4 = 0;
						// Maps draws 0 to 6 onto tile kinds 1 to 7; each tile also gets a random
						// gap of 0 to 309.
						switch (random.nextInt(7)) {
						case 0:
							k4 = 1;
							break;

						case 1:
							k4 = 2;
							break;

						case 2:
							k4 = 3;
							break;

						case 6:
							k4 = 7;
							break;

						case 3:
							k4 = 4;
							break;

						case 4:
							k4 = 5;
							break;

						case 5:
							k4 = 6;
							break;
						}
						Scroller cfloor1 = new Scroller( SLDemoApplication.resourceLoader.roadLeftImage,
								 SLDemoApplication.resourceLoader.roadRightImage, SLDemoApplication.resourceLoader.roadMidImage,
								SLDemoApplication.resourceLoader.roadElementImage, tileX, k4, gap);
						roadTiles.add(cfloor1);
						tileX += 400;
					}
				}
			groundTimer++;
			flag = false;
			// A due spawn needs space behind the last enemy and room under the cap. E.g. with
			// seven alive and groundEnemyRate 3, it goes ahead two times in three.
			if (groundTimer >= groundInterval) {
				groundTimer = 0;
				if (groundEnemies.size() <= 0
						|| ((Monster) groundEnemies.getLast())
								.getRight() + groundSpacing
								< j2 - 0)
					flag = true;
				if (groundEnemies.size() < maxGroundEnemies && flag) {
					if (groundEnemies.size() < 5)
						flag = true;
					else if (random.nextInt(groundEnemyRate) == 0)
						flag = false;
					else
						flag = true;
				} else {
					flag = false;
				}
			}
			if (flag) {
				// roadSpawnOdds out of 10 spawn a Flame through spawnFlame() instead of a Monster
				// at the spawn column, e.g. 3 in 10 on the first levels.
				if (random.nextInt(10) < roadSpawnOdds) {
					spawnFlame();
				} else {
					Monster monster1;
					if (random.nextInt(3) == 0)
						monster1 = new Monster( SLDemoApplication.resourceLoader.enemyImage,  SLDemoApplication.resourceLoader.enemyDeadImage, j2 + 5,
								134 + random.nextInt(60) - 30, 1, this);
					else
						monster1 = new Monster( SLDemoApplication.resourceLoader.enemyImage,  SLDemoApplication.resourceLoader.enemyDeadImage, j2 + 5,
								134 + random.nextInt(60) - 30, 0, this);
					groundEnemies.add(monster1);
				}
			}
			flag = false;
			flyerTimer++;
			// The queued Flames trickle out one per flyerInterval frames until the queue is empty.
			if (flyerTimer >= flyerInterval) {
				flyerTimer = 0;
				if (pendingFlyers > 0) {
					flag = true;
					pendingFlyers--;
				}
			}
			if (flag)
				spawnFlame();
			blockTimer++;
			flag = false;
			if (blockTimer >= blockInterval) {
				blockTimer = 0;
				// Barriers need room under the cap and blockSpacing clear behind the last one;
				// then blockRand 2 skips half of the spawns that are due.
				if (blocks.size() < maxBlocks)
					if (blocks.size() <= 0
							|| ((Barrier) blocks.getLast())
									.getRight() + blockSpacing < j2)
						flag = true;
					else
						flag = false;
				if (flag) {
					if (random.nextInt(blockRand) == 0)
						flag = false;
					else
						flag = true;
				} else {
					flag = false;
				}
			}
			if (flag) { // 随机生产滚石
				Log.v("UIModel", "updateUIModel(): IsGenerateBlock() = true");
				// The barrier goes 50 past the last item, or at 574, so it never overlaps a
				// freshly spawned pickup.
				int j3 = j2 + 5/* SPAWN_X + 5 */;
				if (!projectiles.isEmpty()) {
					Unit csprite3 = (Unit) projectiles.getLast();
					if (csprite3.getRight() + 50 < j2/*SPAWN_X*/)
						j3 =  j2 + 5/* SPAWN_X + 5 */;
					else
						j3 = csprite3.getRight() + 50;
				}
				Barrier tank = new Barrier( SLDemoApplication.resourceLoader.roadblockImage,
						j3, scrollStep, random.nextInt(1));
				blocks.add(tank);
			}
			dartTimer++;
			flag = false;
			if (dartTimer >= dartInterval) { // 飞镖
				dartTimer = 0;
				Log.v("IsGenerateBw", "Come to Gennerate");
				// With dartOdds 2, each 300-frame tick spawns an item half the time.
				if (random.nextInt(dartOdds) == 0)
					flag = true;
			}
			if (flag) { //产生飞镖
				Log.v("UIModel", "updateUIModel(): IsGenerateDart() = true");
				spawnItem();
			}
			flag = false;
			flyEnemyTimer++;
			if (flyEnemyTimer >= flyEnemyInterval) { // 敌机 间隔
				flyEnemyTimer = 0;
				if (flyers.size() >= maxFlyEnemies)
					flag = false;
				else
					flag = true;
			}
			if (flag) { // 敌机
				Log.v("UIModel", "updateUIModel(): IsGenerateFlyEnemy() = true");
				// Each flyer gets kind 0 or 1 at random and a reference to the player.
				int flyKind = random.nextInt(2);
				Enemy ufo2 = new Enemy(	SLDemoApplication.resourceLoader.enemyFlyImage, SLDemoApplication.resourceLoader.flyDeadImage, player, flyKind, this);
				flyers.add(ufo2);
			}
			flag = false;
			if (boss.getMode() == 0) {
				bossTimer++;
				if (bossTimer >= bossInterval) {
					bossTimer = 0;
					flag = true;
				} else
					flag = false;
			}
			else{
				flag =false;
			}
			if (flag) {//产生Boss
				Log.v("UIModel", "updateUIModel(): IsGenerateBoss() = true");
				boss.spawn();
			}
			
			// Collision checks run after all movement and spawning. The clear request is applied
			// after them, so enemies hurt in this frame can still be cleared.
			checkClearAhead();
			checkMissileHits();
			checkGroundHits();
			checkFlyerHits();
			checkBlockHits();
			checkProjectileHits();
			effects.update();
			clearAllEnemies();
			// Counts down endGame()'s timer and ends the session when it reaches zero.
			if (stateTimer > 0) {
				stateTimer--;
				if (stateTimer <= 0) {
					state = 3;// GAME_OVER
				}
			}
			return;
		}
	}// end of update()
	
	/**
	 * Back pauses a running game but never resumes one.
	 */
	public final void onBackKey() {
		if (state == 1)// GAME_PLAY
			togglePause();
	}

	/**
	 * Charge ratio rises linearly over ten kills, e.g. 4 gives 0.4, then stays at 1.0.
	 */
	public final float getChargeRatio() {
		// Reads the player's kill streak as the charge source.
		int i = player.getKillStreak();
		if (i < 10) {
			return (float) i / 10F;
		} else {
			return 1.0F;
		}
	}
}
