/*
 * A single call forwards the activity to UmengUpdateAgent.update, with no options set beforehand.
 */
package com.bravirel.commons.utils;

import android.app.Activity;

import com.umeng.update.UmengUpdateAgent;

/**
 * Asks the Umeng update service for a newer version; it shows its own dialog when there is one.
 */
public class UpdateHelper {
	public static void checkUpdate(Activity activity) {
		UmengUpdateAgent.update(activity);
	}
}
