/*
 * Tests FeedBackActivity against the stub server with banker 10001 logged in. Submit is disabled
 * while the field is empty, whitespace alone is refused with a toast, and valid text updates the
 * word counter, is posted, and finishes the screen. The second test sends by the Enter key and
 * checks that one press, down and up, stores the text once.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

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
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.stubserver.ApiServer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {
	private ApiServer server;
	/**
	 * Each test builds this, and tearDown assumes it exists.
	 */
	private ActivityController<FeedBackActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		AppPreferences.saveAccount(RuntimeEnvironment.getApplication(), "13800000000", "123456", "10001");
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	@Test
	public void feedbackIsStoredAndEmptyTextCannotBeSent() throws Exception {
		controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
		FeedBackActivity activity = controller.get();
		EditText input = (EditText) activity.findViewById(R.id.feedback_term);
		assertFalse(activity.findViewById(R.id.feedback_submit).isEnabled());
		// Whitespace alone is refused with a toast instead of being posted.
		input.setText("  ");
		activity.findViewById(R.id.feedback_submit).performClick();
		assertEquals("请输入有效的内容", ShadowToast.getTextOfLatestToast());
		input.setText("希望增加筛选功能");
		// The counter shows characters typed against the 100 limit; the text has 8 characters.
		assertEquals("(8/100)", ((TextView) activity.findViewById(R.id.word_count)).getText().toString());
		assertTrue(activity.findViewById(R.id.feedback_submit).isEnabled());
		activity.findViewById(R.id.feedback_submit).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("已收到您的反馈", ShadowToast.getTextOfLatestToast());
		// Only one entry reaches the server, so the whitespace click sent nothing.
		assertEquals(Arrays.asList("希望增加筛选功能"), server.feedbacks());
	}

	@Test
	public void enterSendsTheFeedbackOnce() throws Exception {
		controller = Robolectric.buildActivity(FeedBackActivity.class).setup();
		FeedBackActivity activity = controller.get();
		EditText input = (EditText) activity.findViewById(R.id.feedback_term);
		input.setText("请加夜间模式");
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		// The key comes up only after any request the press started has finished.
		TestSupport.waitForRequests();
		input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
		TestSupport.waitFor(activity::isFinishing);
		TestSupport.stopServer(server);
		// A single stored entry shows that the down and up of one Enter press sent the feedback
		// once.
		assertEquals(Arrays.asList("请加夜间模式"), server.feedbacks());
	}
}
