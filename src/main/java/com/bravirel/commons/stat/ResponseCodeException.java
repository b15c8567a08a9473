/*
 * Unchecked exception holding a response code and a message; getMessage returns the stored message
 * instead of the null one passed to super.
 */
package com.bravirel.commons.stat;

class ResponseCodeException extends RuntimeException {

	private static final long serialVersionUID = 4240005691723253023L;
	private int responseCode;
	private String responseMessage;

	public ResponseCodeException(int responseCode, String responseMessage) {
		super();
		this.responseCode = responseCode;
		this.responseMessage = responseMessage;
	}

	public int getErrorCode() {
		return responseCode;
	}

	@Override
	public String getMessage() {
		return responseMessage;
	}
}
