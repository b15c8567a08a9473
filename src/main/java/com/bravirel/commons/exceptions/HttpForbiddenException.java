package com.bravirel.commons.exceptions;

/**
 * 由Http 403错误引发的异常
 */
public class HttpForbiddenException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception; the message given here is its only detail.
	 */
	public HttpForbiddenException(String detailMessage) {
		super(detailMessage);
	}
	
}
