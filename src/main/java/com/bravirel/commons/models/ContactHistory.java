/*
 * Record of one contact with an applicant, linked by applyId. id has a setter but no getter, and
 * time is stored as the caller gives it.
 */
package com.bravirel.commons.models;

/**
 * One call or text to an applicant: type 0 is a call, 1 a text message.
 */
public class ContactHistory {
	private int id;
	private String applyId;
	private long time;
	private int type;

	public String getApplyId() {
		return applyId;
	}

	public long getTime() {
		return time;
	}

	public int getType() {
		return type;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(int type) {
		this.type = type;
	}
}
