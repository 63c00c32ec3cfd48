package com.google.android.gms.maps;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Play services maps (not served; on a device the map is drawn by Play services).
 * Nothing is drawn here: GoogleMap keeps what is added to it, so it can be read back.
 */
public class GoogleMap {

    private final List<Object> mShapes = new ArrayList<>();
    private CameraUpdate mCamera;

    public Marker addMarker(MarkerOptions options) {
        return add(new Marker(this, options));
    }

    public Polygon addPolygon(PolygonOptions options) {
        return add(new Polygon(this, options));
    }

    public Polyline addPolyline(PolylineOptions options) {
        return add(new Polyline(this, options));
    }

    private <T> T add(T shape) {
        mShapes.add(shape);
        return shape;
    }

    public void remove(Object shape) {
        mShapes.remove(shape);
    }

    public void animateCamera(CameraUpdate update) {
        mCamera = update;
    }

    /**
     * What is on the map of the given kind, in the order it was added.
     */
    public <T> List<T> getShapes(Class<T> kind) {
        List<T> shapes = new ArrayList<>();
        for (Object shape : mShapes) {
            if (kind.isInstance(shape)) {
                shapes.add(kind.cast(shape));
            }
        }
        return shapes;
    }

    public CameraUpdate getCamera() {
        return mCamera;
    }
}
