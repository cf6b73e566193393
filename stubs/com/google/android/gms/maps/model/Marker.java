// Stand-in for the Google Maps SDK: a marker on the map and whether its info window shows.
package com.google.android.gms.maps.model;

public final class Marker {
    private final String id;
    private final MarkerOptions options;
    private boolean infoWindowShown;

    public Marker(String id, MarkerOptions options) {
        this.id = id;
        this.options = options;
    }

    /** The id. */
    public String a() {
        return id;
    }

    /** The position. */
    public LatLng b() {
        return options.position;
    }

    /** The snippet. */
    public String c() {
        return options.snippet;
    }

    /** The title. */
    public String d() {
        return options.title;
    }

    /** Hides the info window. */
    public void e() {
        infoWindowShown = false;
    }

    /** Shows the info window. */
    public void f() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
