package me.welretor.ui.meetings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import me.welretor.R;
import me.welretor.activity.BaseFragmentActivity;

/**
 * Hosts the meeting screens one at a time in root_container, under the tag "main".
 */
public class MeetingActivity extends BaseFragmentActivity {

    private MeetingListFragment meetingListFragment;

    public static Intent createMeetingActivityIntent(Context context){
        Intent intent = new Intent(context, MeetingActivity.class);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        // Saved screens are not restored: the list builds its meetings anew, so a recreated activity
        // starts again from a single list rather than stacking a new one on the restored screens.
        super.onCreate(null);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        addFirstFragment();
    }

    /**
     * Keeps the list fragment; the back stack holds this same instance while another screen shows.
     */
    protected void addFirstFragment() {
        meetingListFragment = MeetingListFragment.createInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.root_container, meetingListFragment, "main").commit();
    }

    /**
     * Replaces without adding to the back stack, so Back does not return to the list. Returning is
     * done through onFragmentReturn.
     */
    public void addFragment(Fragment fragment){
        getSupportFragmentManager().beginTransaction().replace(R.id.root_container, fragment, "main").commit();
    }

    public void onFragmentReturn(){
        getSupportFragmentManager().popBackStack();
    }

}
