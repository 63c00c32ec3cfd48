package me.welretor.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import me.welretor.R;

/**
 * Base of the app's activities: screens go in R.id.root_container, and a network error frame can
 * be shown over them.
 */
public class BaseFragmentActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_activity);
    }

    public void showNetworkErrorFrame() {
        findViewById(R.id.network_error_frame).setVisibility(View.VISIBLE);
    }

    public void hideNetworkErrorFrame() {
        findViewById(R.id.network_error_frame).setVisibility(View.GONE);
    }

    /**
     * Replaces the current screen under the tag "main"; with addToBackStack the replaced one
     * stays alive and Back returns to it.
     */
    public void nextFragment(Fragment fragment, boolean addToBackStack) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.root_container, fragment, "main");
        if (addToBackStack) {
            fragmentTransaction.addToBackStack("main");
        }
        fragmentTransaction.commit();
    }
}
