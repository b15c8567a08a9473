/*
 * Requests the banker history and wraps the records parsed from the response in a
 * RechargeRecordMain.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.RechargeRecord;
import com.bravirel.commons.models.RechargeRecordMain;
import com.bravirel.commons.utils.JsonTools;

import java.util.List;

public class BankerHistoryRequest extends BaseRequest {
	public BankerHistoryRequest() {
		super(1);
	}

	@Override
	public String getPath() {
		return "credit/user/get_banker_his";
	}

	@Override
	protected Object parseBody(String body) {
		return parseRechargeRecordMain(body);
	}

	/**
	 * JsonTools reads RechargeRecord items under the "data" key, and whatever list it returns is
	 * set unchanged on a fresh RechargeRecordMain.
	 */
	protected RechargeRecordMain parseRechargeRecordMain(String src) {
		List<RechargeRecord> rechargeRecords = JsonTools.toListBean(src,
				RechargeRecord.class, "data");
		RechargeRecordMain rechargeRecordMain = new RechargeRecordMain();
		rechargeRecordMain.setList(rechargeRecords);

		return rechargeRecordMain;
	}
}
