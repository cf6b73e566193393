// Stand-in for the Google Maps SDK: a marker icon; here only the default marker with its hue.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    /**
     * This field is public here, whereas the real descriptor keeps its hue hidden.
     */
    public final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
