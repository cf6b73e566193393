/*
 * List adapter that shows land price items as two-line rows. One constructor starts with an empty
 * list. The other splits a separator-joined id string, fetches the matching PriceData rows and
 * puts them back in the given id order. When a bookmark fragment is set, rows use the bookmark
 * layout.
 */
package com.symevo.and.landprice;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import database.DatabaseHelper;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class PriceListAdapter extends BaseAdapter{

    private Activity activity;
    /**
     * This is the live list, and getItems returns it as is, so callers see and can change what the
     * adapter shows.
     */
    private List<LandPrice> items = new ArrayList<LandPrice>();
    private BookmarkFragment fragment;
    /**
     * Japanese currency format: whole yen with thousands grouping and the yen sign.
     */
    private NumberFormat currencyFormat = NumberFormat.getCurrencyInstance(Locale.JAPAN);

    public PriceListAdapter(Activity activity) {
        this.activity = activity;
    }

    public PriceListAdapter(Activity activity, String items) {
        this.fragment = null;
        this.activity = activity;

        SQLiteDatabase db = DatabaseHelper.getInstance(activity.getApplicationContext(), AppConstants.DB_NAME).getReadableDatabase();
        // For example, A#B#C gives three ids and the placeholders ?,?,?. Each id is bound as an
        // argument rather than pasted into the SQL.
        String[] posIds = items.split(AppConstants.SEPARATOR);
        // One bound placeholder per position id.
        StringBuffer posIdBuf = new StringBuffer();
        for(int i = 0; i < posIds.length; i++){
            posIdBuf.append("?");
            if(i < posIds.length - 1){
                posIdBuf.append(",");
            }
        }

        Cursor c = db.rawQuery("SELECT * FROM PriceData WHERE pos_idx IN (" + posIdBuf.toString() + ")", posIds);
        // Rows come back in table order and are put back in the order of the given ids below.
        // Cursor indexes 1 to 10 assume PriceData's column order, and column 0 is not read.
        boolean eol = c.moveToFirst();
        while(eol){
            LandPrice item = new LandPrice();
            item.setPosId(c.getString(1));
            item.setLocality(c.getString(2));
            item.setZoneType(c.getString(3));
            item.setPrice(c.getString(4));
            item.setTitle(c.getString(5));
            item.setNearestStation(c.getString(6));
            item.setStationDistance(c.getString(7));
            item.setZoning(c.getString(8));
            item.setLandUse(c.getString(9));
            item.setRoadWidth(c.getString(10));

            this.items.add(item);

            eol = c.moveToNext();
        }
        // Closed before sorting, because every row has already been copied into items.
        c.close();
        final List<String> order = Arrays.asList(posIds);
        // Sorts each item by the position of its id in the input. For example, rows B, C, A for
        // the input A#B#C become A, B, C. indexOf scans the list, so the cost grows with the
        // square of the id count.
        this.items.sort(Comparator.comparingInt(item -> order.indexOf(item.getPosId())));

    }

    public List<LandPrice> getItems() {
        return items;
    }

    public void setFragment(BookmarkFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the row position as the id, so ids shift whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LandPrice item  = items.get(position);

        // New rows take the bookmark layout when a fragment is set. Recycled rows reuse their
        // holder, which skips findViewById.
        if (view == null) {
            LayoutInflater inflater = activity.getLayoutInflater();
            holder = new ViewHolder();
            if(fragment != null){
                view = inflater.inflate(R.layout.bookmark_two_line_list_item, parent, false);
            } else {
                view = inflater.inflate(R.layout.two_line_list_item, parent, false);
            }
            holder.titleText = view.findViewById(R.id.list_text1);
            holder.subtitleText = view.findViewById(R.id.list_text2);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        String listItem2FirstString;
        // Both branches set the background, so a recycled row never keeps the colour of its
        // previous item.
        if (item.getPosId().startsWith("L1")) {
            holder.titleText.setBackgroundColor(Color.WHITE);
            holder.subtitleText.setBackgroundColor(Color.WHITE);
            listItem2FirstString = "公示：";
        } else {
            holder.titleText.setBackgroundColor(Color.parseColor("#ccffcc"));
            holder.subtitleText.setBackgroundColor(Color.parseColor("#ccffcc"));
            listItem2FirstString = "調査：";
        }
        holder.titleText.setText(item.getTitle());

        // For example, a posted price of 150000 shows as 公示：, the yen sign and 150,000, then 円/m²,
        // followed by the station info. A price that is not a number throws NumberFormatException.
        holder.subtitleText.setText(listItem2FirstString + currencyFormat.format(Double.valueOf(item.getPrice())) + "円/m²" + " " + item.getStationInfo());

        return view;
    }

    static class ViewHolder
    {
        protected TextView titleText;
        protected TextView subtitleText;
    }

}
