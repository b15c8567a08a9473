package com.bravirel.commons.exceptions;

/**
 * 由Http 404错误引发的异常
 */
public class HttpNotFoundException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked, so callers must catch or declare it when thrown.
	 */
	public HttpNotFoundException(String detailMessage) {
		super(detailMessage);
	}
	
}
