/*
 * Checked exception holding only the message given at construction.
 */
package com.bravirel.commons.stat;

class HttpUnknownException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpUnknownException(String message) {
		super(message);
	}

}
