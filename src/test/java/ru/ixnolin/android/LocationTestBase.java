/*
 * Shared setup for the location tests: one helper puts the app's LocationManager into a chosen
 * provider state and can grant fine location, the other builds timed GPS fixes to feed to it.
 */
package ru.ixnolin.android;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import org.robolectric.RuntimeEnvironment;

/** Location helpers for the pick-town/location tests. */
public abstract class LocationTestBase extends AppTestBase {

    /**
     * The network provider is always switched off, so gpsOn alone decides whether a location
     * source is on; passing grant as false does not take back an earlier grant.
     */
    static LocationManager locationManager(boolean gpsOn, boolean grant) {
        if (grant) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        }
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, gpsOn);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        return manager;
    }

    static Location fix(double lat, double lon) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // Stamped with the current time, so its age is near zero when it is delivered.
        location.setTime(System.currentTimeMillis());
        return location;
    }
}
