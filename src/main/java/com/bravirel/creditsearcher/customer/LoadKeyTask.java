/*
 * Runs on the thread that openRecharge starts. It builds a params map holding only banker_id and
 * posts it to credit/user/get_mbd through MbdUserCallback. It reads owner.getActivity() twice, so
 * the fragment must stay attached while it runs.
 */
package com.bravirel.creditsearcher.customer;

import com.bravirel.commons.utils.AppPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the recharge session key off the main thread; MbdUserCallback hands the MbdUser to the
 * owner's handler as what 0.
 */
class LoadKeyTask implements Runnable {
	final ClaimedCustomersFragment owner;

	LoadKeyTask(ClaimedCustomersFragment owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("banker_id", AppPreferences.getBankerId(owner.getActivity()));
		new MbdUserCallback(this).callServer(owner.getActivity(), "credit/user/get_mbd", params);
	}
}
