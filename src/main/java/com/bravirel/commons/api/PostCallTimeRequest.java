/*
 * Posts a call time string under call_time and logs it first. A null or empty time is still logged
 * but is not sent.
 */
package com.bravirel.commons.api;

public class PostCallTimeRequest extends BaseRequest {
	public PostCallTimeRequest(String time) {
		super(1);
		log.debug("call_time" + time);
		putParamIfPresent("call_time", time);
	}

	@Override
	public String getPath() {
		return "credit/log/post_call_time";
	}
	
	@Override
	protected Object parseBody(String body) {
		return parseEmpty(body);
	}

	protected Void parseEmpty(String src) {
		return null;
	}
}
