/*
 * Requests a captcha for the given mobile number, omitting the parameter when it is null or empty,
 * and discards the response body.
 */
package com.bravirel.commons.api;

public class CaptchaRequest extends BaseRequest {
	public CaptchaRequest(String mobile) {
		super(1);
		putParamIfPresent("mobile", mobile);
	}

	@Override
	public String getPath() {
		return "credit/user/get_captcha";
	}
	
	@Override
	protected Object parseBody(String body) {
		return parseEmpty(body);
	}

	protected Void parseEmpty(String src) {
		return null;
	}
}
