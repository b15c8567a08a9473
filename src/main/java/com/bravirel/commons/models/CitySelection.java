/*
 * Holds three name strings, province, city and area, each null until its setter runs; nothing
 * checks that the city belongs to the province.
 */
package com.bravirel.commons.models;

/**
 * The area picker's choice, posted untagged on the bus.
 */
public class CitySelection {
	private String province;
	private String city;
	private String area;

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getArea() {
		return area;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
