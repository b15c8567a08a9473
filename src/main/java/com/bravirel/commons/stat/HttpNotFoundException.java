/*
 * Checked exception carrying only a message; it keeps no other data.
 */
package com.bravirel.commons.stat;

class HttpNotFoundException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpNotFoundException(String message) {
		super(message);
	}

}
