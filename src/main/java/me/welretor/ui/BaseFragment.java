/*
 * Helpers that fragments use to reach their host activity. Each casts getActivity(), so a fragment
 * must be attached to an AppCompatActivity, and for nextFragment a BaseFragmentActivity.
 */
package me.welretor.ui;

import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import me.welretor.activity.BaseFragmentActivity;

public class BaseFragment extends Fragment {

    /**
     * This needs the activity to have a support action bar, or getSupportActionBar returns null.
     */
    protected void setFlockActionBarTitle(int titleRes) {
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(titleRes);
    }

    /**
     * This delegates to the activity, which replaces the screen in R.id.root_container.
     */
    protected void nextFragment(Fragment fragment, boolean addToBackStack) {
        ((BaseFragmentActivity) getActivity()).nextFragment(fragment, addToBackStack);
    }
}
