/*
 * Queries the balance with no parameters and maps the whole response body to a CustomerMsg through
 * JsonTools.toSingleBean, casting the result.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CustomerMsg;
import com.bravirel.commons.utils.JsonTools;

public class CheckBalanceRequest extends BaseRequest {
	public CheckBalanceRequest() {
		super(1);
	}

	protected CustomerMsg parseCustomerMsg(String body) {
		return (CustomerMsg) JsonTools.toSingleBean(body, CustomerMsg.class);
	}

	@Override
	public String getPath() {
		return "credit/user/check_balance";
	}

	@Override
	protected Object parseBody(String body) {
		return parseCustomerMsg(body);
	}
}
