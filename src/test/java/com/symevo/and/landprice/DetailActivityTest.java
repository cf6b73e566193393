/*
 * Robolectric tests for DetailActivity and WebSearchActivity. Once per class, a local
 * DetailApiServer is started and HttpClient's base property is pointed at it, so the activity's
 * fetches receive canned replies. open launches the screen and waits on its worker thread. The
 * tests cover the rendered fields, the relabelling for L2 ids, the notice shown on failure, every
 * detail menu action, and the URL the search screen loads.
 */
package com.symevo.and.landprice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import aobo.comm.WebSearchActivity;

import common.http.HttpClient;
import detailapi.DetailApiServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static DetailApiServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new DetailApiServer(0);
        // Every HttpClient request made in this class is rebased onto the server, whatever host
        // the activity asks for.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property restores unrebased requests for later test classes in the same
        // JVM.
        System.clearProperty(HttpClient.BASE_URL_PROPERTY);
    }

    /** Opens the detail of an id and waits until its worker thread's result has been shown. */
    static DetailActivity open(String id) throws InterruptedException {
        // These coordinates pass through unchanged into the map intent checked in the menu test.
        Intent intent = new Intent().putExtra("land_price_id", id)
                .putExtra(AppConstants.LAT_EXTRA_KEY, "35.6812").putExtra(AppConstants.LNG_EXTRA_KEY, "139.7671");
        DetailActivity activity = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        // The loop runs at most 500 rounds of 20 ms, about 10 s. It stops when a dialog appears,
        // which means failure, or when the title starts with the prefix that success titles carry.
        // Each round sleeps so the worker can finish, then idles the main looper so the result it
        // posted is applied. On a timeout the activity is still returned, and the assertions that
        // follow fail.
        for (int i = 0; i < 500 && ShadowAlertDialog.getLatestAlertDialog() == null
                && !activity.toolbar.getTitle().toString().startsWith("地価"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    private static String row(LinearLayout area, int index, int viewId) {
        // Reads the text of a view found by id inside the index-th child of a container. The
        // survey and history rows are checked this way.
        return ((TextView) area.getChildAt(index).findViewById(viewId)).getText().toString();
    }

    @Test
    public void postedPriceDetailIsFetchedAndShown() throws Exception {
        DetailActivity activity = open("L1-13101-001");
        assertEquals("地価公示：標準地番：千代田5-1", activity.toolbar.getTitle());
        assertEquals("所在地：東京都千代田区丸の内２丁目", activity.addressView.getText().toString());
        assertEquals("25,300,000", activity.priceView.getText().toString());
        assertEquals("東京、100m", activity.distanceView.getText().toString());
        assertEquals("なし", activity.cityForestView.getText().toString());
        assertEquals("森林区分", activity.cityForestLabel.getText().toString());
        // Thirteen survey rows are expected, with the shape at index 0 and the free-text
        // description last, at index 12.
        assertEquals(13, activity.surveyArea.getChildCount());
        assertEquals("形状", row(activity.surveyArea, 0, R.id.item_name));
        assertEquals("長方形", row(activity.surveyArea, 0, R.id.item_value));
        assertEquals("高層の事務所ビルが建ち並ぶ商業地域", row(activity.surveyArea, 12, R.id.item_value));

        // Years up to 2018 count from 1988 ("H"), later ones from 2018 ("L"); bars scale to the highest price.
        assertEquals(5, activity.hisArea.getChildCount());
        assertEquals("H28[8.1%]", row(activity.hisArea, 0, R.id.left));
        assertEquals("H30[7.4%]", row(activity.hisArea, 1, R.id.left));
        assertEquals("L2[3.0%]", row(activity.hisArea, 2, R.id.left));
        assertEquals("￥20,100,000", row(activity.hisArea, 0, R.id.right));
        // The first bar is 20,100,000 against the highest price, 25,300,000, which is about 79.4%,
        // so its progress is 79. The highest year fills to 100.
        assertEquals(79, ((ProgressBar) activity.hisArea.getChildAt(0).findViewById(R.id.his_price)).getProgress());
        assertEquals(100, ((ProgressBar) activity.hisArea.getChildAt(4).findViewById(R.id.his_price)).getProgress());
    }

    @Test
    public void surveyedPriceRelabelsTheForestAndParkRows() throws Exception {
        DetailActivity activity = open("L2-13101-001");
        assertEquals("地価調査：標準地番：千代田5-3", activity.toolbar.getTitle());
        assertEquals("高度地区", activity.cityForestLabel.getText().toString());
        assertEquals("あり", activity.cityForestView.getText().toString());
        assertEquals("割増容積率", activity.cityParkLabel.getText().toString());
        assertEquals("考慮なし", activity.cityParkView.getText().toString());

        // These private helpers are reached by reflection. An unknown code such as "2", or an
        // empty string, is expected to give "" rather than a label.
        Method toYesNo = DetailActivity.class.getDeclaredMethod("toYesNo", String.class);
        Method considerationText = DetailActivity.class.getDeclaredMethod("considerationText", String.class);
        toYesNo.setAccessible(true);
        considerationText.setAccessible(true);
        assertEquals("なし", toYesNo.invoke(activity, "0"));
        assertEquals("", toYesNo.invoke(activity, "2"));
        assertEquals("考慮", considerationText.invoke(activity, "1"));
        assertEquals("", considerationText.invoke(activity, ""));
    }

    @Test
    public void failedFetchShowsTheNotice() throws Exception {
        // An id the server does not know is expected to end in the notice dialog, which also ends
        // open's polling loop.
        open("L1-99999-999");
        AlertDialog unknown = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(unknown);
        assertEquals("お知らせ", shadowOf(unknown).getTitle().toString());

        // The reset ensures that getLatestAlertDialog afterwards sees only dialogs raised by this
        // part of the test.
        ShadowAlertDialog.reset();
        // Points requests at a loopback port where the connection is expected to fail. HttpClient
        // then returns "", and the toolbar keeps the app name.
        System.setProperty(HttpClient.BASE_URL_PROPERTY, "http://127.0.0.1:1");
        try {
            DetailActivity activity = open("L1-13101-001");
            assertEquals("お知らせ", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
            assertEquals(activity.getString(R.string.app_name), activity.toolbar.getTitle());

            // A screen the user has left before the reply shows no notice.
            ShadowAlertDialog.reset();
            Robolectric.buildActivity(DetailActivity.class, activity.getIntent()).create().get().finish();
            // The loop sleeps while the main looper is idle, that is, until the worker of the
            // finished activity posts its result, for at most about 10 s. The idle call then runs
            // that result so the missing dialog can be checked.
            for (int i = 0; i < 500 && shadowOf(Looper.getMainLooper()).isIdle(); i++) Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            // Restoring the base in finally keeps the later tests in this class pointed at the
            // server, even when an assertion above fails.
            System.setProperty(HttpClient.BASE_URL_PROPERTY, server.baseUrl());
        }
    }

    @Test
    public void detailMenuBookmarksMapsSendsSearchesAndCloses() throws Exception {
        DetailActivity activity = open("L1-13101-001");
        // Clicked twice, yet only one row is expected. addBookmark itself stores duplicates (see
        // ListsTest), so the single row relies on the menu path skipping an id that is already
        // saved.
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        assertEquals("ブックマークに追加されました！", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).clickMenuItem(R.id.action_add_bookmark);
        try (Cursor bookmarks = new BookmarkDatabaseHelper(activity, AppConstants.BOOKMARK_DB_NAME, null, AppConstants.DB_VERSION).getBookmarks()) {
            assertEquals(1, bookmarks.getCount());
            bookmarks.moveToFirst();
            assertEquals("L1-13101-001", bookmarks.getString(0));
        }

        shadowOf(activity).clickMenuItem(R.id.action_show_map);
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        assertEquals(Uri.parse("http://map.service.example/mapView.html?35.6812_139.7671"), map.getData());

        shadowOf(activity).clickMenuItem(R.id.action_send_detail);
        // The send action is wrapped in a chooser, so the actual SEND intent is read from its
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("地価公示：標準地番：千代田5-1\n所在地：東京都千代田区丸の内２丁目\n"));
        // The text ends with one history line per year: label, rate, price and unit. Oldest comes
        // first and the current price comes last.
        assertTrue(text, text.endsWith("地価の遷移：\nH28[8.1%] ￥20,100,000円/m²\nH30[7.4%] ￥22,400,000円/m²\nL2[3.0%] ￥24,400,000円/m²\nL4[1.2%] ￥24,700,000円/m²\nL6[2.4%] ￥25,300,000円/m²\n"));

        shadowOf(activity).clickMenuItem(R.id.action_search_web);
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebSearchActivity.class.getName(), search.getComponent().getClassName());
        // The search key is the bare address, without the label prefix shown in addressView.
        assertEquals("東京都千代田区丸の内２丁目", search.getStringExtra("SEARCH_KEY"));

        shadowOf(activity).clickMenuItem(R.id.action_close);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void webSearchLoadsTheEncodedKey() {
        Intent intent = new Intent().putExtra("SEARCH_KEY", "東京都千代田区 丸の内");
        WebSearchActivity activity = Robolectric.buildActivity(WebSearchActivity.class, intent).setup().get();
        View content = activity.findViewById(android.R.id.content);
        // setContentView added the WebView directly, so it is the first child of the content
        // frame.
        WebView webView = (WebView) ((android.view.ViewGroup) content).getChildAt(0);
        // The space in the key is expected as %20 in the loaded URL.
        assertEquals(WebSearchActivity.SEARCH_URL + Uri.encode("東京都千代田区 丸の内"), shadowOf(webView).getLastLoadedUrl());
    }
}
