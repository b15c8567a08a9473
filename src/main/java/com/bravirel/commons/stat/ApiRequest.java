package com.bravirel.commons.stat;

import java.util.Map;

import org.json.JSONException;

/**
 * One server call: path, form params, version, and parsing of the string the POST returned, which
 * is passed in as key.
 */
interface ApiRequest {
	Object getValue(String key) throws JSONException;
	String getPath();
	Map getParams();
	int getVersion();
}
