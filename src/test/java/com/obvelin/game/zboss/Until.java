/*
 * Polls a condition every 20 ms for up to 30 seconds, idling Robolectric's main looper before each
 * check so posted messages run, and fails the test naming what it waited for.
 */
package com.obvelin.game.zboss;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waits for what another thread does, running the main thread's messages meanwhile. */
final class Until {

	static void until(String what, BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting until " + what);
			}
			Thread.sleep(20);
		}
	}
}
