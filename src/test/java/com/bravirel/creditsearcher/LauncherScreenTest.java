/*
 * Starts MainTabActivity from the package's launcher intent and checks the first screen: the pager
 * is on page 0 of 3, the city list fragment is resumed and visible, and all three tabs are shown.
 * With the launcher.print property set, it also saves a last location and runs the clock past the
 * locate timeout. It then waits for the refreshing text to disappear and prints the window's
 * visible text.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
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

import com.bravirel.TestSupport;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.creditsearcher.customer.CreditListFragment;
import com.bravirel.stubserver.ApiServer;

/** Starts the app from its launcher intent; with -Dlauncher.print=true it prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class LauncherScreenTest {
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stopServer(server);
	}

	/**
	 * Depth-first walk that appends each shown, on-screen TextView's non-empty text on its own
	 * line. It skips the whole subtree of a view that is not shown or has no visible rectangle.
	 */
	private static void collectTexts(View v, StringBuilder out) {
		if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			out.append(((TextView) v).getText()).append('\n');
		}
		// The ViewGroup check sits in the loop condition, so a leaf view just ends the loop.
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			collectTexts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	@Test
	public void launcherShowsFirstPageWithThreeTabs() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Printing is off unless the property is exactly true.
		boolean print = "true".equals(System.getProperty("launcher.print"));
		if (print) {
			// as on a device that last located in 北京市
			Location here = new Location();
			here.setCity("北京市");
			here.setLat(39.98);
			here.setLon(116.31);
			AppPreferences.saveLocation(app, here);
		}
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The manifest's launcher entry must point at MainTabActivity.
		assertEquals(MainTabActivity.class.getName(), launch.getComponent().getClassName());
		ActivityController<MainTabActivity> c = Robolectric.buildActivity(MainTabActivity.class, launch).setup();
		MainTabActivity activity = c.get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals(0, pager.getCurrentItem());
		assertEquals(3, pager.getAdapter().getCount());
		CreditListFragment page0 = activity.findCityFragment();
		assertTrue(page0.isResumed() && page0.getView().isShown());
		for (int id : new int[] { R.id.tab_1, R.id.tab_2, R.id.tab_3 }) {
			assertTrue(activity.findViewById(id).isShown());
		}
		if (print) {
			// no location fix comes within the locate timeout: the last located city is used
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
			StringBuilder texts = new StringBuilder();
			String refreshing = app.getString(R.string.refreshing);
			// Rebuilds the text on each try, so the printed snapshot is the first one without the
			// refreshing label.
			TestSupport.waitFor(() -> {
				texts.setLength(0);
				collectTexts(activity.getWindow().getDecorView(), texts);
				return !texts.toString().contains(refreshing);
			});
			System.out.println("---- launcher screen ----\n" + texts + "-------------------------");
		}
		c.pause().stop().destroy();
	}
}
