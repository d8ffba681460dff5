// Stand-in for Google Play services location (served AAR needs Play services): update request parameters.
package com.google.android.gms.location;

import android.text.format.DateUtils;

/** Plain holder of the wanted update parameters; intervals in milliseconds, displacement in metres. */
public class LocationRequest {

    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private int priority = 102;
    private long interval = DateUtils.HOUR_IN_MILLIS;
    private long fastestInterval = -1L;
    private long maxWaitTime;
    private float smallestDisplacement;

    public LocationRequest() {
    }

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        this.interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        this.fastestInterval = millis;
        return this;
    }

    public LocationRequest setMaxWaitTime(long millis) {
        this.maxWaitTime = millis;
        return this;
    }

    public LocationRequest setSmallestDisplacement(float metres) {
        this.smallestDisplacement = metres;
        return this;
    }

    long getInterval() {
        return interval;
    }

    float getSmallestDisplacement() {
        return smallestDisplacement;
    }
}
