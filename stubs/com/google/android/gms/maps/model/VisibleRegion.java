// Stand-in for the Google Maps SDK: the area the camera shows (g, its bounds).
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds g;

    public VisibleRegion(LatLngBounds bounds) {
        this.g = bounds;
    }
}
