// Stand-in for Google Play services location (served AAR needs Play services): location update callback.
package com.google.android.gms.location;

public abstract class LocationCallback {

    /** Called with each new fix; the default does nothing. */
    public void onLocationResult(LocationResult result) {
    }
}
