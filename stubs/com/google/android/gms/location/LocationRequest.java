// Stand-in for Google Play services' location API: how often and how precisely to locate.
package com.google.android.gms.location;

public final class LocationRequest {
    long interval;
    long fastestInterval;
    int priority;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    /** The interval in milliseconds. */
    public LocationRequest n(long millis) {
        interval = millis;
        return this;
    }

    /** The fastest interval in milliseconds. */
    public LocationRequest m(long millis) {
        fastestInterval = millis;
        return this;
    }

    /** The priority (100: high accuracy). */
    public LocationRequest o(int priority) {
        this.priority = priority;
        return this;
    }
}
