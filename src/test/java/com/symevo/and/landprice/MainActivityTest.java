/*
 * Robolectric tests for MainActivity's price map. The prices come from the bundled database.
 * PriceMarkerManager groups them into cells sized by the zoom level: a cell with one price gets an
 * address marker, and a cell with several gets an average-price marker. The tests cover the marker
 * hues, the type filter by id prefix, marker selection, the targets of an info-window tap,
 * redrawing after camera moves, the grid size, the menu, and low-memory clearing. setup followed
 * by idle lets the map become ready and draw before each test.
 */
package com.symevo.and.landprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.RadioButton;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import quadtree.PointItem;
import quadtree.QuadTree;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Near the four Tokyo rows. At zoom 15 all four show as single markers.
     */
    static final LatLng TOKYO = new LatLng(35.6815, 139.769);
    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void moveCamera(MainActivity activity, LatLng target, float zoom) {
        // The tests read the markers right after this call, relying on the move, and the redraw it
        // causes, finishing before the call returns.
        activity.map.animateCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder().target(target).zoom(zoom).build()), 500, null);
    }

    private Marker marker(String titlePart) {
        // Returns the first marker whose title contains the text. The AssertionError names the
        // text that was not found.
        for (Marker marker : activity.map.getMarkers()) {
            if (marker.getTitle().contains(titlePart)) return marker;
        }
        throw new AssertionError("no marker " + titlePart);
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : activity.map.getMarkers()) titles.add(marker.getTitle());
        return titles;
    }

    @Test
    public void startDrawsGroupedAndSingleMarkersFromThePriceDatabase() {
        assertTrue(((RadioButton) activity.findViewById(R.id.both_price)).isChecked());
        // Three markers are expected: one single and two groups. Together 1 + 2 + 9 covers all
        // twelve rows.
        assertEquals(3, activity.map.getMarkers().size());
        Marker single = marker("沖縄県那覇市おもろまち４丁目");
        assertEquals("調査：￥32,000円/m² 沖縄県那覇市おもろまち４丁目", single.getTitle());
        assertEquals("最寄駅：おもろまち 400m、市街化区域、住宅、南 6.0m", single.getSnippet());
        // The two Hokkaido rows, 8200 and 3800, average to 6000.
        Marker hokkaido = marker("￥6,000円");
        assertEquals("平均地価：￥6,000円/m²", hokkaido.getTitle());
        assertEquals("この区域には2件があります！", hokkaido.getSnippet());
        // Nine rows from Fukuoka to Tokyo; the integer average of their prices.
        assertEquals("この区域には9件があります！", marker("￥6,416,111円").getSnippet());
    }

    @Test
    public void markerHueFollowsThePriceBands() throws Exception {
        // The hue rises with the price band: 60 for 6,000, 90 for 32,000, 180 for 420,000, up to
        // 330 for 15,200,000. The top band, 25,300,000, wraps to 0.
        assertEquals(90f, marker("￥32,000円").getIcon().hue, 0f);
        assertEquals(60f, marker("￥6,000円").getIcon().hue, 0f);
        assertEquals(300f, marker("￥6,416,111円").getIcon().hue, 0f);
        moveCamera(activity, TOKYO, 15);
        assertEquals(0f, marker("￥25,300,000円").getIcon().hue, 0f);
        assertEquals(330f, marker("￥15,200,000円").getIcon().hue, 0f);
        assertEquals(300f, marker("￥9,800,000円").getIcon().hue, 0f);
        assertEquals(270f, marker("￥4,200,000円").getIcon().hue, 0f);
        moveCamera(activity, new LatLng(34.70, 135.498), 15);
        assertEquals(210f, marker("￥650,000円").getIcon().hue, 0f);
        assertEquals(180f, marker("￥420,000円").getIcon().hue, 0f);

        // A cell of a hundred prices of 25,300,000 yen averages without overflowing.
        Field tree = PriceMarkerManager.class.getDeclaredField("clusterManager");
        tree.setAccessible(true);
        Object loaded = tree.get(null);
        List<PointItem> items = new ArrayList<>();
        // The hundred points span only 0.0099 degrees of latitude, so at zoom 5 they fall into one
        // cell. Their total, 2,530,000,000, is above the int maximum of 2,147,483,647, so an int
        // sum would overflow. The expected average is exactly 25,300,000.
        for (int i = 0; i < 100; i++) {
            LandPrice price = new LandPrice();
            price.setPosId("L1-" + i);
            price.setLocality("35.6");
            price.setZoneType("139.7");
            price.setPrice("25300000");
            items.add(QuadTree.createItem(35.6 + i * 1e-4, 139.7, price));
        }
        try {
            tree.set(null, QuadTree.build(items, QuadTree.newBounds(20.0, 122.0, 46.0, 149.0), 4));
            moveCamera(activity, TOKYO, 5);
            assertEquals(List.of("平均地価：￥25,300,000円/m²"), titles());
            assertEquals(0f, marker("￥25,300,000円").getIcon().hue, 0f);
        } finally {
            // The loaded tree is restored in finally, because the static field outlives this test.
            tree.set(null, loaded);
        }
    }

    @Test
    public void priceTypeButtonsFilterByIdPrefix() {
        moveCamera(activity, TOKYO, 15);
        activity.findViewById(R.id.posted_price).performClick();
        // Of the four Tokyo rows, two are posted and two are surveyed.
        assertEquals(2, titles().size());
        for (String title : titles()) assertTrue(title, title.startsWith("公示："));
        activity.findViewById(R.id.survey_price).performClick();
        assertEquals(2, titles().size());
        for (String title : titles()) assertTrue(title, title.startsWith("調査："));
        activity.findViewById(R.id.both_price).performClick();
        assertEquals(4, titles().size());
        // The filter holds when the camera moves on.
        activity.findViewById(R.id.posted_price).performClick();
        moveCamera(activity, new LatLng(34.70, 135.498), 15);
        // At the second point, only its one posted row remains.
        assertEquals(List.of("公示：￥650,000円/m² 大阪府大阪市北区梅田３丁目"), titles());

        // A button tapped before the map is ready sets the type that the map is then drawn with.
        ActivityController<MainActivity> early = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        activity = early.get();
        activity.findViewById(R.id.survey_price).performClick();
        early.visible();
        shadowOf(Looper.getMainLooper()).idle();
        moveCamera(activity, TOKYO, 15);
        assertEquals(2, titles().size());
        for (String title : titles()) assertTrue(title, title.startsWith("調査："));
    }

    @Test
    public void markerTapSelectsClearsAndSwitches() {
        Marker first = activity.map.getMarkers().get(0);
        Marker second = activity.map.getMarkers().get(1);
        // Taps toggle the selection. A first tap shows the info window and records the marker. A
        // second tap on the same marker hides it and clears the record. A tap on another marker
        // moves both to that marker.
        activity.map.clickMarker(first);
        assertTrue(first.isInfoWindowShown());
        assertSame(first, activity.selectedMarker);
        activity.map.clickMarker(first);
        assertFalse(first.isInfoWindowShown());
        assertNull(activity.selectedMarker);
        activity.map.clickMarker(first);
        activity.map.clickMarker(second);
        assertFalse(first.isInfoWindowShown());
        assertTrue(second.isInfoWindowShown());
        assertSame(second, activity.selectedMarker);
    }

    @Test
    public void infoWindowTapOpensDetailForASinglePriceAndTheListForAGroup() {
        Marker single = marker("沖縄県");
        activity.map.clickInfoWindow(single);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L2-47201-001", detail.getStringExtra("land_price_id"));
        assertEquals("26.2124", detail.getStringExtra(AppConstants.LAT_EXTRA_KEY));
        assertEquals("127.6792", detail.getStringExtra(AppConstants.LNG_EXTRA_KEY));

        Marker group = marker("￥6,000円");
        activity.map.clickInfoWindow(group);
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(AreaListActivity.class.getName(), list.getComponent().getClassName());
        // The ids are the cell's rows joined with '#'. The title is the marker's title and snippet
        // joined by one space.
        assertEquals("L1-01468-001#L2-01518-001", list.getStringExtra(AppConstants.LAND_ITEMS_KEY));
        assertEquals("平均地価：￥6,000円/m² この区域には2件があります！", list.getStringExtra(AppConstants.AREA_LIST_TITLE_KEY));
    }

    @Test
    public void cameraIdleRedrawsForTheVisibleArea() {
        moveCamera(activity, TOKYO, 15);
        assertEquals(4, titles().size());
        for (String title : titles()) assertTrue(title, title.contains("東京都"));
        // At zoom 5 the four Tokyo rows are grouped, so no title carries an address any more.
        moveCamera(activity, TOKYO, 5);
        // The four Tokyo rows now fall into two grouped cells.
        assertTrue(titles().contains("平均地価：￥14,750,000円/m²"));
        assertTrue(titles().contains("平均地価：￥12,500,000円/m²"));
        for (String title : titles()) assertFalse(title, title.contains("東京都"));
    }

    @Test
    public void gridSizeFollowsTheZoom() throws Exception {
        Method gridSize = PriceMarkerManager.class.getDeclaredMethod("getGridSize");
        gridSize.setAccessible(true);
        float[] zooms = {12.9f, 13f, 15.9f, 16f, 19.5f, 20f, 3f};
        // Trace: zoom 12.9 gives 12, 13 and 15.9 give 10, 16 and 19.5 give 8, and both 20 and 3
        // give 12.
        int[] sizes = {12, 10, 10, 8, 8, 12, 12};
        for (int i = 0; i < zooms.length; i++) {
            moveCamera(activity, TOKYO, zooms[i]);
            assertEquals("zoom " + zooms[i], sizes[i], gridSize.invoke(activity.priceManager));
        }
    }

    @Test
    public void mainMenuSharesOpensTheSiteAndTheBookmarks() {
        shadowOf(activity).clickMenuItem(R.id.action_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Only a fixed substring of the share text is checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Android\u30A2\u30D7\u30EA"));

        shadowOf(activity).clickMenuItem(R.id.action_openweb);
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(Uri.parse("http://landprice.example"), web.getData());

        shadowOf(activity).clickMenuItem(R.id.action_bookmark);
        assertEquals(BookmarkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // onLowMemory is expected to remove every marker from the map.
        activity.onLowMemory();
        assertTrue(activity.map.getMarkers().isEmpty());
    }
}
