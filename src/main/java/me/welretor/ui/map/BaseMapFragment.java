package me.welretor.ui.map;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.maps.GoogleMap;

import me.welretor.ui.BaseFragment;

/**
 * Base of the map screens: inflates the subclass's layout and, once the map exists, keeps it with
 * the provider that places the floor plan on it.
 */
public abstract class BaseMapFragment extends BaseFragment implements DDSupportMapFragment.MapCreatedListener {

    protected Context mContext;
    protected GoogleMap mGoogleMap;
    protected MapPositionProvider mMapPositionProvider;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutIdToInflate(), container, false);
    }

    protected abstract int getLayoutIdToInflate();

    /**
     * The level whose floor plan the map shows; its tiles are drawn by the map itself.
     */
    protected abstract String getMapTilesLevelId();

    @Override
    public void onMapCreated(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        mMapPositionProvider = new MapPositionProvider();
    }
}
