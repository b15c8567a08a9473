/*
 * Runs runTask in doInBackground and records the outcome as an ApiResult; any exception, checked
 * or not, becomes a logged failure. onPostExecute then routes on that result to onSuccess,
 * onWarning or onError, and calls onComplete after whichever branch ran.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.HttpUnknownException;

import java.io.IOException;

import org.json.JSONException;

public abstract class BaseAsyncTask extends AsyncTask {
	protected AppLogger logger = AppLogger.getLogger(getClass());

	/**
	 * Written in doInBackground and read in onPostExecute, so it stays null until the background
	 * step has finished.
	 */
	private ApiResult result;

	@Override
	protected final Object doInBackground(Object... params) {
		Object value = null;

		try {
			value = runTask(params);
			result = ApiResult.success();
		} catch (Exception e) {

			result = ApiResult.failure(e);

			logger.error(e);
		}

		return value;
	}

	protected abstract Object runTask(Object... params) throws HttpBadRequestException, HttpForbiddenException,
			HttpInternalErrorException, HttpNotFoundException, HttpUnauthorizedException, HttpUnknownException, IOException, JSONException;

	@Override
	protected final void onPostExecute(Object value) {
		if (result.isSuccess()) {
			onSuccess(value);
		} else if (result.isWarning()) {
			onWarning(value, result);
		} else {
			onError(result);
		}
		onComplete(value, result);
	}

	protected abstract void onSuccess(Object value);

	/**
	 * By default a warning is handled exactly like a success.
	 */
	protected void onWarning(Object value, ApiResult result) {
		onSuccess(value);
	}

	protected void onComplete(Object value, ApiResult result) {
	}

	protected abstract void onError(ApiResult result);
}
