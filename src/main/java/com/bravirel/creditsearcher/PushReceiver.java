/*
 * Builds a PushModel from the push intent. The extras JSON is parsed into it, with an empty model
 * as the fallback when parsing yields null. The title and message are then always set from the
 * intent, replacing any values the JSON held, and every message uses the same notification id.
 */
package com.bravirel.creditsearcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;

import com.bravirel.commons.models.PushModel;
import com.bravirel.commons.utils.JsonTools;
import com.bravirel.commons.utils.PushHelper;

/**
 * Shows a pushed message as a notification; the type comes from the message's extras (JSON).
 */
public class PushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		PushModel model = JsonTools.toSingleBean(intent.getStringExtra(JPushInterface.EXTRA_EXTRA), PushModel.class);
		if (model == null) model = new PushModel();
		model.setTitle(intent.getStringExtra(JPushInterface.EXTRA_TITLE));
		model.setAlert(intent.getStringExtra(JPushInterface.EXTRA_MESSAGE));
		PushHelper.showNotification(PushHelper.NOTIFICATION_ID, model, context);
	}
}
