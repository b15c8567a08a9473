/*
 * Registers a new account, sending each argument only when it is non-empty.
 */
package com.bravirel.commons.api;

public class RegisterRequest extends BaseRequest {
	public RegisterRequest(String company_name,
						   String province,
						   String city,
						   String banker_name,
						   String password,
						   String mobile,
						   String mobile_captcha) {
		super(1);
		putParamIfPresent("company_name", company_name);
		putParamIfPresent("province", province);
		putParamIfPresent("city", city);
		putParamIfPresent("banker_name", banker_name);
		putParamIfPresent("mobile", mobile);
		putParamIfPresent("password", password);
		// The single password is sent again as confirm_pwd, so the two fields always match.
		// BaseRequest masks both only in its log.
		putParamIfPresent("confirm_pwd", password);
		putParamIfPresent("mobile_captcha", mobile_captcha);
	}

	@Override
	public String getPath() {
		return "credit/user/register";
	}

	@Override
	protected Object parseBody(String body) {
		// Nothing in the register response is used here, so the body parses to null.
		return parseEmpty(body);
	}

	protected Void parseEmpty(String src) {
		return null;
	}
}
