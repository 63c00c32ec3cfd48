package me.welretor.ui.map;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolygonOptions;

import java.io.Serializable;

/**
 * A booth on a level's floor plan: its name, and its rectangle in floor-plan units, x to the
 * east and y to the south from the plan's corner.
 */
public class ExhibitorBooth implements Serializable {

    private final String itemName;
    private final double x;
    private final double y;
    private final double width;
    private final double height;
    private transient MapPositionProvider mapPositionProvider;

    public ExhibitorBooth(String itemName, double x, double y, double width, double height) {
        this.itemName = itemName;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public String getItemName() {
        return itemName;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getWidth() {
        return width;
    }

    public double getHeight() {
        return height;
    }

    public double getCenterX() {
        return x + width / 2;
    }

    public double getCenterY() {
        return y + height / 2;
    }

    /**
     * Whether the point lies in the booth or on its edge.
     */
    public boolean contains(double pointX, double pointY) {
        return pointX >= x && pointX <= x + width && pointY >= y && pointY <= y + height;
    }

    public PolygonOptions createPolygonFromExhibitorBooth(int color, MapPositionProvider provider) {
        return new PolygonOptions().add(provider.fromBoothXYToLatLng(x, y), provider.fromBoothXYToLatLng(x + width, y),
                provider.fromBoothXYToLatLng(x + width, y + height), provider.fromBoothXYToLatLng(x, y + height)).fillColor(color);
    }

    public void setMapPositionProvider(MapPositionProvider mapPositionProvider) {
        this.mapPositionProvider = mapPositionProvider;
    }

    public LatLng getSouthWestLatLng() {
        return mapPositionProvider.fromBoothXYToLatLng(x, y + height);
    }

    public LatLng getNorthEastLatLng() {
        return mapPositionProvider.fromBoothXYToLatLng(x + width, y);
    }

    /**
     * Booths are equal by name and place, as copies of one come back from a Bundle.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ExhibitorBooth)) {
            return false;
        }
        ExhibitorBooth booth = (ExhibitorBooth) o;
        return itemName.equals(booth.itemName) && x == booth.x && y == booth.y && width == booth.width && height == booth.height;
    }

    @Override
    public int hashCode() {
        return itemName.hashCode();
    }
}
