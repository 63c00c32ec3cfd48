package me.welretor.ui.requestmeeting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.android.volley.VolleyError;

import me.welretor.WelreTorApplication;
import me.welretor.R;
import me.welretor.activity.BaseFragmentActivity;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.model.User;
import me.welretor.ui.util.UIUtils;

/**
 * Hosts every request-meeting screen in R.id.root_container. It owns the MeetingRequestHandler
 * that the screens reach through getMeetingRequestHandler.
 */
public class RequestMeetingActivity extends BaseFragmentActivity {

    /**
     * Slot length in minutes for the first availability query. It is separate from the handler's
     * default meeting length of FIFTEEN_MINUTES.
     */
    public static final int DEFAULT_TIME_SLOT = 30;
    public static final String USER = "User";
    private RequestMeetingMainFragment requestMeetingMainFragment;

    public static Intent createRequestMeetingActivityIntent(Context context, User user) {

        Intent intent = new Intent(context, RequestMeetingActivity.class);
        intent.putExtra(USER,user);
        return intent;
    }

    private MeetingRequestHandler meetingRequestHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Saved screens are not restored: they take the handler created below, so a recreated
        // activity starts again from a single main fragment rather than stacking one on the restored screens.
        super.onCreate(null);
        enableHomeButton(true);
        // We are now being requested with a user to request a meeting with. In lifecycle we do the following

        // Get the user requested to meeting with

        User userRequestee = (User) getIntent().getExtras().getSerializable(USER);

        // The screen cannot run without someone to meet, so creation stops here.
        if(userRequestee == null)
        {
            throw new IllegalArgumentException("User not supplied");
        }

        // Add first fragment
        addFirstFragment();


        // Get the user making the request

        User userRequestor = WelreTorApplication.getUser(this);

        // Create the MeetingRequestHandler to do all our talking with the backend.

        meetingRequestHandler = new MeetingRequestHandler(userRequestor, userRequestee);
        // The only callback registered here. Successes are ignored, and any failure replaces the
        // current screen with the sync error screen.
        meetingRequestHandler.addCallback(new MeetingRequestHandler.MeetingAvailabilityCallback() {
            @Override
            public void onResult(MeetingRequestResponse meetingRequestResponse) {
                // Result occurred.
                // Ignore since we don't do anything.
            }

            @Override
            public void onError(VolleyError error) {

                // We got an error so we need to let the user know by replacing our fragment with an error fragment.

                UIUtils.hideKeyboard(RequestMeetingActivity.this);

                Fragment fragment = RequestErrorFragment.createInstance(getString(R.string.trouble_syncing_message_title), getString(R.string.trouble_syncing_message), RequestErrorFragment.SYNC_ERROR_TYPE);
                // Added to the back stack, so onFragmentReturn pops back to the screen that was
                // showing.
                nextFragment(fragment, true);
            }
        });

        // We default request time to 30 minutes so lets get availability for this

        meetingRequestHandler.getMeetingAvailability(userRequestee, DEFAULT_TIME_SLOT);

    }

    public void enableHomeButton(boolean enabled) {
        getSupportActionBar().setHomeButtonEnabled(enabled);
        getSupportActionBar().setDisplayHomeAsUpEnabled(enabled);
    }

    public MeetingRequestHandler getMeetingRequestHandler() {
        return meetingRequestHandler;
    }



    protected void addFirstFragment() {
        // Reads the same USER extra that onCreate has already checked for null.
        requestMeetingMainFragment = RequestMeetingMainFragment.createInstance((User)getIntent().getSerializableExtra(USER));
        getSupportFragmentManager().beginTransaction().add(R.id.root_container, requestMeetingMainFragment, "main").commit();
    }

    public void onFragmentReturn() {

        UIUtils.hideKeyboard(this);

        // With history, go back one step. Without history, show the kept main fragment again.
        if(getSupportFragmentManager().getBackStackEntryCount()>0)
        {
            getSupportFragmentManager().popBackStack();

        }
        else
        {
            getSupportFragmentManager().beginTransaction().replace(R.id.root_container, requestMeetingMainFragment, "main").commit();
        }
    }

    /**
     * Every screen uses the tag "main". addToBackStack decides whether onFragmentReturn can pop
     * back to the replaced screen. The commit may come after the state is saved, as an error
     * answer can arrive while the app is in the background; screens are not restored anyway.
     */
    public void nextFragment(Fragment fragment, boolean addToBackStack) {
        UIUtils.hideKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        fragmentTransaction.replace(R.id.root_container, fragment, "main");
        if(addToBackStack) {
            fragmentTransaction.addToBackStack("main");
        }
        fragmentTransaction.commitAllowingStateLoss();
    }

}
