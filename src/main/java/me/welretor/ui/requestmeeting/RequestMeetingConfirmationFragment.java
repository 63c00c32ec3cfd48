/*
 * Shows the drafted meeting for a final check and plays the confirmation sequence. The Meeting
 * arrives serialized in the arguments. onViewCreated fills in both people, the reason, the
 * location and a day plus start–end time string, or finishes the activity if the meeting is
 * missing. Pressing confirm locks navigation and shows a progress bar for four seconds. It then
 * switches to the confirmed state, which sets mMeetingRequestCompleted and so reveals the finished
 * menu item. Cancel and finished both close the activity, while the up arrow returns through
 * RequestMeetingActivity.
 */
package me.welretor.ui.requestmeeting;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Calendar;

import me.welretor.R;
import me.welretor.model.Meeting;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.UIUtils;
import me.welretor.util.DateUtils;
import me.welretor.views.CircularPersonView;

public class RequestMeetingConfirmationFragment extends BaseFragment {


    public static final String REQUEST = "REQUEST";
    private Meeting mRequest;
    private ProgressBar mProgressBar;
    private View mConfirmButton;
    private CircularPersonView mMeetingPerson;
    private CircularPersonView mCurrentUser;

    /**
     * Set once the confirmation sequence reaches its confirmed state and never cleared; canProceed
     * reads it whenever the menu is prepared.
     */
    private boolean mMeetingRequestCompleted = false;

    private ImageView mDoneImage;
    private ViewGroup mPersonLayout;

    public static RequestMeetingConfirmationFragment createInstance(Meeting request) {

        Bundle args = new Bundle();
        args.putSerializable(REQUEST,request);


        RequestMeetingConfirmationFragment fragment = new RequestMeetingConfirmationFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.request_confirmation, container, false);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // The item is null when the finished menu is not in this menu. Its visibility follows
        // mMeetingRequestCompleted and is refreshed by invalidateOptionsMenu.
        MenuItem item = menu.findItem(R.id.finished);
        if (item != null)
            item.setVisible(canProceed());
    }

    /**
     * Determines if the 'finished' button should be visible or not - this is only when the request has been completed.
     */
    private boolean canProceed() {
        return mMeetingRequestCompleted;

    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Clearing first leaves only the finished item, which stays hidden until the request is
        // complete.
        menu.clear();
        inflater.inflate(R.menu.finished_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:

                RequestMeetingActivity activity = (RequestMeetingActivity) getActivity();
                activity.onFragmentReturn();
                result = true;

                break;

            case R.id.finished:

                getActivity().finish();
                result = true;

                break;

            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }



    /**
     * Declared here but assigned in onViewCreated; the delayed runnables in confirmMeeting use it
     * to show the cancel link.
     */
    private TextView mCancelMeeting;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {


        setFlockActionBarTitle(R.string.request_confirmation_title);


        mRequest = (Meeting) getArguments().getSerializable(REQUEST);

        // Without a meeting nothing can be shown, so the user gets a short toast and the activity
        // closes. The else branch is skipped entirely, leaving every view field null.
        if(mRequest == null) {
            Toast.makeText(getContext(), getString(R.string.meeting_missing_error),Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {

            mDoneImage = (ImageView) view.findViewById(R.id.done_image);
            mProgressBar = (ProgressBar) view.findViewById(R.id.base_list_progress);
            mConfirmButton = view.findViewById(R.id.meeting_button);

            // The button's background must be a shape drawable; both its fill and its 2 pixel
            // outline take the primary colour.
            GradientDrawable gradientDrawable = (GradientDrawable) mConfirmButton.getBackground();
            gradientDrawable.setColor(UIUtils.getPrimaryColor(view.getContext()));
            gradientDrawable.setStroke(2, UIUtils.getPrimaryColor(view.getContext()));

            mConfirmButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    confirmMeeting();
                }
            });

            mCancelMeeting = (TextView) view.findViewById(R.id.cancel_meeting);
            mCancelMeeting.setTextColor(UIUtils.getPrimaryColor(view.getContext()));
            mCancelMeeting.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelMeeting();
                }
            });

            mPersonLayout = (ViewGroup) view.findViewById(R.id.frameLayout);
            mMeetingPerson = (CircularPersonView) view.findViewById(R.id.meeting_person);


            User requestee = mRequest.getMeetingRequestee();

            mCurrentUser = (CircularPersonView) view.findViewById(R.id.current_user);
            mCurrentUser.setUserData(mRequest.getMeetingRequestor(), 1, null);


            // A missing requestee leaves the avatar, name and title views as the layout defines
            // them, while the requestor avatar is filled in either case.
            if(requestee != null) {
                mMeetingPerson.setUserData(requestee, 1, null);

                TextView name = (TextView) view.findViewById(R.id.user_name);
                name.setText(requestee.getName());

                TextView title = (TextView) view.findViewById(R.id.title);
                title.setText(requestee.getTitle());
            }

            TextView message = (TextView) view.findViewById(R.id.message);
            message.setText(mRequest.getReason());

            TextView location = (TextView) view.findViewById(R.id.location);
            location.setText(mRequest.getLocation());

            TextView time = (TextView) view.findViewById(R.id.time);

            TextView meetingTime = (TextView) view.findViewById(R.id.meeting_time);

            // The end is the start time plus the meeting length. A 10:00 start with 30 minutes
            // gives 10:30, and the calendar rolls over the hour or day as needed.
            Calendar meetingEnd = Calendar.getInstance();
            meetingEnd.setTime(mRequest.getTime());
            meetingEnd.add(Calendar.MINUTE, mRequest.getMinutes());

            // The day and the times come from separate fields of Meeting: the day is formatted as
            // month and day, both times use the time format, and the short_date_format string
            // joins them.
            String timeString = view.getContext().getString(R.string.short_date_format, DateUtils.getDateString(DateUtils.DATE_FORMAT.SHORT_DATE_MONTH_DAY_FORMAT,mRequest.getDay()), DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT,mRequest.getTime()), DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, meetingEnd.getTime()));

            time.setText(timeString);
            meetingTime.setText(timeString);
        }
    }

    /**
     * Cancel only closes the activity; nothing else is done here.
     */
    private void cancelMeeting() {
        getActivity().finish();
    }

    /**
     * Locks the screen before the delay: the up arrow is disabled, and the button is switched off
     * so a second tap cannot start another sequence.
     */
    private void confirmMeeting() {

        ((RequestMeetingActivity)getActivity()).enableHomeButton(false);
        setFlockActionBarTitle(R.string.confirming_meeting);
        mConfirmButton.setEnabled(false);

        mMeetingPerson.setVisibility(View.GONE);
        mCurrentUser.setVisibility(View.GONE);

        mProgressBar.setVisibility(View.VISIBLE);

        // After 4000 ms the done tick fades in, the confirm button gives way to the cancel link
        // and the finished item is unlocked. 2000 ms later the tick hides and both avatars fade
        // back in, reusing the same animation object. Posting on a view runs the code on the UI
        // thread.
        mProgressBar.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Back may have left the screen meanwhile; a detached fragment has no activity.
                if (!isAdded()) {
                    return;
                }
                setFlockActionBarTitle(R.string.confirmed_meeting);

                final Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

                mDoneImage.setVisibility(View.VISIBLE);

                mDoneImage.startAnimation(animation);

                mConfirmButton.setVisibility(View.GONE);
                mCancelMeeting.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);

                mMeetingRequestCompleted = true;
                // Invalidating makes the system call onPrepareOptionsMenu again, which now shows
                // the finished item.
                getActivity().invalidateOptionsMenu();



                mCancelMeeting.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        mDoneImage.setVisibility(View.GONE);
                        mMeetingPerson.startAnimation(animation);
                        mCurrentUser.startAnimation(animation);

                        mMeetingPerson.setVisibility(View.VISIBLE);
                        mCurrentUser.setVisibility(View.VISIBLE);

                    }
                }, 2000);

            }
        }, 4000);
    }


}
