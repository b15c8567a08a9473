package com.bravirel.commons.exceptions;

public class HttpUnauthorizedException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception; the message given here is its only detail.
	 */
	public HttpUnauthorizedException(String detailMessage) {
		super(detailMessage);
	}
	
}
