/*
 * Holds a single time value with a getter and a setter.
 */
package com.bravirel.commons.models;

public class ChangeStatusResult {
	/**
	 * feedback_time in milliseconds.
	 */
	private long time;

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}
}
