/*
 * Shows a list of land prices built from a string passed in the launching intent, titles the
 * screen with another intent extra, and opens a detail screen for the tapped entry. onCreate
 * stores the items string in landItems, which createListAdapter hands to a new PriceListAdapter.
 * onItemSelected reads the chosen item back from that adapter by position and forwards its id and
 * two further values as extras. A close menu action leaves the screen the same way the back key
 * does.
 */
package com.symevo.and.landprice;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListAdapter;

import aobo.comm.BaseListActivity;

/**
 * This {@link AreaListActivity} class instantiate an {@link PriceListAdapter} to  display a list of {@link LandPrice}.
 */
public class AreaListActivity extends BaseListActivity {
    private String landItems = null;

    @Override
    public ListAdapter createListAdapter() {
        return new PriceListAdapter(this, landItems);
    }

    @Override
    public void onItemSelected(int position) {
        PriceListAdapter adapter = (PriceListAdapter) listAdapter;
        LandPrice price = adapter.getItems().get(position);
        Intent intent = new Intent(this, DetailActivity.class);
        // SINGLE_TOP reuses a detail screen already at the top of the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("land_price_id", price.getPosId());
        intent.putExtra(AppConstants.LAT_EXTRA_KEY, price.getLocality());
        intent.putExtra(AppConstants.LNG_EXTRA_KEY, price.getZoneType());
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        landItems = intent.getStringExtra(AppConstants.LAND_ITEMS_KEY);
        String cityName = intent.getStringExtra(AppConstants.AREA_LIST_TITLE_KEY);
        setTitle(cityName);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_list_close) {
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
