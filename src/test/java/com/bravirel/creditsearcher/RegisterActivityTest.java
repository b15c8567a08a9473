/*
 * Tests registration against the stub server. In the first test an SMS code is requested, and the
 * verify button must stay disabled and keep counting down even in a second, freshly built screen.
 * The form is then submitted with the code the stub recorded, and the activity must finish with
 * the new banker id saved. In the second test a too-short password must give a toast only, with no
 * fragment tagged dialog9 added.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.bravirel.TestSupport;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.stubserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
	private static final String PHONE = "13900000001";
	private ApiServer server;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
	}

	@After
	public void tearDown() throws Exception {
		TestSupport.stopServer(server);
	}

	private static void fill(RegisterActivity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * Fills every field except the phone, with the same value for password and confirmation, so
	 * each test varies only the password and the code.
	 */
	private static void fillForm(RegisterActivity activity, String password, String code) {
		fill(activity, R.id.register_company_edit, "招商银行");
		fill(activity, R.id.register_name_edit, "张三");
		fill(activity, R.id.password_edit, password);
		fill(activity, R.id.confirm_password_edit, password);
		fill(activity, R.id.register_verify_edit, code);
	}

	@Test
	public void registerWithSmsCodeLogsIn() throws Exception {
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		final RegisterActivity activity = controller.get();
		fill(activity, R.id.register_phone_edit, PHONE);
		activity.verifyButton.performClick();
		// The toast shows that the code request came back; only after that is the button expected
		// to be disabled.
		TestSupport.waitFor(() -> "验证码已经发送到您手机".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.verifyButton.isEnabled());
		// the countdown goes on in a new screen
		ActivityController<RegisterActivity> again = Robolectric.buildActivity(RegisterActivity.class).setup();
		// Polling for the seconds character shows that the new instance picked up the running
		// countdown instead of starting enabled.
		TestSupport.waitFor(() -> again.get().verifyButton.getText().toString().contains("秒"));
		assertFalse(again.get().verifyButton.isEnabled());
		again.pause().stop().destroy();

		// lastSmsCode reads the code the stub issued for PHONE, so no real SMS is needed.
		fillForm(activity, "abc123", server.lastSmsCode(PHONE));
		activity.submitButton.performClick();
		TestSupport.waitFor(() -> activity.isFinishing());
		assertEquals("注册成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(server.bankerId(PHONE), AppPreferences.getBankerId(activity));
		controller.pause().stop().destroy();
	}

	@Test
	public void shortPasswordIsRefusedBeforeAnyRequest() throws Exception {
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity activity = controller.get();
		fillForm(activity, "abc", "123456");
		activity.submitButton.performClick();
		// A single idle is enough because the password check gives its toast without any server
		// round trip, so waitFor is not used.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请输入有效的密码", ShadowToast.getTextOfLatestToast());
		assertNull(activity.getSupportFragmentManager().findFragmentByTag("dialog9"));
		controller.pause().stop().destroy();
	}
}
