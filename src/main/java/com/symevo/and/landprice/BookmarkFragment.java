/*
 * Lists the bookmarked land prices and lets the user open or delete them. createAdapter, which the
 * base class runs on each resume, reads every bookmark row and joins the first column of each row
 * with the separator. It builds the adapter from that string. Long clicks add items to
 * itemsToDelete or take them out, by position. removeSelectedItems then removes each marked item
 * from the adapter's list and from the database through the helper that createAdapter opened.
 */
package com.symevo.and.landprice;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import fragment.BaseListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link BaseListFragment} subclass.
 * For showing items as bookmark.
 * Containing a {@link ListView} with a {@link PriceListAdapter}
 */
public class BookmarkFragment extends BaseListFragment {

    /**
     * Replaced on every createAdapter call and kept so that removeSelectedItems can delete
     * bookmarks.
     */
    BookmarkDatabaseHelper helper;

    /**
     * Holds item objects rather than positions, so later removals match entries through
     * LandPrice's equals.
     */
    public List<LandPrice> itemsToDelete = new ArrayList<LandPrice>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        setHasOptionsMenu(false);
        return root;
    }

    @Override
    protected void onItemClicked(int position) {
        PriceListAdapter adapter = (PriceListAdapter) listView.getAdapter();
        List<LandPrice> items = adapter.getItems();
        Intent intent = new Intent(getActivity(), DetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("land_price_id", items.get(position).getPosId());
        intent.putExtra(AppConstants.LAT_EXTRA_KEY, items.get(position).getLocality());
        intent.putExtra(AppConstants.LNG_EXTRA_KEY, items.get(position).getZoneType());
        startActivity(intent);
    }

    @Override
    protected ListAdapter createAdapter(Activity activity) {
        StringBuffer buffer = new StringBuffer();
        ListAdapter mAdapter;
        helper = new BookmarkDatabaseHelper(getActivity(), AppConstants.BOOKMARK_DB_NAME, null, AppConstants.DB_VERSION);
        Cursor data = helper.getBookmarks();
        // moveToFirst returns false on an empty cursor, so no rows leave the buffer empty.
        boolean cont = data.moveToFirst();
        while (cont) {
            buffer.append(data.getString(0)).append(AppConstants.SEPARATOR);
            cont = data.moveToNext();
        }
        data.close();
        // The substring drops only the last character, which is the separator appended after the
        // final row; for rows a and b the buffer "a<sep>b<sep>" becomes "a<sep>b". With no rows,
        // the adapter is built without data.
        if (buffer.length() > 1) {
            mAdapter = new PriceListAdapter(getActivity(), buffer.substring(0, buffer.length() - 1));
        } else {
            mAdapter = new PriceListAdapter(getActivity());
        }
        ((PriceListAdapter) mAdapter).setFragment(this);

        return mAdapter;
    }

    @Override
    protected void removeSelectedItems(ListView listView) {
        PriceListAdapter adapter = (PriceListAdapter) listView.getAdapter();
        List<LandPrice> items = adapter.getItems();

        for (LandPrice item : itemsToDelete) {
            items.remove(item);
            helper.removeBookmark(item.getPosId());
        }
        // The next selection starts empty.
        itemsToDelete.clear();
        // Redraws the list after its backing items have changed.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void markForDeletion(int position) {
        List<LandPrice> currentItems = ((PriceListAdapter) listView.getAdapter()).getItems();
        itemsToDelete.add(currentItems.get(position));
    }

    @Override
    protected void unmarkForDeletion(int position) {
        // Removes the first entry equal to the item now at that position, which is the same object
        // markForDeletion added.
        itemsToDelete.remove(((PriceListAdapter) listView.getAdapter()).getItems().get(position));
    }

}
