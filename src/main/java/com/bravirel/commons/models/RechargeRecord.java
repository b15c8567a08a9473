/*
 * Holder for one recharge entry: an amount kept as a string, an apply_id and a title, each read
 * and written only through plain getters and setters.
 */
package com.bravirel.commons.models;

public class RechargeRecord {

	private String amount;
	private String apply_id;
	private String title;

	public String getAmount() {
		return amount;
	}
	public String getApply_id() {
		return apply_id;
	}
	public String getTitle() {
		return title;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public void setApply_id(String apply_id) {
		this.apply_id = apply_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
