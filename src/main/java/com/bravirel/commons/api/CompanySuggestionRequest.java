/*
 * Asks for company name suggestions: the constructor's company_name is sent under the keyword key,
 * and JsonParser.parseNames turns the response into an untyped ArrayList.
 */
package com.bravirel.commons.api;

import com.bravirel.commons.utils.JsonParser;

import java.util.ArrayList;

import org.json.JSONException;

public class CompanySuggestionRequest extends BaseRequest {
	public CompanySuggestionRequest(String company_name) {
		super(1);
		putParamIfPresent("keyword", company_name);
	}

	@Override
	public String getPath() {
		return "credit/company/suggestion";
	}

	@Override
	protected Object parseBody(String body) throws JSONException {
		return parseSuggestions(body);
	}

	protected ArrayList parseSuggestions(String json) throws JSONException {
		return JsonParser.parseNames(json);
	}

}
