package com.bravirel.commons.exceptions;

/**
 * 由服务端错误引发的异常
 */
public class ResponseCodeException extends RuntimeException {
	
	private static final long serialVersionUID = 4240005691723253023L;
	
	private int responseCode = 0;
	private String responseMessage = null;
	
	public ResponseCodeException(int responseCode, String responseMessage) {
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}
	
	public int getErrorCode() {
		return this.responseCode;
	}
	
	/**
	 * Unchecked. The message is the server's response message and may be null; getErrorCode
	 * returns the code.
	 */
	@Override
	public String getMessage() {
		return this.responseMessage;
	}
	
}
