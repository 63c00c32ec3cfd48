/*
 * Shows a horizontal list of pending meeting invites above a vertical list of scheduled meetings,
 * and reacts to meeting events posted on the default EventBus. The fragment registers with the bus
 * in onCreate and unregisters in onDestroy, so events reach it for its whole life and not only
 * while its view exists. When the view is first created, onViewCreated builds both adapters over
 * one list of two meetings made in code, and later view creations reuse those adapters. Event
 * types 5 and 7 open the details or decline screen for a meeting, while 6 and 8 drop it from the
 * pending list and return control to the host activity.
 */
package me.welretor.ui.meetings;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Date;

import me.welretor.WelreTorApplication;
import me.welretor.R;
import me.welretor.events.RequestMeetingEvent;
import me.welretor.model.Meeting;
import me.welretor.model.User;
import me.welretor.ui.BaseFragment;
import me.welretor.ui.util.DividerItemDecoration;

public class MeetingListFragment extends BaseFragment {

    @InjectView(R.id.pendingInvites)
    RecyclerView pendingInvites;

    @InjectView(R.id.scheduledMeetings)
    RecyclerView scheduledMeetings;
    private PendingInviteAdapter adapter;
    private ScheduledMeetingsAdapter scheduledMeetingsAdapter;

    public static MeetingListFragment createInstance() {
        final MeetingListFragment fragment = new MeetingListFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The check stops a second registration of the same instance if onCreate runs again before
        // onDestroy.
        if(!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy(){
        if(EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    /**
     * Types that have no case here are ignored, including the 4 that ScheduledMeetingsAdapter
     * posts when a row is tapped.
     */
    public void onEvent(RequestMeetingEvent<Meeting> event) {
        switch (event.getEventType()) {
            case 5:
                nextFragment(MeetingDetailsFragment.createInstance(event.getData()), true);
                break;
            case 6:
                // removeMeeting finds the meeting by equals, so the event must carry a meeting the
                // adapter's list holds. The host activity must be a MeetingActivity, or the cast
                // throws.
                adapter.removeMeeting(event.getData());
                ((MeetingActivity)getActivity()).onFragmentReturn();
                break;
            case 7:
                nextFragment(MeetingDeclineFragment.createInstance(event.getData()), true);
                break;
            case 8:
                adapter.removeMeeting(event.getData());
                ((MeetingActivity)getActivity()).onFragmentReturn();
                break;
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The Up button ends the whole activity with RESULT_CANCELED rather than popping back
            // through fragments, and returns true to mark the item as handled.
            case android.R.id.home:
                getActivity().setResult(Activity.RESULT_CANCELED);
                getActivity().finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.meetings_main, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        setFlockActionBarTitle(R.string.meetings_title);
        // Injection has to come before the next lines, which use the injected RecyclerView fields.
        ButterKnife.inject(this, view);
        pendingInvites.setLayoutManager(new LinearLayoutManager(pendingInvites.getContext(), LinearLayoutManager.HORIZONTAL, false));
        scheduledMeetings.setLayoutManager(new LinearLayoutManager(scheduledMeetings.getContext(), LinearLayoutManager.VERTICAL, false));
        scheduledMeetings.addItemDecoration(new DividerItemDecoration( scheduledMeetings.getContext().getResources().getDrawable(R.drawable.grey_horizontal_line), false, false));

        // The adapter is null only on this instance's first view creation. When the view is
        // rebuilt, for example on return from a details fragment, the adapters and any removals
        // made through them are kept.
        if(adapter == null){
            adapter = new PendingInviteAdapter();
            ArrayList<Meeting> meetings = new ArrayList<Meeting>();
            User user = WelreTorApplication.getInstance().getUser(getActivity());

            Meeting m = new Meeting();
            m.setMeetingRequestor(user);
            m.setReason("I would love to introduce you to our line of big data products. Let's sit down for a" +
                    " 30 minute demo, and I'm sure you'll love what you hear.");
            m.setLocation("Near the coffee bar by booth 217");
            Date dateTime = new Date();
            m.setDay(dateTime);
            m.setTime(dateTime);
            meetings.add(m);

            // The second meeting's requestor gets a fixed name and title. Both meetings share the
            // same Date for day and time.
            User user3 = WelreTorApplication.getInstance().getUser(getActivity());
            user3.setFirstName("John");
            user3.setLastName("Smith");
            user3.setTitle("Marketing");
            m = new Meeting();
            m.setMeetingRequestor(user3);
            m.setReason("I would love to introduce you to our line of big data products. Let's sit down for a" +
                    " 30 minute demo, and I'm sure you'll love what you hear.");
            m.setLocation("Near the coffee bar by booth 217");
            m.setDay(dateTime);
            m.setTime(dateTime);
            meetings.add(m);

            adapter.setMeetings(meetings);

            // The scheduled adapter receives the same list object as the pending adapter, not a
            // copy of it.
            scheduledMeetingsAdapter = new ScheduledMeetingsAdapter();
            scheduledMeetingsAdapter.setMeetings(meetings);

        }
        // Every newly created view has no adapter yet, so both are attached here each time,
        // whether new or reused.
        scheduledMeetings.setAdapter(scheduledMeetingsAdapter);
        pendingInvites.setAdapter(adapter);
    }

}
