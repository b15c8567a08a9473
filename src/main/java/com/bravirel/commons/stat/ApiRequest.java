package com.bravirel.commons.stat;

import java.util.Map;

import org.json.JSONException;

/**
 * One server call: path, form params, version, and parsing of the string the POST returned.
 */
interface ApiRequest {
	Object getValue(String response) throws JSONException;
	String getPath();
	Map getParams();
	int getVersion();
}
