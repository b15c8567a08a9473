package com.bravirel.commons.exceptions;

public class HttpInternalErrorException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception carrying only the detail message passed in.
	 */
	public HttpInternalErrorException(String detailMessage) {
		super(detailMessage);
	}
	
}
