/*
 * Robolectric tests of the meetings screens: the invite and scheduled lists in MeetingActivity,
 * accepting and declining invites, and the adapter and details fragment on their own. list
 * measures and lays out a RecyclerView so its rows exist as child views before they are read. idle
 * runs queued main-looper work so that fragment changes made by clicks take effect. The first test
 * walks one activity through accept, decline and back; the others build ScheduledMeetingsAdapter
 * and MeetingDetailsFragment directly from hand-made meetings.
 */
package me.welretor.ui.meetings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import me.welretor.R;
import me.welretor.model.Meeting;
import me.welretor.model.User;

@RunWith(RobolectricTestRunner.class)
public class MeetingsTest {

    /**
     * Set by each test that needs it; the list and idle helpers work on it.
     */
    private MeetingActivity activity;

    /**
     * Without a measure and layout pass the RecyclerView creates no child views, and getChildAt
     * would return null. The specs give it a phone-sized area of exactly 1080 wide and at most
     * 1920 high.
     */
    private RecyclerView list(int id) {
        RecyclerView recyclerView = activity.findViewById(id);
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recyclerView.layout(0, 0, 1080, 1920);
        return recyclerView;
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void acceptOneInviteAndDeclineTheOther() {
        ActivityController<MeetingActivity> controller = Robolectric.buildActivity(MeetingActivity.class).setup();
        // a recreated screen, as after a rotation, holds a single list
        activity = controller.recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertEquals("Meetings", activity.getSupportActionBar().getTitle());
        RecyclerView invites = list(R.id.pendingInvites);
        // The test expects two pending invites with John Smith second, and the scheduled list's
        // first row reading 2 scheduled.
        assertEquals(2, invites.getAdapter().getItemCount());
        assertEquals("John Smith", text(invites.getChildAt(1), R.id.name));
        assertEquals("Marketing", text(invites.getChildAt(1), R.id.title));
        assertEquals("2 scheduled", text(list(R.id.scheduledMeetings).getChildAt(0), R.id.num_scheduled));

        // The first invite's button opens its details in the root container; idle lets that
        // fragment change run before its views are looked up.
        invites.getChildAt(0).findViewById(R.id.meeting_button).performClick();
        idle();
        assertEquals("Dana Reyes", text(activity.findViewById(R.id.root_container), R.id.name));
        assertEquals("DR", text(activity.findViewById(R.id.root_container), R.id.meeting_person));
        assertEquals("Near the coffee bar by booth 217", text(activity.findViewById(R.id.root_container), R.id.location));
        // Accepting from the details screen removes the invite, leaving John Smith alone at
        // position 0, and the scheduled count text changes to 1 scheduled.
        activity.findViewById(R.id.meeting_button).performClick();
        idle();

        invites = list(R.id.pendingInvites);
        assertEquals(1, invites.getAdapter().getItemCount());
        assertEquals("John Smith", text(invites.getChildAt(0), R.id.name));
        assertEquals("1 scheduled", text(list(R.id.scheduledMeetings).getChildAt(0), R.id.num_scheduled));

        // cancel on an invite first shows a view with a description; the decline menu item then
        // removes the last invite.
        invites.getChildAt(0).findViewById(R.id.cancel).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.description).isShown());
        shadowOf(activity).clickMenuItem(R.id.decline);
        idle();
        assertEquals(0, list(R.id.pendingInvites).getAdapter().getItemCount());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void scheduledRowsAreShiftedBelowTheHeader() {
        // A header row comes before the meetings, so two meetings give three items and the meeting
        // at list index i sits at position i plus 1.
        ScheduledMeetingsAdapter adapter = new ScheduledMeetingsAdapter();
        Meeting first = new Meeting();
        Meeting second = new Meeting();
        second.setMeetingRequestor(new User("7", "Ann", "Lee", "CTO", "Globex", false));
        second.setLocation("Booth 12");
        adapter.setMeetings(new java.util.ArrayList<>(java.util.Arrays.asList(first, second)));
        assertEquals(3, adapter.getItemCount());
        assertEquals(ScheduledMeetingsAdapter.SCHEDULED_TITLE, adapter.getItemViewType(0));
        assertEquals(ScheduledMeetingsAdapter.SCHEDULE, adapter.getItemViewType(2));

        RecyclerView parent = new RecyclerView(Robolectric.setupActivity(MeetingActivity.class));
        parent.setLayoutManager(new android.support.v7.widget.LinearLayoutManager(parent.getContext()));
        // Binding position 2 shows the second meeting: first and last name, then the company after
        // a comma, with the job title left out.
        ScheduledMeetingsAdapter.RowHolder row = adapter.onCreateViewHolder(parent, ScheduledMeetingsAdapter.SCHEDULE);
        adapter.onBindViewHolder(row, 2);
        assertEquals("Ann Lee, Globex", row.mUserDetails.getText().toString());
        assertEquals("Booth 12", row.mLocation.getText().toString());

        // A one-element array lets the anonymous observer store the position it is told about.
        final int[] removedAt = {-1};
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                removedAt[0] = positionStart;
            }
        });
        // first is at list index 0, so the header shifts its reported removal to position 1.
        adapter.removeMeeting(first);
        assertEquals(1, removedAt[0]);
    }

    @Test
    public void detailsShowTheTimeRangeFromStartPlusMinutes() {
        // Day and time come from the same instant. The shown range runs from that time to that
        // time plus setMinutes, so 2:00 PM plus 30 gives 2:30 PM.
        Meeting meeting = new Meeting();
        meeting.setMeetingRequestor(new User("7", "Ann", "Lee", "", "Globex", false));
        Calendar start = new GregorianCalendar(2027, Calendar.MARCH, 2, 14, 0);
        meeting.setDay(start.getTime());
        meeting.setTime(start.getTime());
        meeting.setMinutes(30);
        // The fragment is added to a running activity, and idle lets the transaction complete
        // before its views are read.
        activity = Robolectric.setupActivity(MeetingActivity.class);
        activity.addFragment(MeetingDetailsFragment.createInstance(meeting));
        idle();
        assertEquals("Tue, Mar 2, 2:00 PM - 2:30 PM", text(activity.findViewById(R.id.root_container), R.id.meeting_time));
        // With an empty job title, the title view is expected to be GONE rather than left blank.
        assertEquals(View.GONE, activity.findViewById(R.id.title).getVisibility());
    }
}
