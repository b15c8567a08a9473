/*
 * Plain holder for two raw, untyped lists, all cities and hot cities; getters return the stored
 * list itself, and both stay null until set.
 */
package com.bravirel.commons.models;

import java.util.List;

@SuppressWarnings("rawtypes")
public class CityList {
	private List cities;
	private List hotCities;

	public List getCities() {
		return cities;
	}

	public List getHotCities() {
		return hotCities;
	}

	public void setCities(List cities) {
		this.cities = cities;
	}

	public void setHotCities(List hotCities) {
		this.hotCities = hotCities;
	}
}
