package com.bravirel.creditsearcher.customer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.creditsearcher.MainTabActivity;
import com.bravirel.creditsearcher.R;
import com.bravirel.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PersonalCenterFragmentTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	private ActivityController<MainTabActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	@Test
	public void showsMyInfoAndLogoutClearsAccount() {
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
		MyInfo info = new MyInfo();
		info.setName("测试信贷员");
		info.setCompany("招商银行");
		info.setStatus(3);
		AppPreferences.saveMyInfo(app, info);
		AppPreferences.saveVerifyProgress(app, 3);
		controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		MainTabActivity activity = controller.get();
		activity.findViewById(R.id.tab_3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
		View page = activity.findViewById(R.id.pager);
		assertEquals("测试信贷员", ((TextView) page.findViewById(R.id.tv_my_name)).getText().toString());
		assertEquals("招商银行", ((TextView) page.findViewById(R.id.tv_my_company)).getText().toString());
		assertEquals("已认证", ((TextView) page.findViewById(R.id.tv_verify_state)).getText().toString());
		page.findViewById(R.id.btn_logout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog14");
		dialog.getDialog().findViewById(R.id.yes).performClick();
		assertNull(AppPreferences.getAuthorization(app));
		assertNull(AppPreferences.getMyInfo(app));
		assertEquals(0, AppPreferences.getVerifyProgress(app));
	}
}
