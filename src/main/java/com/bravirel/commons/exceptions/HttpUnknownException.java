package com.bravirel.commons.exceptions;

/**
 * 由通用Http错误引发的异常
 */
public class HttpUnknownException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * Checked exception carrying only the detail message passed in.
	 */
	public HttpUnknownException(String detailMessage) {
		super(detailMessage);
	}
	
}
