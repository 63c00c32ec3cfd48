/*
 * Extends the support map fragment so that, once the activity exists, it asks for the map
 * asynchronously and passes it to the one registered listener.
 */
package me.welretor.ui.map;

import android.os.Bundle;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

/**
 * The map fragment, which hands its map to a listener once the map exists.
 */
public class DDSupportMapFragment extends SupportMapFragment {

    public interface MapCreatedListener {
        void onMapCreated(GoogleMap googleMap);
    }

    private MapCreatedListener mMapCreatedListener;

    public void setMapCreatedListener(MapCreatedListener mapCreatedListener) {
        mMapCreatedListener = mapCreatedListener;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap googleMap) {
                // If no listener is set by the time the map is ready, the map is not passed on,
                // and setting a listener later does not deliver it.
                if (mMapCreatedListener != null) {
                    mMapCreatedListener.onMapCreated(googleMap);
                }
            }
        });
    }
}
