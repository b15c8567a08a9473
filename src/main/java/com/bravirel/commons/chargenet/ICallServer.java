/*
 * Subclasses supply callServerSuccess. callServer builds the url, posts the params through
 * HttpUtils with the device proxy, and calls the subclass only when the post returns without
 * throwing. Any exception while building the url or posting is logged and ends the call, so the
 * subclass hears nothing.
 */
package com.bravirel.commons.chargenet;

import android.content.Context;

import com.bravirel.commons.utils.AppLogger;
import com.bravirel.commons.utils.AppUtils;
import com.bravirel.commons.utils.HttpUtils;
import com.bravirel.commons.utils.NetUtils;

import java.util.Map;

/**
 * A call to the recharge portal, made through the app's API server (meta-data API_SERVER). The
 * body goes to callServerSuccess; a failure is only logged.
 */
public abstract class ICallServer {
	private static final AppLogger logger = AppLogger.getLogger(ICallServer.class);

	public abstract void callServerSuccess(String body);

	/**
	 * Posts params to API_SERVER + path on the calling thread, so run it off the main thread.
	 */
	public void callServer(Context context, String path, Map<String, String> params) {
		String body;
		try {
			String url = AppUtils.getMetaDataString(context, "API_SERVER") + path;
			body = HttpUtils.post(url, NetUtils.getProxyAddress(context), null, null, params);
		} catch (Exception e) {
			logger.error(e);
			return;
		}
		callServerSuccess(body);
	}
}
