package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.List;

/**
 * Stand-in for Google Play services maps (not served; on a device the map is drawn by Play services).
 * Nothing is drawn here: GoogleMap keeps what is added to it, so it can be read back.
 */
public class Polyline {

    private final GoogleMap mMap;
    private final PolylineOptions mOptions;

    public Polyline(GoogleMap map, PolylineOptions options) {
        mMap = map;
        mOptions = options;
    }

    public List<LatLng> getPoints() {
        return mOptions.points;
    }

    public int getColor() {
        return mOptions.color;
    }

    public void remove() {
        mMap.remove(this);
    }
}
