/*
 * Converts latitude and longitude in degrees to Baidu map points and measures the distance between
 * two positions, either through the Baidu SDK after a coordinate conversion or with a local
 * haversine formula in kilometres.
 */
package com.bravirel.commons.utils;

import com.baidu.mapapi.utils.CoordinateConvert;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GeoUtils {
    private static final int EARTH_RADIUS_KM = 6371;

    // Makes sure the Baidu map SDK class is loaded before its utilities are used.
    static {
        try {
            Class.forName("com.baidu.mapapi.BMapManager");
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Both points go through toGeoPoint, so the inputs are taken as GCJ coordinates and converted
     * before the SDK measures them.
     */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        return DistanceUtil.getDistance(toGeoPoint(lat1, lng1), toGeoPoint(lat2, lng2));
    }

    public static GeoPoint toGeoPoint(double lat, double lng) {
        return toBaiduGeoPoint(lat, lng, null);
    }

    public static GeoPoint toBaiduGeoPoint(double lat, double lng, GeoPoint point) {
        if (point == null) {
            // Degrees are scaled to integer millionths and truncated toward zero, e.g. 39.9123456
            // becomes 39912345.
            point = new GeoPoint(Double.valueOf(1000000.0d * lat).intValue(), Double.valueOf(1000000.0d * lng).intValue());
        } else {
            // A point the caller passes in is overwritten in place before the conversion.
            point.setLatitudeE6(Double.valueOf(1000000.0d * lat).intValue());
            point.setLongitudeE6(Double.valueOf(1000000.0d * lng).intValue());
        }
        return CoordinateConvert.fromGcjToBaidu(point);
    }

    /**
     * EARTH_RADIUS_KM is the mean Earth radius, so the result is in kilometres.
     */
    public static double haversineDistance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat1 - lat2);
        double dLon = Math.toRadians(lon1 - lon2);
        double a = (Math.sin(dLat / 2.0d) * Math.sin(dLat / 2.0d)) + (Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2.0d) * Math.sin(dLon / 2.0d));
        // Example: two points one degree of latitude apart on one meridian give a of about 7.6e-5
        // and a result of about 111.2 km.
        return Math.atan2(Math.sqrt(a), Math.sqrt(1.0d - a)) * 2.0d * EARTH_RADIUS_KM;
    }
}
