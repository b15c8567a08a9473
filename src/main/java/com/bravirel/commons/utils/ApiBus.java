package com.bravirel.commons.utils;

import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.api.Request2;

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

	ApiBus withRequest(Request2 request);

	ApiBus request(Request2 request);

	ApiBus setRequest(Request2 request);

	ApiBus addRequest(Request2 request);

	ApiBus addLast(Request2 request);

	ParamProvider add(Request2 request);

	ParamProvider then(Request2 request);

	void setRetryCount(int retryCount);

	int getRequestCount();

	ApiBus allowDuplicate();

	ApiBus replaceDuplicate();

	ApiBus cancelPrevious();

	ApiBus silent();

	void callAsync();

	void execute();
}
