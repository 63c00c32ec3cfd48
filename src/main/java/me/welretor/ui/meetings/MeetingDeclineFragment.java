/*
 * Screen that shows a meeting request to be declined, and whose decline menu item posts a
 * RequestMeetingEvent for that request on the default EventBus. The request arrives through the
 * arguments bundle made by createInstance.
 */
package me.welretor.ui.meetings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.ui.BaseFragment;

public class MeetingDeclineFragment extends BaseFragment {
    @InjectView(R.id.description)
    TextView mDescription;

    public static final String REQUEST = "REQUEST";

    private Meeting mRequest;
    public static MeetingDeclineFragment createInstance(Meeting request) {
        Bundle arguments = new Bundle();
        arguments.putSerializable(REQUEST, request);

        MeetingDeclineFragment fragment = new MeetingDeclineFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag, onCreateOptionsMenu below would never be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing first removes menu items added by the activity or by other fragments, so only
        // the decline menu shows.
        menu.clear();
        inflater.inflate(R.menu.decline_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes back to the previous fragment on the back stack rather than leaving the
                // activity.
                getActivity().getSupportFragmentManager().popBackStack();
                return true;
            case R.id.decline:
                // The request travels with the event, and the post is synchronous to EventBus.
                // There is no return here, so control falls out of the switch and the superclass
                // result is returned.
                EventBus.getDefault().post(new RequestMeetingEvent<>(mRequest, 8));

        }

        return super.onOptionsItemSelected(item);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.meeting_decline, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFlockActionBarTitle(R.string.meeting_details_title);
        // mRequest is read here, after the menu already exists, so a decline chosen before the
        // view is created would post a null request.
        mRequest = (Meeting) getArguments().getSerializable(REQUEST);
        if (mRequest == null) {
            // A missing request closes the whole activity, and the views are then never injected.
            Toast.makeText(getContext(), getString(R.string.meeting_missing_error), Toast.LENGTH_SHORT).show();
            getActivity().finish();
        } else {
            ButterKnife.inject(this, view);
        }
    }
}
