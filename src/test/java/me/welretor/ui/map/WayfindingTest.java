/*
 * Robolectric tests of the wayfinding screen and its path finder. open starts WayfindingActivity
 * with a start booth, an end booth and the full booth list, then takes the fragment in the root
 * container. The route appears asynchronously, so route waits until the fragment's map holds
 * exactly one route line from a given start. The map records every marker, polygon, line and
 * camera move in order, and the tests read the drawing back from it. The last test calls
 * WayfinderDijkstraImpl directly to check a detour, a walled-in goal and a goal equal to the
 * start.
 */
package me.welretor.ui.map;

import static me.welretor.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import me.welretor.R;

@RunWith(RobolectricTestRunner.class)
public class WayfindingTest {

    /**
     * A and B share y 10 at x 0 and 20. C at x 10 spans y 4 to 20 (4 plus 16), so it stands in the
     * straight line between them.
     */
    private final ExhibitorBooth a = new ExhibitorBooth("A", 0, 10, 4, 4);
    private final ExhibitorBooth b = new ExhibitorBooth("B", 20, 10, 4, 4);
    private final ExhibitorBooth between = new ExhibitorBooth("C", 10, 4, 4, 16);
    private final MapPositionProvider provider = new MapPositionProvider();

    /**
     * The extra booths come first and the two route ends are appended, so the list passed in the
     * intent always holds both.
     */
    private WayfindingMapFragment open(ExhibitorBooth from, ExhibitorBooth to, ExhibitorBooth... others) {
        ArrayList<ExhibitorBooth> all = new ArrayList<>(Arrays.asList(others));
        all.add(from);
        all.add(to);
        WayfindingActivity activity = Robolectric.buildActivity(WayfindingActivity.class, WayfindingActivity.createWayfindingActivityIntent(
                RuntimeEnvironment.getApplication(), from, to, all, "L1")).setup().get();
        return (WayfindingMapFragment) activity.getSupportFragmentManager().findFragmentById(R.id.root_container);
    }

    /**
     * The condition holds only with exactly one line that begins at start's longitude. After a
     * swap it therefore waits until the old route is gone and the new one begins at the new start.
     */
    private static List<Polyline> route(final WayfindingMapFragment fragment, final LatLng start) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                List<Polyline> lines = fragment.mGoogleMap.getShapes(Polyline.class);
                return lines.size() == 1 && lines.get(0).getPoints().get(0).longitude == start.longitude;
            }
        });
        return fragment.mGoogleMap.getShapes(Polyline.class);
    }

    /**
     * Points are turned back into booth units by the inverse of the projection the asserts rely
     * on: x is longitude times 111320 and y is minus latitude times 111320. No point may fall
     * inside the booth.
     */
    private void assertAround(List<LatLng> points, ExhibitorBooth booth) {
        for (LatLng point : points) {
            assertFalse(booth.contains(point.longitude * 111320, -point.latitude * 111320));
        }
    }

    @Test
    public void drawsTheRouteAroundTheBoothBetweenAndSwaps() throws Exception {
        WayfindingMapFragment fragment = open(a, b, between);
        TextView from = fragment.getView().findViewById(R.id.wayfinding_map_from_booth);
        assertEquals("A", from.getText().toString());
        assertEquals("B", ((TextView) fragment.getView().findViewById(R.id.wayfinding_map_to_booth)).getText().toString());

        List<LatLng> points = route(fragment, provider.fromBoothToLatLng(a)).get(0).getPoints();
        // The route must end at B's projected position, within 1e-9 of a degree.
        assertEquals(provider.fromBoothToLatLng(b).longitude, points.get(points.size() - 1).longitude, 1e-9);
        assertAround(points, between);
        // Marker 0 is the start and marker 1 the end, in the order the map recorded them. The
        // polygons follow the same order with the start and end colours.
        List<Marker> markers = fragment.mGoogleMap.getShapes(Marker.class);
        assertEquals(provider.fromBoothToLatLng(a).longitude, markers.get(0).getPosition().longitude, 1e-9);
        assertEquals(provider.fromBoothToLatLng(b).longitude, markers.get(1).getPosition().longitude, 1e-9);
        List<Polygon> polygons = fragment.mGoogleMap.getShapes(Polygon.class);
        assertEquals(fragment.getResources().getColor(R.color.wayfinding_start_booth_color), polygons.get(0).getFillColor());
        assertEquals(fragment.getResources().getColor(R.color.wayfinding_end_booth_color), polygons.get(1).getFillColor());
        LatLng southWest = fragment.mGoogleMap.getCamera().bounds.southwest;
        LatLng northEast = fragment.mGoogleMap.getCamera().bounds.northeast;
        // In booth units the camera must reach beyond x 0 to 24 and y 10 to 14, covering both A
        // and B. For example, latitude below -14/111320 means y above 14.
        assertTrue(southWest.longitude < 0 && northEast.longitude > 24 / 111320.0 && southWest.latitude < -14 / 111320.0 && northEast.latitude > -10 / 111320.0);

        // After the swap only two markers and two polygons remain, so the old ones must be removed
        // rather than kept beside the new ones.
        fragment.getView().findViewById(R.id.swap_dest_button).performClick();
        assertEquals("B", from.getText().toString());
        route(fragment, provider.fromBoothToLatLng(b));
        assertEquals(2, fragment.mGoogleMap.getShapes(Marker.class).size());
        assertEquals(provider.fromBoothToLatLng(b).longitude, fragment.mGoogleMap.getShapes(Marker.class).get(0).getPosition().longitude, 1e-9);
        assertEquals(2, fragment.mGoogleMap.getShapes(Polygon.class).size());

        // Queued main-looper work is drained first, so the exit tap is the last thing done before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        fragment.getView().findViewById(R.id.wayfinding_map_exit_button).performClick();
        assertTrue(fragment.getActivity().isFinishing());
    }

    @Test
    public void aWalledInBoothHasNoRoute() throws Exception {
        // N, S, W and E enclose B on every side, so no path exists and the screen is expected to
        // show the No route found toast.
        open(a, b, new ExhibitorBooth("N", 16, 6, 12, 4), new ExhibitorBooth("S", 16, 14, 12, 4),
                new ExhibitorBooth("W", 16, 10, 4, 4), new ExhibitorBooth("E", 24, 10, 4, 4));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "No route found".equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void pathFinderDetoursStopsWhenWalledInAndStaysPutForTheSameBooth() {
        Wayfinder wayfinder = new WayfinderDijkstraImpl();
        List<Wayfinder.Coordinate> path = wayfinder.findPath(a, b, Arrays.asList(a, b, between));
        // The first point must be at x 2 and the last at x 22, midway across A (0 to 4) and B (20
        // to 24). aroundTop becomes true once any point lies outside C's y span of 4 to 20, that
        // is, the path goes round one of C's ends.
        assertEquals(2, path.get(0).getX(), 0);
        assertEquals(22, path.get(path.size() - 1).getX(), 0);
        boolean aroundTop = false;
        for (Wayfinder.Coordinate point : path) {
            assertFalse(between.contains(point.getX(), point.getY()));
            aroundTop |= point.getY() < 4 || point.getY() > 20;
        }
        assertTrue(aroundTop);

        ExhibitorBooth walled = new ExhibitorBooth("B", 20, 10, 4, 4);
        // The same four walls give an empty path rather than a partial one.
        assertTrue(wayfinder.findPath(a, walled, Arrays.asList(a, walled, new ExhibitorBooth("N", 16, 6, 12, 4), new ExhibitorBooth("S", 16, 14, 12, 4),
                new ExhibitorBooth("W", 16, 10, 4, 4), new ExhibitorBooth("E", 24, 10, 4, 4))).isEmpty());

        // A goal equal to the start, here a new object with the same values, gives a single point
        // at y 12, midway down A's span of 10 to 14.
        List<Wayfinder.Coordinate> stay = wayfinder.findPath(a, new ExhibitorBooth("A", 0, 10, 4, 4), Arrays.asList(a, b));
        assertEquals(1, stay.size());
        assertEquals(12, stay.get(0).getY(), 0);
    }
}
