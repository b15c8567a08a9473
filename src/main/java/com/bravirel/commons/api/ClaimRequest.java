/*
 * Claims an application by apply_id, which is omitted when null or empty, and parses the response
 * into a CreditItem with the same JsonParser method CreditInfoRequest uses.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class ClaimRequest extends BaseRequest {
	public ClaimRequest(String apply_id) {
		super(1);
		putParamIfPresent("apply_id", apply_id);
	}

	@Override
	public String getPath() {
		return "credit/user/claim";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseCreditItem(body);
	}

	protected CreditItem parseCreditItem(String src) throws JSONException {
		return JsonParser.parseCreditItemInfo(src);
	}
}
