/*
 * Offers three fixed meeting lengths as tappable texts on the time_selector layout. onViewCreated
 * walks CHOICES and MINUTES side by side, labels each view and gives it a listener that posts the
 * chosen minutes on the default EventBus. The up button hands control back to the activity.
 */
package me.welretor.ui.requestmeeting;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;

/**
 * Chooses the meeting length; a choice posts event 0 with the minutes.
 */
public class RequestMeetingTimeSelectorFragment extends BaseFragment {

    /**
     * Parallel to MINUTES: index i pairs a view id with its length, so both arrays must keep the
     * same length and order.
     */
    private static final int[] CHOICES = {R.id.fifteen_minutes, R.id.thirty_minutes, R.id.sixty_minutes};
    private static final int[] MINUTES = {MeetingRequestHandler.FIFTEEN_MINUTES, MeetingRequestHandler.THIRTY_MINUTES, MeetingRequestHandler.SIXTY_MINUTES};

    /**
     * The choices are the same for every requestee.
     */
    public static RequestMeetingTimeSelectorFragment createInstance(User user) {
        return new RequestMeetingTimeSelectorFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.time_selector, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFlockActionBarTitle(R.string.meeting_length);
        for (int i = 0; i < CHOICES.length; i++) {
            // Copied into a final local so each listener keeps its own length.
            final int minutes = MINUTES[i];
            TextView choice = (TextView) view.findViewById(CHOICES[i]);
            // Sixty minutes is shown as 1 with the hour unit, and every other length keeps its
            // number with the minute unit; for THIRTY_MINUTES, for example, the format gets that
            // constant's value and the minute string.
            choice.setText(getString(R.string.time_meeting, minutes == MeetingRequestHandler.SIXTY_MINUTES ? 1 : minutes,
                    minutes == MeetingRequestHandler.SIXTY_MINUTES ? getString(R.string.hour) : getString(R.string.minute)));
            choice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap posts a new event; the fragment itself neither changes nor leaves
                    // the screen.
                    EventBus.getDefault().post(new RequestMeetingEvent<RequestMeetingRow>(new RequestMeetingRow<Integer>(minutes), 0));
                }
            });
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            ((RequestMeetingActivity) getActivity()).onFragmentReturn();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
