/*
 * Keeps three values in one private preferences file. Each getter has a null or 0 default, and
 * each setter writes with commit, which blocks until the write is done. Every call fetches the
 * preferences again through prefs, so this class holds no state.
 */
package com.bravirel.commons.stat;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The stats values kept across launches: device uid, last app open time and first channel seen.
 */
class StatPreferences {
	private static final String PREFS_NAME = "rong360_commons_stat";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	static String getUuid(Context context) {
		return prefs(context).getString("uuid", null);
	}

	static void setUuid(Context context, String uuid) {
		prefs(context).edit().putString("uuid", uuid).commit();
	}

	static long getLastLogin(Context context) {
		return prefs(context).getLong("last_login", 0L);
	}

	static void setLastLogin(Context context, long time) {
		prefs(context).edit().putLong("last_login", time).commit();
	}

	static String getOriginalUmengChannel(Context context) {
		return prefs(context).getString("original_umeng_channel", null);
	}

	static void setOriginalUmengChannel(Context context, String channel) {
		prefs(context).edit().putString("original_umeng_channel", channel).commit();
	}
}
