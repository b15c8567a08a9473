/*
 * Request parameters that carry a batch of events, with device info, as JSON under "data" to path
 * g/t. Any reply that JsonHelper doesn't accept as success is treated as an error.
 */
package com.bravirel.commons.stat;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

class EventPayload extends BaseParams {

	public EventPayload(Map<String, String> deviceInfo, List<Event> events) {
		super(DEFAULT_VERSION);
		try {
			String json = JsonHelper.buildEventsJson(deviceInfo, events);
			Logger.debug(json);
			putIfNotEmpty("data", json);
		} catch (JSONException e) {
			// On a build failure the error is logged, and no data entry is added.
			Logger.logException(e);
		}
	}

	@Override
	public String getPath() {
		return "g/t";
	}

	@Override
	protected Object parseValue(String response) throws JSONException {
		return validateResponse(response);
	}

	protected Void validateResponse(String body) throws JSONException {
		Logger.debug(body);
		if (!JsonHelper.isSuccess(body)) {
			throw new JSONException("server error");
		}
		return null;
	}
}
