package com.bravirel.commons.stat;

import org.json.JSONException;

class ResultHolder implements Result {
	Object value;
	String response;

	ResultHolder() {
	}

	/**
	 * value holds whatever the request parses from the response string.
	 */
	void load(ApiRequest request, String response) throws JSONException {
		this.value = request.getValue(response);
		this.response = response;
	}

	public Object getValue() {
		return this.value;
	}

	public String getResponse() {
		return this.response;
	}
}
