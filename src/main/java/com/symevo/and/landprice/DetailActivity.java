/*
 * Shows the details of one land-price point. onCreate copies the point id and coordinates from the
 * launching intent into the shared static priceData. A background thread then fetches the detail
 * JSON and posts it to the main thread, where showDetail fills the views and builds a plain-text
 * copy in detailBuffer. The options menu works from that state: it bookmarks priceData, opens a
 * map at the stored coordinates, shares detailBuffer or searches the web by the address. The ad
 * view is paused, resumed and destroyed along with the activity.
 */
package com.symevo.and.landprice;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import aobo.comm.WebSearchActivity;

import common.http.HttpClient;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailActivity extends BaseActivity {
    private AdView adView;
    private Handler handler;
    /**
     * Plain-text summary with one "label：value" line per field. showDetail builds it and
     * shareDetail sends it. It is only ever appended to, so it holds whatever has loaded so far.
     */
    private final StringBuffer detailBuffer = new StringBuffer();
    /**
     * Rate string of the final history entry, set near the end of showDetail.
     */
    private String lastRate = "";
    TextView landUsageView, addressView, priceView, areaView, distanceView,
            structureView, usageView, waterView, floorRateView, buildingCoverView,
            cityUsageView, cityFireView, cityPlanView, cityForestView, cityParkView,
            commentView, cityForestLabel, cityParkLabel;
    LinearLayout surveyArea, hisArea;
    /**
     * Static, so every DetailActivity shares one object. Each onCreate overwrites its id and
     * coordinates, showDetail overwrites its title, and bookmarking stores this same object.
     */
    private static LandPrice priceData = new LandPrice();
    /**
     * Guard for this instance only: repeated bookmark taps add a single row per opening of the
     * screen, and a new activity starts at false again.
     */
    private boolean bookmarked = false;

    private void addBookmark() {
        if (bookmarked) {
            return;
        }
        bookmarked = true;
        // Opens the bookmark database with the app's name and version constants and stores the
        // current priceData.
        BookmarkDatabaseHelper dbHelper = new BookmarkDatabaseHelper(this, AppConstants.BOOKMARK_DB_NAME, null, AppConstants.DB_VERSION);
        dbHelper.addBookmark(priceData);
        String text = "ブックマークに追加されました！";
        Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * Builds one history row. pos is the bar fill, which showDetail computes as a percentage of
     * the largest price in the history.
     */
    private RelativeLayout createHistoryItem(String period, String price, int pos) {
        RelativeLayout his = (RelativeLayout) getLayoutInflater().inflate(R.layout.his_item, null);
        TextView name = his.findViewById(R.id.left);
        TextView value = his.findViewById(R.id.right);
        ProgressBar pb = his.findViewById(R.id.his_price);
        name.setText(period);
        value.setText(price);
        pb.setProgress(pos);

        return his;
    }

    /**
     * Inflates a label/value row. getString throws JSONException when the key is absent, which
     * aborts showDetail at this row and leads to its error dialog.
     */
    private LinearLayout createSurveyItem(String label, String key, JSONObject jsonDetail) throws JSONException {
        LinearLayout item = (LinearLayout) getLayoutInflater().inflate(R.layout.survey_price_item, null);
        TextView name = item.findViewById(R.id.item_name);
        TextView value = item.findViewById(R.id.item_value);
        name.setText(label);
        value.setText(jsonDetail.getString(key));

        return item;
    }

    /**
     * Opens WebSearchActivity with the address that showDetail stored as the title.
     */
    private void searchWeb() {
        Intent intent = new Intent().setClass(this, WebSearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("SEARCH_KEY", priceData.getTitle());
        startActivity(intent);
    }

    /**
     * Runs the blocking request off the main thread. The handler must be bound to the main looper
     * because showDetail touches views.
     */
    private void loadDetailAsync(final Handler handler, String positionId) {
        Thread t = new Thread(() -> fetchDetail(positionId, handler));
        t.start();
    }

    /**
     * Maps the flag codes "0" and "1" to the none/present wording; any other value yields no text.
     */
    private String toYesNo(String value) {
        if (value.equals("0")) return "なし";
        if (value.equals("1")) return "あり";

        return "";
    }

    /**
     * Sends the point id and the user parameter to the detail endpoint. The raw response string is
     * handed, unparsed, to showDetail on the handler's thread.
     */
    private void fetchDetail(final String positionId, Handler handler) {
        HttpClient client = HttpClient.getInstance();
        HashMap<String, String> args = new HashMap<>();
        args.put("id", positionId);
        args.put("user", "YOUR_API_USER");
        String detailJsonStr = client.request("https://api.service.example/landPrice/detail", args);
        handler.post(() -> showDetail(detailJsonStr, positionId));
    }

    /**
     * Parses the detail JSON, then for each field sets its view and appends a matching labelled
     * line to detailBuffer. A missing key throws JSONException, so fields before it stay filled
     * and the rest stay blank.
     */
    private void showDetail(final String jsonArg, String positionId) {
        try {
            JSONObject jsonData = new JSONObject(jsonArg);
            // Ids starting with "L1" get the 地価公示 title prefix; every other id gets the 地価調査
            // prefix.
            if (positionId.startsWith("L1")) {
                detailBuffer.append("地価公示：標準地番：" + jsonData.getString("landNo"));
                detailBuffer.append("\n");
                toolbar.setTitle("地価公示：標準地番：" + jsonData.getString("landNo"));
            } else {
                toolbar.setTitle("地価調査：標準地番：" + jsonData.getString("landNo"));
                detailBuffer.append("地価調査：標準地番：" + jsonData.getString("landNo"));
                detailBuffer.append("\n");
            }
            addressView.setText("所在地：" + jsonData.getString("address"));
            priceData.setTitle(jsonData.getString("address"));
            detailBuffer.append("所在地：" + jsonData.getString("address"));
            detailBuffer.append("\n");
            landUsageView.setText(jsonData.getString("usage"));
            priceView.setText(jsonData.getString("price"));
            detailBuffer.append("用途：" + jsonData.getString("usage"));
            detailBuffer.append("\n");
            detailBuffer.append("価格(円/m\u00B2)：" + jsonData.getString("price"));
            detailBuffer.append("\n");
            areaView.setText(jsonData.getString("acreage"));
            detailBuffer.append("地積(m\u00B2)：" + jsonData.getString("acreage"));
            detailBuffer.append("\n");
            distanceView.setText(jsonData.getString("station"));
            detailBuffer.append("最寄駅と距離：" + jsonData.getString("station"));
            detailBuffer.append("\n");
            structureView.setText(jsonData.getString("structure"));
            detailBuffer.append("建物構造：" + jsonData.getString("structure"));
            detailBuffer.append("\n");
            usageView.setText(jsonData.getString("usage"));
            detailBuffer.append("利用現況：" + jsonData.getString("usage"));
            detailBuffer.append("\n");
            waterView.setText(jsonData.getString("facility"));
            detailBuffer.append("給排水状況：" + jsonData.getString("facility"));
            detailBuffer.append("\n");
            // Survey characteristics are added to surveyArea as generated rows, one per key in
            // this order, rather than as fixed views.
            surveyArea.addView(createSurveyItem("形状", "config", jsonData));
            detailBuffer.append("形状：" + jsonData.getString("config"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("間口、奥行比率(%)", "typeRatio", jsonData));
            detailBuffer.append("間口、奥行比率(%)：" + jsonData.getString("typeRatio"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("地上階層", "floor", jsonData));
            detailBuffer.append("地上階層：" + jsonData.getString("floor"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("地下階層", "subfloor", jsonData));
            detailBuffer.append("地下階層：" + jsonData.getString("subfloor"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("前面道路", "road", jsonData));
            detailBuffer.append("前面道路：" + jsonData.getString("road"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("道路方位", "roadDir", jsonData));
            detailBuffer.append("道路方位：" + jsonData.getString("roadDir"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("道路幅員", "roadWidth", jsonData));
            detailBuffer.append("道路幅員：" + jsonData.getString("roadWidth"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("道路の舗装状況", "pavement", jsonData));
            detailBuffer.append("道路の舗装状況：" + jsonData.getString("pavement"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("側道区分", "sideRoad", jsonData));
            detailBuffer.append("側道区分：" + jsonData.getString("sideRoad"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("側道方位", "sideRoadDir", jsonData));
            detailBuffer.append("側道方位：" + jsonData.getString("sideRoadDir"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("前面道路の駅前区分", "road_front_status", jsonData));
            detailBuffer.append("前面道路の駅前区分：" + jsonData.getString("road_front_status"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("交通施設との近接区分", "about_transport_area", jsonData));
            detailBuffer.append("交通施設との近接区分：" + jsonData.getString("about_transport_area"));
            detailBuffer.append("\n");
            surveyArea.addView(createSurveyItem("周辺の現況", "about_near", jsonData));
            detailBuffer.append("周辺の土地の利用の現況：" + jsonData.getString("about_near"));
            detailBuffer.append("\n");
            cityUsageView.setText(jsonData.getString("cityUsage"));
            detailBuffer.append("都市計画法-用途区分：" + jsonData.getString("cityUsage"));
            detailBuffer.append("\n");
            cityFireView.setText(jsonData.getString("cityFire"));
            detailBuffer.append("都市計画法-防火区分：" + jsonData.getString("cityFire"));
            detailBuffer.append("\n");
            cityPlanView.setText(jsonData.getString("plan"));
            detailBuffer.append("都市計画法-都市計画区分：" + jsonData.getString("plan"));
            detailBuffer.append("\n");
            // The last two planning rows depend on the kind of point. "L1" points show forest and
            // park zoning. Others reuse the same two rows, relabelled, showing the hArea flag
            // through toYesNo and the wMRatio flag through considerationText.
            if (positionId.startsWith("L1")) {
                cityForestView.setText(jsonData.getString("cityForest"));
                detailBuffer.append("都市計画法-森林区分：" + jsonData.getString("cityForest"));
                detailBuffer.append("\n");
                cityParkView.setText(jsonData.getString("cityPark"));
                detailBuffer.append("都市計画法-公園区分：" + jsonData.getString("cityPark"));
            } else {
                cityForestLabel.setText("高度地区");
                cityForestView.setText(toYesNo(jsonData.getString("hArea")));
                detailBuffer.append("高度地区：" + toYesNo(jsonData.getString("hArea")));
                detailBuffer.append("\n");
                cityParkLabel.setText("割増容積率");
                cityParkView.setText(considerationText(jsonData.getString("wMRatio")));
                detailBuffer.append("割増容積率：" + considerationText(jsonData.getString("wMRatio")));
            }
            // Ends the final line of whichever branch ran, since neither branch adds its own
            // newline.
            detailBuffer.append("\n");
            buildingCoverView.setText(jsonData.getString("buildingCover"));
            detailBuffer.append("建ぺい率(%)：" + jsonData.getString("buildingCover"));
            detailBuffer.append("\n");
            floorRateView.setText(jsonData.getString("floorRatio"));
            detailBuffer.append("容積率(%)：" + jsonData.getString("floorRatio"));
            detailBuffer.append("\n");
            commentView.setText(jsonData.getString("remark"));
            detailBuffer.append("備考：" + jsonData.getString("remark"));
            detailBuffer.append("\n");

            detailBuffer.append("地価の遷移：");
            detailBuffer.append("\n");
            JSONArray hisData = jsonData.getJSONArray("his");
            // First pass finds the highest price so that the second pass can scale each bar
            // against it.
            int maxPrice = 0;
            for (int i = 0; i < hisData.length(); i++) {
                JSONObject item = hisData.getJSONObject(i);
                int price = item.getInt("price");
                if (price > maxPrice) {
                    maxPrice = price;
                }
            }
            for (int i = 0; i < hisData.length(); i++) {
                JSONObject item = hisData.getJSONObject(i);
                String era = "H";
                int year = item.getInt("year");
                // Converts the Western year to two era labels. Years after 2018 get "L" and year −
                // 2018 (2020 → L2); others get "H" and year − 1988 (2018 → H30, 1989 → H1).
                if (year > 2018) {
                    year -= 2018;
                    era = "L";
                } else {
                    year -= 1988;
                }
                String rate = item.getString("rate");
                int price = item.getInt("price");
                // The Japanese currency format adds the yen sign and thousands separators; the
                // buffer line appends the per-square-metre unit after it.
                NumberFormat formatter = NumberFormat.getCurrencyInstance(Locale.JAPAN);
                // The bar value is price as a percentage of maxPrice, so 150000 against a maximum
                // of 300000 gives 50. The division is done in double, so a zero maxPrice gives
                // NaN, which the int cast turns into 0 instead of throwing.
                RelativeLayout his = createHistoryItem(era + String.valueOf(year) + "[" + rate + "%]", String.valueOf(formatter.format(price)),
                        (int) (price * 100.0 / maxPrice));
                detailBuffer.append(era + String.valueOf(year) + "[" + rate + "%] " + String.valueOf(formatter.format(price)) + "円/m\u00B2");
                detailBuffer.append("\n");
                hisArea.addView(his);
                // Only the last entry's rate is kept in lastRate.
                if (i == hisData.length() - 1) {
                    lastRate = rate;
                }
            }
        } catch (JSONException e) {
            // A screen the user has left has no window to show the notice in.
            if (isFinishing() || isDestroyed()) {
                return;
            }
            // The dialog says the detail could not be fetched and asks the user to check the
            // connection. It is reached only for JSONException.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("お知らせ");
            builder.setMessage("詳細情報を取得できませんでした、インターネットの接続状況をご確認ください！");
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }

    /**
     * Shares detailBuffer as plain text through a chooser. If the detail has not loaded, or failed
     * midway, the text is empty or partial.
     */
    private void shareDetail() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_EMAIL, "");
        intent.putExtra(Intent.EXTRA_SUBJECT, "地価詳細情報");
        intent.putExtra(Intent.EXTRA_TEXT, detailBuffer.toString());
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Intent choser = Intent.createChooser(intent, getResources().getString(R.string.action_share));
        startActivity(choser);
    }

    /**
     * Same "0"/"1" mapping as toYesNo but with considered/not-considered wording, used for the
     * bonus floor-ratio row.
     */
    private String considerationText(String value) {
        if (value.equals("0")) {
            return "考慮なし";
        }
        if (value.equals("1")) {
            return "考慮";
        }
        return "";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // toolbar is the field inherited from BaseActivity and must be set here before showDetail
        // sets its title.
        toolbar = findViewById(R.id.tool_bar);
        setToolbar(toolbar);
        landUsageView = findViewById(R.id.land_usage_v);
        addressView = findViewById(R.id.address);
        priceView = findViewById(R.id.price_v);
        areaView = findViewById(R.id.area_v);
        distanceView = findViewById(R.id.distance_v);
        structureView = findViewById(R.id.structure_v);
        usageView = findViewById(R.id.usage_v);
        waterView = findViewById(R.id.water_v);
        floorRateView = findViewById(R.id.floor_rate_v);
        buildingCoverView = findViewById(R.id.building_cover_v);
        cityUsageView = findViewById(R.id.city_usage_v);
        cityFireView = findViewById(R.id.city_fire_v);
        cityPlanView = findViewById(R.id.city_plan_v);
        cityForestView = findViewById(R.id.city_forest_v);
        cityParkView = findViewById(R.id.city_park_v);
        commentView = findViewById(R.id.comment_v);
        surveyArea = findViewById(R.id.survey_area);
        hisArea = findViewById(R.id.his_area);
        cityForestLabel = findViewById(R.id.city_forest_l);
        cityParkLabel = findViewById(R.id.city_park_l);

        Intent intent = getIntent();
        // The id's prefix decides the announcement or survey layout in showDetail.
        String positionId = intent.getStringExtra("land_price_id");
        priceData.setPosId(positionId);
        // The latitude extra is stored through setLocality and the longitude through setZoneType;
        // the map action joins the two with "_".
        String latExtra = intent.getStringExtra(AppConstants.LAT_EXTRA_KEY);
        priceData.setLocality(latExtra);
        String lngExtra = intent.getStringExtra(AppConstants.LNG_EXTRA_KEY);
        priceData.setZoneType(lngExtra);
        this.adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // The handler is created before the load starts, so fetchDetail's post always has a
        // main-thread target.
        this.handler = new Handler(Looper.getMainLooper());
        loadDetailAsync(handler, priceData.getPosId());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ad after the activity's own teardown.
        adView.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case R.id.action_add_bookmark:
                addBookmark();
                return true;
            case R.id.action_show_map:
                // The map query is locality then zoneType, that is the latitude and longitude
                // taken from the intent, separated by "_".
                Uri uri = Uri.parse("http://map.service.example/mapView.html?" + priceData.getLocality() + "_" + priceData.getZoneType());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            case R.id.action_send_detail:
                shareDetail();
                return true;
            case R.id.action_search_web:
                searchWeb();
                return true;
            case R.id.action_close:
                // Close acts like the back button and finishes this screen.
                super.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the ad while the activity is not in the foreground.
        adView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the ad paused in onPause.
        adView.resume();
    }
}
