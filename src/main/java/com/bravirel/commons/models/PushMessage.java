/*
 * Holds one info string, null until set.
 */
package com.bravirel.commons.models;

public class PushMessage {
	private String info;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}
}
