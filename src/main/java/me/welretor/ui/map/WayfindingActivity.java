/*
 * Starts a wayfinding screen from an intent that carries the two end booths, all booths of the
 * level and the level id, and hands them to a WayfindingMapFragment. The booths travel as
 * Serializable extras, so the fragment gets copies whose transient map position provider is unset.
 */
package me.welretor.ui.map;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;

import me.welretor.R;
import me.welretor.activity.BaseFragmentActivity;

/**
 * Shows the route between two of the given booths of one level.
 */
public class WayfindingActivity extends BaseFragmentActivity {

    public static Intent createWayfindingActivityIntent(Context context, ExhibitorBooth fromBooth, ExhibitorBooth toBooth,
                                                        ArrayList<ExhibitorBooth> allBooths, String levelId) {
        Intent intent = new Intent(context, WayfindingActivity.class);
        intent.putExtra(WayfindingMapFragment.FROM_BOOTH_KEY, fromBooth);
        intent.putExtra(WayfindingMapFragment.TO_BOOTH_KEY, toBooth);
        // allBooths is an ArrayList because putExtra takes it as a Serializable, which List is
        // not.
        intent.putExtra(WayfindingMapFragment.ALL_BOOTHS_KEY, allBooths);
        intent.putExtra(WayfindingMapFragment.LEVEL_ID_KEY, levelId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so it is added only on
        // the first creation.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.root_container, WayfindingMapFragment.createInstance(
                    (ExhibitorBooth) getIntent().getSerializableExtra(WayfindingMapFragment.FROM_BOOTH_KEY),
                    (ExhibitorBooth) getIntent().getSerializableExtra(WayfindingMapFragment.TO_BOOTH_KEY),
                    (ArrayList<ExhibitorBooth>) getIntent().getSerializableExtra(WayfindingMapFragment.ALL_BOOTHS_KEY),
                    getIntent().getStringExtra(WayfindingMapFragment.LEVEL_ID_KEY))).commit();
        }
    }
}
