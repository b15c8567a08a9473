/*
 * Checked exception that carries just a message and nothing more.
 */
package com.bravirel.commons.stat;

class HttpUnauthorizedException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpUnauthorizedException(String message) {
		super(message);
	}

}
