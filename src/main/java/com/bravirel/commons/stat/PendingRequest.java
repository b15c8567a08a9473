/*
 * Pairs a request with the holder that load fills from the raw response string.
 */
package com.bravirel.commons.stat;

import org.json.JSONException;

class PendingRequest {
	final ApiRequest request;
	final ResultHolder result;

	PendingRequest(ApiRequest request, ResultHolder result) {
		this.request = request;
		this.result = result;
	}

	void load(String response) throws JSONException {
		this.result.load(this.request, response);
	}
}
