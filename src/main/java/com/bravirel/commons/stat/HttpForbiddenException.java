/*
 * Checked exception holding just the message passed to its constructor.
 */
package com.bravirel.commons.stat;

class HttpForbiddenException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpForbiddenException(String message) {
		super(message);
	}

}
