/*
 * Shows a list from an adapter supplied through newInstance and reports taps to the hosting
 * activity, which must implement OnItemSelectedListener. onAttach casts the activity to that
 * interface and throws if it cannot. onItemClick forwards the position to the listener, and
 * onDetach drops it. onPause saves the first visible row and its pixel offset to a private shared
 * preferences file, and onResume scrolls back to them. Every instance uses the same file and keys,
 * so they all share one saved position.
 */
package fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import aobo.comm.R;

/**
 * A simple {@link BaseFragment} subclass.
 * Use the {@link PositionListFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PositionListFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The adapter lives only in a field, so a fragment the system rebuilds through the empty
     * constructor starts without one.
     */
    public static PositionListFragment newInstance(final ListAdapter adapter) {
        PositionListFragment fragment = new PositionListFragment();

        fragment.setAdapter(adapter);

        return fragment;
    }

    /**
     * Ensure the container activity implements this interface
     * callback sent when an item of the list is clicked
     */
    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;

    private ListView listView;

    private ListAdapter adapter;

    private SharedPreferences prefs;

    /**
     * Keys in the shared preferences file that carry the scroll position from onPause to onResume.
     */
    private final String positionKey = "lastPos";
    private final String offsetKey = "lastOffset";
    private int firstPosition;
    private int firstOffset;

    public PositionListFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View root = inflater.inflate(R.layout.area_fragment_view, container, false);
        listView = root.findViewById(R.id.list_area);
        listView.setOnItemClickListener(this);
        // Uses whatever adapter setAdapter stored before the view was created.
        listView.setAdapter(getAdapter());
        return root;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Child 0 is the first visible row. Its top is zero or negative when the row is partly
        // scrolled off, and with no rows the offset falls back to 0.
        firstPosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(0);
        firstOffset = (view == null ? 0 : view.getTop());
        Context context = getActivity().getApplicationContext();
        prefs = context.getSharedPreferences(
                "japan_tourism_ref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(positionKey, firstPosition);
        editor.putInt(offsetKey, firstOffset);
        // commit writes synchronously, so the values are stored before any later onResume reads
        // them.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        Context context = getActivity().getApplicationContext();
        prefs = context.getSharedPreferences(
                "japan_tourism_ref", Context.MODE_PRIVATE);
        // With nothing saved, both values default to 0, the top of the list; a saved 12 and -30
        // places row 12 thirty pixels above the top edge.
        listView.setSelectionFromTop(prefs.getInt(positionKey, 0), prefs.getInt(offsetKey, 0));
    }

    public final ListAdapter getAdapter() {
        return adapter;
    }

    public final void setAdapter(final ListAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        listener.onItemSelected(position);
    }

    /**
     * Both overloads make the same cast, so whichever one the framework invokes sets the listener.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            listener = (OnItemSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;

            try {
                listener = (OnItemSelectedListener) activity;
            } catch (ClassCastException e) {
                throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
