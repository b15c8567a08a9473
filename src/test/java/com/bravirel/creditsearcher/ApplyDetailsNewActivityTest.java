/*
 * Drives ApplyDetailsNewActivity the way a user reaches it. MainTabActivity's first page loads the
 * list from the stub server, a row click starts the detail with the row's intent, and the test
 * waits until the detail request has been answered. Setup saves a location in 北京市 and logs in as
 * banker 10001. Tests change server state through raw form posts before opening a detail, and
 * every controller built is kept so that tearDown can pause, stop and destroy it before the server
 * stops.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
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
import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.stubserver.ApiServer;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ApplyDetailsNewActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Every activity started here, torn down in start order by tearDown.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<>();
	private ApiServer server;
	/**
	 * Built on the first open in a test and reused afterwards, so several details in one test
	 * share the same list.
	 */
	private MainTabActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		Location here = new Location();
		here.setCity("北京市");
		AppPreferences.saveLocation(app, here);
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : controllers) c.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	/**
	 * Posts a URL-encoded form straight to the stub server, outside the app, to set up accounts
	 * and orders. Reading the response waits for the request to finish, and HttpURLConnection
	 * throws on an error status, so a failed setup post fails the test.
	 */
	private void post(String path, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		c.getInputStream().close();
	}

	/** Opens the application's detail by a row click on page 0 and waits for its loaded copy. */
	private ApplyDetailsNewActivity open(String applyId) throws Exception {
		if (main == null) {
			ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class).setup();
			controllers.add(c);
			main = c.get();
			list = com.bravirel.creditsearcher.customer.CreditListFragmentTest.findList(main.findCityFragment().getView());
			// Advances the main looper one second per try so that timed work can run, until the
			// list holds more than six rows.
			TestSupport.waitFor(() -> {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
				return list.getCount() > 6;
			});
		}
		// Scans every position and clicks the CreditItem row with that id; rows that are not
		// CreditItems are skipped.
		for (int i = 0; i < list.getCount(); i++) {
			Object item = list.getItemAtPosition(i);
			if (item instanceof CreditItem && ((CreditItem) item).getApplyId().equals(applyId)) list.performItemClick(null, i, i);
		}
		// The click started the detail; its intent carries the row into the activity built below.
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<ApplyDetailsNewActivity> c = Robolectric.buildActivity(ApplyDetailsNewActivity.class, intent).setup();
		controllers.add(c);
		final ApplyDetailsNewActivity detail = c.get();
		// dialog 8 stays up until the detail request is answered
		TestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog8") == null);
		return detail;
	}

	private static String text(ApplyDetailsNewActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void detailShowsMineSoldAndPaidStates() throws Exception {
		// Banker 10001 claims 1001. A second banker is registered with the SMS code the server
		// recorded and claims 1006, so 1006 belongs to someone else.
		post("credit/user/claim", "banker_id=10001&apply_id=1001");
		post("credit/user/get_captcha", "mobile=13900000001");
		post("credit/user/register", "mobile=13900000001&password=654321&confirm_pwd=654321&company_name=招商银行&province=北京市"
				+ "&city=北京市&banker_name=乙&mobile_captcha=" + server.lastSmsCode("13900000001"));
		post("credit/user/claim", "banker_id=" + server.bankerId("13900000001") + "&apply_id=1006");

		// Own claim: the contact panel and claim-time line are shown, and there is no action
		// button.
		ApplyDetailsNewActivity mine = open("1001");
		assertEquals(View.VISIBLE, mine.findViewById(R.id.contact_panel).getVisibility());
		assertTrue(text(mine, R.id.claim_time).startsWith("抢单时间"));
		assertEquals(View.GONE, mine.findViewById(R.id.action_btn).getVisibility());

		// Claimed by the other banker: the sold text is shown and the contact panel is hidden.
		ApplyDetailsNewActivity sold = open("1006");
		assertTrue(text(sold, R.id.sold_text).startsWith("已于"));
		assertEquals(View.GONE, sold.findViewById(R.id.contact_panel).getVisibility());

		// Unclaimed order 1002 shows its price label and a countdown whose text reaches 剩余时间9:5.
		final ApplyDetailsNewActivity paid = open("1002");
		assertEquals("30元抢购", text(paid, R.id.pay_rong360));
		TestSupport.waitFor(() -> text(paid, R.id.pay_more_count).startsWith("剩余时间9:5"));
	}

	@Test
	public void firstCallOnAnExpiredOrderShowsDialog6() throws Exception {
		post("credit/user/claim", "banker_id=10001&apply_id=1001");
		ApplyDetailsNewActivity detail = open("1001");
		// Expired on the server after the detail loaded, so only the call attempt that follows can
		// learn of it.
		server.expireOrder("1001");
		detail.findViewById(R.id.first_panel).performClick();
		TestSupport.waitFor(() -> detail.getSupportFragmentManager().findFragmentByTag("dialog6") != null);
		DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog6");
		// Confirming dialog 6 finishes the detail.
		dialog.getDialog().findViewById(R.id.yes).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void statusSetThroughDialog10() throws Exception {
		post("credit/user/claim", "banker_id=10001&apply_id=1001");
		ApplyDetailsNewActivity detail = open("1001");
		// The first call records first_contacted on the item, and the next started activity is the
		// phone call.
		detail.findViewById(R.id.first_panel).performClick();
		TestSupport.waitFor(() -> detail.creditItem.getFirst_contacted() > 0);
		assertEquals(Intent.ACTION_CALL, shadowOf(detail).getNextStartedActivity().getAction());
		detail.findViewById(R.id.status_text).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) detail.getSupportFragmentManager().findFragmentByTag("dialog10");
		((AlertDialog) dialog.getDialog()).getListView().performItemClick(null, 1, 1);
		TestSupport.waitFor(() -> Integer.valueOf(ApplyStatus.KAOLVZHONG.id).equals(server.orderStatus("1001")));
		TestSupport.waitFor(() -> text(detail, R.id.status_text).equals(ApplyStatus.KAOLVZHONG.str));
	}
}
