/*
 * Wraps the JPush client library to start, stop, resume and schedule push delivery, and turns a
 * received PushModel into a system notification. showNotification chooses the activity to open
 * using ActivityManager. findRecentAppComponent finds the recent task whose label matches the
 * app_name_forsearching string. findTopActivityOfApp then returns the top activity of the first
 * running task in this package. onResume and onPause forward lifecycle calls to the library, and
 * resetPushTime applies a default daily delivery window.
 */
package com.bravirel.commons.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.commons.models.PushModel;
import com.bravirel.creditsearcher.MainTabActivity;
import com.bravirel.creditsearcher.R;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PushHelper {
	public static final String PREFS_DAYS_KEY = "perfs_days";
	public static final String JPUSH_START_TIME_KEY = "Jpush_startTime";
	public static final String JPUSH_END_TIME_KEY = "Jpush_endTime";
	public static final int NOTIFICATION_ID = 1898;

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	public static void showNotification(int notificationId, PushModel pushModel,
			Context context) {
		// Posting again with the same id replaces the earlier
		// notification. For type "1", the tap opens this app's most recent activity when another
		// app is in front, and MainTabActivity otherwise.
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The title is used for both the ticker and the content title; the alert is the content
		// text.
		String tickerText = pushModel.getTitle();
		long when = System.currentTimeMillis();
		String appName = pushModel.getTitle();
		String message = pushModel.getAlert();
		Intent notificationIntent = new Intent();
		if ("1".equals(pushModel.getType())) {
			if (isOtherAppForeground(context)) {
				ComponentName cn = findRecentAppComponent(context);
				if (cn != null) {
					notificationIntent.setComponent(cn);
				} else {
					notificationIntent.setClass(context, MainTabActivity.class);
				}
			} else {
				notificationIntent.setClass(context, MainTabActivity.class);
			}
		} else {
			// For any type other than "1", the recent app component is chosen whichever app is in
			// front, with MainTabActivity as the fallback.
			ComponentName cn = findRecentAppComponent(context);
			notificationIntent.setComponent(cn != null ? cn : new ComponentName(context, MainTabActivity.class));
		}
		// FLAG_ACTIVITY_NO_HISTORY keeps the opened activity off the back stack once the user
		// leaves it.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		// With request code 0 and FLAG_UPDATE_CURRENT, a PendingIntent for an equal intent is
		// reused and its extras are replaced.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		Notification notification = null;
		// Notification.Builder exists from API 11, and build() replaces getNotification() from API
		// 16. Older versions set the Notification fields directly.
		if (Build.VERSION.SDK_INT >= 11) {
			Notification.Builder notificationBuilder = new Notification.Builder(
					context);
			notificationBuilder.setContentTitle(appName);
			notificationBuilder.setContentText(message);
			notificationBuilder.setContentIntent(pendingIntent);
			notificationBuilder.setTicker(tickerText);
			notificationBuilder.setSmallIcon(R.drawable.icon);
			notificationBuilder.setWhen(when);
			// The pattern waits 0 ms, vibrates 100 ms, pauses 200 ms, then vibrates 300 ms.
			notificationBuilder.setVibrate(new long[] { 0, 100, 200, 300 });
			notificationBuilder.setAutoCancel(true);
			// Green LED, on for 300 ms and off for 1000 ms.
			notificationBuilder.setLights(Color.GREEN, 300, 1000);
			if (Build.VERSION.SDK_INT >= 16) {
				notification = notificationBuilder.build();
			} else {
				notification = notificationBuilder.getNotification();
			}
			notification.defaults |= Notification.DEFAULT_SOUND;
		} else {
			notification = new Notification();
			notification.icon = R.drawable.icon;
			notification.tickerText = tickerText;
			notification.when = when;
			notification.ledARGB = Color.GREEN;
			notification.ledOnMS = 300;
			notification.ledOffMS = 1000;
			notification.flags |= Notification.FLAG_SHOW_LIGHTS;
			notification.flags |= Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.defaults |= Notification.DEFAULT_VIBRATE;
			notification.vibrate = new long[] { 0, 100, 200, 300 };
			if (pendingIntent != null) {
				notification.setLatestEventInfo(context, appName, message, pendingIntent);
			} else {
				notification.setLatestEventInfo(context, appName, message, pendingIntent);
			}
		}
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Asks for i + 4 running tasks and returns the top activity of the first one in this package,
	 * or null if none belongs to it.
	 */
	private static ComponentName findTopActivityOfApp(Context context, int i) {
		ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityMgr
				.getRunningTasks(i + 4);
		if (!tasks.isEmpty()) {
			for (ActivityManager.RunningTaskInfo task : tasks) {
				if (task.topActivity.getPackageName().equals(
						context.getPackageName())) {
					return task.topActivity;
				}
			}
		}
		return null;
	}

	/**
	 * Hours of 0 and 0 count as unset and become 10 to 21. If start is after end, only an error
	 * Toast is shown and nothing is applied. A null set becomes the values 0 to 6. For example,
	 * (0, 0, null) leads to setPushTime with {0..6}, 10 and 21.
	 */
	private static void applyPushTimeWindow(Context context, int startTime,
			int endTime, Set<Integer> days) {
		if (startTime == 0 && endTime == 0) {
			startTime = 10;
			endTime = 21;
		}
		if (startTime > endTime) {
			Toast.makeText(context, "开始时间不能大于结束时间", Toast.LENGTH_SHORT)
					.show();
		} else {
			StringBuffer sb = new StringBuffer();
			if (days == null) {
				days = new HashSet<Integer>();
				days.add(0);
				sb.append("0,");
				days.add(1);
				sb.append("1,");
				days.add(2);
				sb.append("2,");
				days.add(3);
				sb.append("3,");
				days.add(4);
				sb.append("4,");
				days.add(5);
				sb.append("5,");
				days.add(6);
				sb.append("6,");
			} else {
				sb.delete(0, sb.length());
				Iterator<Integer> iter = days.iterator();
				while (iter.hasNext()) {
					sb.append(iter.next()).append(",");
				}
			}
			JPushInterface.setPushTime(context, days, startTime, endTime);
		}
	}

	public static boolean isPushStopped(Context context) {
		return JPushInterface.isPushStopped(context);
	}

	public static void initPush(Context context) {
		JPushInterface.init(context); // 初始化推送
		JPushInterface.setDebugMode(false); // 关闭debug模式
	}

	public static void togglePush(Context context) {
		// A stopped service is resumed; a running one is stopped.
		if (JPushInterface.isPushStopped(context)) {
			JPushInterface.resumePush(context);
		} else {
			JPushInterface.stopPush(context);
		}
	}

	public static void resetPushTime(Context context) {
		int startTime = 0;
		int endTime = 0;
		String timeString = "";
		Set<Integer> days = new HashSet<Integer>();
		// timeString is empty, so days stays empty and null is passed, which applyPushTimeWindow
		// turns into every day. The window 0 to 0 becomes 10 to 21.
		if (!TextUtils.isEmpty(timeString)) {
			// A non-empty string such as "1,3,5" would give {1, 3, 5}; a non-numeric part throws
			// NumberFormatException.
			String parts[] = timeString.split(",");
			for (String s : parts) {
				days.add(Integer.valueOf(s));
			}
		}
		applyPushTimeWindow(context, startTime, endTime, days.isEmpty() ? null : days);
	}

	public static void onResume(Context context) {
		JPushInterface.onResume(context);
	}

	public static void onPause(Context context) {
		JPushInterface.onPause(context);
	}

	/**
	 * An empty task list gives null here, so an unknown front app counts as this app, and the
	 * method returns false.
	 */
	public static boolean isOtherAppForeground(Context context) {
		ComponentName cn = getTopComponent(context);
		if (cn != null) {
			if (!cn.getPackageName().equals(context.getPackageName()))
				return true;
		}
		return false;
	}

	/**
	 * Requests only the first running task, whose top activity is the one in front; returns null
	 * if the list is empty.
	 */
	public static ComponentName getTopComponent(Context context) {
		ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = activityMgr
				.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			return tasks.get(0).topActivity;
		}
		return null;
	}

	/**
	 * Scans up to 100 recent tasks in order, skipping any whose base intent resolves to no
	 * activity or whose label differs from app_name_forsearching. At the first match, index i, it
	 * returns findTopActivityOfApp(context, i), which may itself be null. It returns null when no
	 * task matches.
	 */
	public static ComponentName findRecentAppComponent(Context context) {
		ActivityManager activityMgr = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager packageManager = context.getPackageManager();
		List<ActivityManager.RecentTaskInfo> recentTask = activityMgr
				.getRecentTasks(100, 0);
		for (int i = 0; i < recentTask.size(); i++) {
			ResolveInfo resolveInfo = packageManager.resolveActivity(
					recentTask.get(i).baseIntent, 0);
			if (resolveInfo == null)
				continue;
			if (!context.getResources()
					.getString(R.string.app_name_forsearching).equals(
							resolveInfo.loadLabel(packageManager)
									.toString())) {
				continue;
			}
			return findTopActivityOfApp(context, i);
		}
		return null;
	}
}
