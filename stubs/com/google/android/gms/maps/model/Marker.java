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

    public String getId() {
        return id;
    }

    public LatLng getPosition() {
        // The position is read live from the options object, so changing those options after
        // creating the marker moves it, which a real marker does not do.
        return options.position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public String getTitle() {
        return options.title;
    }

    public void hideInfoWindow() {
        infoWindowShown = false;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }

    public boolean isInfoWindowShown() {
        return infoWindowShown;
    }

    public BitmapDescriptor getIcon() {
        return options.icon;
    }
}
