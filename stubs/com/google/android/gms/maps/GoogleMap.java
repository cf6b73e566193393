// Stand-in for the Google Maps SDK (a renderer in Google Play services, not served). It draws no
// tiles: it keeps the markers it is given, moves the camera at once on animateCamera and then tells
// the camera listeners, computes the visible region (Web Mercator) from the camera's target and zoom
// and the map view's size, and passes taps on a marker, an info window or the my-location button
// (clickMarker, clickInfoWindow, clickMyLocationButton: the device's input) to the app's listeners.
package com.google.android.gms.maps;

import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {
    public static final int REASON_DEVELOPER_ANIMATION = 3;
    private static final double TILE_SIZE = 256;
    private static final double MAX_LATITUDE = 85.05112878;

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnCameraMoveStartedListener {
        void onCameraMoveStarted(int reason);
    }

    public interface OnMyLocationButtonClickListener {
        boolean onMyLocationButtonClick();
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    private final View view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 0, 0);
    private boolean myLocationEnabled;
    private boolean idleTold;
    private int nextMarkerId;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMarkerClickListener markerClickListener;
    private OnCameraIdleListener cameraIdleListener;
    private OnCameraMoveStartedListener cameraMoveStartedListener;
    private OnMyLocationButtonClickListener myLocationButtonClickListener;

    GoogleMap(View view) {
        this.view = view;
    }

    /** Removes every marker. */
    public void clear() {
        markers.clear();
    }

    /** The camera position. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** The projection of the current camera. */
    public Projection getProjection() {
        double world = TILE_SIZE * Math.pow(2, camera.zoom);
        DisplayMetrics screen = view.getResources().getDisplayMetrics();
        double width = (view.getWidth() > 0 ? view.getWidth() : screen.widthPixels) / screen.density;
        double height = (view.getHeight() > 0 ? view.getHeight() : screen.heightPixels) / screen.density;
        double x = (camera.target.longitude + 180) / 360 * world;
        double sin = Math.sin(Math.toRadians(camera.target.latitude));
        double y = (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * world;
        LatLng southwest = new LatLng(latitude(y + height / 2, world), longitude(x - width / 2, world));
        LatLng northeast = new LatLng(latitude(y - height / 2, world), longitude(x + width / 2, world));
        return new Projection(new VisibleRegion(new LatLngBounds(southwest, northeast)));
    }

    private static double longitude(double x, double world) {
        return Math.max(-180, Math.min(180, x / world * 360 - 180));
    }

    private static double latitude(double y, double world) {
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / world))));
        return Math.max(-MAX_LATITUDE, Math.min(MAX_LATITUDE, lat));
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** Turns the my-location layer on or off. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker("m" + nextMarkerId++, options);
        markers.add(marker);
        return marker;
    }

    /** The markers on the map now, in the order they were added. */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(markers);
    }

    /**
     * durationMs is ignored, and onFinish runs before the camera-idle listener, all within this
     * call; the SDK animates over the duration and calls back later.
     */
    public void animateCamera(CameraUpdate update, int durationMs, CancelableCallback callback) {
        if (cameraMoveStartedListener != null) {
            cameraMoveStartedListener.onCameraMoveStarted(REASON_DEVELOPER_ANIMATION);
        }
        camera = update.position;
        if (callback != null) {
            callback.onFinish();
        }
        cameraIdle();
    }

    /** The camera idle that a real map reports once when it is first ready, unless a move already did. */
    void firstIdle() {
        if (!idleTold) {
            cameraIdle();
        }
    }

    void cameraIdle() {
        idleTold = true;
        if (cameraIdleListener != null) {
            cameraIdleListener.onCameraIdle();
        }
    }

    /** A tap on a marker: the app's listener decides, else the info window opens. */
    public void clickMarker(Marker marker) {
        // When no listener consumes the tap, only the info window opens; the SDK's default also
        // moves the camera to the marker.
        if (markerClickListener == null || !markerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }

    /** A tap on a marker's info window. */
    public void clickInfoWindow(Marker marker) {
        if (infoWindowClickListener != null) {
            infoWindowClickListener.onInfoWindowClick(marker);
        }
    }

    /** A tap on the my-location button. */
    public void clickMyLocationButton() {
        // The listener's return value is ignored here, whereas the SDK centres the camera on the
        // user's location when the listener returns false.
        if (myLocationButtonClickListener != null) {
            myLocationButtonClickListener.onMyLocationButtonClick();
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMyLocationButtonClickListener(OnMyLocationButtonClickListener listener) {
        myLocationButtonClickListener = listener;
    }

    public void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    public void setOnCameraMoveStartedListener(OnCameraMoveStartedListener listener) {
        cameraMoveStartedListener = listener;
    }
}
