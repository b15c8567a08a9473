/*
 * Runs LoginActivity against the stub server. Opening the personal tab while logged out starts the
 * login screen. A correct password saves banker 10001, makes it the push alias and closes the
 * screen, after which the same tab moves the pager to page 2 instead of starting login again. A
 * wrong password shows the server's message and saves no banker id.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.TestSupport;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
	 * Fills both fields and presses login; the request does not finish within the click, so
	 * callers wait for its outcome.
	 */
	private static void logIn(LoginActivity login, String account, String password) {
		((EditText) login.findViewById(R.id.username)).setText(account);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.login).performClick();
	}

	@Test
	public void loginSavesAccountAndOpensTab2() throws Exception {
		ActivityController<MainTabActivity> main = Robolectric.buildActivity(MainTabActivity.class).setup();
		main.get().findViewById(R.id.tab_3).performClick();
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, next).setup();
		final LoginActivity login = controller.get();
		logIn(login, "13800000000", "123456");
		TestSupport.waitFor(() -> login.isFinishing());
		assertEquals("您已成功登录", ShadowToast.getTextOfLatestToast());
		assertEquals("10001", AppPreferences.getBankerId(login));
		// The banker id also becomes the push alias.
		assertEquals("10001", JPushInterface.alias);
		main.get().findViewById(R.id.tab_3).performClick();
		// Now logged in, the tab starts no activity and the pager moves to index 2.
		assertNull(shadowOf(main.get()).getNextStartedActivity());
		assertEquals(2, ((ViewPager) main.get().findViewById(R.id.pager)).getCurrentItem());
		// The login screen is destroyed first, then the main screen it was started from.
		controller.pause().stop().destroy();
		main.pause().stop().destroy();
	}

	@Test
	public void wrongPasswordShowsServerMessage() throws Exception {
		ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
		logIn(controller.get(), "13800000000", "654321");
		TestSupport.waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A failed login saves nothing and leaves the screen open.
		assertNull(AppPreferences.getBankerId(controller.get()));
		assertFalse(controller.get().isFinishing());
		controller.pause().stop().destroy();
	}
}
