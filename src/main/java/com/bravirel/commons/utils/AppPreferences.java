/*
 * Static helpers over one private preferences file, each opening it again and committing
 * synchronously. The login values, profile fields, location, mbd value, verify progress, last code
 * time and db_ counters each have their own keys, and getters return null, 0 or 0.0 when a key is
 * absent. Coordinates are stored as strings.
 */
package com.bravirel.commons.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.bravirel.commons.models.Authorization;
import com.bravirel.commons.models.Location;
import com.bravirel.commons.models.MyInfo;

/**
 * The app's saved settings. The account and the banker's info go together: clearAccount drops
 * both, and the verification progress. The chosen city (getMyCity) is the banker's city from the saved info.
 */
public class AppPreferences {
	private static final String PREFS_NAME = "credit_searcher";
	private static final String ACCOUNT_KEY = "account";
	private static final String PASSWORD_KEY = "password";
	private static final String BANKER_ID_KEY = "banker_id";
	private static final String NAME_KEY = "my_name";
	private static final String COMPANY_KEY = "my_company";
	private static final String HEAD_PIC_KEY = "my_head_pic";
	private static final String STATUS_KEY = "my_status";
	private static final String NOTIFICATION_KEY = "my_notification";
	private static final String PROVINCE_KEY = "my_province";
	private static final String MY_CITY_KEY = "my_city";
	private static final String CITY_KEY = "city";
	private static final String LAT_KEY = "lat";
	private static final String LON_KEY = "lon";
	private static final String MBD_KEY = "mbd";
	private static final String VERIFY_PROGRESS_KEY = "verify_progress";
	private static final String VERIFY_CODE_TIME_KEY = "last_send_verify_code_time";
	/**
	 * Prefix for per-database counters: a dbName of users is stored as db_users, apart from the
	 * fixed keys.
	 */
	private static final String DB_KEY_PREFIX = "db_";

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void saveAccount(Context context, String account, String password, String bankerId) {
		// All three values go through one editor and one commit, so they are written together.
		getPrefs(context).edit().putString(ACCOUNT_KEY, account).putString(PASSWORD_KEY, password)
				.putString(BANKER_ID_KEY, bankerId).commit();
	}

	public static void clearAccount(Context context) {
		// City, coordinates, mbd, verify-code time and db counters survive this, so a later login
		// still sees them.
		getPrefs(context).edit().remove(ACCOUNT_KEY).remove(PASSWORD_KEY).remove(BANKER_ID_KEY).remove(NAME_KEY)
				.remove(COMPANY_KEY).remove(HEAD_PIC_KEY).remove(STATUS_KEY).remove(NOTIFICATION_KEY)
				.remove(PROVINCE_KEY).remove(MY_CITY_KEY).remove(VERIFY_PROGRESS_KEY).commit();
	}

	/**
	 * Null when logged out.
	 */
	public static Authorization getAuthorization(Context context) {
		SharedPreferences prefs = getPrefs(context);
		String account = prefs.getString(ACCOUNT_KEY, null);
		String password = prefs.getString(PASSWORD_KEY, null);
		String bankerId = prefs.getString(BANKER_ID_KEY, null);
		// isEmpty treats null and empty strings alike, so a half-saved login, such as an account
		// with no banker id, also counts as logged out.
		if (TextUtils.isEmpty(account) || TextUtils.isEmpty(password) || TextUtils.isEmpty(bankerId)) {
			return null;
		}
		return new Authorization(account, password, bankerId);
	}

	public static String getBankerId(Context context) {
		// Read alone, without the other two login values, so it can be non-null while
		// getAuthorization returns null.
		return getPrefs(context).getString(BANKER_ID_KEY, null);
	}

	public static void saveMyInfo(Context context, MyInfo info) {
		// A null string passed to putString removes that key, so a null field reads back as null.
		// Status is always written, which getMyInfo relies on.
		getPrefs(context).edit().putString(NAME_KEY, info.getName()).putString(COMPANY_KEY, info.getCompany())
				.putString(HEAD_PIC_KEY, info.getHeadPic()).putInt(STATUS_KEY, info.getStatus())
				.putString(NOTIFICATION_KEY, info.getNotification()).putString(PROVINCE_KEY, info.getProvince())
				.putString(MY_CITY_KEY, info.getCity()).commit();
	}

	/**
	 * Null when no info was saved since the last clearAccount.
	 */
	public static MyInfo getMyInfo(Context context) {
		SharedPreferences prefs = getPrefs(context);
		// The status key marks a saved profile because saveMyInfo always writes it and
		// clearAccount removes it.
		if (!prefs.contains(STATUS_KEY)) {
			return null;
		}
		MyInfo info = new MyInfo();
		info.setName(prefs.getString(NAME_KEY, null));
		info.setCompany(prefs.getString(COMPANY_KEY, null));
		info.setHeadPic(prefs.getString(HEAD_PIC_KEY, null));
		info.setStatus(prefs.getInt(STATUS_KEY, 0));
		info.setNotification(prefs.getString(NOTIFICATION_KEY, null));
		info.setProvince(prefs.getString(PROVINCE_KEY, null));
		info.setCity(prefs.getString(MY_CITY_KEY, null));
		return info;
	}

	public static String getMyCity(Context context) {
		// Reads the profile's city, not the located city that getCity returns.
		return getPrefs(context).getString(MY_CITY_KEY, null);
	}

	/**
	 * Keeps the last located city and position.
	 */
	public static void saveLocation(Context context, Location location) {
		// String.valueOf keeps the full double text, so 39.9 is stored as "39.9" and parseDouble
		// restores the same value.
		getPrefs(context).edit().putString(CITY_KEY, location.getCity())
				.putString(LAT_KEY, String.valueOf(location.getLat()))
				.putString(LON_KEY, String.valueOf(location.getLon())).commit();
	}

	public static String getCity(Context context) {
		return getPrefs(context).getString(CITY_KEY, null);
	}

	public static double getLat(Context context) {
		// Defaults to "0", so before any location is saved this returns 0.0.
		return Double.parseDouble(getPrefs(context).getString(LAT_KEY, "0"));
	}

	public static double getLon(Context context) {
		return Double.parseDouble(getPrefs(context).getString(LON_KEY, "0"));
	}

	public static void saveMbd(Context context, String key) {
		// Overwrites any earlier value. Only removeMbd clears it, because clearAccount leaves it.
		getPrefs(context).edit().putString(MBD_KEY, key).commit();
	}

	public static String getMbd(Context context) {
		return getPrefs(context).getString(MBD_KEY, null);
	}

	public static void removeMbd(Context context) {
		getPrefs(context).edit().remove(MBD_KEY).commit();
	}

	public static void saveVerifyProgress(Context context, int progress) {
		getPrefs(context).edit().putInt(VERIFY_PROGRESS_KEY, progress).commit();
	}

	public static int getVerifyProgress(Context context) {
		// Returns 0 both before any save and after clearAccount.
		return getPrefs(context).getInt(VERIFY_PROGRESS_KEY, 0);
	}

	public static void saveLastSendVerifyCodeTime(Context context, long time) {
		getPrefs(context).edit().putLong(VERIFY_CODE_TIME_KEY, time).commit();
	}

	public static long getLastSendVerifyCodeTime(Context context) {
		// Returns 0 when no code was ever sent, so an elapsed-time check against it sees a very
		// old send.
		return getPrefs(context).getLong(VERIFY_CODE_TIME_KEY, 0);
	}

	public static void putDbInt(Context context, String dbName, int value) {
		// One key per dbName; a second call with the same name replaces the value.
		getPrefs(context).edit().putInt(DB_KEY_PREFIX + dbName, value).commit();
	}

	public static int getDbInt(Context context, String dbName) {
		return getPrefs(context).getInt(DB_KEY_PREFIX + dbName, 0);
	}
}
