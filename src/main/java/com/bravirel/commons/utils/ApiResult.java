/*
 * Results are built only through success and failure, because the constructor is private. failure
 * classifies an exception once; callers then read isSuccess, getResponse and getMessage. Both
 * fields are final, so a result never changes after it is made.
 */
package com.bravirel.commons.utils;

import com.bravirel.commons.constants.Response;
import com.bravirel.commons.exceptions.HttpBadRequestException;
import com.bravirel.commons.exceptions.HttpForbiddenException;
import com.bravirel.commons.exceptions.HttpInternalErrorException;
import com.bravirel.commons.exceptions.HttpNotFoundException;
import com.bravirel.commons.exceptions.HttpUnauthorizedException;
import com.bravirel.commons.exceptions.ResponseCodeException;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.json.JSONException;

/**
 * Outcome of an API call. A failure keeps only the kind of exception; the message is the server's
 * errmsg of a ResponseCodeException and null otherwise (Http* exceptions carry raw bodies).
 */
public class ApiResult {
	private final Response response;
	private final String message;

	private ApiResult(Response response, String message) {
		this.response = response;
		this.message = message;
	}

	public static ApiResult success() {
		return new ApiResult(Response.SUCCESS, null);
	}

	public static ApiResult failure(Exception e) {
		if (e instanceof ResponseCodeException)
			return new ApiResult(Response.RESPONSE_ERROR, e.getMessage());
		// Tests run top to bottom and the first match wins, so a subclass of an earlier class gets
		// that earlier kind. Any other class, such as a plain IOException, becomes UNKNOWN.
		return new ApiResult(e instanceof HttpBadRequestException ? Response.HTTP_BAD_REQUEST
				: e instanceof HttpUnauthorizedException ? Response.HTTP_UNAUTHORIZED
				: e instanceof HttpForbiddenException ? Response.HTTP_FORBIDDEN
				: e instanceof HttpNotFoundException ? Response.HTTP_NOT_FOUND
				: e instanceof HttpInternalErrorException ? Response.HTTP_INTERNAL_ERROR
				: e instanceof UnknownHostException ? Response.UNKNOWN_HOST
				: e instanceof SocketTimeoutException ? Response.SOCKET_TIMEOUT
				: e instanceof JSONException ? Response.JSON_ERROR
				: Response.UNKNOWN, null);
	}

	/**
	 * Only a result from success() returns true; failure never builds SUCCESS, even for an
	 * exception outside the chain.
	 */
	public boolean isSuccess() {
		return response == Response.SUCCESS;
	}

	// No outcome here is a warning.
	public boolean isWarning() {
		return false;
	}

	public Response getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}
}
