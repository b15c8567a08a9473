/*
 * Declares a contract for API calls, in which send turns a Request into a ParamProvider, refresh
 * may fail with HTTP-status, I/O or JSON exceptions, and getStatus and setMode expose an int
 * status and mode.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.api.ParamProvider;
import com.bravirel.commons.api.Request;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.IOException;

import org.json.JSONException;

public interface ApiExecutor {

	/**
	 * refresh declares the same exception set as BaseAsyncTask.runTask, so a runTask body can call
	 * it without wrapping.
	 */
	void refresh() throws HttpBadRequestException, HttpForbiddenException, HttpInternalErrorException, HttpNotFoundException,
			HttpUnauthorizedException, HttpUnknownException, IOException, JSONException;

	ParamProvider send(Request request);

	int getStatus();

	void setMode(int mode);
	
}
