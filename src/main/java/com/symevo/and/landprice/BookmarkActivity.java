package com.symevo.and.landprice;

import android.os.Bundle;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

/**
 * Screen for the bookmarks.
 */
public class BookmarkActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bookmark_activity_view);
        toolbar = findViewById(R.id.tool_bar);
        setToolbar(toolbar);
        toolbar.setTitle(R.string.action_bookmark);
        // Shown on every creation, including recreation, to tell users that long-pressing an item
        // lets them delete it.
        Toast toast = Toast.makeText(getApplicationContext(), "各項目を長押しすると、削除することが可能です。", Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.list_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Closes the screen when the close action is selected.
     * @param item the selected menu item
     * @return whether the selection was handled
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_list_close) {
            // Calls the superclass directly, so any onBackPressed override in this class would be
            // skipped.
            super.onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
