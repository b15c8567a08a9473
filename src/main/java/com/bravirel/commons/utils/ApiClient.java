/*
 * Holds the base url, proxy and app version for every call and turns one Request into a form post.
 * The body comes back as a string, and HTTP failures arrive as the declared exceptions.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.api.Request;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

/**
 * The main API's HTTP client: a form POST to the API_SERVER setting plus the request's path, with
 * the base params first and the request's params over them.
 */
class ApiClient {
	private final String baseUrl;
	private final InetSocketAddress proxy;
	private final int appVersion;

	ApiClient(String baseUrl, InetSocketAddress proxy, int appVersion) {
		this.baseUrl = baseUrl;
		this.proxy = proxy;
		this.appVersion = appVersion;
	}

	String execute(Request request, int version) throws HttpBadRequestException, HttpForbiddenException,
			HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException,
			IOException {
		Map params = new HashMap();
		params.put("app_ver", Integer.toString(appVersion));
		// time is the current epoch milliseconds, so two posts of the same request differ in their
		// params.
		params.put("time", Long.toString(System.currentTimeMillis()));
		params.put("app_platform", "android");
		// Applied last, so a request's own app_ver, time or app_platform value replaces the base
		// one.
		params.putAll(request.getParams());
		// The url is plain concatenation, so baseUrl and path must agree on the slash between
		// them, for example a base ending in / and a path that does not start with one.
		return HttpRequester.post(baseUrl + request.getPath(), proxy, params);
	}
}
