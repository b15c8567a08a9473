/*
 * Failure kinds match one to one the exception classes ApiResult.failure recognizes; UNKNOWN
 * covers every other exception.
 */
package com.bravirel.commons.constants;

/**
 * The outcome kinds of an API call, as ApiResult.getResponse() reports them.
 */
public enum Response {
	SUCCESS,
	HTTP_BAD_REQUEST,
	HTTP_UNAUTHORIZED,
	HTTP_FORBIDDEN,
	HTTP_NOT_FOUND,
	HTTP_INTERNAL_ERROR,
	UNKNOWN_HOST,
	SOCKET_TIMEOUT,
	RESPONSE_ERROR,
	JSON_ERROR,
	UNKNOWN
}
