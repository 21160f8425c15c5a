/*
 * Runs the house-ad flow against a local HTTP server started by HouseAdServer on the port named by
 * the http.proxyPort system property. The server serves the directory that holds game_list.txt.
 * Each test first waits until GameAd says an ad is ready. The tests then check when a title visit
 * opens the splash, what the splash's tap, close button and Back do to the shown game, and the
 * more-games page.
 */
package com.obvelin.game.zboss;

import static com.obvelin.game.zboss.Until.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.google.ads.AdView;
import com.sun.net.httpserver.HttpServer;

import adserver.HouseAdServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** The house ads, with the ad server's stand-in serving src/test/resources/adserver. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {

	private static HttpServer server;

	@BeforeClass
	public static void serve() throws Exception {
		// The resource file is found through the classpath only to get its directory, which the
		// server serves.
		File list = new File(HouseAdTest.class.getResource("/adserver/game_list.txt").toURI());
		server = HouseAdServer.start(list.getParentFile(), Integer.getInteger("http.proxyPort"));
	}

	@AfterClass
	public static void stop() {
		// Stops the server with no delay once every test in the class has run.
		server.stop(0);
	}

	@Test
	public void aTitleVisitShowsTheFirstNewGameAndItsTapOpensThatGame() throws Exception {
		until("an ad is ready", GameAd::canShowGameAd);
		// The first ready game is 2001, and its image is already in the cache file GameAd names
		// for it.
		assertEquals(2001, GameAd.getLastShowGameId());
		assertTrue(new File(GameAd.getCachePath(2001)).isFile());

		// With the counter at 3, this title visit opens the splash and resets the counter to 0.
		// From an empty counter, a visit only raises it to 1, as the next test shows.
		SLDemoApplication.prefs.edit().putInt("gamead_notshow_counter", 3).commit();
		GameIntro intro = Robolectric.setupActivity(GameIntro.class);
		// An AdView in the banner slot means the banner ad unit id is not empty here.
		assertTrue(((ViewGroup) intro.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
		until("the splash opens", () -> shadowOf(intro).peekNextStartedActivity() != null);
		assertEquals(0, SLDemoApplication.prefs.getInt("gamead_notshow_counter", -1));
		Intent opened = shadowOf(intro).getNextStartedActivity();
		assertEquals(AdSplash.class.getName(), opened.getComponent().getClassName());
		// The default of true makes this fail if the extra is missing, so it proves the splash was
		// not opened as the exit screen.
		assertFalse(opened.getBooleanExtra("Dialog_is_exit", true));

		AdSplash splash = Robolectric.buildActivity(AdSplash.class, opened).setup().get();
		View ad = splash.findViewById(R.id.ad_splash_layout);
		// The splash's background is the cached image of game 2001.
		assertTrue(ad.getBackground() instanceof BitmapDrawable);
		ad.performClick();
		assertEquals("http://games.adserver.example/2001", shadowOf(splash).getNextStartedActivity().getDataString());
		assertTrue(splash.isFinishing());

		// After the tap the ad system moves on to game 2002 and has it ready again.
		until("the next game is picked", () -> GameAd.getLastShowGameId() == 2002 && GameAd.canShowGameAd());
	}

	@Test
	public void aTitleVisitTheCounterDoesNotAllowOpensNoSplash() throws Exception {
		until("an ad is ready", GameAd::canShowGameAd);
		GameIntro intro = Robolectric.setupActivity(GameIntro.class);
		// Gives the title screen a second to act, then checks that nothing opened and that the
		// visit was only counted.
		Thread.sleep(1000);
		assertEquals(null, shadowOf(intro).peekNextStartedActivity());
		assertEquals(1, SLDemoApplication.prefs.getInt("gamead_notshow_counter", -1));
	}

	@Test
	public void theSplashClosesByBackOrByItsCloseButtonAndCountsAsShown() throws Exception {
		until("an ad is ready", GameAd::canShowGameAd);
		Intent launch = new Intent(RuntimeEnvironment.getApplication(), AdSplash.class)
				.putExtra("Dialog_is_exit", false);
		AdSplash splash = Robolectric.buildActivity(AdSplash.class, launch).setup().get();
		splash.findViewById(R.id.btn_close).performClick();
		assertTrue(splash.isFinishing());
		// The close button marks game 2001 as shown, and the system then picks 2002.
		assertTrue(GameAd.isClicked(2001));
		until("the ad system restarts", () -> GameAd.getLastShowGameId() == 2002 && GameAd.canShowGameAd());

		splash = Robolectric.buildActivity(AdSplash.class, launch).setup().get();
		splash.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.isFinishing());
		assertTrue(GameAd.isClicked(2002));
		// Once 2002 is marked too, the restart finds no game to show and the last shown id becomes
		// -1.
		until("the ad system restarts", () -> GameAd.getLastShowGameId() == -1);
	}

	@Test
	public void theMoreGamesPageLoadsItsUrlUnderABanner() throws Exception {
		until("an ad is ready", GameAd::canShowGameAd);
		String url = "http://games.adserver.example/more?p=com.obvelin.game.zboss";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdWebMoreGame.class)
				.putExtra("gamead.webview.url", url);
		AdWebMoreGame page = Robolectric.buildActivity(AdWebMoreGame.class, intent).setup().get();
		// The page loads the URL from its intent extra into its WebView and shows a banner below
		// it.
		assertEquals(url, shadowOf((WebView) page.findViewById(R.id.ad_webview)).getLastLoadedUrl());
		assertTrue(((ViewGroup) page.findViewById(R.id.ad_layout)).getChildAt(0) instanceof AdView);
	}
}
