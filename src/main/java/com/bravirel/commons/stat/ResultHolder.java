package com.bravirel.commons.stat;

import org.json.JSONException;

class ResultHolder implements Result {
	Object value;
	String key;

	ResultHolder() {
	}

	/**
	 * key holds the response string, and value holds whatever the request parses from it.
	 */
	void load(ApiRequest request, String key) throws JSONException {
		this.value = request.getValue(key);
		this.key = key;
	}

	public Object getValue() {
		return this.value;
	}

	public String getKey() {
		return this.key;
	}
}
