/*
 * Builds and sends one signed POST per request. The form is the base fields, then the request's
 * own fields, then a token signed with the fixed key, all posted through HttpFacade via the
 * optional proxy address.
 */
package com.bravirel.commons.stat;

import android.text.TextUtils;

import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

class RequestBuilder {
	private static final String BASE_URL = "https://www.statserver.example/";
	private static final String SIGN_KEY = "<SIGN_KEY>";

	private final String baseUrl;
	private InetSocketAddress serverAddress;
	private final int appVersion;

	RequestBuilder(String baseUrl, InetSocketAddress serverAddress, int appVersion) {
		this.baseUrl = TextUtils.isEmpty(baseUrl) ? BASE_URL : baseUrl;
		this.serverAddress = serverAddress;
		this.appVersion = appVersion;
	}

	private String buildUrl(String serviceName, int serviceVersion) {
		// The URL is the STAT_SERVER setting (BASE_URL without it) followed by the request path.
		return baseUrl + serviceName;
	}

	private Map baseParams() {
		Map params = new HashMap();
		params.put("app_ver",  Integer.toString(appVersion));
		params.put("time", Long.toString(System.currentTimeMillis()));
		params.put("app_platform", "android");
		return params;
	}
	
	private static Map sign(Map form) {
		String token = SignUtil.md5Sign(form, SIGN_KEY);
		// The token is computed before it is added, so it is not part of its own signature; an
		// empty token leaves the form unsigned.
		if (!TextUtils.isEmpty(token)) {
			form.put("token", token);
		}
		
		return form;
	}

	String buildRequest(ApiRequest request, int serviceVersion) {
		Map params = this.baseParams();
		// Request params are added after the base fields, so a request key such as "time"
		// overrides the base value.
		params.putAll(request.getParams());
		
		return HttpFacade.post(buildUrl(request.getPath(), serviceVersion), this.serverAddress, sign(params));
	}
}
