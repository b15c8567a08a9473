/*
 * Lists credit users for a city and district. Each filter is sent only when non-empty, so passing
 * null for district queries by city alone, and the body is parsed into CreditItems.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class GetUsersRequest extends BaseRequest {
	public GetUsersRequest(String city, String district) {
		super(1);
		putParamIfPresent("city", city);
		putParamIfPresent("district", district);
	}

	@Override
	public String getPath() {
		return "credit/user/get_users";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseCreditItems(body);
	}

	protected CreditItems parseCreditItems(String src) throws JSONException {
		return JsonParser.parseCreditItems(src);
	}
}
