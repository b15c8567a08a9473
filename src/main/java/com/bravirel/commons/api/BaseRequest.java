/*
 * Shared base for the API requests: subclasses fill one parameter map through the put helpers or
 * register ParamProviders. getParams resolves the providers into that map and logs a masked copy,
 * and parseResponse logs the raw body before passing it to the subclass's parseBody.
 */
package com.bravirel.commons.api;

import android.text.TextUtils;

import com.bravirel.commons.utils.AppLogger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;

abstract class BaseRequest implements Request {
	static final int VER_DEFAULT = 0;

	private Map params;

	private Map paramProviders;

	protected AppLogger log = AppLogger.getLogger(this.getClass());

	private final int version;

	public BaseRequest(int version) {
		params = new HashMap();
		paramProviders = new HashMap();
		this.version = version;
	}

	/**
	 * The default yields null, so registered providers add nothing unless a subclass overrides
	 * this.
	 */
	protected String resolveParam(ParamProvider paramProvider) {
		return null;
	}

	protected final void addParamProvider(String key, ParamProvider provider) {
		if (provider != null)
			paramProviders.put(key, provider);
	}

	protected final void putParam(String key, String value) {
		params.put(key, value);
	}

	protected abstract Object parseBody(String body) throws JSONException;

	/**
	 * TextUtils.isEmpty treats null and "" alike, so either one skips the key.
	 */
	protected final void putParamIfPresent(String key, String value) {
		if (!TextUtils.isEmpty(value)) {
			params.put(key, value);
		}
	}

	@Override
	public final Map getParams() {

		// Providers are resolved again on every call and written into the shared map. A null or
		// empty result leaves any earlier value under that key untouched.
		if (paramProviders.size() > 0) {
			Iterator iterator =
					paramProviders.entrySet().iterator();
			while (iterator.hasNext()) {
				java.util.Map.Entry entry = (java.util.Map.Entry) iterator.next();
				String key = (String) entry.getKey();
				ParamProvider provider = (ParamProvider) entry.getValue();
				if (provider != null) {
					putParamIfPresent(key, resolveParam(provider));
				}
			}
		}

		// passwords are masked in the logged copy only
		Map loggedParams = new HashMap(params);
		if (loggedParams.containsKey("password")) {
			loggedParams.put("password", "***");
		}
		if (loggedParams.containsKey("confirm_pwd")) {
			loggedParams.put("confirm_pwd", "***");
		}
		log.debug((new StringBuilder()).append("params:").append(loggedParams).toString());
		// Returns the live map, not the masked copy, so changes a caller makes carry into later
		// calls.
		return params;
	}

	@Override
	public final int getVersion() {
		return version;
	}

	@Override
	public boolean isSecure() {
		return false;
	}

	@Override
	public final Object parseResponse(String body) throws JSONException {
		log.debug(body);
		return parseBody(body);
	}
}
