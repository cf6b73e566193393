/*
 * Robolectric tests that drive MainActivity through search intents, location fixes and permission
 * results, then check the camera and markers of the map stub reached through activity.map. A
 * shadow Geocoder replaces device geocoding with a static table of canned answers. device() turns
 * location on and fills that table before each test. Every test builds the activity through
 * start(), which drains the main looper so that work posted during setup has run before any
 * assertion. Location traffic is watched through the shadow LocationManager, whose registered
 * listeners the tests count.
 */
package com.symevo.and.landprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.SearchView;

import org.robolectric.RuntimeEnvironment;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchAndLocationTest.DeviceGeocoder.class)
public class SearchAndLocationTest {
    /** The device's geocoding service: answers the queries that the test sets. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * The table is static because Robolectric creates the shadow instances itself, so the test
         * can only reach the answers through the class. Entries are never cleared, so they are
         * shared by every test in the run.
         */
        static final Map<String, List<Address>> results = new HashMap<>();

        @Implementation
        protected List<Address> getFromLocationName(String name, int maxResults) {
            // maxResults is ignored. A name with no entry gets an empty list, the way a geocoder
            // reports no match, so an unknown query finds nothing.
            return results.getOrDefault(name, new ArrayList<>());
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * This shadows the same LOCATION_SERVICE that the FusedLocationProviderClient stub forwards
     * to, so fixes simulated here reach the activity and its registrations can be counted.
     */
    private ShadowLocationManager locationManager;

    @Before
    public void device() {
        locationManager = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        // Location is on by default so the SettingsClient stub's check succeeds;
        // locationOffStartsNoUpdates turns it off after this.
        locationManager.setLocationEnabled(true);
        // This address never gets a latitude or longitude and is listed first, so a search must
        // pass over it to reach osaka.
        Address noCoordinates = new Address(Locale.JAPAN);
        Address osaka = new Address(Locale.JAPAN);
        osaka.setAdminArea("大阪府");
        osaka.setThoroughfare("梅田");
        osaka.setSubThoroughfare("３丁目");
        osaka.setLatitude(34.7025);
        osaka.setLongitude(135.4959);
        // The key has no spaces, but the first test searches " 梅田 ", so that search only finds
        // osaka if the query is trimmed before the geocoder sees it.
        DeviceGeocoder.results.put("梅田", List.of(noCoordinates, osaka));
    }

    private MainActivity start(Intent intent) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent search(String query) {
        // SearchManager.QUERY is the extra that carries the typed text in a search intent.
        return new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private static Location fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    private static void assertCamera(MainActivity activity, double latitude, double longitude, float zoom) {
        CameraPosition camera = activity.map.getCameraPosition();
        // Coordinates get a 1e-9 tolerance, while zoom must match exactly (0f), because every
        // expected zoom is a whole level.
        assertEquals(latitude, camera.target.latitude, 1e-9);
        assertEquals(longitude, camera.target.longitude, 1e-9);
        assertEquals(zoom, camera.zoom, 0f);
    }

    private static Marker last(MainActivity activity) {
        List<Marker> markers = activity.map.getMarkers();
        // This fails with IndexOutOfBoundsException when the map has no markers.
        return markers.get(markers.size() - 1);
    }

    @Test
    public void searchMovesToTheFirstAddressWithCoordinatesAndMarksIt() {
        MainActivity activity = start(search(" 梅田 "));
        assertTrue(activity.toolbar.getMenu().findItem(R.id.action_search).getActionView() instanceof SearchView);
        assertCamera(activity, 34.7025, 135.4959, 15);
        // The expected title is adminArea, thoroughfare and subThoroughfare joined with nothing
        // between them: "大阪府" + "梅田" + "３丁目".
        assertEquals("大阪府梅田３丁目", last(activity).getTitle());

        // A second search through onNewIntent must again leave the same address as the last marker
        // and the camera at zoom 15.
        activity.onNewIntent(search("梅田"));
        assertEquals("大阪府梅田３丁目", last(activity).getTitle());
        assertCamera(activity, 34.7025, 135.4959, 15);

        // A search that arrives before the map is ready is carried out once it is.
        ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        // The controller stopped after resume, without visible(). The search is delivered in that
        // state, and only visible() and the idle that follows let it move the camera.
        early.get().onNewIntent(search("梅田"));
        activity = early.visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(activity, 34.7025, 135.4959, 15);
    }

    @Test
    public void blankOrUnknownQueryLeavesTheMapAsItWas() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        // The markers are copied because getMarkers returns a live unmodifiable view; without the
        // copy, before would follow any change and the comparison could not fail.
        List<Marker> before = new ArrayList<>(activity.map.getMarkers());
        activity.onNewIntent(search("   "));
        activity.onNewIntent(search("どこにもない"));
        assertEquals(before, activity.map.getMarkers());
        // The camera is still at the stub's initial position (0, 0, zoom 0), so neither the start
        // without permission nor either query moved it.
        assertCamera(activity, 0, 0, 0);
    }

    @Test
    public void withPermissionTheFirstFixMovesTheCameraAndStopsUpdates() {
        // The permission is granted before start, so the activity turns the my-location layer on
        // and registers exactly one listener while it starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertTrue(activity.map.isMyLocationEnabled());
        assertEquals(1, locationManager.getLocationUpdateListeners().size());

        locationManager.simulateLocation(fix(35.6812, 139.7671));
        // simulateLocation hands the fix to the listener through the looper, so the idle is needed
        // before the camera can be checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertCamera(activity, 35.6812, 139.7671, 15);
        // The first fix is expected to remove the registration again.
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());

        // A tap on the my-location button must register one listener again.
        activity.map.clickMyLocationButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, locationManager.getLocationUpdateListeners().size());

        activity.onLocationChanged(fix(34.7, 135.5));
        // Zoom 14 is expected after this fix, unlike the 15 expected after the first fix.
        assertCamera(activity, 34.7, 135.5, 14);
    }

    @Test
    public void withoutPermissionItAsksAndAGrantStartsTracking() {
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        assertEquals("許可されないとアプリが実行できません", ShadowToast.getTextOfLatestToast());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 100 is the request code that the activity is expected to use, and the same code is
        // passed back below.
        assertEquals(100, request.requestCode);
        assertFalse(activity.map.isMyLocationEnabled());

        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // A denial must leave the layer off and register no listener.
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.map.isMyLocationEnabled());
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());

        // The grant is set on the app as well as reported in the result array, because the
        // FusedLocationProviderClient stub checks checkSelfPermission and throws SecurityException
        // without it.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(100, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.map.isMyLocationEnabled());
        assertEquals(1, locationManager.getLocationUpdateListeners().size());
    }

    @Test
    public void locationOffStartsNoUpdates() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With location off, the SettingsClient stub's check fails, so even a tap on the
        // my-location button must register no listener.
        locationManager.setLocationEnabled(false);
        MainActivity activity = start(new Intent(Intent.ACTION_MAIN));
        activity.map.clickMyLocationButton();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(locationManager.getLocationUpdateListeners().isEmpty());
    }
}
