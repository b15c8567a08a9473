package com.bravirel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bravirel.stubserver.ApiServer;

import java.util.concurrent.Callable;

/** Test support: the API server stand-in on a free port, pointed at by the app's settings, and waiting on the main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the API server stand-in on a free local port and points the API_SERVER and STAT_SERVER settings at it. */
	public static ApiServer startServer() throws Exception {
		ApiServer server = ApiServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		android.os.Bundle meta = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		String url = "http://127.0.0.1:" + server.getPort() + "/";
		meta.putString("API_SERVER", url);
		meta.putString("STAT_SERVER", url);
		return server;
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}
}
