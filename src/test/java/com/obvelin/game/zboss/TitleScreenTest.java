/*
 * Checks the title screen's Start against the background art loader, and the settings' effect on
 * the sound manager. The first test replaces the application's loader with a fresh, unstarted one,
 * so Start has to wait behind the loading dialog until the test starts that loader.
 * GameIntroThread's 50 ms poll then lets the title screen open MainActivity. The settings test
 * finds the settings screen through its preferences intent and flips all three switches twice.
 * After each flip it records created MediaPlayers, SoundPool plays and the vibrator.
 */
package com.obvelin.game.zboss;

import static com.obvelin.game.zboss.Until.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.os.Vibrator;
import android.widget.CheckBox;

import com.obvelin.game.zboss.sprite.BitmapLoader;
import com.obvelin.game.zboss.sprite.SoundIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TitleScreenTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void startWaitsBehindTheDialogUntilTheArtIsLoaded() throws Exception {
		// The application's own loader thread is allowed to finish before the static field is
		// replaced, so it cannot run on into the check.
		SLDemoApplication.resourceLoader.join();
		BitmapLoader loader = new BitmapLoader(app);
		SLDemoApplication.resourceLoader = loader;
		GameIntro intro = Robolectric.setupActivity(GameIntro.class);

		intro.findViewById(R.id.game_intro).performClick();
		assertTrue(intro.loadingDialog.isShowing());
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// While loaded stays false, 300 ms and a drained main looper still open no screen.
		assertNull(shadowOf(intro).peekNextStartedActivity());

		// Starting the loader lets it set loaded, which the intro thread sees on its next poll.
		loader.start();
		until("the game screen opens", () -> shadowOf(intro).peekNextStartedActivity() != null);
		assertTrue(loader.loaded);
		assertEquals(MainActivity.class.getName(),
				shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
		assertFalse(intro.loadingDialog.isShowing());
		assertTrue(intro.isFinishing());
	}

	@Test
	public void startOpensTheGameAtOnceWhenTheArtIsLoaded() throws Exception {
		SLDemoApplication.resourceLoader.join();
		GameIntro intro = Robolectric.setupActivity(GameIntro.class);

		intro.findViewById(R.id.game_intro).performClick();
		// With the art already loaded the loading dialog is never created.
		assertNull(intro.loadingDialog);
		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// The default of true proves that Start sends resume as false.
		assertFalse(next.getBooleanExtra("resume", true));
		assertTrue(intro.isFinishing());
	}

	@Test
	public void theSettingsAreKeptAndTheNextGameAppliesThem() {
		Intent settings = new Intent(Intent.ACTION_APPLICATION_PREFERENCES).setPackage(app.getPackageName());
		ResolveInfo screen = app.getPackageManager().resolveActivity(settings, 0);
		assertEquals(Prefs.class.getName(), screen.activityInfo.name);
		List<MediaPlayer> players = new ArrayList<MediaPlayer>();
		// The media info lets MediaPlayer.create succeed under Robolectric, and the create
		// listener collects every player made.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		SoundPool pool = ReflectionHelpers.getField(SLDemoApplication.soundManager, "soundPool");
		Vibrator vibrator = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		// The first pass expects all three boxes on and clicks them off. The game screen set up
		// next reads the stored values.
		switchAll(settings, true);
		Robolectric.setupActivity(MainActivity.class);
		playAsTheGameDoes();
		// playMusic returns before creating a player when sound is off, so the list stays empty.
		assertTrue(players.isEmpty());
		assertFalse(shadowOf(pool).wasResourcePlayed(R.raw.effect2));
		assertFalse(shadowOf(vibrator).isVibrating());

		switchAll(settings, false);
		Robolectric.setupActivity(MainActivity.class);
		playAsTheGameDoes();
		// The first pass created no player, so index 0 is the one this pass created.
		assertTrue(players.get(0).isPlaying());
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.effect2));
		assertTrue(shadowOf(vibrator).isVibrating());
	}

	/** Opens the settings screen, checks that it shows the stored switches, and flips them. */
	private void switchAll(Intent settings, boolean on) {
		Prefs prefs = Robolectric.buildActivity(Prefs.class, settings).setup().get();
		for (int id : new int[] { R.id.cb_sound, R.id.cb_effect, R.id.cb_vibrate }) {
			CheckBox box = (CheckBox) prefs.findViewById(id);
			// on is the state stored before this click, and the click flips it.
			assertEquals(on, box.isChecked());
			box.performClick();
		}
	}

	private void playAsTheGameDoes() {
		// Makes the same music call the render thread makes at its start, plus one effect and one
		// vibration.
		SLDemoApplication.soundManager.playMusic(SoundIds.music[0]);
		SLDemoApplication.soundManager.play(2);
		SLDemoApplication.soundManager.vibrate();
	}
}
