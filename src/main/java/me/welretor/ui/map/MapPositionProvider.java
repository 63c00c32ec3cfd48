package me.welretor.ui.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * Places a level's floor plan on the map: a floor-plan unit is a metre, the plan's corner sits at
 * ORIGIN, x runs east and y south.
 */
public class MapPositionProvider {

    private static final LatLng ORIGIN = new LatLng(0, 0);
    private static final double DEGREES_PER_UNIT = 1.0 / 111320;

    public LatLng fromBoothXYToLatLng(double x, double y) {
        return new LatLng(ORIGIN.latitude - y * DEGREES_PER_UNIT, ORIGIN.longitude + x * DEGREES_PER_UNIT);
    }

    public LatLng fromBoothToLatLng(ExhibitorBooth booth) {
        return fromBoothXYToLatLng(booth.getCenterX(), booth.getCenterY());
    }
}
