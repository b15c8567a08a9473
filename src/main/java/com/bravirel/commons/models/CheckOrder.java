/*
 * Holds one success flag, false until set.
 */
package com.bravirel.commons.models;

public class CheckOrder {
	private boolean success;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
