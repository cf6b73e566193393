// Stand-in for the Google Maps SDK (a renderer in Google Play services, not served): a real
// androidx Fragment with a plain view in place of map tiles. getMapAsync hands over the map once
// the view has been laid out, and the map then tells its camera-idle listener once, as a real map
// does when it is first ready.
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private final List<OnMapReadyCallback> pending = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(Color.rgb(170, 211, 223));
        map = new GoogleMap(view);
        view.post(this::deliver);
        return view;
    }

    /**
     * Unlike the real fragment, this one does not check the calling thread, whereas the real
     * getMapAsync throws IllegalStateException when it is called off the main thread.
     */
    public void getMapAsync(OnMapReadyCallback callback) {
        pending.add(callback);
        if (map != null && getView() != null && getView().isAttachedToWindow()) {
            getView().post(this::deliver);
        }
    }

    private void deliver() {
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pending);
        pending.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(map);
        }
        if (!callbacks.isEmpty()) {
            map.firstIdle();
        }
    }
}
