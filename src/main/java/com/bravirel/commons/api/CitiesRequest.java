/*
 * Fetches the city list with no parameters, parsing the body into a CityList through JsonParser
 * and letting any JSONException propagate.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.models.CityList;
import com.bravirel.commons.utils.JsonParser;

import org.json.JSONException;

public class CitiesRequest extends BaseRequest {
	public CitiesRequest() {
		super(1);
	}
	
	@Override
	public String getPath() {
		return "base/geo/cities";
	}	
	
	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseCityList(body);
	}

	protected CityList parseCityList(String src) throws JSONException {
		return JsonParser.parseCityList(src);
	}
}
