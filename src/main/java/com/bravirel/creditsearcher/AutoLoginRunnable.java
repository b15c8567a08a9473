/*
 * When run, sends the banker id from AppPreferences to KEY_PATH through ICallServer.callServer. On
 * success, it parses the body and forwards the result to the owner's handler.
 */
package com.bravirel.creditsearcher;

import com.bravirel.commons.chargenet.ICallServer;
import com.bravirel.commons.chargenet.MbdUser;
import com.bravirel.commons.utils.AppPreferences;
import com.bravirel.commons.utils.JsonTools;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the recharge session key off the main thread and hands the MbdUser (or null) to the
 * activity's handler as what 0.
 */
class AutoLoginRunnable extends ICallServer implements Runnable {
	static final String KEY_PATH = "credit/user/get_mbd";
	final RechargeRecordActivity owner;

	AutoLoginRunnable(RechargeRecordActivity owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		// A new parameter map is built on each run, so repeated runs share no state.
		params.put("banker_id", AppPreferences.getBankerId(owner));
		callServer(owner, KEY_PATH, params);
	}

	@Override
	public void callServerSuccess(String body) {
		// toSingleBean returns null for a body that is not a JSON object, so the handler may
		// receive a null obj.
		MbdUser mbdUser = JsonTools.toSingleBean(body, MbdUser.class);
		owner.handler.sendMessage(owner.handler.obtainMessage(0, mbdUser));
	}
}
