// Stand-in for the Baidu Map SDK v2 LocationData: the position shown by MyLocationOverlay, in degrees.
package com.baidu.mapapi.map;

public class LocationData {
	public double latitude;
	public double longitude;
}
