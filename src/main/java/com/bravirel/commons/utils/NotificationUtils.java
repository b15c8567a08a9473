/*
 * Shows and removes status-bar notifications through NotificationManager, keyed by an id, so a
 * later call with the same id replaces or cancels that notification.
 */
package com.bravirel.commons.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.bravirel.creditsearcher.R;

public class NotificationUtils {
	public static final int NOTIFICATION_ID = 1002;
	
	public static void cancelNotification(Context context,int id) {
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(id);
	}
	
	public static void showNotification(Context context,String bodyText,int id,PendingIntent intent){
		NotificationManager manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	    // Uses the notification icon drawable as the small icon and the current time as the event
	    // time.
	    Notification push = new Notification(R.drawable.jpush_notification_icon,bodyText,System.currentTimeMillis());
        push.setLatestEventInfo(context,context.getString(R.string.app_name), bodyText, intent);
        // Auto-cancel removes the notification when the user taps it; sound and vibration are then
        // added to the defaults.
        push.flags=Notification.FLAG_AUTO_CANCEL;
        push.defaults |= Notification.DEFAULT_SOUND;
        push.defaults |= Notification.DEFAULT_VIBRATE;
        manager.notify(id,push);
	}
}
