/*
 * Map screen that plots land price markers, moves the camera to the device location or to a
 * searched place, and opens the detail, area list and bookmark screens. onCreate sets up the
 * toolbar, the location clients and the ads, then asks for the map. onMapReady then wires the map
 * listeners, gives the map and the chosen price type to the shared PriceMarkerManager, loads
 * prices, runs any pending search, and starts location updates or requests the permission. Until
 * the map exists, radio changes and new search intents are only stored, in displayMode or as the
 * activity intent. Location use is one-shot: the first fix moves the camera and removes the
 * updates.
 */
package com.symevo.and.landprice;

import android.Manifest;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.HorizontalScrollView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.io.IOException;
import java.util.List;

public class MainActivity extends BaseActivity
        implements LocationListener, OnMapReadyCallback, GoogleMap.OnInfoWindowClickListener, GoogleMap.OnMarkerClickListener, GoogleMap.OnCameraIdleListener, GoogleMap.OnCameraMoveStartedListener, GoogleMap.OnMyLocationButtonClickListener {
    /**
     * The settings check and the update request share this one request, so both ask for a high
     * accuracy fix at a 5000 ms interval.
     */
    private static final LocationRequest LOCATION_REQUEST = LocationRequest.create()
            .setInterval(5000)
            .setFastestInterval(16)
            .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    /**
     * Null until onMapReady runs, so several handlers check it before they use it.
     */
    GoogleMap map;
    private FusedLocationProviderClient locationClient;
    private SettingsClient settingsClient;
    private LocationSettingsRequest locationSettingsRequest;
    private LocationCallback locationCallback;
    private AdView adView;
    /**
     * Price type picked before the map is ready: 0 is posted, 1 is surveyed and 2 is both.
     * onMapReady copies it into priceManager.priceType.
     */
    private int displayMode;
    HorizontalScrollView priceLabelScroll;
    /**
     * Shared singleton that draws the price markers on the map it is given.
     */
    PriceMarkerManager priceManager;
    boolean created;
    /**
     * The marker whose info window is open, or null when none is open; onMarkerClick toggles it.
     */
    Marker selectedMarker = null;
    /**
     * Static, so every instance shares it. It is set when a search arrives and cleared at the next
     * camera idle.
     */
    static boolean fromSearch;

    /**
     * Wraps LOCATION_REQUEST so the settings client can check that the device meets it before any
     * updates start.
     */
    private void createLocationSettingsRequest() {
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(LOCATION_REQUEST);
        locationSettingsRequest = builder.build();
    }

    /**
     * Centres on the fix at zoom 15, facing north, over 500 ms. It then removes the updates, so
     * each tracking run moves the camera only once.
     */
    private void moveToLocation(Location location) {
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))
                .zoom(15.0f)
                .bearing(0)      // Sets the orientation of the camera to north
                .build();// Creates a CameraPosition from the builder
        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null);

        stopLocationUpdates();
    }

    /**
     * The settings check runs asynchronously. Updates are requested only after it succeeds, and
     * they are delivered to locationCallback on the looper of the calling thread.
     */
    private void checkSettingsAndStartUpdates() {
        settingsClient.checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Log.i("MainActivity", "All location settings are satisfied.");
                        // Updates need the fine location permission; without it the request
                        // throws, and the exception message is shown as a long toast.
                        try {
                            locationClient.requestLocationUpdates(LOCATION_REQUEST, locationCallback, Looper.myLooper());
                        } catch (SecurityException exception) {
                            Log.i("MainActivity", "no permission", exception);
                            Toast.makeText(MainActivity.this,
                                    exception.getLocalizedMessage(),
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception exception) {

                    }
                });
    }

    /**
     * Shared entry point for the permission result and the my-location button. Each call runs a
     * fresh settings check and one-shot update.
     */
    private void startLocationTracking() {
        checkSettingsAndStartUpdates();
    }

    /**
     * Acts only on ACTION_SEARCH intents, so a plain launch intent has no effect. The map must
     * already be set, because the result is drawn on it.
     */
    private void handleSearchIntent(Intent intent) {
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            fromSearch = true;
            moveToSearchedAddress(query, map);

        }

    }

    /**
     * Ignores blank queries. It asks the geocoder for up to 50 matches, and the first match with
     * both coordinates wins. The camera then animates there at zoom 15 and a marker is added,
     * titled with the address parts. A geocoder IOException is only printed, and the camera stays
     * where it was.
     */
    private void moveToSearchedAddress(String query, GoogleMap googleMap) {
        if (query.trim().length() == 0) {
            return;
        }

        // Hide the keyboard after the search button is clicked.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the decor view's window token, so the keyboard closes whichever view held focus.
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getRootView().getWindowToken(), 0);

        Geocoder coder = new Geocoder(this);
        try {
            List<Address> addresses = coder.getFromLocationName(query.trim(), 50);
            for (Address address : addresses) {
                if (address.hasLatitude() && address.hasLongitude()) {
                    // Parts are appended with no separators: area A, sub area B and street C give
                    // ABC. Null sub parts are skipped.
                    String fullAddress = address.getAdminArea();
                    if (address.getSubAdminArea() != null)
                        fullAddress += address.getSubAdminArea();
                    if (address.getThoroughfare() != null)
                        fullAddress += address.getThoroughfare();
                    if (address.getSubThoroughfare() != null)
                        fullAddress += address.getSubThoroughfare();
                    LatLng latLng = new LatLng(address.getLatitude(), address.getLongitude());

                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                            .target(latLng)                // Sets the center of the map
                            .zoom(15)                 // Sets the zoom
                            .bearing(0)                      // Sets the orientation of the camera to north
                            .build()), 500, null);
                    googleMap.addMarker(new MarkerOptions()
                            .position(latLng)
                            .title(fullAddress));
                    // Stops at the first usable address, so one search adds at most one marker.
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each result moves the camera to the latest fix in the batch, which also ends the updates.
     */
    private LocationCallback createLocationCallback() {
        return new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);

                moveToLocation(locationResult.getLastLocation());

            }

        };
    }

    private void stopLocationUpdates() {
        locationClient.removeLocationUpdates(locationCallback);
    }

    /**
     * The toast shows only when no rationale is due. The request is made in both cases with code
     * 100, and onRequestPermissionsResult checks for that code.
     */
    private void requestLocationPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {

        } else {
            // まだパーミッションを許可していない、または、
            // ２回目以降で設定の選択肢の１つ(許可しない項目？)にチェックが入っている
            // 注意書きを表示

            Toast.makeText(MainActivity.this, "許可されないとアプリが実行できません", Toast.LENGTH_SHORT).show();
        }

        ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                100);

    }

    /**
     * Sends a plain text share with a subject and store text. It goes through a chooser whose
     * title is the action_share string, and NEW_TASK is added to the intent.
     */
    private void shareApp() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, "");
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "日本地価MAP【公示．調査】");
        intent.putExtra(Intent.EXTRA_TEXT, "Android\u30A2\u30D7\u30EA: https://play.google.com/store/apps/details?id=com.example.landprice\n\niOS\u30A2\u30D7\u30EA: https://itunes.apple.com/jp/app/de-simappu-gong-shi-diao-zha/id000000000?mt=8");
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.action_share)));
    }

    /**
     * Gives the ten legend swatches fixed hues: 30 to 330 degrees in steps of 30 (skipping 150 and
     * 240), then 0. All use saturation 0.8 and full brightness.
     */
    private void setupPriceColorLegend() {
        priceLabelScroll = findViewById(R.id.price_label);
        TextView txtLabel1 = findViewById(R.id.color_1);
        TextView txtLabel2 = findViewById(R.id.color_2);
        TextView txtLabel3 = findViewById(R.id.color_3);
        TextView txtLabel4 = findViewById(R.id.color_4);
        TextView txtLabel5 = findViewById(R.id.color_5);
        TextView txtLabel6 = findViewById(R.id.color_6);
        TextView txtLabel7 = findViewById(R.id.color_7);
        TextView txtLabel8 = findViewById(R.id.color_8);
        TextView txtLabel9 = findViewById(R.id.color_9);
        TextView txtLabel10 = findViewById(R.id.color_10);

        txtLabel1.setBackgroundColor(Color.HSVToColor(new float[]{30f, 0.8f, 1f}));
        txtLabel2.setBackgroundColor(Color.HSVToColor(new float[]{60f, 0.8f, 1f}));
        txtLabel3.setBackgroundColor(Color.HSVToColor(new float[]{90f, 0.8f, 1f}));
        txtLabel4.setBackgroundColor(Color.HSVToColor(new float[]{120f, 0.8f, 1f}));
        txtLabel5.setBackgroundColor(Color.HSVToColor(new float[]{180f, 0.8f, 1f}));
        txtLabel6.setBackgroundColor(Color.HSVToColor(new float[]{210f, 0.8f, 1f}));
        txtLabel7.setBackgroundColor(Color.HSVToColor(new float[]{270f, 0.8f, 1f}));
        txtLabel8.setBackgroundColor(Color.HSVToColor(new float[]{300f, 0.8f, 1f}));
        txtLabel9.setBackgroundColor(Color.HSVToColor(new float[]{330f, 0.8f, 1f}));
        txtLabel10.setBackgroundColor(Color.HSVToColor(new float[]{0f, 0.8f, 1f}));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        priceManager = PriceMarkerManager.getInstance();
        created = true;
        // Matches the both_price button that is checked below, so the default type is both.
        displayMode = 2;
        // Resets the static flag, which could otherwise carry over from an earlier instance.
        fromSearch = false;
        setContentView(R.layout.activity_main);

        // Set a Toolbar to replace the ActionBar.
        toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);

        priceLabelScroll = findViewById(R.id.price_label);

        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Construct a FusedLocationProviderClient.
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        settingsClient = LocationServices.getSettingsClient(this);

        // The settings request and the callback must both exist before onMapReady can start
        // updates.
        createLocationSettingsRequest();
        locationCallback = createLocationCallback();

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        // The map arrives later in onMapReady; map stays null until then.
        mapFragment.getMapAsync(this);
        RadioButton radioButton = findViewById(R.id.both_price);
        radioButton.setChecked(true);

        /**
         * Ads Initialization
         */
//      Initialize the Mobile Ads SDK.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The ad loads right after SDK initialization is requested, without waiting for the empty
        // completion callback.
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        // Binds the search widget to this activity's searchable configuration, so submitted
        // queries come back as ACTION_SEARCH intents for handleSearchIntent.
        SearchView searchView =
                (SearchView) menu.findItem(R.id.action_search).getActionView();
        searchView.setSearchableInfo(
                searchManager.getSearchableInfo(getComponentName()));

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The ad view follows the activity lifecycle: it pauses in onPause, resumes in onResume and is
     * destroyed here, before the superclass call.
     */
    @Override
    protected void onDestroy() {
        // Destroy the AdView.
        adView.destroy();
        super.onDestroy();
    }

    /**
     * When memory is low, removes every marker and overlay from the map.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        map.clear();

    }

    /**
     * New Intent for this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The flag is set before the map check, so a search queued for onMapReady still counts as
        // coming from a search.
        fromSearch = true;
        if (map == null) {
            // onMapReady handles the search from getIntent() once the map is ready.
            setIntent(intent);
            return;
        }
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_share) {
            // Share is handled before the switch and consumes the click.
            shareApp();
            return true;
        }

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_openweb:
                // Opens the site in whatever app handles web links.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://landprice.example"));
                startActivity(intent);
                return true;
            case R.id.action_bookmark:
                openBookmarks();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * SINGLE_TOP reuses the bookmark screen if it is already on top, instead of stacking another
     * copy.
     */
    private void openBookmarks() {
        Intent intent = new Intent(this, BookmarkActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        adView.pause();
        super.onPause();
    }

    /**
     * Only the button that became checked changes the mode: 0 is posted, 1 is surveyed, 2 is both.
     * Each change redraws the markers once the map is ready.
     */
    public void onRadioButtonClicked(View view) {
        // Is the button now checked?
        boolean checked = ((RadioButton) view).isChecked();
        if (map == null) {
            // Before the map is ready only the mode is kept; onMapReady hands it to priceManager.
            if (checked) {
                // Maps the button id to a mode: posted_price gives 0, survey_price gives 1, and
                // any other id, such as both_price, gives 2.
                displayMode = view.getId() == R.id.posted_price ? 0 : view.getId() == R.id.survey_price ? 1 : 2;
            }
            return;
        }
        // Clears every marker on the map, including a search marker, before the chosen type is
        // drawn again.
        map.clear();

        // Check which radio button was clicked
        switch (view.getId()) {
            case R.id.posted_price:
                if (checked) {
                    // Posted land prices
                    priceManager.priceType = 0;
                    // The type is set before the refresh so the markers are drawn for the new
                    // type; the other cases follow the same order.
                    priceManager.refreshMarkers();
                }
                break;
            case R.id.survey_price:
                if (checked) {
                    // Surveyed land prices
                    priceManager.priceType = 1;
                    priceManager.refreshMarkers();
                }
                break;
            case R.id.both_price:
                if (checked) {
                    // Both posted and surveyed land prices
                    priceManager.priceType = 2;
                    priceManager.refreshMarkers();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, // リクエストに対応したリクエストコード
                                           @NonNull String[] permissions, // パーミッション名の配列
                                           @NonNull int[] grantResults) { // パーミッションの許可状態を保持した配列
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // requestPermissions()のパラメータであるリクエストコードと同じであるかを確認
        if (requestCode == 100) { // パーミッションがリクエストされている場合リクエストコードは100

            // パーミッションがリクエストされている場合は配列の要素数は1以上になる
            if (grantResults.length > 0) {
                // 配列の0番目に許可状態が格納されているためPackageManager.PERMISSION_GRANTEDと比較して許可されているかを判断
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 許可されている場合

                    startLocationTracking();

                    // Tracking starts either way; the my-location layer is switched on only if the
                    // map already exists.
                    if (map != null)
                        map.setMyLocationEnabled(true);

                }
            }
        }
    }

    @Override
    protected void onResume() {
        adView.resume();
        super.onResume();
    }

    /**
     * Returning true consumes the click. The map's own recentring is replaced by a fresh one-shot
     * fix that goes through the settings check.
     */
    @Override
    public boolean onMyLocationButtonClick() {
        startLocationTracking();
        return true;
    }

    @Override
    public void onCameraMoveStarted(int reason) {

    }

    /**
     * Toggles info windows. Tapping the open marker closes it and clears the selection; tapping
     * another marker closes the old window and opens the new one. Returning true stops the map's
     * default centring and info window handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (selectedMarker != null) {
            selectedMarker.hideInfoWindow();
            if (selectedMarker.equals(marker)) {
                // Setting marker to null clears selectedMarker below, so the next tap on that
                // marker reopens its window.
                marker = null;
            } else {
                marker.showInfoWindow();
            }
        } else {
            marker.showInfoWindow();
        }
        selectedMarker = marker;
        return true;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Look up the land price item registered for this marker.
        LandPrice landPrice = PriceMarkerManager.markerItems.get(marker.getId());
        Intent intent;
        String extraKey;
        String extraValue;

        Log.d("Data", landPrice.getPosId());
        // A posId that contains the separator stands for several points, so the joined ids go to
        // the area list, titled with the marker's title and snippet. A single id opens the detail
        // screen with the marker's coordinates as strings.
        if (landPrice.getPosId().contains(AppConstants.SEPARATOR)) {
            intent = new Intent(this, AreaListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra(AppConstants.LAND_ITEMS_KEY, landPrice.getPosId());
            extraKey = AppConstants.AREA_LIST_TITLE_KEY;
            extraValue = marker.getTitle() + " " + marker.getSnippet();
        } else {
            intent = new Intent(this, DetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.putExtra("land_price_id", landPrice.getPosId());
            intent.putExtra(AppConstants.LAT_EXTRA_KEY, String.valueOf(marker.getPosition().latitude));
            extraKey = AppConstants.LNG_EXTRA_KEY;
            extraValue = String.valueOf(marker.getPosition().longitude);
        }
        // Each branch above picks the last extra, and it is added here once.
        intent.putExtra(extraKey, extraValue);
        startActivity(intent);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.getUiSettings().b(true);
        map.getUiSettings().c(true);
        map.getUiSettings().d(true);
        map.getUiSettings().a(true);

        // Attach this class to the listeners.
        map.setOnInfoWindowClickListener(this);
        map.setOnMarkerClickListener(this);
        map.setOnMyLocationButtonClickListener(this);
        map.setOnCameraIdleListener(this);
        map.setOnCameraMoveStartedListener(this);

        // priceManager receives the map and the stored type before prices are loaded.
        priceManager.setGoogleMap(map);
        priceManager.priceType = displayMode;
        priceManager.loadPrices(getApplicationContext(), AppConstants.DB_NAME);
        // Scrolls the legend horizontally to x 300 and keeps its vertical offset.
        priceLabelScroll.smoothScrollTo(300, priceLabelScroll.getScrollY());

        setupPriceColorLegend();

        // タップからの起動の場合はSEARCHがnullのため、ボタンから開いたときのみSEARCH
        handleSearchIntent(getIntent());

        // If permission is already granted, the my-location layer and one-shot tracking start at
        // once. Otherwise the permission result handler does both.
        if (ContextCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            map.setMyLocationEnabled(true);
            checkSettingsAndStartUpdates();

        } else {
            // A callback is needed to know whether the request has been dealt with, or it may or may not show up after.
            // onRequestPermissionsResult() is a callback needed when showing the request.
            requestLocationPermission();

        }

    }

    @Override
    public void onCameraIdle() {
        // Redraws the markers each time the camera stops, whether the user, a search or a location
        // fix moved it. The first idle after a search also clears fromSearch.
        if (map != null) {
            priceManager.refreshMarkers();
            if(fromSearch) {
                fromSearch = false;
            }
        }
    }

    // Move to specified location.
    @Override
    public void onLocationChanged(Location location) {
        // Uses zoom 14, where moveToLocation uses 15, and it does not remove location updates.
        CameraPosition cameraPosition = new CameraPosition.Builder()
                .target(new LatLng(location.getLatitude(), location.getLongitude()))      // Sets the center of the map
                .zoom(14f)          // Sets the zoom
                .bearing(0)                   // Sets the orientation of the camera to north
                .build();                   // Creates a CameraPosition from the builder

        map.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition), 500, null);
    }

}
