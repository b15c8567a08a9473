package com.bravirel.commons.exceptions;

/**
 * 由Http 400错误引发的异常
 */
public class HttpBadRequestException extends Exception {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers must catch or declare it when thrown.
	 */
	public HttpBadRequestException(String detailMessage) {
		super(detailMessage);
	}
	
}
