/*
 * Handler for RechargeRecordActivity that saves the key with saveMbd and calls openRecharge only
 * for a what-0 message carrying a non-empty key. Any other message, a null user or an empty key
 * shows a short toast instead. msg.obj is cast before anything is checked, so senders must put an
 * MbdUser or null there.
 */
package com.bravirel.creditsearcher;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.bravirel.commons.chargenet.MbdUser;
import com.bravirel.commons.utils.AppPreferences;

/**
 * Receives the fetched session key (what 0, MbdUser) on the main thread, stores it and opens the
 * recharge page.
 */
class RechargeKeyHandler extends Handler {
	final RechargeRecordActivity owner;

	RechargeKeyHandler(RechargeRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		MbdUser user = (MbdUser) msg.obj;
		if (msg.what == 0 && user != null && !TextUtils.isEmpty(user.getKey())) {
			AppPreferences.saveMbd(owner, user.getKey());
			owner.openRecharge();
		} else {
			Toast.makeText(owner, "无法打开充值页面", Toast.LENGTH_SHORT).show();
		}
	}
}
