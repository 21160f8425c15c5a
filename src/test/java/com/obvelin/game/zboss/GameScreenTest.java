/*
 * Drives the game screen under Robolectric. play() opens MainActivity as the title screen does,
 * gives its surface a size, and waits until the runner runs. The tests then send taps and Back
 * presses through the activity. They check the model's pose and state, the two banners' visibility
 * and the activities each step starts. After every test, surfaceGoes calls the surface's destroy
 * callbacks so the game view sees its surface go. The exit-screen tests build AdSplash from the
 * same exit intent the quit dialog sends.
 */
package com.obvelin.game.zboss;

import static com.obvelin.game.zboss.Until.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.obvelin.game.zboss.sprite.UIModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	private MainActivity activity;
	private ShadowSurfaceView.FakeSurfaceHolder holder;

	/** Opens the game screen as the title screen does and gives its surface a size. */
	private UIModel play() throws Exception {
		// Waits for the application's background art loader to finish before the game screen is
		// built.
		SLDemoApplication.resourceLoader.join();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// resume false is the extra the title screen's Start sends for a new game.
		activity = Robolectric.buildActivity(MainActivity.class, intent.putExtra("resume", false))
				.setup().get();
		holder = shadowOf(activity.gameView).getFakeSurfaceHolder();
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 569, 320);
		// The private gameLoop field is read by reflection to reach the UIModel that the render
		// thread updates.
		GameRenderThread loop = ReflectionHelpers.getField(activity.gameView, "gameLoop");
		UIModel model = loop.getRenderer();
		until("the runner runs", () -> model.player.getPose() == 1);
		return model;
	}

	@After
	public void surfaceGoes() {
		if (holder != null) {
			for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
				callback.surfaceDestroyed(holder);
			}
		}
	}

	private void tap(int x, int y) {
		long now = SystemClock.uptimeMillis();
		// A down and an up at the same point, 40 ms apart, make one tap for the gesture detector.
		// onDown does the hit test, and onSingleTapUp releases the buttons.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_UP, x, y, 0));
	}

	private int banner(int layout) {
		// The banner is the first child of its layout slot, so its visibility is what the screen
		// shows.
		return ((ViewGroup) activity.findViewById(layout)).getChildAt(0).getVisibility();
	}

	private AlertDialog back() {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Returns the dialog that the Back press just opened, as the shadow last recorded it.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs what the click posted to the main looper before the assertions look.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void tapsJumpFirePauseAndResumeAndBackAsksToQuit() throws Exception {
		UIModel model = play();
		// The surface is laid out again, as when a banner shows: the same run goes on.
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 569, 320);
		SoundPool effects = ReflectionHelpers.getField(SLDemoApplication.soundManager, "soundPool");

		// A tap low on the left makes the runner jump (pose 2), and a tap low on the right fires,
		// which plays effect19.
		tap(100, 250);
		assertEquals(2, model.player.getPose());
		tap(400, 250);
		assertTrue(shadowOf(effects).wasResourcePlayed(R.raw.effect19));

		// The top-left corner hits the pause slot. At the press the state is 1 and the hit is 3,
		// so the main banner hides and the second shows. The next tap elsewhere resumes (state 1)
		// and hides the second banner.
		tap(25, 20);
		assertEquals(2, model.state);
		assertEquals(View.GONE, banner(R.id.ad_layout));
		assertEquals(View.VISIBLE, banner(R.id.ad_layouttwo));
		tap(300, 100);
		assertEquals(1, model.state);
		assertEquals(View.GONE, banner(R.id.ad_layouttwo));

		// Back pauses the game (state 2) and opens the quit dialog with the second banner showing.
		AlertDialog dialog = back();
		assertEquals(2, model.state);
		assertTrue(dialog.isShowing());
		assertEquals(View.VISIBLE, banner(R.id.ad_layouttwo));
		// The positive button only closes the dialog: the game stays paused and the screen stays
		// open.
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		assertEquals(2, model.state);
		assertFalse(activity.isFinishing());

		// The neutral button quits: it starts AdSplash marked as the exit screen and finishes the
		// game screen.
		press(back(), DialogInterface.BUTTON_NEUTRAL);
		Intent exit = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdSplash.class.getName(), exit.getComponent().getClassName());
		assertTrue(exit.getBooleanExtra("Dialog_is_exit", false));
		assertTrue(activity.isFinishing());

		// With no ad server here the exit screen offers no game: a tap opens the main market page.
		AdSplash splash = Robolectric.buildActivity(AdSplash.class, exit).setup().get();
		assertFalse(GameAd.canShowGameAd());
		splash.findViewById(R.id.ad_splash_layout).performClick();
		assertEquals(GameAd.getMainMarketUrl(), shadowOf(splash).getNextStartedActivity().getDataString());
		assertTrue(splash.isFinishing());
		// Closing the exit splash also kills the app's process, which ShadowProcess records.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void theExitScreenClosesByItselfAndEndsTheProcess() throws Exception {
		Intent exit = new Intent(RuntimeEnvironment.getApplication(), AdSplash.class)
				.putExtra("Dialog_is_exit", true);
		AdSplash splash = Robolectric.buildActivity(AdSplash.class, exit).setup().get();
		// After 15 seconds of real time and a drained main looper the splash is still open.
		// until() then polls until it closes by itself.
		Thread.sleep(15000);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(splash.isFinishing());
		until("it closes", splash::isFinishing);
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void deathEndsAfterTheCountdownInTheResultsScreen() throws Exception {
		UIModel model = play();
		// Taking three lives puts the model at once into state 5. The results screen opens only
		// later, after the countdown.
		model.player.addLives(-3);
		assertEquals(5, model.state);

		until("the results open", () -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent results = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameOver.class.getName(), results.getComponent().getClassName());
		assertTrue(model.isGameOver());
		assertEquals(model.player.getDistance(), results.getIntExtra("score", -1));
		assertEquals(model.player.getKills(), results.getIntExtra("killnum", -1));
		// The count is 1 because each Robolectric test starts with empty preferences and
		// GameViewHandler adds one per finished run.
		assertEquals(1, SLDemoApplication.prefs.getInt("playCounter", 0));
		assertTrue(activity.isFinishing());
	}
}
