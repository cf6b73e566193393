// Stand-in for the Google Maps SDK: makes marker icons.
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor defaultMarker(float hue) {
        // This works before any map exists, whereas the real factory throws until the Maps SDK has
        // been initialized.
        return new BitmapDescriptor(hue);
    }
}
