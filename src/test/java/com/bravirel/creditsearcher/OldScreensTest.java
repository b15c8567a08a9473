/*
 * Exercises the older screens reached from MainTabActivity2, plus the push broadcast receiver,
 * against the stub server. Setup logs in banker 10001 and saves a last location in 北京市, so screens
 * that locate fall back to that city. Tab screens are started with the content intent that
 * MainTabActivity2 puts in its current tab after an action intent. Rows are clicked by building
 * adapter views directly, and every controller is kept for tearDown.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowDialog;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.bravirel.TestSupport;
import com.bravirel.commons.api.CheckOrderRequest;
import com.bravirel.commons.api.ClaimRequest;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.credit.CreditHistoryDao;
import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.ApiExecutor;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.PushHelper;
import com.bravirel.stubserver.ApiServer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The older screens (MainTabActivity2 and what it reaches) and the push receiver. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	/**
	 * Every activity started here, destroyed in tearDown before the server stops.
	 */
	private final List<ActivityController<?>> controllers = new ArrayList<ActivityController<?>>();

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
		Location here = new Location();
		here.setCity("北京市");
		here.setLat(39.98);
		here.setLon(116.31);
		AppPreferences.saveLocation(app, here);
	}

	@After
	public void tearDown() throws Exception {
		for (ActivityController<?> c : controllers) c.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	/**
	 * Builds and sets up the activity and records its controller for tearDown.
	 */
	private <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
		controllers.add(c);
		return c.get();
	}

	/** The content intent of the tab MainTabActivity2 shows after receiving the action. */
	private Intent tabIntent(String action, int tab) {
		ActivityController<MainTabActivity2> main = Robolectric.buildActivity(MainTabActivity2.class).setup();
		controllers.add(main);
		// Delivers the action with the tab index through newIntent; idling lets the tab switch run
		// before the current tab spec is read.
		main.newIntent(new Intent("com.bravirel.creditsearcher.action." + action).putExtra(PrefKeys.tabIndexKey, tab));
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(shadowOf(main.get().getTabHost()).getCurrentTabSpec()).getContentAsIntent();
	}

	/**
	 * Builds the row view for that position under a throwaway parent and clicks one child, so the
	 * adapter's own listeners run without a real list layout.
	 */
	private void clickRow(ListAdapter adapter, int position, int viewId) {
		adapter.getView(position, null, new FrameLayout(app)).findViewById(viewId).performClick();
	}

	/**
	 * Minimal item: an id, a card name that the map test reads back as a marker title, and
	 * coordinates given as strings.
	 */
	private static CreditItem item(String applyId) {
		CreditItem item = new CreditItem();
		item.setApplyId(applyId);
		item.setCardName("卡" + applyId);
		item.setLat("39.9");
		item.setLon("116.4");
		return item;
	}

	@Test
	public void oldListLoadsFromServerAndClaims() throws Exception {
		final CreditsListActivity list = start(CreditsListActivity.class, tabIntent("START_MAIN", 0));
		// the header refresh locates first; the clock runs on until the fix times out and the stored city is used
		TestSupport.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return list.listAdapter.getCount() == 6;
		});
		int free = 0;
		while (((CreditItem) list.listAdapter.getItem(free)).getPay() > 0) free++;
		final CreditItem item = (CreditItem) list.listAdapter.getItem(free);
		clickRow(list.listAdapter, free, R.id.grab_item_claim_button);
		// Waits for the item's claimed value to become 2. The server must then hold a status for
		// the order, and a newly built row shows the 已抢到 label.
		TestSupport.waitFor(() -> item.getClaimed() == 2);
		assertNotNull(server.orderStatus(item.getApplyId()));
		View row = list.listAdapter.getView(free, null, new FrameLayout(app));
		assertEquals("已抢到", ((TextView) row.findViewById(R.id.grab_item_claim_button)).getText().toString());
	}

	@Test
	public void contactFilterShowsOnlyNotContactedCustomers() throws Exception {
		// Orders 1001 and 1003 are both claimed through the app's executor, but only 1003 goes
		// through CheckOrderRequest, and only 1001 passes the not-contacted filter below.
		ApiExecutor executor = AppUtils.getApiExecutor(app);
		executor.send(new ClaimRequest("1001"));
		executor.send(new ClaimRequest("1003"));
		executor.send(new CheckOrderRequest("1003"));
		executor.refresh();
		final ContactFilterActivity filter = start(ContactFilterActivity.class, tabIntent("SWITCH_TAB", 1));
		TestSupport.waitFor(() -> filter.adapter.getCount() == 2);
		filter.findViewById(R.id.toolbar_dropdown_text).performClick();
		// Row 1 of the dropdown popup is the filter that leaves only 1001.
		clickRow(((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).getAdapter(), 1, R.id.item_label);
		assertEquals(1, filter.adapter.getCount());
		assertEquals("1001", ((CreditItem) filter.adapter.getItem(0)).getApplyId());
		// Expired after the list loaded; tapping the row's action drops the row and shows the
		// expired dialog.
		server.expireOrder("1001");
		clickRow(filter.adapter, 0, R.id.action_view);
		TestSupport.waitFor(() -> filter.adapter.getCount() == 0);
		assertEquals(app.getString(R.string.apply_expired_title),
				((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.title)).getText().toString());
	}

	@Test
	public void oldDetailLoadsClaimsAndSetsStatusThroughPopup() throws Exception {
		final CreditDetailActivity detail = start(CreditDetailActivity.class,
				new Intent(app, CreditDetailActivity.class).putExtra(PrefKeys.creditItemKey, item("1001")));
		final TextView name = (TextView) detail.findViewById(R.id.name);
		// The name comes from the detail response, so its arrival shows the load has finished.
		TestSupport.waitFor(() -> "张先生".equals(name.getText().toString()));
		detail.findViewById(R.id.action_btn).performClick();
		TestSupport.waitFor(() -> detail.creditItem.getClaimed() == 2);
		detail.findViewById(R.id.status_text).performClick();
		// Popup row 2, confirmed with yes, must store status 3 on the server and show 审批中.
		clickRow(((ListView) shadowOf(app).getLatestPopupWindow().getContentView()).getAdapter(), 2, R.id.item_label);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		TestSupport.waitFor(() -> Integer.valueOf(3).equals(server.orderStatus("1001")));
		assertEquals("审批中", ((TextView) detail.findViewById(R.id.status_text)).getText().toString());
	}

	@Test
	public void historyListsAndClears() {
		CreditHistoryDao dao = new CreditHistoryDao(app);
		// Clears history left by other tests, saves two items and releases the DAO before the
		// activity reads the table.
		dao.deleteAll();
		dao.saveAll(Arrays.asList(item("1001"), item("1002")));
		dao.release();
		CreditHistoryActivity history = start(CreditHistoryActivity.class, null);
		assertEquals(2, ((ListView) history.findViewById(R.id.listView)).getAdapter().getCount());
		// Menu item 2 asks to clear the history; yes empties it and finishes the screen.
		shadowOf(history).clickMenuItem(2);
		ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
		assertTrue(history.isFinishing());
		dao = new CreditHistoryDao(app);
		List left = dao.listAll();
		// An empty table may come back as null or as an empty list; either counts as cleared.
		assertTrue(left == null || left.isEmpty());
		dao.release();
	}

	@Test
	public void barBackFinishesHistoryAndFollowArea() {
		for (Activity screen : new Activity[] { start(CreditHistoryActivity.class, null), start(FollowAreaActivity.class, null) }) {
			// The app logo in the bar acts as back on both screens.
			screen.findViewById(R.id.app_logo).performClick();
			assertTrue(screen.isFinishing());
		}
	}

	@Test
	public void followAreaSavesTickedDistricts() {
		FollowAreaActivity follow = start(FollowAreaActivity.class, null);
		// Ticks rows 0 and 2; confirm stores them comma-joined in row order under follow_areas in
		// the credit_searcher preferences.
		clickRow(follow.adapter, 0, R.id.checkbox_list_item_select);
		clickRow(follow.adapter, 2, R.id.checkbox_list_item_select);
		follow.findViewById(R.id.confirm_btn).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(follow).getResultCode());
		assertEquals("东城区,朝阳区", app.getSharedPreferences("credit_searcher", Context.MODE_PRIVATE).getString("follow_areas", null));
	}

	@Test
	public void citySelectReturnsTheTappedCityToFollowArea() {
		FollowAreaActivity follow = start(FollowAreaActivity.class, null);
		follow.findViewById(R.id.toolbar_dropdown_text).performClick();
		Intent request = shadowOf(follow).getNextStartedActivity();
		CitySelectActivity picker = start(CitySelectActivity.class, request);
		ListView list = (ListView) picker.findViewById(R.id.listView);
		// Row 2 and then row 0; the result carries 石家庄市, so the second tap lands in a city list.
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 0, 0);
		Intent result = shadowOf(picker).getResultIntent();
		assertEquals("石家庄市", result.getStringExtra(PrefKeys.cityKey));
		// Feeding the result back reloads the follow-area rows for that city, whose first district
		// is 长安区.
		shadowOf(follow).receiveResult(request, Activity.RESULT_OK, result);
		assertEquals("长安区", ((java.util.Map.Entry) follow.adapter.getItem(0)).getKey());
	}

	@Test
	public void mapListModeShowsOneMarkerPerItem() throws Exception {
		ArrayList<CreditItem> items = new ArrayList<CreditItem>(Arrays.asList(item("1001"), item("1002"), item("1003")));
		BaiduMapActivity map = start(BaiduMapActivity.class, new Intent(app, BaiduMapActivity.class)
				.putExtra(PrefKeys.creditListKey, items).putExtra(PrefKeys.mapModeKey, BaiduMapActivity.MODE.MODE_APPLY_LIST));
		// The window is given focus before the overlay is read, and the wait allows the markers to
		// be added afterwards.
		map.onWindowFocusChanged(true);
		final ItemizedOverlay markers = (ItemizedOverlay) ((MapView) map.findViewById(R.id.bmapsView)).getOverlays().get(0);
		TestSupport.waitFor(() -> markers.size() == 3);
		// Markers follow the list order, so the third one carries 卡1003.
		assertEquals("卡1003", markers.getItem(2).getTitle());
	}

	@Test
	public void pushBroadcastPostsNotificationOpeningMainTab() {
		// Sends the push message action with a title, text and a type 1 extra; the notification
		// posted under PushHelper.NOTIFICATION_ID must open MainTabActivity.
		app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_TITLE, "新客户")
				.putExtra(JPushInterface.EXTRA_MESSAGE, "有新客户等待领取").putExtra(JPushInterface.EXTRA_EXTRA, "{\"type\":\"1\"}"));
		// The broadcast is handled on the main looper, so the looper is idled before the
		// notification is read.
		shadowOf(Looper.getMainLooper()).idle();
		Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(PushHelper.NOTIFICATION_ID);
		assertEquals("有新客户等待领取", shadowOf(n).getContentText());
		assertEquals(MainTabActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
	}
}
