/*
 * Screen that shows one meeting request: both people, the requestor's name, title and company, the
 * message, the place and the time range. Its button posts a RequestMeetingEvent for the request on
 * the default EventBus. The request comes from the arguments bundle made by createInstance, and if
 * it is missing the whole activity closes.
 */
package me.welretor.ui.meetings;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.DateUtils;
import me.welretor.views.CircularPersonView;

import org.apache.commons.lang3.StringUtils;

public class MeetingDetailsFragment extends BaseFragment {
    @InjectView(R.id.meeting_person)
    CircularPersonView mMeetingPerson;
    @InjectView(R.id.current_user)
    CircularPersonView mCurrentUser;
    @InjectView(R.id.name)
    TextView mName;
    @InjectView(R.id.title)
    TextView mTitle;
    @InjectView(R.id.company)
    TextView mCompany;
    @InjectView(R.id.message)
    TextView mMessage;
    @InjectView(R.id.location)
    TextView mLocation;
    @InjectView(R.id.meeting_time)
    TextView mMeetingTime;
    @InjectView(R.id.meeting_button)
    View mMeetingButton;
    @InjectView(R.id.confirm_meeting_time)
    TextView mConfirmMeetingTime;

    public static final String REQUEST = "REQUEST";

    private Meeting mRequest;
    public static MeetingDetailsFragment createInstance(Meeting request) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(REQUEST, request);

        MeetingDetailsFragment fragment = new MeetingDetailsFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed so that onOptionsItemSelected receives the Up button.
        setHasOptionsMenu(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().getSupportFragmentManager().popBackStack();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_details, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFlockActionBarTitle(R.string.meeting_details_title);
        // The request is read in onViewCreated, so a recreated view reads it again from the
        // arguments.
        mRequest = (Meeting) getArguments().getSerializable(REQUEST);
        if (mRequest == null) {
            Toast.makeText(getContext(), getString(R.string.meeting_missing_error), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            ButterKnife.inject(this, view);
            // The cast needs the button's background to be a GradientDrawable, otherwise it
            // throws. The fill and the 2-pixel stroke both use the primary color.
            GradientDrawable borderDrawable = (GradientDrawable) mMeetingButton.getBackground();
            borderDrawable.setColor(UIUtils.getPrimaryColor(view.getContext()));
            borderDrawable.setStroke(2, UIUtils.getPrimaryColor(view.getContext()));
            mMeetingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads mRequest only when tapped, by which time it has been set
                    // above.
                    EventBus.getDefault().post(new RequestMeetingEvent<>(mRequest, 6));
                }
            });

            // The requestor, whom the text fields below describe, goes in mMeetingPerson, and the
            // requestee, the user who received the request, in mCurrentUser.
            mMeetingPerson.setUserData(mRequest.getMeetingRequestor(), 1, null);
            User meetingRequestor = mRequest.getMeetingRequestor();
            mCurrentUser.setUserData(mRequest.getMeetingRequestee(), 1, null);
            mMessage.setText(mRequest.getReason());
            mLocation.setText(mRequest.getLocation());

            mName.setText(meetingRequestor.getName());
            // StringUtils.isEmpty is true for both null and "", and in either case the title view
            // is hidden so it takes no space.
            if (!StringUtils.isEmpty(meetingRequestor.getTitle())) {
                mTitle.setVisibility(View.VISIBLE);
                mTitle.setText(meetingRequestor.getTitle());
            } else {
                mTitle.setVisibility(View.GONE);
            }
            mCompany.setText(meetingRequestor.getCompany());
            if (mRequest.getTime() != null) {
                // The end time is the start plus the meeting length. For example, a start of 14:00
                // with 30 minutes gives 14:30.
                Calendar endTime = Calendar.getInstance();
                endTime.setTime(mRequest.getTime());
                endTime.add(Calendar.MINUTE, mRequest.getMinutes());
                // The formatted text takes the day, the start time and the end time. Both time
                // views show the same string.
                String date = view.getContext().getString(R.string.short_date_format,
                        DateUtils.getDateString(DateUtils.DATE_FORMAT.SHORT_DATE_MONTH_DAY_FORMAT, mRequest.getDay()),
                        DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, mRequest.getTime()),
                        DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, endTime.getTime()));
                // When the time is null, neither time view is set and both keep whatever the
                // layout gives them.
                mMeetingTime.setText(date);
                mConfirmMeetingTime.setText(date);
            }
        }
    }
}
