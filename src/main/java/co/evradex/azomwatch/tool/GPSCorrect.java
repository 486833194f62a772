/*
 * Shifts a WGS-84 GPS fix to the GCJ-02 coordinates that AMap draws in China. wgs2gcj leaves
 * points outside a rough bounding box alone. For other points it takes offsets from two
 * polynomial-plus-sine series around a reference point at 105°E, 35°N. It then scales those
 * offsets, which are in metres, into degrees using the ellipsoid's radii of curvature at the
 * point's latitude.
 */
package co.evradex.azomwatch.tool;

import com.amap.api.maps.model.LatLng;

/**
 * WGS-84 to GCJ-02 (the offset used by AMap in China), on the Krasovsky ellipsoid.
 */
public class GPSCorrect {
    private static final double PI = Math.PI;
    /** Krasovsky semi-major axis */
    private static final double A = 6378245.0;
    /** Krasovsky eccentricity squared */
    private static final double EE = 0.00669342162296594323;

    /**
     * @return the GCJ-02 point; points outside China are returned unchanged
     */
    public static LatLng wgs2gcj(LatLng wgs) {
        double lat = wgs.latitude;
        double lng = wgs.longitude;
        if (outOfChina(lat, lng)) {
            return wgs;
        }
        // Both series measure from 105°E, 35°N, so x and y are degrees east and north of that
        // point, and the results are in metres.
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        // Metres become degrees here: the north offset is divided by the meridian radius
        // A(1−e²)/(1−e²sin²φ)^1.5, and the east offset by the parallel radius A/√(1−e²sin²φ)·cosφ.
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new LatLng(lat + dLat, lng + dLng);
    }

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320.0 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }
}
