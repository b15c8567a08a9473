/*
 * Checks MainTabActivity while logged out, with a fresh activity and stub server for each test.
 * The personal tab shows a toast and starts LoginActivity without changing the page. Back opens
 * dialog 2, and its yes button finishes the activity.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.bravirel.TestSupport;
import com.bravirel.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	private ApiServer server;
	private ActivityController<MainTabActivity> controller;
	private MainTabActivity activity;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		// setup takes the activity through create, start and resume, so views and fragments exist
		// when each test begins.
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		activity = controller.get();
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	@Test
	public void personalTabWhileLoggedOutOpensLogin() {
		activity.findViewById(R.id.tab_3).performClick();
		assertEquals("请您先登录", ShadowToast.getTextOfLatestToast());
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void backAsksAndYesFinishes() {
		// Back alone does not finish. Idling the main looper lets the dialog fragment be added so
		// it can be found by its tag.
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(activity.isFinishing());
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog2");
		dialog.getDialog().findViewById(R.id.yes).performClick();
		assertTrue(activity.isFinishing());
	}
}
