/*
 * Drives VerifyActivity through chosen verification steps against the stub server. setUp stores a
 * login for banker 10001 and a MyInfo with a name and place. open() starts the activity at a step
 * given in the PrefKeys.verifyProgressKey extra. dialog() fetches the dialog of the DialogFragment
 * tagged "dialog" plus an id. The tests submit the ID card step, the final photo step and the
 * company step, then check the fields the stub received and the progress or status that was saved.
 */
package com.bravirel.creditsearcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.bravirel.TestSupport;
import com.bravirel.commons.api.AuthenticateRequest;
import com.bravirel.commons.constants.PrefKeys;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.creditsearcher.customer.IdCardPhotoFragment;
import com.bravirel.stubserver.ApiServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class VerifyActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private ApiServer server;
	private ActivityController<VerifyActivity> controller;

	@Before
	public void setUp() throws Exception {
		server = TestSupport.startServer();
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
		MyInfo info = new MyInfo();
		info.setName("测试信贷员");
		info.setProvince("北京市");
		info.setCity("北京市");
		AppPreferences.saveMyInfo(app, info);
	}

	@After
	public void tearDown() throws Exception {
		controller.pause().stop().destroy();
		TestSupport.stopServer(server);
	}

	private VerifyActivity open(int step) {
		Intent intent = new Intent(app, VerifyActivity.class).putExtra(PrefKeys.verifyProgressKey, step);
		controller = Robolectric.buildActivity(VerifyActivity.class, intent).setup();
		// Idling lets the work posted during setup run, so the step's views exist before the test
		// looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static Object dialog(VerifyActivity activity, int id) {
		// Idling first commits any pending fragment show, so findFragmentByTag can find it;
		// callers cast the returned dialog to its concrete type.
		shadowOf(Looper.getMainLooper()).idle();
		return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog" + id)).getDialog();
	}

	@Test
	public void idCardStepReachesServerAndMovesOn() throws Exception {
		VerifyActivity activity = open(1);
		((EditText) activity.findViewById(R.id.verify_id_num)).setText("110105199001011234");
		activity.findViewById(R.id.verify_expire_date_row).performClick();
		DatePickerDialog picker = (DatePickerDialog) dialog(activity, 12);
		// DatePickerDialog months count from zero, so 4 is the fifth month; only the year, 2030,
		// is checked later as expire_year.
		picker.updateDate(2030, 4, 1);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		activity.findViewById(R.id.verify_submit).performClick();
		TestSupport.waitFor(() -> activity.getSupportFragmentManager()
				.findFragmentById(R.id.verify_content_view) instanceof IdCardPhotoFragment);
		assertEquals("110105199001011234", server.verifyFields("10001").get("id_card_number"));
		assertEquals("2030", server.verifyFields("10001").get("expire_year"));
		// A progress of 2 is what a successful step-1 submit stores, matching the
		// IdCardPhotoFragment now shown.
		assertEquals(2, AppPreferences.getVerifyProgress(app));
	}

	@Test
	public void lastStepFinishesAndBankerIsVerified() throws Exception {
		server.setVerifyStatus("10001", 0);
		Bitmap photo = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
		// The earlier steps go straight through the API bus with a 4x4 bitmap, so the stub already
		// holds those fields when the activity opens at step 5. Waiting for business_card confirms
		// that the upload arrived.
		AuthenticateRequest earlier = new AuthenticateRequest();
		earlier.setIdCardNumber("110105199001011234");
		earlier.setIdCardFront(photo);
		earlier.setCompanyName("招商银行");
		earlier.setBusinessCard(photo);
		AppUtils.createApiBus(app).tag("earlier steps").request(earlier).execute();
		TestSupport.waitFor(() -> server.verifyFields("10001").containsKey("business_card"));

		VerifyActivity activity = open(5);
		// A fake gallery is registered for the image-pick intent, so choosing a picker option can
		// start an activity for result instead of finding no handler.
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "gallery";
		gallery.activityInfo.name = "gallery.Pick";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(pick, gallery);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// A real 8x8 PNG is encoded with ImageIO and served for the content Uri, so the activity
		// has decodable bytes when the result arrives.
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		Uri uri = Uri.parse("content://gallery/photo/1");
		shadowOf(activity.getContentResolver()).registerInputStreamSupplier(uri,
				() -> new ByteArrayInputStream(png.toByteArray()));

		activity.findViewById(R.id.iv_contract).performClick();
		ListView options = ((AlertDialog) dialog(activity, 11)).getListView();
		// Item 1 is expected to start the gallery pick, which must use request code 32.
		options.performItemClick(options.getAdapter().getView(1, null, options), 1, 1);
		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(32, request.requestCode);
		// Sending RESULT_OK with the content Uri stands in for the gallery returning the chosen
		// image.
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(uri));
		activity.findViewById(R.id.verify_submit).performClick();
		TestSupport.waitFor(activity::isFinishing);
		assertEquals("您的认证已经成功提交", ShadowToast.getTextOfLatestToast());
		// The stub status was 0 at the start; after the final submit both the stub and the stored
		// MyInfo must read 2.
		assertEquals(2, server.verifyStatus("10001"));
		assertEquals(2, AppPreferences.getMyInfo(app).getStatus());
	}

	@Test
	public void companyStepSubmitsWithNoStoredInfo() throws Exception {
		AppPreferences.clearAccount(app);
		// Saving the login again right after clearAccount keeps banker 10001 signed in for this
		// step.
		AppPreferences.saveAccount(app, "13800000000", "123456", "10001");
		VerifyActivity activity = open(3);
		((EditText) activity.findViewById(R.id.company)).setText("招商银行");
		((EditText) activity.findViewById(R.id.area_code)).setText("010");
		((EditText) activity.findViewById(R.id.phone)).setText("12345678");
		((EditText) activity.findViewById(R.id.address)).setText("朝阳区建国路1号");
		activity.findViewById(R.id.verify_submit).performClick();
		TestSupport.waitFor(() -> "招商银行".equals(server.verifyFields("10001").get("company_name")));
		// Area code and number are joined with a dash into one telephone field: 010 and 12345678
		// become 010-12345678.
		assertEquals("010-12345678", server.verifyFields("10001").get("telephone"));
	}
}
