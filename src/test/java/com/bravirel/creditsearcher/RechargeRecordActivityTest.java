/*
 * Tests the recharge-record screen against a local stub API server. setUp starts the server and
 * stores a login for banker 10001, and open() starts RechargeRecordActivity with a balance extra.
 * tearDown closes that activity and stops the server. One test pays a claim through the API bus
 * and then checks the single listed record and the balance. The other presses recharge and checks
 * the signed URL the started page carries, then checks that WebViewActivity loads it unchanged.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.bravirel.TestSupport;
import com.bravirel.commons.api.ClaimRequest;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RechargeRecordActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	private ActivityController<RechargeRecordActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
	}

	@After
	public void tearDown() throws Exception {
		// This relies on every test calling open(); otherwise controller is still null here.
		controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	private RechargeRecordActivity open(String balance) {
		// The balance travels as a String extra, and recordsListAPaidClaim expects R.id.balance to
		// show that same string.
		Intent intent = new Intent(app, RechargeRecordActivity.class).putExtra("balance", balance);
		controller = Robolectric.buildActivity(RechargeRecordActivity.class, intent).setup();
		return controller.get();
	}

	@Test
	public void recordsListAPaidClaim() throws Exception {
		server.setBalance("10001", 100);
		AppUtils.createApiBus(app).tag("test claim").request(new ClaimRequest("1002")).execute();
		// Waiting until the stub balance falls from 100 to 70 makes sure the claim is stored
		// before the screen asks for records, so exactly one row comes back.
		TestSupport.waitFor(() -> server.getBalance("10001") == 70);
		RechargeRecordActivity activity = open("70");
		ListView records = (ListView) activity.findViewById(R.id.records);
		// The adapter is only set once the records request returns, so it can still be null right
		// after setup.
		TestSupport.waitFor(() -> records.getAdapter() != null);
		assertEquals(1, records.getAdapter().getCount());
		TextView row = (TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.recharge_item);
		assertEquals("领取客户 李女士 中信银行i白金卡30", row.getText().toString());
		assertEquals("70", ((TextView) activity.findViewById(R.id.balance)).getText().toString());
	}

	@Test
	public void rechargeFetchesKeyAndOpensSignedUrl() throws Exception {
		RechargeRecordActivity activity = open("0");
		activity.findViewById(R.id.recharge).performClick();
		TestSupport.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent web = shadowOf(activity).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		Uri url = web.getData();
		assertTrue(web.getDataString().startsWith("http://127.0.0.1:" + server.getPort() + "/mobile/autologin/applogin.html?"));
		// The key must match what AppPreferences.getMbd stored and start with the banker id and a
		// dash; the token is checked only for its length of 32.
		assertEquals(AppPreferences.getMbd(app), url.getQueryParameter("key"));
		assertTrue(url.getQueryParameter("key").startsWith("10001-"));
		assertEquals(32, url.getQueryParameter("token").length());
		WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
		assertEquals(web.getDataString(), shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
	}
}
