/*
 * Calls the count endpoint without parameters and parses the response into a PushMessage. The
 * class carries @Deprecated, so compilers warn wherever it is still used.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.PushMessage;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

@Deprecated
public class CountRequest extends BaseRequest {
	public CountRequest() {
		super(1);
	}

	@Override
	public String getPath() {
		return "credit/user/count";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parsePushMessage(body);
	}

	protected PushMessage parsePushMessage(String src) throws JSONException {
		return JsonParser.parsePushMessage(src);
	}
}
