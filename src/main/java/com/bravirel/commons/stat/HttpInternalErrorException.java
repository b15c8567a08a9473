/*
 * Checked exception that stores only its message, with no other state.
 */
package com.bravirel.commons.stat;

class HttpInternalErrorException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpInternalErrorException(String message) {
		super(message);
	}

}
