package com.dallario.ug.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dallario.ug.client.utilities.SystemUtil;

import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import ugserver.UgServer;

/** What the tests share: the server stand-ins, and waiting for the app's background work. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Starts the server stand-ins and points the app's "IP" setting at this machine. */
	public static void startServer(Context context) {
		UgServer.start();
		SystemUtil.setPreferenceStringData(context, "IP", "127.0.0.1");
		// Robolectric's media player plays a raw sound once it knows its length.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300, 0));
	}

	/**
	 * Runs the main looper, its clock following the real one, until the condition holds (the
	 * app's tasks run on background threads and talk to the server stand-in); fails after 10 s.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The limit is 10 000 ms of real time. The condition is checked before each step, so one
		// that already holds returns at once without idling.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt becomes a test failure, because waitFor() declares no checked
				// exception to pass it on.
				throw new AssertionError(e);
			}
		}
	}
}
