/*
 * Posts the feedback text under content, which is skipped when null or empty, and returns null for
 * any response body.
 */
package com.bravirel.commons.api;

public class FeedbackRequest extends BaseRequest {
		public FeedbackRequest(String content) {
		super(1);
		putParamIfPresent("content", content);
	}

	@Override
	public String getPath() {
		return "base/feedback/post";
	}

	protected Void parseEmpty(String src) {
		return null;
	}

	@Override
	protected Object parseBody(String body) {
		return parseEmpty(body);
	}
}
