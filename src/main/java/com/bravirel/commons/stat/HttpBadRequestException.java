/*
 * Checked exception that carries only a message and nothing else.
 */
package com.bravirel.commons.stat;

class HttpBadRequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpBadRequestException(String message) {
		super(message);
	}
}
