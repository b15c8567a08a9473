/*
 * Logs in with mobile and password and parses the body into a LoginResult, from which
 * BankerInfoRequest can take banker_id through a ParamProvider. BaseRequest masks the password
 * only in its log.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.LoginResult;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class LoginRequest extends BaseRequest {
	public LoginRequest(String mobile, String password) {
		super(1);
		putParamIfPresent("mobile", mobile);
		putParamIfPresent("password", password);
	}

	@Override
	public String getPath() {
		return "credit/user/login";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseLoginResult(body);
	}

	protected LoginResult parseLoginResult(String src) throws JSONException {
		return JsonParser.parseLoginResult(src);
	}
}
