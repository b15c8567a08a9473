/*
 * Collects requests, then posts them all on execute; size counts them.
 */
package com.bravirel.commons.stat;

import org.json.JSONException;

interface RequestBatch {
	Result addRequest(ApiRequest request);

	void execute() throws JSONException;

	int size();
}
