/*
 * Checks an order by apply_id, which is left out when null or empty, and parses the response with
 * JsonParser.parseCheckOrder. A JSONException from parsing propagates to the caller.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CheckOrder;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class CheckOrderRequest extends BaseRequest{
	public CheckOrderRequest(String apply_id) {
		super(1);
		putParamIfPresent("apply_id",apply_id);
	}

	@Override
	public String getPath() {
		return "credit/user/check_order";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseCheckOrder(body);
	}

	protected CheckOrder parseCheckOrder(String body) throws JSONException {
		return JsonParser.parseCheckOrder(body);
	}
}
