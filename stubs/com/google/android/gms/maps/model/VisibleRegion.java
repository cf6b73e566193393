// Stand-in for the Google Maps SDK: the area the camera shows.
package com.google.android.gms.maps.model;

public final class VisibleRegion {
    public final LatLngBounds latLngBounds;

    public VisibleRegion(LatLngBounds bounds) {
        // Only the bounds are kept here, whereas the real region also carries its four corner
        // points.
        this.latLngBounds = bounds;
    }
}
