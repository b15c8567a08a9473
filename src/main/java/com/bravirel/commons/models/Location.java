/*
 * City name plus latitude and longitude. The coordinates default to 0.0; AppPreferences stores
 * them as text and reads them back with Double.parseDouble.
 */
package com.bravirel.commons.models;

/**
 * A location fix as LocationFunctions dispatches it; AppPreferences.saveLocation stores it.
 */
public class Location {
	private String city;
	private double lat;
	private double lon;

	public String getCity() {
		return city;
	}

	public double getLat() {
		return lat;
	}

	public double getLon() {
		return lon;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}
}
