// Stand-in for Google Play services location (served AAR needs Play services): a batch of fixes.
package com.google.android.gms.location;

import android.content.Intent;
import android.location.Location;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One or more fixes, oldest first. In an Intent a result travels as a ParcelableArrayList of
 * {@link Location} under the extra key "com.google.android.gms.location.LocationResult.locations".
 */
public final class LocationResult {

    private static final String EXTRA_LOCATIONS = "com.google.android.gms.location.LocationResult.locations";

    private final List<Location> locations;

    LocationResult(List<Location> locations) {
        this.locations = Collections.unmodifiableList(new ArrayList<>(locations));
    }

    /** The newest fix, or null when there is none. */
    public Location getLastLocation() {
        return locations.isEmpty() ? null : locations.get(locations.size() - 1);
    }

    /** The result carried by the intent, or null when it carries none. */
    public static LocationResult extractResult(Intent intent) {
        if (intent == null || !intent.hasExtra(EXTRA_LOCATIONS)) {
            return null;
        }
        ArrayList<Location> list = intent.getParcelableArrayListExtra(EXTRA_LOCATIONS);
        return list == null ? null : new LocationResult(list);
    }
}
