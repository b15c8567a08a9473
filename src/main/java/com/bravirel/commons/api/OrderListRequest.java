/*
 * Fetches the order list with no parameters and parses it into CreditItems with the same
 * JsonParser method GetUsersRequest uses. Parsing errors surface as JSONException.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CreditItems;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class OrderListRequest extends BaseRequest {
	public OrderListRequest() {
		super(1);
	}

	@Override
	public String getPath() {
		return "credit/order/list";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseCreditItems(body);
	}

	protected CreditItems parseCreditItems(String src) throws JSONException {
		return JsonParser.parseCreditItems(src);
	}
}
