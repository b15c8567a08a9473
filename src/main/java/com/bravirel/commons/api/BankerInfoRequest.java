/*
 * Fetches banker details and parses the response into MyInfo. The banker_id parameter comes from a
 * ParamProvider whose value is read only when getParams runs.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.LoginResult;
import com.bravirel.commons.models.MyInfo;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class BankerInfoRequest extends BaseRequest {
	public BankerInfoRequest() {
		super(1);
	}

	public BankerInfoRequest(ParamProvider bankerIdProvider) {
		this();
		addParamProvider("banker_id", bankerIdProvider);
	}

	@Override
	public String getPath() {
		return "credit/user/get_banker_info";
	}

	@Override
	protected String resolveParam(ParamProvider paramProvider) {
		Object value = paramProvider.getValue();
		return value instanceof LoginResult ? ((LoginResult) value).getBanker_id()
				: null;
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseMyInfo(body);
	}

	protected MyInfo parseMyInfo(String src) throws JSONException {
		return JsonParser.parseMyInfo(src);
	}
}
