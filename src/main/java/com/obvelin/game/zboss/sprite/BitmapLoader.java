/*
 * Runs as a thread that decodes every game image once and stores each in a public field. Other
 * code reads them through SLDemoApplication.resourceLoader. Some images keep their decoded size
 * and the rest are scaled to the exact pixel sizes the sprite classes cut frames from. The
 * volatile loaded flag is written last, so a thread that reads it as true also sees every bitmap
 * field filled in.
 */
package com.obvelin.game.zboss.sprite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obvelin.game.zboss.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Extends Thread, so start() runs the loading off the caller's thread; calling run() directly
 * loads on the calling thread instead.
 */
public final class BitmapLoader extends Thread {

	public BitmapLoader(Context context) {
		this.context = context;
		this.loaded = false;
	}

	/**
	 * Readers should wait for true before touching any bitmap field. Under the Java memory model,
	 * the field writes made before this volatile write are visible to any thread that then reads
	 * true.
	 */
	public volatile boolean loaded;
	public Bitmap backgroundImage;
	public Bitmap roadLeftImage;
	public Bitmap roadMidImage;
	public Bitmap roadRightImage;
	public Bitmap roleRunImage;
	public Bitmap enemyImage;
	public Bitmap enemyDeadImage;
	public Bitmap roleJumpImage;
	public Bitmap pauseButtonImage;
	public Bitmap jumpButtonImage;
	public Bitmap fireButtonImage;
	public Bitmap roadElementImage;
	public Bitmap numImage;
	public Bitmap roleHurtImage;
	public Bitmap pauseBgImage;
	public Bitmap pauseResumeImage;
	public Bitmap runPanelImage;
	public Bitmap disImage;
	public Bitmap roadblockImage;
	public Bitmap roadblock1Image;
	public Bitmap dartShowImage;
	public Bitmap roleFlyImage;

	public Bitmap gun01LightImage;
	public Bitmap gun02Foot2Image;
	public Bitmap gun02FootImage;
	public Bitmap gun03Foot2Image;
	public Bitmap gun03FootImage;
	public Bitmap protectFootImage;
	public Bitmap gun02Image;
	public Bitmap bulletImage;
	public Bitmap gun03Image;
	public Bitmap gun03LightImage;
	public Bitmap protectImage;
	public Bitmap speedButtonImage;
	public Bitmap gunLightImage;
	public Bitmap gunDisImage;
	public Bitmap enemyFlyImage;
	public Bitmap flyDeadImage;
	public Bitmap gameScoreTipsImage;
	public Bitmap enemyEarthImage;
	public Bitmap bossImage;
	public Bitmap bossBloodImage;
	public Bitmap bossFireballRunImage;
	public Bitmap bossFireballDeadImage;
	public Bitmap bossLifeImage;
	public Bitmap carImage;
	public Bitmap bombButtonImage;
	public Bitmap bombImage;
	public Bitmap powerBarImage;
	public Bitmap energyImage;
	public Bitmap rewardImage;

	public Bitmap gameOverImage;
	public Bitmap roleFailImage;
	public Bitmap continueUpImage;
	public Bitmap gun01Image;

	public final void run() {
		// A second run after a completed load does nothing. If a decode throws partway, loaded
		// stays false and the fields set so far keep their values.
		if (!loaded) {

			// These go through loadBitmap and keep their stored pixel size; every call from here
			// to the last loadBitmap call uses loadScaledBitmap instead.
			backgroundImage = this.loadBitmap(R.drawable.bg);
			bossImage = this.loadBitmap(R.drawable.boss);

			carImage = this.loadBitmap(R.drawable.car);

			bombButtonImage = this.loadBitmap(R.drawable.btn_bomb);
			bombImage = this.loadBitmap(R.drawable.bomb);

			// Each target size matches the frame layout its reader cuts from. For example, 900x130
			// holds exactly five 180x130 frames as Explosion2 reads them, and 300x160 and 10x10
			// match the source rects ScorePanel uses.
			roadLeftImage = this.loadScaledBitmap(R.drawable.road_left, 25,
					220);
			roadMidImage = this.loadScaledBitmap(R.drawable.road_mid, 400,
					200);
			roadRightImage = this.loadScaledBitmap(R.drawable.road_right,
					25, 220);
			roleRunImage = this.loadScaledBitmap(R.drawable.role_run, 450,
					66);
			enemyImage = this.loadScaledBitmap(R.drawable.enemy, 300, 66);
			pauseButtonImage = this.loadScaledBitmap(R.drawable.btn_pause,
					30, 30);
			jumpButtonImage = this.loadScaledBitmap(R.drawable.btn_jump, 120,
					60);
			fireButtonImage = this.loadScaledBitmap(R.drawable.btn_fire, 120,
					60);
			roadElementImage = this.loadScaledBitmap(R.drawable.road_element,
					420, 150);
			roleJumpImage = this.loadScaledBitmap(R.drawable.role_jump, 300,
					66);

			enemyDeadImage = this.loadScaledBitmap(R.drawable.enemy_dead,
					1020, 95);
			numImage = this.loadScaledBitmap(R.drawable.num, 35, 30);
			roleHurtImage = this.loadScaledBitmap(R.drawable.role_hurt, 360,
					120);

			pauseBgImage = this.loadScaledBitmap(R.drawable.pause_bg, 10, 10);
			pauseResumeImage = this.loadScaledBitmap(R.drawable.pause_resume,
					300, 160);
			runPanelImage = this.loadScaledBitmap(R.drawable.run_panel, 130,
					40);
			disImage = this.loadScaledBitmap(R.drawable.dis, 190, 23);
			roadblockImage = this.loadScaledBitmap(R.drawable.roadblock, 40,
					65);
			roadblock1Image = this.loadScaledBitmap(R.drawable.roadblock1, 40,
					65);
			dartShowImage = this
					.loadScaledBitmap(R.drawable.dartshow, 40, 40);
			roleFlyImage = this.loadScaledBitmap(R.drawable.role_fly, 420, 66);

			// 40x22 matches the body source rect Gunner draws.
			gun01Image = this.loadScaledBitmap(R.drawable.gun_01, 40, 22);
			gun01LightImage = this.loadScaledBitmap(R.drawable.gun_01_light, 900, 130);
			gun02Foot2Image = this.loadScaledBitmap(R.drawable.gun_02_foot2, 40, 40);
			gun02FootImage = this.loadScaledBitmap(R.drawable.gun_02_foot, 40, 40);
			gun03Foot2Image = this.loadScaledBitmap(R.drawable.gun_03_foot2, 40, 40);
			gun03FootImage = this.loadScaledBitmap(R.drawable.gun_03_foot, 40, 40);
			protectFootImage = this.loadScaledBitmap(R.drawable.pretect_foot, 40, 40);
			gun02Image = this.loadScaledBitmap(R.drawable.gun_02, 40, 22);
			bulletImage = this.loadScaledBitmap(R.drawable.bullet, 24, 24);
			gun03Image = this.loadScaledBitmap(R.drawable.gun_03, 40, 22);
			gun03LightImage = this.loadScaledBitmap(R.drawable.gun_03_light, 2200, 65);
			protectImage = this.loadScaledBitmap(R.drawable.protect, 210, 80);
			speedButtonImage = this.loadScaledBitmap(R.drawable.btn_speed, 56, 28);
			gunLightImage = this.loadScaledBitmap(R.drawable.gunlight, 54, 15);
			gunDisImage = this.loadScaledBitmap(R.drawable.gundis, 110, 30);
			enemyFlyImage = this.loadScaledBitmap(R.drawable.enemy_fly, 260, 110);
			flyDeadImage = this.loadScaledBitmap(R.drawable.fly_dead, 148, 110);
			gameScoreTipsImage = this.loadScaledBitmap(R.drawable.gamescore_tips, 180, 70);
			enemyEarthImage = this.loadScaledBitmap(R.drawable.enemy_earth, 320, 80);
			bossBloodImage = this.loadScaledBitmap(R.drawable.bossblood, 165, 70);
			bossFireballRunImage = this.loadScaledBitmap(R.drawable.boss_fireball_run, 160, 40);
			bossFireballDeadImage = this
					.loadScaledBitmap(R.drawable.boss_fireball_dead, 280, 70);
			bossLifeImage = this.loadScaledBitmap(R.drawable.boss_life, 414, 53);

			powerBarImage = this.loadScaledBitmap(R.drawable.power_bar, 303, 36);

			gameOverImage = this.loadBitmap(R.drawable.gameover_dis);
			roleFailImage = this.loadBitmap(R.drawable.role_fail);
			continueUpImage = this.loadBitmap(R.drawable.continue_up);

			energyImage = this.loadBitmap(R.drawable.energy);
			rewardImage = this.loadBitmap(R.drawable.reward);

			// Set only after every assignment above, so a reader never sees true with a field
			// still unset by this run.
			loaded = true;
		}
	}

	private Context context;

	/**
	 * Opens the resource as raw bytes and decodes that stream, so no density scaling is applied as
	 * decodeResource would. A failure to close the stream is ignored, and the decoded bitmap is
	 * still returned.
	 */
	private Bitmap loadBitmap(final int imageId) {
		final InputStream in = context.getResources().openRawResource(imageId);

		Bitmap bitmap = BitmapFactory.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
		}
		return bitmap;
	}

	/**
	 * Decodes the resource and scales it to exactly width by height with filtering. It then frees
	 * the intermediate bitmap's pixels right away rather than leaving them for the garbage
	 * collector.
	 */
	private Bitmap loadScaledBitmap(final int imageId, final int width,
			final int height) {
		Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(),
				imageId);

		Bitmap newbmp = Bitmap.createScaledBitmap(bitmap, width, height, true);

		// createScaledBitmap may return its source when the size already matches, and recycling
		// that would free the bitmap being returned; the identity check prevents this.
		if (bitmap != null && bitmap != newbmp && !bitmap.isRecycled()) {
			bitmap.recycle();
		}

		return newbmp;
	}
}
