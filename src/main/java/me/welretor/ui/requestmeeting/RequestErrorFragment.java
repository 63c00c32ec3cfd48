/*
 * Shows an error screen inside the meeting request flow: a title, a message, an icon chosen by
 * error type, and a button to go back and pick another time. createInstance packs the three values
 * into the arguments bundle, which onViewCreated reads after ButterKnife has bound the views. Back
 * navigation, through both the up arrow and the new-time button, is handed to the hosting
 * RequestMeetingActivity, while the done item closes the whole activity.
 */
package me.welretor.ui.requestmeeting;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import me.welretor.R;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.UIUtils;

public class RequestErrorFragment extends BaseFragment {

    public static final String MESSAGE = "message";
    public static final String TITLE = "Title";
    public static final String ERROR_TYPE = "ErrorType";
    public static final int CHOOSE_NEW_TIME_TYPE = 1;
    public static final int SYNC_ERROR_TYPE = 2;

    /**
     * Lint-only set of accepted error types for createInstance; the value travels through the
     * bundle as a plain int.
     */
    @IntDef({CHOOSE_NEW_TIME_TYPE, SYNC_ERROR_TYPE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {

    }

    @InjectView(R.id.messageTitle)
    TextView messageTitle;
    @InjectView(R.id.message)
    TextView message;
    @InjectView(R.id.icon)
    ImageView mIcon;
    @InjectView(R.id.new_time)
    TextView mNewTime;


    public static RequestErrorFragment createInstance(String title, String message, @ErrorType int errorType) {


        // Keeping the values in arguments rather than fields lets them survive the system
        // recreating the fragment.
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(MESSAGE, message);
        args.putInt(ERROR_TYPE, errorType);

        RequestErrorFragment fragment = new RequestErrorFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_meeting_error, container, false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first replaces any items the activity or earlier fragments put in the menu, so
        // only the done item shows.
        menu.clear();
        inflater.inflate(R.menu.done_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:

                // The cast requires the host to be RequestMeetingActivity; any other host throws
                // ClassCastException.
                RequestMeetingActivity activity = (RequestMeetingActivity) getActivity();
                activity.onFragmentReturn();
                result = true;

                break;

            case R.id.done:

                getActivity().finish();
                result = true;

                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Injection must come before any of the four bound fields is touched, or they are still
        // null.
        ButterKnife.inject(this, view);

        Bundle args = getArguments();

        String title = args.getString(TITLE);
        String msg = args.getString(MESSAGE);

        messageTitle.setText(title);
        message.setText(msg);

        // getInt returns 0 when the key is missing. Zero, like any value other than the two types,
        // matches no case and leaves the action bar title and the icon background untouched.
        int errorType = args.getInt(ERROR_TYPE);

        switch (errorType) {

            case CHOOSE_NEW_TIME_TYPE:
                setFlockActionBarTitle(R.string.time_slot_gone_title);
                mIcon.setBackgroundResource(R.drawable.time_taken);
                break;
            case SYNC_ERROR_TYPE:
                setFlockActionBarTitle(R.string.trouble_syncing_title);
                mIcon.setBackgroundResource(R.drawable.trouble_synching);
                break;
        }

        // The cast assumes the new-time view's background is a shape drawable. Its 2 pixel outline
        // and the text both take the app's primary colour.
        GradientDrawable border = (GradientDrawable) mNewTime.getBackground();
        int primaryColor = UIUtils.getPrimaryColor(view.getContext());
        border.setStroke(2, primaryColor);
        mNewTime.setTextColor(primaryColor);

        mNewTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This behaves the same as the up arrow: the activity pops back to the previous
                // screen or puts the main one back.
                RequestMeetingActivity activity = (RequestMeetingActivity) getActivity();
                activity.onFragmentReturn();
            }
        });

    }
}
