/*
 * Shared helpers for Robolectric tests that talk to a local ApiServer. startServer writes the
 * server's URL into the app's manifest metadata. stopServer waits until no request is in flight
 * and then stops the server. waitForRequests finds what is still in flight by reading private
 * static state of ApiBusImpl and StatManager through reflection. All of them rely on waitFor,
 * which drives the main looper itself because results are delivered there.
 */
package com.bravirel;

import static android.os.AsyncTask.Status.FINISHED;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.AsyncTask;
import com.bravirel.stubserver.ApiServer;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

/** Test support: the API server stand-in on a free port, pointed at by the app's settings, and waiting on the main looper. */
public final class TestSupport {
	private TestSupport() {
	}

	/** Starts the API server stand-in on a free local port and points the API_SERVER, STAT_SERVER and RECHARGE_SERVER settings at it. */
	public static ApiServer startServer() throws Exception {
		// Port 0 lets the system pick a free port, and getPort then reports the one chosen.
		ApiServer server = ApiServer.start(0);
		Application app = RuntimeEnvironment.getApplication();
		// This edits the metadata in the shadow package manager's own package info, so later
		// metadata reads by the app see these URLs.
		android.os.Bundle meta = shadowOf(app.getPackageManager())
				.getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
		String url = "http://127.0.0.1:" + server.getPort() + "/";
		meta.putString("API_SERVER", url);
		meta.putString("STAT_SERVER", url);
		meta.putString("RECHARGE_SERVER", url);
		return server;
	}

	/**
	 * Lets every request still running finish, then stops the server. Robolectric drops the main looper's messages
	 * after a test, so a request whose result was not handled by then would stay "running" for the rest of the
	 * run: a tagged one in ApiBusImpl.runningTasks silences its tag, a stats flush silences StatManager.flush().
	 */
	public static void stopServer(ApiServer server) throws Exception {
		try {
			// The finally block stops the server even when the wait times out with an
			// AssertionError.
			waitForRequests();
		} finally {
			server.stop();
		}
	}

	public static void waitForRequests() throws Exception {
		// These lookups depend on the private field names; renaming a field makes getDeclaredField
		// throw before any waiting starts.
		Map<?, ?> running = (Map<?, ?>) field("com.bravirel.commons.utils.ApiBusImpl", "runningTasks").get(null);
		Field flushTask = field("com.bravirel.commons.stat.StatManager", "flushTask");
		// A null instance means no StatManager exists yet, so only the tagged API tasks are waited
		// for.
		Object stats = field("com.bravirel.commons.stat.StatManager", "instance").get(null);
		waitFor(() -> running.values().stream().noneMatch(task -> AppUtils.isTaskRunning((AsyncTask) task))
				&& (stats == null || flushTask.get(stats) == null
						|| ((android.os.AsyncTask<?, ?, ?>) flushTask.get(stats)).getStatus() == FINISHED));
	}

	private static Field field(String className, String name) throws Exception {
		Field field = Class.forName(className).getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	/** Runs the main looper until the condition holds, for at most 10 seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Idling runs the queued main-looper messages where background results are delivered;
			// without it the condition would never change.
			shadowOf(Looper.getMainLooper()).idle();
			// The condition is checked after each idle pass, so one that already holds returns
			// after a single pass.
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			// The short sleep gives background request threads time to work before the next pass.
			Thread.sleep(20);
		}
	}
}
