/*
 * Three strings, each null until set; type stays text and is never parsed into a number.
 */
package com.bravirel.commons.models;

/**
 * A push message as PushHelper.showNotification shows it. Type "1" opens the app.
 */
public class PushModel {
	private String title;
	private String alert;
	private String type;

	public String getTitle() {
		return title;
	}

	public String getAlert() {
		return alert;
	}

	public String getType() {
		return type;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}

	public void setType(String type) {
		this.type = type;
	}
}
