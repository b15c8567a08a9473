/*
 * Fetches one credit application by apply_id, which is left out when null or empty, and parses it
 * into a CreditItem through JsonParser.parseCreditItemInfo, as ClaimRequest does.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CreditItem;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class CreditInfoRequest extends BaseRequest {
	public CreditInfoRequest(String apply_id) {
		super(1);
		putParamIfPresent("apply_id", apply_id);
	}

	@Override
	public String getPath() {
		return "credit/user/info";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseCreditItem(body);
	}

	protected CreditItem parseCreditItem(String src) throws JSONException {
		return JsonParser.parseCreditItemInfo(src);
	}
}
