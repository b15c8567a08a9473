/*
 * Sets an order's status and parses the reply into a ChangeStatusResult.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.ChangeStatusResult;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class SetStatusRequest extends BaseRequest {
	public SetStatusRequest(String apply_id, int status) {
		super(1);
		putParamIfPresent("apply_id", apply_id);
		// Integer.toString never yields an empty string, so status is always sent, for example 0
		// as "0", unlike apply_id.
		putParamIfPresent("status", Integer.toString(status));
	}

	@Override
	public String getPath() {
		return "credit/order/set_status";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseChangeStatusResult(body);
	}

	protected ChangeStatusResult parseChangeStatusResult(String src) throws JSONException {
		return JsonParser.parseChangeStatus(src);
	}
}
