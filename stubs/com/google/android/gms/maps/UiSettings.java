// Stand-in for the Google Maps SDK: the map's control switches, kept as set (a, b, c, d in the
// order the app calls them: compass, zoom controls, my-location button, gestures).
package com.google.android.gms.maps;

public final class UiSettings {
    boolean compass, zoomControls, myLocationButton, gestures;

    public void a(boolean enabled) {
        compass = enabled;
    }

    public void b(boolean enabled) {
        zoomControls = enabled;
    }

    public void c(boolean enabled) {
        myLocationButton = enabled;
    }

    public void d(boolean enabled) {
        gestures = enabled;
    }
}
