/*
 * Opens GameOver with the distance and kills that the game screen sends. It checks the shown
 * texts, the stored best distance, the submit, back and exit buttons, and when the rating popup
 * asks. Preferences last across every screen built within one test, so the order of results()
 * calls inside a test decides the stored best. Each test still starts empty.
 */
package com.obvelin.game.zboss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.ads.AdView;
import com.scoreloop.client.android.ui.ShowResultOverlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResultsScreenTest {

	/** The results screen as the game screen opens it. */
	private GameOver results(int distance, int kills) {
		// score carries the distance and killnum the kills, under the same keys GameViewHandler
		// uses.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameOver.class)
				.putExtra("score", distance).putExtra("killnum", kills);
		return Robolectric.buildActivity(GameOver.class, intent).setup().get();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	private GameOver exit(int distance) {
		GameOver over = results(distance, 5);
		// Button03 is the exit button, and each call counts as one exit.
		over.findViewById(R.id.Button03).performClick();
		return over;
	}

	@Test
	public void showsTheRunAndKeepsTheBestDistance() {
		GameOver over = results(800, 12);
		assertEquals("800M", text(over, R.id.tv_cur_score));
		assertEquals("12", text(over, R.id.tv_kill_enemys));
		// On the first run the best distance is the run itself, shown with an M suffix.
		assertEquals("800M", text(over, R.id.tv_high_score));
		assertTrue(((ViewGroup) over.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);

		over = results(500, 3);
		assertEquals("500M", text(over, R.id.tv_cur_score));
		assertEquals("800M", text(over, R.id.tv_high_score));
		// A shorter run keeps the best at 800; a longer one, 900, becomes the new best.
		assertEquals("900M", text(results(900, 3), R.id.tv_high_score));
	}

	@Test
	public void submitSendsTheBestDistanceThenTheKillsThenShowsTheScores() {
		results(800, 12);
		GameOver over = results(500, 7);
		over.findViewById(R.id.Button01).performClick();
		// Runs the submit's posted work so the score overlay has been started.
		shadowOf(Looper.getMainLooper()).idle();

		Intent overlay = shadowOf(over).getNextStartedActivity();
		assertEquals(ShowResultOverlayActivity.class.getName(), overlay.getComponent().getClassName());
		Activity shown = Robolectric.buildActivity(ShowResultOverlayActivity.class, overlay).setup().get();
		String scores = ((TextView) ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0))
				.getText().toString();
		// Mode 0 carries the best distance, 800, not this run's 500. Mode 1 carries this run's 7
		// kills.
		assertTrue(scores, scores.endsWith("mode 0: 800.0\nmode 1: 7.0"));
	}

	@Test
	public void backReturnsToTheTitleScreen() {
		GameOver over = results(300, 1);
		// Button02 goes back to the title screen and closes the results.
		over.findViewById(R.id.Button02).performClick();
		assertEquals(GameIntro.class.getName(),
				shadowOf(over).getNextStartedActivity().getComponent().getClassName());
		assertTrue(over.isFinishing());
	}

	@Test
	public void exitAsksForARatingOnTheFirstAndEveryFourthExitUntilRated() {
		// The first exit with a best of 1300 asks for a rating and keeps the screen open until the
		// popup closes.
		GameOver over = exit(1300);
		assertTrue(over.ratepopup.isShowing());
		assertFalse(over.isFinishing());
		over.ratepopup.getContentView().findViewById(R.id.btn_cancel).performClick();
		assertFalse(over.ratepopup.isShowing());
		assertTrue(over.isFinishing());

		// Exits 2 to 4 make no popup at all and close at once.
		for (int i = 2; i <= 4; i++) {
			over = exit(1300);
			assertNull(over.ratepopup);
			assertTrue(over.isFinishing());
		}
		// The fifth exit asks again. Rate opens the market page for this package and closes both
		// the popup and the screen.
		over = exit(1300);
		over.ratepopup.getContentView().findViewById(R.id.btn_rate).performClick();
		Intent market = shadowOf(over).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.obvelin.game.zboss", market.getDataString());
		assertFalse(over.ratepopup.isShowing());
		assertTrue(over.isFinishing());

		// Exit 9 would be the next fourth exit, but after rating exits 6 to 9 never ask.
		for (int i = 6; i <= 9; i++) {
			assertNull(exit(1300).ratepopup);
		}
	}

	@Test
	public void aBestUnder1200NeverAsks() {
		// With 1100 as the only run, the best is under 1200, so even the first exit closes without
		// asking.
		GameOver over = exit(1100);
		assertNull(over.ratepopup);
		assertTrue(over.isFinishing());
	}
}
