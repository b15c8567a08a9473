/*
 * Tests the city list on the first page of MainTabActivity against the stub server. setUp saves a
 * location with a city and coordinates. start() builds the activity, finds the fragment's
 * ListView, and pumps the main looper in one-second steps until the expected rows have loaded and
 * the header refresh has stopped. The tests cover the default list, sorting by distance, reloading
 * after an area pick, and claiming a row while logged in. For the claim, the test subscribes
 * itself on the default Otto bus to catch the CustomerMsg.
 */
package com.bravirel.creditsearcher.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.bravirel.TestSupport;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.CustomerMsg;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.creditsearcher.MainTabActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.stubserver.ApiServer;
import com.squareup.otto.Bus;
import com.squareup.otto.Subscribe;

@RunWith(RobolectricTestRunner.class)
public class CreditListFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	private ActivityController<MainTabActivity> controller;
	private CreditListFragment fragment;
	private ListView list;
	private CustomerMsg balance;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		Location here = new Location();
		here.setCity("北京市");
		here.setLat(39.98);
		here.setLon(116.31);
		AppPreferences.saveLocation(app, here);
	}

	@After
	public void tearDown() throws Exception {
		Bus.getDef().unregister(this);
		controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	/**
	 * A depth-first search that returns the view itself if it is a ListView, otherwise the first
	 * ListView among its descendants, or null if the tree has none.
	 */
	public static ListView findList(View v) {
		if (v instanceof ListView) return (ListView) v;
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			ListView l = findList(((ViewGroup) v).getChildAt(i));
			if (l != null) return l;
		}
		return null;
	}

	private int count() {
		// The list has header views, so its adapter is a HeaderViewListAdapter; counting the
		// wrapped adapter leaves the headers out.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	private CreditItem item(int i) {
		// Offsetting by the header count makes index 0 the first data row.
		return (CreditItem) list.getItemAtPosition(list.getHeaderViewsCount() + i);
	}

	/** Starts the app on page 0 and waits for the list of the saved city. */
	private void start(final int expected) throws Exception {
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		fragment = controller.get().findCityFragment();
		list = findList(fragment.getView().findViewById(R.id.list_view));
		// no location fix comes: after the locate timeout the saved city is used
		TestSupport.waitFor(() -> {
			// idleFor moves the looper clock on by one second on each poll, so the locate timeout
			// runs out without real waiting.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return count() == expected && !fragment.refreshView.isHeaderRefreshing();
		});
	}

	@Test
	public void refreshListsTheCitysApplications() throws Exception {
		start(6);
		for (int i = 0; i < 6; i++) assertEquals("北京市", item(i).getJobCity());
		assertEquals("1002", item(0).getApplyId());
	}

	@Test
	public void sortNearestOrdersByDistance() throws Exception {
		start(6);
		fragment.getView().findViewById(R.id.selector_sort).performClick();
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		ListView options = (ListView) popup.getContentView();
		// Option 1 of the sort popup is expected to put 1004 first at about 0.67; every later
		// distance must be no smaller than the one before it.
		options.getAdapter().getView(1, null, options).performClick();
		assertEquals("1004", item(0).getApplyId());
		assertEquals(0.67, item(0).getDistance(), 0.01);
		for (int i = 1; i < 6; i++) assertTrue(item(i - 1).getDistance() <= item(i).getDistance());
	}

	@Test
	public void areaPickReloads() throws Exception {
		start(6);
		fragment.getView().findViewById(R.id.selector_area).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AreaSelectionDialogFragment dialog = (AreaSelectionDialogFragment) controller.get()
				.getSupportFragmentManager().findFragmentByTag("dialog7");
		ListView areas = dialog.areaList;
		for (int i = 0; i < areas.getCount(); i++) {
			// The district is matched by its list text and selected by position; clicking the
			// dialog title afterwards applies the pick.
			if ("海淀区".equals(areas.getItemAtPosition(i))) areas.performItemClick(null, i, i);
		}
		dialog.getDialog().findViewById(R.id.alertTitle).performClick();
		// After reloading, the stub returns exactly two rows for that district.
		TestSupport.waitFor(() -> count() == 2 && !fragment.refreshView.isHeaderRefreshing());
		assertEquals("海淀区", item(0).getJobDist());
		assertEquals("海淀区", item(1).getJobDist());
	}

	/**
	 * Listens on the "customer msg" tag. The test registers only inside claimFromTheListLoggedIn,
	 * so balance stays null in the other tests.
	 */
	@Subscribe("customer msg")
	public void onBalanceChecked(CustomerMsg msg) {
		balance = msg;
	}

	@Test
	public void claimFromTheListLoggedIn() throws Exception {
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
		start(6);
		int row = 1;
		assertEquals("1001", item(row).getApplyId());
		// The row view is built from the adapter to reach its claim button. It is built again
		// after the claim to read the updated label.
		View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		Bus.getDef().register(this);
		view.findViewById(R.id.claim_pay).performClick();
		// A claimed value of 2 and a received CustomerMsg both have to appear before the stub
		// order, toast and local DAO row are checked.
		TestSupport.waitFor(() -> item(row).getClaimed() == 2 && balance != null);
		assertNotNull(server.orderStatus("1001"));
		assertEquals(app.getString(R.string.claim_success), ShadowToast.getTextOfLatestToast());
		assertNotNull(new CreditListDao(app).findByApplyId("1001"));
		view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
		assertEquals(app.getString(R.string.claim_finished), ((TextView) view.findViewById(R.id.claim_pay_text)).getText());
	}
}
