package co.evradex.azomwatch.tool;

import android.content.Context;
import android.location.LocationManager;

/**
 * Location settings.
 */
public class GpsUtil {

    /**
     * @return true when GPS or network location is on
     */
    public static boolean isOpen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
