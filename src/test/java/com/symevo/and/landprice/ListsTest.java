/*
 * Robolectric tests for the list screens and the bookmark store. Price ids travel as one
 * '#'-joined string, and PriceListAdapter looks each id up in the bundled price data. Robolectric
 * gives each test fresh app storage, so the bookmark table starts empty. The helpers read row
 * texts, background colours, adapter ids and bookmark ids, where column 0 of the bookmark cursor
 * is the id.
 */
package com.symevo.and.landprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ListsTest {
    /**
     * Twelve ids in the '#'-joined form that LAND_ITEMS_KEY carries. That is enough rows for the
     * list to scroll to position 5.
     */
    private static final String ALL_IDS = "L1-13101-001#L1-13101-002#L2-13101-001#L2-13102-001#L1-27127-001#L2-27127-001"
            + "#L1-27203-001#L1-23105-001#L2-40132-001#L2-47201-001#L1-01468-001#L2-01518-001";

    private static void idle() {
        // Runs the tasks posted to the main looper, so list layout and any loading finish before
        // the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static int background(View view) {
        // The cast expects a plain ColorDrawable background; any other drawable throws
        // ClassCastException.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    private static List<String> ids(ListView list) {
        // The cast expects the list to be backed by PriceListAdapter.
        return ids((PriceListAdapter) list.getAdapter());
    }

    private static List<String> ids(PriceListAdapter adapter) {
        List<String> ids = new ArrayList<>();
        for (LandPrice price : adapter.getItems()) ids.add(price.getPosId());
        return ids;
    }

    private static List<String> bookmarks(Activity activity) {
        List<String> ids = new ArrayList<>();
        // A new helper is opened on each call. Rows come back in the helper's order, which the
        // tests expect to be newest first.
        try (Cursor cursor = new BookmarkDatabaseHelper(activity, AppConstants.BOOKMARK_DB_NAME, null, AppConstants.DB_VERSION).getBookmarks()) {
            while (cursor.moveToNext()) ids.add(cursor.getString(0));
        }
        return ids;
    }

    @Test
    public void areaListShowsTheGroupsPricesAndOpensTheirDetail() {
        // The L2 id is given first and is expected at position 0, so the list keeps the given
        // order.
        Intent intent = new Intent().putExtra(AppConstants.LAND_ITEMS_KEY, "L2-13101-001#L1-13101-001")
                .putExtra(AppConstants.AREA_LIST_TITLE_KEY, "平均地価：￥14,750,000円/m² この区域には2件があります！");
        AreaListActivity activity = Robolectric.buildActivity(AreaListActivity.class, intent).setup().get();
        idle();
        assertEquals("平均地価：￥14,750,000円/m² この区域には2件があります！", activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.list_area);
        assertEquals(2, list.getAdapter().getCount());
        View surveyed = list.getAdapter().getView(0, null, list);
        assertEquals("東京都千代田区有楽町１丁目", text(surveyed, R.id.list_text1));
        assertEquals("調査：￥4,200,000円/m² 最寄駅：有楽町 150m、市街化区域、店舗、西 27.0m", text(surveyed, R.id.list_text2));
        // The surveyed row's first line is expected in light green, while the posted row's second
        // line stays white.
        assertEquals(Color.parseColor("#ccffcc"), background(surveyed.findViewById(R.id.list_text1)));
        View posted = list.getAdapter().getView(1, null, list);
        assertTrue(text(posted, R.id.list_text2).startsWith("公示：￥25,300,000円/m² 最寄駅：東京 100m"));
        assertEquals(Color.WHITE, background(posted.findViewById(R.id.list_text2)));

        // Tapping position 1 opens the detail with that row's id and with the coordinates taken
        // from the price data.
        list.performItemClick(posted, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("L1-13101-001", detail.getStringExtra("land_price_id"));
        assertEquals("35.6812", detail.getStringExtra(AppConstants.LAT_EXTRA_KEY));
        assertEquals("139.7671", detail.getStringExtra(AppConstants.LNG_EXTRA_KEY));

        shadowOf(activity).clickMenuItem(R.id.action_list_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void areaListKeepsItsScrollPositionAcrossPauseAndResume() {
        Intent intent = new Intent().putExtra(AppConstants.LAND_ITEMS_KEY, ALL_IDS).putExtra(AppConstants.AREA_LIST_TITLE_KEY, "all");
        ActivityController<AreaListActivity> controller = Robolectric.buildActivity(AreaListActivity.class, intent).setup();
        idle();
        ListView list = controller.get().findViewById(R.id.list_area);
        list.setSelection(5);
        idle();
        assertEquals(5, list.getFirstVisiblePosition());
        // The selection is moved to 0 while paused. Resume is expected to bring back position 5,
        // so the position saved at pause wins over the later change.
        controller.pause();
        list.setSelection(0);
        idle();
        controller.resume();
        idle();
        assertEquals(5, list.getFirstVisiblePosition());
    }

    @Test
    public void priceListKeepsTheOrderOfTheGivenIdsAndSkipsUnknownOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The unknown "nope" is skipped, and the result follows the order of the given ids, not
        // the order of the data.
        assertEquals(List.of("L2-47201-001", "L1-13101-001"), ids(new PriceListAdapter(activity, "L2-47201-001#nope#L1-13101-001")));
        assertEquals(0, new PriceListAdapter(activity, "nope").getCount());
        // An empty string is expected to give an empty adapter rather than an error.
        assertEquals(0, new PriceListAdapter(activity, "").getCount());
    }

    @Test
    public void bookmarkDatabaseAddsRemovesAndListsNewestFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BookmarkDatabaseHelper helper = new BookmarkDatabaseHelper(activity, AppConstants.BOOKMARK_DB_NAME, null, AppConstants.DB_VERSION);
        LandPrice price = new LandPrice();
        // The same LandPrice is reused with its id changed. Adding L1-13101-001 twice stores two
        // rows.
        for (String id : new String[]{"L1-13101-001", "L2-47201-001", "L1-13101-001"}) {
            price.setPosId(id);
            helper.addBookmark(price);
        }
        assertEquals(List.of("L1-13101-001", "L2-47201-001", "L1-13101-001"), bookmarks(activity));
        // A single remove deletes both L1-13101-001 rows and returns true. A second call finds
        // none and returns false.
        assertTrue(helper.removeBookmark("L1-13101-001"));
        assertEquals(List.of("L2-47201-001"), bookmarks(activity));
        assertFalse(helper.removeBookmark("L1-13101-001"));
    }

    @Test
    public void bookmarksListOpensSelectsAndDeletes() {
        BookmarkDatabaseHelper helper = new BookmarkDatabaseHelper(Robolectric.buildActivity(Activity.class).get(),
                AppConstants.BOOKMARK_DB_NAME, null, AppConstants.DB_VERSION);
        LandPrice price = new LandPrice();
        for (String id : new String[]{"L1-13101-001", "L2-47201-001", "L1-27127-001"}) {
            price.setPosId(id);
            helper.addBookmark(price);
        }
        // The three bookmarks are stored before the activity starts, so its first load already
        // sees them, newest first.
        ActivityController<BookmarkActivity> controller = Robolectric.buildActivity(BookmarkActivity.class).setup();
        BookmarkActivity activity = controller.get();
        idle();
        assertEquals("各項目を長押しすると、削除することが可能です。", ShadowToast.getTextOfLatestToast());
        assertEquals(activity.getString(R.string.action_bookmark), activity.getSupportActionBar().getTitle());
        ListView list = activity.findViewById(R.id.list_items);
        View fab = activity.findViewById(R.id.fab);
        assertEquals(List.of("L1-27127-001", "L2-47201-001", "L1-13101-001"), ids(list));

        // Position 0 is the newest bookmark, L1-27127-001.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("L1-27127-001", detail.getStringExtra("land_price_id"));
        assertEquals("34.7025", detail.getStringExtra(AppConstants.LAT_EXTRA_KEY));
        assertEquals("135.4959", detail.getStringExtra(AppConstants.LNG_EXTRA_KEY));

        // A long press toggles a row's selection, and the delete button shows while any row is selected;
        // a deselected row is not deleted.
        View row = list.getChildAt(1);
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        assertEquals(Color.LTGRAY, background(row));
        assertEquals(View.VISIBLE, fab.getVisibility());
        list.getOnItemLongClickListener().onItemLongClick(list, row, 1, 1);
        assertEquals(Color.WHITE, background(row));
        assertEquals(View.GONE, fab.getVisibility());
        // Selects row 2, the oldest bookmark L1-13101-001. The fab then removes it from both the
        // list and the database and hides again.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        fab.performClick();
        assertEquals(List.of("L1-27127-001", "L2-47201-001"), ids(list));
        assertEquals(List.of("L1-27127-001", "L2-47201-001"), bookmarks(activity));
        assertEquals(View.GONE, fab.getVisibility());

        // A delete starts the next selection empty: a price bookmarked anew stays at the next delete.
        price.setPosId("L1-13101-001");
        helper.addBookmark(price);
        // Pause and resume reload the list from the database, so the re-added id comes first.
        controller.pause().resume();
        idle();
        assertEquals(List.of("L1-13101-001", "L1-27127-001", "L2-47201-001"), ids(list));
        // Row 2 is now L2-47201-001. Had the earlier selection of L1-13101-001 been kept, this
        // delete would also remove the re-added bookmark.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, 2);
        fab.performClick();
        assertEquals(List.of("L1-13101-001", "L1-27127-001"), bookmarks(activity));

        shadowOf(activity).clickMenuItem(R.id.action_list_close);
        assertTrue(activity.isFinishing());
    }
}
