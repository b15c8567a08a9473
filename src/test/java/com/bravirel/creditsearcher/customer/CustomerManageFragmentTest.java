/*
 * Tests the customer management page, reached through R.id.tab_2 of MainTabActivity, against the
 * stub server. setUp logs in banker 10001 and claims applications 1001 and 1003 by posting
 * straight to the stub through api(). startPage1() opens the page and waits until the
 * badge_kaolvzhong badge reads 2, which is the sign that loading is done. showTab() switches the
 * inner tab and returns the page's current fragment. sectionAdapter() reaches the adapter inside a
 * SectionedListView. The tests cover the day listing, rebuilding the view, a first call, setting a
 * status and the low-balance message.
 */
package com.bravirel.creditsearcher.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirel.TestSupport;
import com.bravirel.commons.constants.ApplyStatus;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.models.SectionModel;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.views.SectionedListView;
import com.bravirel.creditsearcher.ApplyStatusListActivity;
import com.bravirel.creditsearcher.MainTabActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.stubserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class CustomerManageFragmentTest {
	private ApiServer server;
	private ActivityController<MainTabActivity> controller;
	private CustomerManageFragment page;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		AppPreferences.saveAccount(RuntimeEnvironment.getApplication(), "13800000000", "123456", "10001");
		api("credit/user/claim", "1001");
		api("credit/user/claim", "1003");
	}

	@After
	public void tearDown() throws Exception {
		// The null check covers a failure in setUp, before any test built the activity.
		if (controller != null) controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	private void api(String path, String applyId) throws Exception {
		// setDoOutput turns the request into a POST of the form body. getResponseCode sends it and
		// must return 200, so setUp fails early if the stub refuses a claim.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.getPort() + "/" + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("banker_id=10001&apply_id=" + applyId).getBytes("UTF-8"));
		}
		assertEquals(200, c.getResponseCode());
	}

	private void startPage1() throws Exception {
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		controller.get().findViewById(R.id.tab_2).performClick();
		page = controller.get().findStatusFragment();
		TestSupport.waitFor(() -> "2".equals(text(page.getView(), R.id.badge_kaolvzhong)));
	}

	private Object showTab(int button) {
		page.getView().findViewById(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return page.getCurrentFragment();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static BaseAdapter sectionAdapter(Object fragment) {
		return (BaseAdapter) ((SectionedListView) ((BaseFragment) fragment).getView().findViewById(R.id.listView))
				.getListView().getAdapter();
	}

	@Test
	public void claimedCustomersAreListedByDayWithBadges() throws Exception {
		startPage1();
		assertEquals("2", text(page.getView(), R.id.badge_daigenjin));
		BaseAdapter adapter = sectionAdapter(page.getCurrentFragment());
		// Three items with rows 1 and 2 read as the two customers, leaving position 0 for the day
		// header.
		assertEquals(3, adapter.getCount());
		// Names are compared as a set so the test does not depend on their order within the day.
		Set<String> names = new HashSet<String>();
		for (int i = 1; i <= 2; i++) {
			View row = adapter.getView(i, null, null);
			names.add(text(row, R.id.adapter_name));
			assertEquals("未联系", text(row, R.id.adapter_status));
		}
		assertEquals(new HashSet<String>(Arrays.asList("张先生", "王先生")), names);
	}

	@Test
	public void rebuiltViewSelectsTheFirstTabAgain() throws Exception {
		startPage1();
		showTab(R.id.button_tab_check_order);
		FragmentManager fm = controller.get().getSupportFragmentManager();
		// Detaching and attaching rebuilds the fragment's view on the same instance after another
		// tab was chosen. The rebuilt view must select the first tab again, and the selected tab
		// is the one whose button is disabled.
		fm.beginTransaction().detach(page).commit();
		shadowOf(Looper.getMainLooper()).idle();
		fm.beginTransaction().attach(page).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(page.getView().findViewById(R.id.button_tab_customer_everyday_tips).isEnabled());
		assertTrue(page.getView().findViewById(R.id.button_tab_check_order).isEnabled());
		assertTrue(page.getCurrentFragment() instanceof ClaimedCustomersFragment);
	}

	@Test
	public void firstCallMovesCustomerToContactHistory() throws Exception {
		startPage1();
		BaseAdapter adapter = sectionAdapter(showTab(R.id.button_tab_check_order));
		assertEquals(3, adapter.getCount());
		adapter.getView(1, null, null).findViewById(R.id.button_call).performClick();
		// The first call raises the count from 3 to 4 with a SectionModel whose data is 1 at
		// position 2, and the daigenjin badge drops from 2 to 1.
		TestSupport.waitFor(() -> adapter.getCount() == 4);
		assertEquals(1, ((SectionModel) adapter.getItem(2)).getData());
		assertEquals(Intent.ACTION_CALL, shadowOf(controller.get()).getNextStartedActivity().getAction());
		assertEquals("1", text(page.getView(), R.id.badge_daigenjin));
	}

	@Test
	public void settingStatusMovesItOutOfNoFeedback() throws Exception {
		// check_order is also posted for 1001 before the page opens, so the status tab lists it
		// among the two customer rows checked below.
		api("credit/user/check_order", "1001");
		startPage1();
		CustomerStatusFragment tab = (CustomerStatusFragment) showTab(R.id.button_tab_customer_status);
		ListView list = (ListView) tab.getView().findViewById(R.id.listView);
		// The adapter holds two entries besides the customers, so subtracting 2 leaves the
		// customer count.
		assertEquals(2, list.getAdapter().getCount() - 2);
		for (int i = 1; i <= 2; i++) {
			if ("1001".equals(((CreditItem) list.getAdapter().getItem(i)).getApplyId())) {
				list.getAdapter().getView(i, null, list).findViewById(R.id.contact_bar).performClick();
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Item 1 of the status dialog must store KAOLVZHONG on the stub; the list then shrinks
		// from 4 to 3 and the consider label shows a count of 1.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		TestSupport.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals(Integer.valueOf(ApplyStatus.KAOLVZHONG.id), server.orderStatus("1001"));
		assertEquals("考虑中(1)", text(tab.getView(), R.id.textview_kaolvCount));
		tab.getView().findViewById(R.id.row_kaolvzhong).performClick();
		Intent intent = shadowOf(controller.get()).getNextStartedActivity();
		// The intent started by the row is replayed into a real ApplyStatusListActivity to check
		// that it lists only 1001.
		ActivityController<ApplyStatusListActivity> statusList = Robolectric.buildActivity(ApplyStatusListActivity.class, intent).setup();
		ListView rows = (ListView) statusList.get().findViewById(R.id.listView1);
		assertEquals(1, rows.getAdapter().getCount());
		assertEquals("1001", ((CreditItem) rows.getAdapter().getItem(0)).getApplyId());
		statusList.pause().stop().destroy();
	}

	@Test
	public void lowBalanceShowsTheMessage() throws Exception {
		MyInfo info = new MyInfo();
		// Only status 3 is stored before the page opens; the message view must then become visible
		// with the expected text.
		info.setStatus(3);
		AppPreferences.saveMyInfo(RuntimeEnvironment.getApplication(), info);
		startPage1();
		TestSupport.waitFor(() -> page.getView().findViewById(R.id.textview_message).getVisibility() == View.VISIBLE);
		assertEquals("您的账户余额已不足20元，请及时充值", text(page.getView(), R.id.textview_message));
	}
}
