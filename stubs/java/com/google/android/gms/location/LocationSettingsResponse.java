// Stand-in for Google Play services location (served AAR needs Play services): successful settings check.
package com.google.android.gms.location;

public class LocationSettingsResponse {

    LocationSettingsResponse() {
    }
}
