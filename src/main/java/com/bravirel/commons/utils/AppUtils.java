/*
 * Static helpers for Android screens: launching camera, gallery, dialer and SMS apps through
 * intents, reading manifest metadata, turning an ApiResult into a toast, and caching the version
 * code and device id in static fields on first use. callContact and sendSms follow the same path:
 * they start the activity, send a stat Event, and when an apply id is given they save a
 * ContactHistory row and then post that id on the bus. logout sends its event first and then
 * clears the stored account, the cached credit list and the debug flag before showing a toast.
 */
package com.bravirel.commons.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravirel.commons.caching.RemoteIconManager;
import com.bravirel.commons.constants.AppFlags;
import com.bravirel.commons.constants.Response;
import com.bravirel.commons.credit.ContactHistoryDao;
import com.bravirel.commons.credit.CreditListDao;
import com.bravirel.commons.models.ContactHistory;
import com.bravirel.commons.stat.Event;
import com.bravirel.creditsearcher.R;
import com.bravirel.creditsearcher.Rong360CreditApplication;
import com.bravirel.creditsearcher.functions.LocationFunctions;
import com.squareup.otto.Bus;

import java.io.File;
import java.util.List;

public class AppUtils {
	/**
	 * Request codes passed to startActivityForResult by pickImage and takePhoto, so the caller's
	 * result handler can tell the two results apart.
	 */
	public static final int REQUEST_PICK_IMAGE = 32;
	public static final int REQUEST_CAPTURE_IMAGE = 33;

	/**
	 * Zero means not loaded yet. getVersionCode fills it on first call, and if the lookup fails it
	 * stays zero, so the lookup is tried again on every later call.
	 */
	private static int cachedVersionCode = 0;

	/**
	 * getDeviceId compares against this initial literal to know the id has not been read yet. Once
	 * it is replaced, the cached value is returned without asking TelephonyManager again.
	 */
	private static String cachedDeviceId = "12345678";

	public static RemoteIconManager getIconManager(Context context) {
		// Casts the application context to the app's Application subclass, so this throws
		// ClassCastException under any other Application class.
		return ((Rong360CreditApplication) context.getApplicationContext()).getIconManager();
	}

	/**
	 * Returns the file the camera app is asked to write into, or null after a toast when storage
	 * is not mounted or no app handles the capture intent. The result intent is not read here, so
	 * the caller must keep the returned File to find the photo.
	 */
	public static File takePhoto(Activity activity) {
		if (!isSdCardMounted()) {
			Toast.makeText(activity, "SD卡已弹出", Toast.LENGTH_SHORT).show();
			return null;
		}

		// getSdCardFile repeats the mount check; the check above already passed, so a file is
		// expected here.
		File file = getSdCardFile("tempImage");

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
		// 设置视频质量
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		intent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 设置拍摄视频功能下视频最大容量
		final int sizeLimit = 1000;
		intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, sizeLimit);

		// The check comes first because starting an activity that nothing resolves throws
		// ActivityNotFoundException.
		if (isIntentResolvable(activity, intent)) {
			activity.startActivityForResult(intent, REQUEST_CAPTURE_IMAGE);
			return file;
		} else {
			Toast.makeText(activity, "本设备不支持此操作", Toast.LENGTH_SHORT).show();
			return null;
		}
	}

	/**
	 * Returns a File with the given name inside a "finhelper" folder at the root of external
	 * storage, or null when storage is not mounted. Only the folder is created if it is missing;
	 * the file itself is not created.
	 */
	public static File getSdCardFile(String name) {
		if (!isSdCardMounted()) {
			return null;
		}

		File dir = Environment.getExternalStorageDirectory();
		String appPath = dir.toString() + "/finhelper";
		dir = new File(appPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, name);
	}

	/**
	 * Takes a distance in kilometres. Below 1 it is truncated to whole metres, so 0.3456 gives
	 * "345M". Above 500 it gives the unknown text. Anything else gets one decimal, so 12.34 gives
	 * "12.3KM" and exactly 500 gives "500.0KM".
	 */
	@SuppressLint("DefaultLocale")
	public static String formatDistance(double distance) {
		if (distance < 1) {
			return new StringBuilder().append((int) (distance * 1000)).append("M").toString();
		}
		if (distance > 500) {
			return "未知";
		}

		return String.format("%.1fKM", distance);
	}

	/**
	 * Returns null when the package has no metadata bundle or the key is absent.
	 */
	public static String getMetaDataString(Context context, String key) {
		String value = null;

		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			value = appInfo.metaData == null ? null : appInfo.metaData.getString(key);
		} catch (NameNotFoundException e) {
			// Should not happen
		}

		return value;
	}

	/**
	 * 拨打电话
	 */
	public static void callContact(Activity activity, String applyId, String num) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + num));
		activity.startActivity(intent);

		Event event = new Event("tel_contact");
		event.put("tel_num", num);
		event.put("banker_id", AppPreferences.getBankerId(activity));
		event.send(activity);

		// TextUtils.isEmpty treats null and "" alike, so calls without an apply id are tracked
		// only through the Event.
		if (!TextUtils.isEmpty(applyId)) {
			ContactHistoryDao dao = new ContactHistoryDao(activity);
			ContactHistory ch = new ContactHistory();
			// 0: phone call
			ch.setType(0);
			ch.setTime(System.currentTimeMillis());
			ch.setApplyId(applyId);
			// Each call makes its own DAO and releases it right after the single save.
			dao.save(ch);
			dao.release();
			// The bus post comes only after the row is saved, tagged "customer contacted each
			// time" with applyId as the payload.
			Bus.getDef().post(applyId, "customer contacted each time");
		}
	}

	/**
	 * A message from the result is preferred. The resource text chosen by response is used only
	 * when that message is null; for example, SOCKET_TIMEOUT with a null message shows the
	 * socket_timeout string. Any response not listed falls to error_unknown.
	 */
	public static void showResultToast(Context context, ApiResult result) {
		String message = result.getMessage();
		int id;
		switch (result.getResponse()) {
		case HTTP_BAD_REQUEST:
			id = R.string.http_bad_request;
			break;
		case HTTP_UNAUTHORIZED:
			id = R.string.http_unauthorized;
			break;
		case HTTP_FORBIDDEN:
			id = R.string.http_forbidden;
			break;
		case HTTP_NOT_FOUND:
			id = R.string.http_not_found;
			break;
		case HTTP_INTERNAL_ERROR:
			id = R.string.http_internal_error;
			break;
		case UNKNOWN_HOST:
			id = R.string.unknown_host;
			break;
		case SOCKET_TIMEOUT:
			id = R.string.socket_timeout;
			break;
		case RESPONSE_ERROR:
			id = R.string.response_error;
			break;
		case JSON_ERROR:
			id = R.string.json_error;
			break;
		default:
			id = R.string.error_unknown;
			break;
		}
		if (message == null) {
			message = context.getString(id);
		}
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * This and the three methods below all pass straight to showResultToast, so choosing among
	 * them changes nothing.
	 */
	public static void showApiError(Context context, ApiResult result) {
		showResultToast(context, result);
	}

	public static void showError(Context context, ApiResult result) {
		showResultToast(context, result);
	}

	public static void handleApiError(Context context, ApiResult result) {
		showResultToast(context, result);
	}

	public static void handleApiFailure(Context context, ApiResult result) {
		showResultToast(context, result);
	}

	/**
	 * Enables or disables the manifest component for clazz in this package. This is a persisted
	 * PackageManager setting, not per-process state.
	 */
	public static void setComponentEnabled(Context context, Class clazz, boolean enabled) {
		ComponentName component = new ComponentName(context, clazz);
		PackageManager pm = context.getPackageManager();
		int state = (enabled ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED);
		// Flag.DONT_KILL_APP的意义在于, 不要kill掉这个app, 以让改变立刻显现(在查询的时候)
		pm.setComponentEnabledSetting(component, state, PackageManager.DONT_KILL_APP);
	}

	/**
	 * Only MEDIA_MOUNTED counts, so read-only mounted storage returns false.
	 */
	public static boolean isSdCardMounted() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	public static boolean isIntentResolvable(Context context, Intent intent) {
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		// A null list and an empty list both mean no activity can handle the intent.
		return list != null && list.size() > 0;
	}

	/**
	 * Pending and running tasks both count, because only FINISHED is excluded; a null task returns
	 * false.
	 */
	public static boolean isTaskRunning(AsyncTask task) {
		return task != null && task.getStatus() != AsyncTask.Status.FINISHED;
	}

	public static boolean isThreadRunning(Thread thread) {
		// A thread whose interrupt flag is set counts as not running even while it is still alive.
		return thread != null && thread.isAlive() && !thread.isInterrupted();
	}

	/**
	 * Falls back to defaultValue when the metadata bundle is missing, the key is absent or the
	 * package lookup fails.
	 */
	public static boolean getMetaDataBoolean(Context context, String key, boolean defaultValue) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			return appInfo.metaData == null ? defaultValue : appInfo.metaData.getBoolean(key, defaultValue);
		} catch (NameNotFoundException e) {
			// Should not happen
			return defaultValue;
		}
	}

	public static LocationFunctions getLocationFunctions(Context context) {
		// Same application-class cast as getIconManager.
		return ((Rong360CreditApplication) context.getApplicationContext()).getLocationFunctions();
	}

	/**
	 * Asks only for openable image content. The picked item comes back under REQUEST_PICK_IMAGE,
	 * or a toast is shown when no app can serve the request.
	 */
	public static void pickImage(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		intent.setType("image/*");

		if (isIntentResolvable(activity, intent)) {
			activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
		} else {
			Toast.makeText(activity, "本设备不支持此操作", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Mirrors callContact, but ACTION_SENDTO with "smsto:" opens a messaging app, the Event is
	 * "message_contact", and history type 1 is saved.
	 */
	public static void sendSms(Activity activity, String applyId, String num) {
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + num));
		activity.startActivity(intent);

		Event event = new Event("message_contact");
		event.put("message_num", num);
		event.put("banker_id", AppPreferences.getBankerId(activity));
		event.send(activity);
		if (!TextUtils.isEmpty(applyId)) {
			ContactHistoryDao dao = new ContactHistoryDao(activity);
			ContactHistory ch = new ContactHistory();
			// 1: text message
			ch.setType(1);
			ch.setTime(System.currentTimeMillis());
			ch.setApplyId(applyId);
			dao.save(ch);
			dao.release();
			Bus.getDef().post(applyId, "customer contacted each time");
		}
	}

	@Deprecated
	public static boolean isLoggedIn(Context context, boolean beta) {
		// Same test as isUserLoggedIn: a non-null stored authorization.
		return AppPreferences.getAuthorization(context) != null;
	}

	public static boolean getMetaDataBooleanDefault(Context context, String key) {
		return getMetaDataBoolean(context, key, false);
	}

	/**
	 * The Event reads the banker id before clearAccount runs. After that the stored credit list is
	 * deleted, false is posted under "login_changed", debug mode is turned off and the mbd
	 * preference is removed.
	 */
	public static void logout(Context context) {
		Event event = new Event("exit_Login");
		event.put("banker_id", AppPreferences.getBankerId(context));
		event.send(context);
		AppPreferences.clearAccount(context);
		CreditListDao dao = new CreditListDao(context);
		dao.deleteAll();
		dao.release();
		Bus.getDef().post(false, "login_changed");
		AppFlags.debugMode = false;
		AppPreferences.removeMbd(context);
		Toast.makeText(context, "您已退出登录", Toast.LENGTH_SHORT).show();
	}

	/**
	 * Builds a client from the "API_SERVER" manifest metadata (null if absent), the proxy address
	 * from NetUtils and the cached version code.
	 */
	static ApiClient createApiClient(Context context) {
		java.net.InetSocketAddress proxyAddress = NetUtils.getProxyAddress(context);
		return new ApiClient(getMetaDataString(context, "API_SERVER"), proxyAddress, getVersionCode(context));
	}

	/**
	 * Each call creates a new ApiBusImpl; nothing is cached or shared between callers.
	 */
	public static ApiExecutor getApiExecutor(Context context) {
		return createApiBus(context);
	}

	public static ApiBus createApiBus(Context context) {
		return new ApiBusImpl(context);
	}

	/**
	 * The first non-zero versionCode is cached for the life of the process.
	 */
	public static int getVersionCode(Context context) {
		if (cachedVersionCode == 0) {
			PackageManager pm = context.getPackageManager();
			String packageName = context.getPackageName();
			try {
				cachedVersionCode = pm.getPackageInfo(packageName, 0).versionCode;
			} catch (NameNotFoundException e) {
				// Should not happen
				cachedVersionCode = 0;
			}
		}
		return cachedVersionCode;
	}

	/**
	 * If TelephonyManager is unavailable, the initial literal is returned and the lookup is
	 * retried on the next call. A null or empty id is replaced by a fixed fallback literal, and
	 * that fallback is cached like a real id.
	 */
	public static String getDeviceId(Context context) {
		if (cachedDeviceId.equals("12345678")) {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (tm != null) {
				String deviceId = tm.getDeviceId();
				if (deviceId == null || deviceId.length() == 0) {
					deviceId = "123456789012340";
				}
				cachedDeviceId = deviceId;
			}
		}
		return cachedDeviceId;
	}

	public static boolean isUserLoggedIn(Context context) {
		// Being logged in here means only that AppPreferences holds a non-null authorization; the
		// value itself is not checked.
		return AppPreferences.getAuthorization(context) != null;
	}
}
