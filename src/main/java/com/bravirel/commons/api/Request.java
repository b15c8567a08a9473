/*
 * An API call supplies its path, params, version and security flag, and decodes the response body,
 * which may fail with JSONException.
 */
package com.bravirel.commons.api;

import java.util.Map;

import org.json.JSONException;

/**
 * Contract a client uses to build, route and decode one API call.
 */
public interface Request {
	boolean isSecure();

	String getPath();

	Object parseResponse(String body) throws JSONException;

	Map getParams();

	int getVersion();
}
