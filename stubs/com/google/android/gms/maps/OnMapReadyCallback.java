package com.google.android.gms.maps;

/**
 * Stand-in for Google Play services maps (not served; on a device the map is drawn by Play services).
 * Nothing is drawn here: GoogleMap keeps what is added to it, so it can be read back.
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
