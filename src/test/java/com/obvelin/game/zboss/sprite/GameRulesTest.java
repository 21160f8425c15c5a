/*
 * Checks the game's rules by building a fresh model for each case once the shared art is loaded,
 * putting hazards, items or the boss straight into the model's lists, stepping it with update()
 * and reading lives, kills, charge, modes and level. The Hazard lambdas give each hazard kind one
 * shape, so livesAfter can run every kind through the same pose and shield check.
 */
package com.obvelin.game.zboss.sprite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.obvelin.game.zboss.SLDemoApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedList;

/** The rules the game screen rests on, played on the model as the render thread does. */
@RunWith(RobolectricTestRunner.class)
public class GameRulesTest {

	private BitmapLoader art;

	@Before
	public void artLoaded() throws Exception {
		art = SLDemoApplication.resourceLoader;
		// Waits on the shared loader, because every sprite built below takes its images from it.
		art.join();
		// Fixes the 569 by 320 frame that the tap coordinates and the test canvas below assume.
		Screen.setSize(569, 320);
	}

	/** A new game whose runner has started running (pose 1) at x 50. */
	private UIModel running() {
		UIModel model = new UIModel(RuntimeEnvironment.getApplication());
		model.update();
		return model;
	}

	/** Puts one kind of hazard into the game at x; at 60 it meets the runner. */
	private interface Hazard {
		void add(UIModel model, int x);
	}

	/**
	 * The blocks list is reached by reflection, while the other hazard lists are read directly.
	 */
	private final Hazard block = (model, x) -> ReflectionHelpers.<LinkedList<Barrier>>getField(model, "blocks")
			.add(new Barrier(art.roadblockImage, x, -5, 0));
	private final Hazard groundEnemy = (model, x) -> model.groundEnemies
			.add(new Monster(art.enemyImage, art.enemyDeadImage, x, 132, 0, model));
	private final Hazard flyer = (model, x) -> {
		Enemy enemy = new Enemy(art.enemyFlyImage, art.flyDeadImage, model.player, 0, model);
		enemy.setX(x);
		enemy.setY(100);
		model.flyers.add(enemy);
	};
	private final Hazard bossMissile = (model, x) -> model.missiles
			.add(new Flyer(x, 140, art.bossFireballRunImage, art.bossFireballDeadImage));

	/** Lives left after the hazard meets the runner in the given pose, with or without a shield. */
	private int livesAfter(Hazard hazard, int pose, boolean shield) {
		UIModel model = running();
		model.player.setPose(pose);
		if (shield) {
			model.player.useItem();
		}
		// The hazard is added after pose and shield are set, so the single update below is the
		// collision that the returned lives reflect.
		hazard.add(model, 60);
		model.update();
		return model.player.getLives();
	}

	@Test
	public void blocksEnemiesAndMissilesEachCostARunnerALife() {
		// The runner starts with 3 lives, so unshielded running loses one to each hazard kind.
		assertEquals(2, livesAfter(block, 1, false));
		assertEquals(2, livesAfter(groundEnemy, 1, false));
		assertEquals(2, livesAfter(flyer, 1, false));
		assertEquals(2, livesAfter(bossMissile, 1, false));
	}

	@Test
	public void aJumpBeatsGroundEnemiesOnlyAndTheShieldStopsEverything() {
		// Pose 2 keeps all 3 lives against a ground enemy but still loses one to a flyer or a
		// missile. A shield keeps all 3 against every kind.
		assertEquals(3, livesAfter(groundEnemy, 2, false));
		assertEquals(2, livesAfter(flyer, 2, false));
		assertEquals(2, livesAfter(bossMissile, 2, false));
		assertEquals(3, livesAfter(block, 1, true));
		assertEquals(3, livesAfter(groundEnemy, 1, true));
		assertEquals(3, livesAfter(flyer, 1, true));
		assertEquals(3, livesAfter(bossMissile, 1, true));
	}

	@Test
	public void theBombClearsTheScreenAndTenKillsChargeTheNext() {
		UIModel model = running();
		model.boss.spawn();
		// All three hazards sit at 400, far from the runner at 50, so only the bomb can reach
		// them.
		groundEnemy.add(model, 400);
		flyer.add(model, 400);
		bossMissile.add(model, 400);

		// The same tap at 434, 240 answers 6 while a charge is held and 2 once the bomb has used
		// it.
		assertEquals(6, model.handlePressButton(434, 240));
		// The bomb acts on update, not on the tap, so the charge and modes are read after it.
		model.update();
		assertEquals(0, model.player.getCharge());
		assertEquals(3, ((Monster) model.groundEnemies.get(0)).getMode());
		assertEquals(2, ((Enemy) model.flyers.get(0)).state);
		assertEquals(2, ((Flyer) model.missiles.get(0)).getMode());
		assertEquals(3, model.boss.getMode());
		assertEquals(2, model.handlePressButton(434, 240));

		// Ten Birds placed at the runner's spot, 60, 140, count ten kills in one update, which
		// earns one charge back.
		for (int i = 0; i < 10; i++) {
			model.projectiles.add(new Bird(art.energyImage, art.rewardImage, 60, 140));
		}
		model.update();
		assertEquals(10, model.player.getKills());
		assertEquals(1, model.player.getCharge());
	}

	@Test
	public void theBossDiesOnItsHundredthPointOfDamageDropsAnItemAndLeaves() {
		UIModel model = running();
		model.boss.spawn();
		// At 2 points a hit, 49 hits make 98 and leave the boss in mode 3. The 50th hit reaches
		// 100, switches it to mode 4 and drops one item.
		for (int i = 0; i < 49; i++) {
			model.boss.hit(100, -2);
		}
		assertEquals(3, model.boss.getMode());
		int items = model.projectiles.size();
		model.boss.hit(100, -2);
		assertEquals(4, model.boss.getMode());
		assertEquals(items + 1, model.projectiles.size());
		// Damage taken after the boss reaches mode 4 must not drop a second item.
		model.boss.takeDamage(-10);
		assertEquals(items + 1, model.projectiles.size());
		// The loop is capped at 2000 updates, so a boss that never leaves fails the assert instead
		// of looping forever.
		for (int i = 0; i < 2000 && model.boss.getMode() != 0; i++) {
			model.boss.update();
		}
		assertEquals(0, model.boss.getMode());
	}

	@Test
	public void everyThousandMetresBringsTheNextLevelsTuning() {
		UIModel model = running();
		// Level is static on UIModel, so it is checked to stay at 1 on every update below 1000
		// metres.
		while (model.player.getDistance() < 1000) {
			assertEquals(1, UIModel.level);
			model.update();
		}
		// One more update past 1000 applies level 2 with a ground interval of 70 and at most 9
		// ground enemies.
		model.update();
		assertEquals(2, UIModel.level);
		assertEquals(70, (int) ReflectionHelpers.getField(model, "groundInterval"));
		assertEquals(9, (int) ReflectionHelpers.getField(model, "maxGroundEnemies"));
	}

	@Test
	public void collectingAnItemKeepsTheTwoBehindIt() {
		UIModel model = running();
		// Only the item at the runner's x, 60, is collected, and the two at 300 and 400 stay.
		model.projectiles.add(new CoinItem(art.protectFootImage, 60));
		model.projectiles.add(new CoinItem(art.protectFootImage, 300));
		model.projectiles.add(new CoinItem(art.protectFootImage, 400));
		model.update();
		assertTrue(model.player.hasEffect());
		assertEquals(2, model.projectiles.size());
	}

	/** Drawn with real pixels, as a device draws the art. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void deathEndsTheGameAfterTheCountdownOrOnContinue() {
		UIModel model = running();
		model.player.addLives(-3);
		assertEquals(5, model.state);
		// 389 updates after the last life is lost leave the game running, and the 390th ends it.
		for (int i = 0; i < 389; i++) {
			model.update();
		}
		assertFalse(model.isGameOver());
		model.update();
		assertTrue(model.isGameOver());

		model = running();
		model.player.addLives(-3);
		// A tap at 284, 100 answers 0 at first. After 200 drawn frames the same tap answers 7 and
		// ends the game.
		assertEquals(0, model.handlePressButton(284, 100));
		Canvas screen = new Canvas(Bitmap.createBitmap(569, 320, Bitmap.Config.ARGB_8888));
		for (int i = 0; i < 200; i++) {
			model.draw(screen);
		}
		assertEquals(7, model.handlePressButton(284, 100));
		assertTrue(model.isGameOver());
	}
}
