/*
 * Most methods return the bus, so calls chain. add and then return a ParamProvider instead, and
 * setRetryCount returns nothing, so these end a chain.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.api.Request;

/**
 * Chains requests under a tag; execute() runs them in the background and posts PRE, each result
 * (or the failing ApiResult) and POST to the bus under that tag.
 */
public interface ApiBus extends ApiExecutor {
	enum API_EVENT {
		PRE, POST
	}

	ApiBus setAction(String action);

	ApiBus tag(String tag);

	ApiBus setTag(String tag);

	ApiBus withRequest(Request request);

	ApiBus request(Request request);

	ApiBus setRequest(Request request);

	ApiBus addRequest(Request request);

	ApiBus addLast(Request request);

	ParamProvider add(Request request);

	ParamProvider then(Request request);

	void setRetryCount(int retryCount);

	int getRequestCount();

	ApiBus allowDuplicate();

	ApiBus replaceDuplicate();

	ApiBus cancelPrevious();

	ApiBus silent();

	void callAsync();

	void execute();
}
