/*
 * Shows a walking route between two exhibitor booths on one floor level's map. createInstance
 * packs the two endpoints, every booth and the level id into the arguments, which onCreate reads
 * back into fields. onCreateView binds the views and adds a child map fragment, and its
 * onMapCreated callback draws the start and end markers and starts routing. doWayfinding removes
 * the previous overlays, draws both booth polygons at once and runs the path search in a
 * WayfindingTask off the main thread. The task's onPostExecute draws the route line and moves the
 * camera to frame both booths, and swapDestinations exchanges the endpoints and repeats the
 * drawing.
 */
package me.welretor.ui.map;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import me.welretor.WelreTorApplication;
import me.welretor.R;
import me.welretor.ui.util.UIUtils;

public class WayfindingMapFragment extends BaseMapFragment {

    @InjectView(R.id.wayfinding_map_from_booth)
    TextView mFromBoothText;
    @InjectView(R.id.wayfinding_map_to_booth)
    TextView mToBoothText;

    public static final String FROM_BOOTH_KEY = "FROM_BOOTH";
    public static final String TO_BOOTH_KEY = "TO_BOOTH";
    public static final String ALL_BOOTHS_KEY = "ALL_BOOTHS";
    public static final String LEVEL_ID_KEY = "LEVEL_ID_KEY";

    private final static double CAMERA_PADDING_PERCENT = 0.25; //fraction of the covered span added as padding on each side

    /**
     * Route endpoints, which swapDestinations exchanges. If either is null, no markers, polygons
     * or route are drawn.
     */
    private ExhibitorBooth mToExhibitorBooth;
    private ExhibitorBooth mFromExhibitorBooth;
    private Wayfinder mWayfinder;

    /**
     * Every booth on the level, passed whole to the path search.
     */
    private List<ExhibitorBooth> mAllBooths;

    /**
     * Overlays are kept so that clearWayfinding can take them off the map before the next route is
     * drawn.
     */
    private Polygon mToBoothPolygon;
    private Polygon mFromBoothPolygon;
    private Polyline mWayfindingPolyline;

    private String mLevelId;

    private IconGenerator mIconGenerator;

    private Marker mFromBoothMarker;
    private Marker mToBoothMarker;

    /**
     * Flips on every swap and chooses which rotation animation the swap button plays.
     */
    private boolean mFlipped = false;

    /**
     * allBooths is typed as ArrayList rather than List because the bundle stores it through
     * putSerializable.
     */
    public static WayfindingMapFragment createInstance(ExhibitorBooth fromBooth, ExhibitorBooth toBooth,
                                             ArrayList<ExhibitorBooth> allBooths,
                                             String levelId){
        WayfindingMapFragment fragment = new WayfindingMapFragment();

        Bundle bundle = new Bundle();
        bundle.putSerializable(FROM_BOOTH_KEY, fromBooth);
        bundle.putSerializable(TO_BOOTH_KEY,toBooth);
        bundle.putSerializable(ALL_BOOTHS_KEY, allBooths);
        bundle.putString(LEVEL_ID_KEY, levelId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Each of these three views closes the whole host activity, not just this fragment.
     */
    @OnClick({R.id.wayfinding_map_exit_button, R.id.wayfinding_map_direction_holder, R.id.wayfinding_map_from_booth})
    public void cancel(){
        getActivity().finish();
    }

    /**
     * The fields are swapped before the labels, markers and route are redrawn, so all three use
     * the new order.
     */
    @OnClick(R.id.swap_dest_button)
    public void swapDestinations(View view){
        if (mFlipped){
            view.startAnimation(UIUtils.getNormalToInvertedRotationAnimation());
        } else{
            view.startAnimation(UIUtils.getInvertedToNormalRotationAnimation());
        }
        ExhibitorBooth temp = mFromExhibitorBooth;
        mFromExhibitorBooth = mToExhibitorBooth;
        mToExhibitorBooth = temp;
        setToFromText();
        mFlipped = !mFlipped;
        showStartEndMarkers();
        doWayfinding();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWayfinder = new WayfinderDijkstraImpl();
        // getArguments() must be the bundle built by createInstance, or these reads fail on null.
        mFromExhibitorBooth = (ExhibitorBooth) getArguments().getSerializable(FROM_BOOTH_KEY);
        mToExhibitorBooth = (ExhibitorBooth) getArguments().getSerializable(TO_BOOTH_KEY);

        // Unchecked cast, which relies on createInstance having stored an ArrayList of booths
        // under this key.
        mAllBooths = (List<ExhibitorBooth>) getArguments().getSerializable(ALL_BOOTHS_KEY);
        mLevelId = getArguments().getString(LEVEL_ID_KEY);

        // The icon generator is built on the application context and reused for both marker
        // labels.
        mIconGenerator = new IconGenerator(WelreTorApplication.getInstance());
    }

    @Override
    protected String getMapTilesLevelId() {
        return mLevelId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Injection must come before setToFromText, which writes to the injected text views.
        ButterKnife.inject(this, view);

        setToFromText();

        DDSupportMapFragment supportMapFragment = new DDSupportMapFragment();
        // This fragment is the listener, so drawing waits until the child map calls onMapCreated.
        supportMapFragment.setMapCreatedListener(this);
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.replace(R.id.map_container, supportMapFragment, "MapFragment");
        ft.commit();

        return view;
    }

    @Override
    protected int getLayoutIdToInflate() {
        return R.layout.wayfinding_map;
    }

    @Override
    public void onMapCreated(GoogleMap googleMap) {
        // The base class handles the map first, and only then are markers and the route drawn on
        // it.
        super.onMapCreated(googleMap);

        showStartEndMarkers();
        doWayfinding();
    }

    private void setToFromText(){
        mFromBoothText.setText(mFromExhibitorBooth.getItemName());
        mToBoothText.setText(mToExhibitorBooth.getItemName());
    }

    private void doWayfinding(){
        if (mToExhibitorBooth == null || mFromExhibitorBooth == null)
            return;

        // Clearing first stops a swap from leaving the old polygons and route line on the map.
        clearWayfinding();

        WayfindingTask task = new WayfindingTask();
        // The task only reads the endpoints, so the polygons below are drawn right away while the
        // route line arrives later in onPostExecute.
        task.execute();

        mFromBoothPolygon = mGoogleMap.addPolygon(mFromExhibitorBooth.createPolygonFromExhibitorBooth(getResources().getColor(R.color.wayfinding_start_booth_color), mMapPositionProvider));
        mToBoothPolygon = mGoogleMap.addPolygon(mToExhibitorBooth.createPolygonFromExhibitorBooth(getResources().getColor(R.color.wayfinding_end_booth_color), mMapPositionProvider));
    }

    /**
     * Calculates camera bounds covering both booths, with padding on every side.
     */
    private LatLngBounds calcLatLngBoundsForWayfinding(ExhibitorBooth fromExhibitorBooth, ExhibitorBooth toExhibitorBooth){
        // Each booth is given the map's position provider before its corner coordinates are read.
        fromExhibitorBooth.setMapPositionProvider(mMapPositionProvider);
        toExhibitorBooth.setMapPositionProvider(mMapPositionProvider);

        LatLng fromBoothSW = fromExhibitorBooth.getSouthWestLatLng();
        LatLng fromBoothNE = fromExhibitorBooth.getNorthEastLatLng();

        LatLng toBoothSW = toExhibitorBooth.getSouthWestLatLng();
        LatLng toBoothNE = toExhibitorBooth.getNorthEastLatLng();

        // These four lines take the smallest box that holds both booths: the lower south-west
        // corner and the higher north-east corner.
        double lowestLat = fromBoothSW.latitude<toBoothSW.latitude?fromBoothSW.latitude:toBoothSW.latitude;
        double highestLat = fromBoothNE.latitude>toBoothNE.latitude?fromBoothNE.latitude:toBoothNE.latitude;
        double lowestLng = fromBoothSW.longitude<toBoothSW.longitude?fromBoothSW.longitude:toBoothSW.longitude;
        double maxLng = fromBoothNE.longitude>toBoothNE.longitude?fromBoothNE.longitude:toBoothNE.longitude;

        // The padding is a quarter of the covered span. For example, latitudes 10.0 to 10.4 give a
        // span of 0.4 and a pad of 0.1, so the bounds become 9.9 to 10.5. A zero span gets no
        // padding.
        double zoomOutLat = Math.abs(highestLat-lowestLat) * CAMERA_PADDING_PERCENT;
        double zoomOutLng = Math.abs(maxLng-lowestLng) * CAMERA_PADDING_PERCENT;

        lowestLat = lowestLat - zoomOutLat;
        highestLat = highestLat + zoomOutLat;
        lowestLng = lowestLng - zoomOutLng;
        maxLng = maxLng + zoomOutLng;

        LatLng southWest = new LatLng(lowestLat, lowestLng);
        LatLng northEast = new LatLng(highestLat, maxLng);

        // The min and max choices above keep the south-west corner at or below the north-east
        // corner, which LatLngBounds requires.
        return new LatLngBounds(southWest, northEast);
    }

    private void clearWayfinding(){
        if (mFromBoothPolygon != null){
            mFromBoothPolygon.remove();
        }
        if (mToBoothPolygon != null){
            mToBoothPolygon.remove();
        }
        if (mWayfindingPolyline != null){
            mWayfindingPolyline.remove();
        }
    }

    private void showStartEndMarkers(){
        // The old markers are removed only when both exist. This happens before the null check, so
        // the markers also go when an endpoint is missing.
        if (mFromBoothMarker != null && mToBoothMarker != null){
            mFromBoothMarker.remove();
            mToBoothMarker.remove();
        }
        if (mToExhibitorBooth == null || mFromExhibitorBooth == null)
            return;

        Bitmap startBmp = mIconGenerator.makeIcon(mContext.getString(R.string.start));
        mFromBoothMarker = mGoogleMap.addMarker(
                new MarkerOptions().position(mMapPositionProvider.fromBoothToLatLng(mFromExhibitorBooth)).icon(
                        BitmapDescriptorFactory.fromBitmap(startBmp)));
        Bitmap endBmp = mIconGenerator.makeIcon(mContext.getString(R.string.end));
        mToBoothMarker = mGoogleMap.addMarker(
                new MarkerOptions().position(mMapPositionProvider.fromBoothToLatLng(mToExhibitorBooth)).icon(
                        BitmapDescriptorFactory.fromBitmap(endBmp)));
    }

    private class WayfindingTask extends AsyncTask<Void, Void, Collection<LatLng>>{

        // Taken on the main thread when the task is made, as a swap may change the fields while it runs.
        private final ExhibitorBooth mFromBooth = mFromExhibitorBooth, mToBooth = mToExhibitorBooth;

        @Override
        protected Collection<LatLng> doInBackground(Void... voids) {
            // The path search runs on a background thread. A null or empty result becomes an empty
            // list.
            List<Wayfinder.Coordinate> coordinates = mWayfinder.findPath(mFromBooth, mToBooth, mAllBooths);
            ArrayList<LatLng> list;
            if (coordinates == null || coordinates.isEmpty()){
                list = new ArrayList<LatLng>(0);
            } else{
                list = new ArrayList<LatLng>();
                for (Wayfinder.Coordinate coordinate:coordinates){
                    // Each path coordinate is converted from booth x/y into a map LatLng.
                    list.add(mMapPositionProvider.fromBoothXYToLatLng(coordinate.getX(), coordinate.getY()));
                }
            }

            return list;
        }

        @Override
        protected void onPostExecute(Collection<LatLng> points) {
            // The fragment may have been detached while the search ran, and in that case no UI is
            // touched.
            if (isAdded()){
                if (points == null || points.isEmpty()){
                    Toast.makeText(mContext, R.string.no_route_found, Toast.LENGTH_SHORT).show();
                } else{
                    // If an earlier task has already drawn a line, for example after quick swaps,
                    // it is removed so that only the latest route stays.
                    if (mWayfindingPolyline != null){
                        mWayfindingPolyline.remove();
                    }

                    PolylineOptions polylineOptions = new PolylineOptions().width(10)
                            .color(getResources().getColor(R.color.wayfinding_path_color))
                            .addAll(points)
                            .zIndex(1000);

                    mWayfindingPolyline = mGoogleMap.addPolyline(polylineOptions);
                }
                // The camera moves even when no route was found, so both booths still come into
                // view. The 10-pixel padding is added on top of the quarter-span margin.
                LatLngBounds latLngBounds = calcLatLngBoundsForWayfinding(mFromExhibitorBooth, mToExhibitorBooth);
                mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngBounds(latLngBounds, 10));
            }
        }
    }
}
