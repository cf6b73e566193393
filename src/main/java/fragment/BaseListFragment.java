package fragment;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import aobo.comm.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.HashMap;
import java.util.Map;

/**
 * This class can be used as a base for fragments containing a listview.
 * It implements toggle of deletion decoration, long click select and short click action
 */
public abstract class BaseListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener, AdapterView.OnItemLongClickListener {
    /**
     * Keys are list positions as strings. The value is never read; only whether a key is present
     * matters.
     */
    private Map<String, String> selectedItems = new HashMap<String, String>();

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
    }

    protected ListView listView;
    protected FloatingActionButton floatingButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The button starts hidden and is shown only while at least one item is selected.
        View root = inflater.inflate(R.layout.bookmark_fragment_view, container, false);
        listView = root.findViewById(R.id.list_items);
        floatingButton = root.findViewById(R.id.fab);
        floatingButton.setOnClickListener(this);
        floatingButton.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // post to the main thread to reload the adapter (UI change)
        (new Handler(Looper.getMainLooper())).post(new Runnable() {
            @Override
            public void run() {
                listView.setAdapter(createAdapter(getActivity()));
            }
        });
    }

    /**
     * Callback function for short click
     *
     * @param position : position in the ListView of the clicked item
     */
    abstract protected void onItemClicked(int position);


    /**
     * Callback function for adapter creation
     *
     * @param activity : activity of instantiation (owner of views)
     * @return the adapter for the list view
     */
    abstract protected ListAdapter createAdapter(Activity activity);

    /**
     * Action to remove decorated items in the list view
     *
     * @param listView : the view to refresh
     */
    abstract protected void removeSelectedItems(ListView listView);

    /**
     * decorate an item with a flag to be deleted in next action call
     *
     * @param position : position of item
     */
    abstract protected void markForDeletion(int position);

    /**
     * take back the flag that markForDeletion set on an item
     *
     * @param position : position of item
     */
    protected void unmarkForDeletion(int position) {
    }


    @Override
    public void onClick(View v) {
        // remove the selected items and clear their decoration
        removeSelectedItems(listView);
        // getChildCount covers only rows currently attached to the ListView, not every adapter
        // item, so only visible rows are reset to white.
        int count = listView.getChildCount();
        for (int i = 0; i < count; i++) {
            View rawView = listView.getChildAt(i);
            rawView.setBackgroundColor(Color.WHITE);
        }
        // Cleared after removal so the next long click starts a new selection.
        selectedItems.clear();
        v.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // short click
        onItemClicked(position);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
        // A long click toggles selection: selecting marks the item for deletion, deselecting
        // unmarks it, restores the colour and removes the map entry.
        if (selectedItems.containsKey(String.valueOf(position))) {
            v.setBackgroundColor(Color.WHITE);
            unmarkForDeletion(position);
            selectedItems.remove(String.valueOf(position));
        } else {
            v.setBackgroundColor(Color.LTGRAY);
            markForDeletion(position);
            selectedItems.put(String.valueOf(position), "del");
        }
        if (selectedItems.keySet().size() != 0) {
            if (floatingButton.getVisibility() == View.GONE) {
                floatingButton.setVisibility(View.VISIBLE);
            }
        } else {
            floatingButton.setVisibility(View.GONE);
        }
        // Returning true consumes the long click, so the short click handler does not also fire.
        return true;
    }
}
