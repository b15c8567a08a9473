/*
 * Checks the statistics path end to end. Events sent through Event and StatEvent are queued in the
 * StatManager's event store, flush posts them to the stub ApiServer, and afterwards only the rows
 * that were posted are removed. A second test points HttpFacade at a bare local HttpServer that
 * answers 500 with no body, to check the exception type and its empty message.
 */
package com.bravirel.commons.stat;

import static org.junit.Assert.*;

import android.content.Context;

import com.bravirel.TestSupport;
import com.bravirel.stubserver.ApiServer;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatUploadTest {

	@Test
	public void flushPostsSavedEventsToGtThenDeletesOnlyTheSentOnes() throws Exception {
		ApiServer server = TestSupport.startServer();
		try {
			Context app = RuntimeEnvironment.getApplication();
			// no BuildConfig class in this build, so events are kept, not dropped as in a debug build
			assertFalse(DeviceInfo.isDebugMode(app));
			StatManager stats = StatManager.getInstance(app);
			// The store belongs to the shared singleton, so rows from earlier tests are cleared
			// first.
			stats.eventStore.deleteAll();
			new Event("tel_contact").put("tel_num", "13911020001").send(app);
			new StatEvent("claim_user_index").send(app);
			stats.flush();
			// Sent after flush began. The flush deletes only the rows it posted, so waiting for a
			// count of 1 waits for that delete and leaves this event in place.
			new Event("tel_contact").send(app);
			TestSupport.waitFor(() -> stats.eventStore.count() == 1);
			assertEquals(Arrays.asList("tel_contact", "claim_user_index"), server.statsEventNames());
			assertTrue(server.statsPayloads().get(0).contains("13911020001"));
			List<Event> left = stats.eventStore.queryAll();
			assertEquals("tel_contact", left.get(0).key);
			// The remaining row is the bare third event, not the first one that carried tel_num.
			assertFalse(left.get(0).hasKey("tel_num"));
		} finally {
			TestSupport.stopServer(server);
		}
	}

	@Test
	public void errorStatusWithoutBodyThrowsItsOwnException() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// A length of -1 sends the 500 status with no response body.
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		});
		server.start();
		try {
			HttpFacade.post("http://127.0.0.1:" + server.getAddress().getPort() + "/g/t", null, new HashMap<String, String>());
			fail();
		} catch (Exception expected) {
			assertTrue(expected instanceof HttpInternalErrorException);
			assertEquals("", expected.getMessage());
		} finally {
			server.stop(0);
		}
	}
}
