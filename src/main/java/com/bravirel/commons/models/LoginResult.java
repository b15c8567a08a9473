/*
 * Holder for the bank_id, banker_id, city code and city name of a login reply; every field starts
 * null and is filled through setters without validation.
 */
package com.bravirel.commons.models;

public class LoginResult {
	private String bank_id;
	private String banker_id;
	private String city;
	private String city_name;

	public String getBank_id() {
		return bank_id;
	}

	public String getBanker_id() {
		return banker_id;
	}

	public String getCity() {
		return city;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setBank_id(String bank_id) {
		this.bank_id = bank_id;
	}

	public void setBanker_id(String banker_id) {
		this.banker_id = banker_id;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

}
