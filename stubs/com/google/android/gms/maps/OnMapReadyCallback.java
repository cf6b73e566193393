// Stand-in for the Google Maps SDK (a renderer in Google Play services, not served): the callback
// that SupportMapFragment.getMapAsync hands the map to.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
