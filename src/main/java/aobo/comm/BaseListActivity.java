/*
 * Hosts one PositionListFragment that fills the window and passes row taps to the subclass's
 * onItemSelected. The subclass supplies both the adapter and the tap handling.
 */
package aobo.comm;

import android.os.Bundle;
import android.widget.ListAdapter;

import androidx.appcompat.app.AppCompatActivity;

import fragment.PositionListFragment;

/**
 * Shows a PositionListFragment over the adapter that the subclass creates. The adapter is made
 * after the subclass's onCreate has run, so it can read its intent there first.
 */
public abstract class BaseListActivity extends AppCompatActivity implements PositionListFragment.OnItemSelectedListener {
    protected ListAdapter listAdapter;

    public abstract ListAdapter createListAdapter();

    @Override
    public abstract void onItemSelected(int position);

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // listAdapter stays null until this line, so subclass code in onCreate or onStart must not
        // touch it. commitNow attaches the fragment before onPostCreate returns.
        listAdapter = createListAdapter();
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, PositionListFragment.newInstance(listAdapter))
                .commitNow();
    }
}
