/*
 * Robolectric tests of the meeting-request flow against the StubServer rule: choosing duration,
 * requestee, location and description, picking a time slot, confirming, and handling a failed
 * availability fetch. open starts RequestMeetingActivity for a user and blocks until the
 * activity's meeting-request handler holds an availability response. The helpers share controller
 * and activity, and activity must be refreshed after a recreate. Rows are read by position from
 * the single recycler_view, whose content changes as the flow moves between screens, and
 * waitForRows waits for each new list. The last two tests exercise the form and time-slot adapters
 * without an activity.
 */
package me.welretor.ui.requestmeeting;

import static me.welretor.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import me.welretor.R;
import me.welretor.StubServer;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.model.User;

@RunWith(RobolectricTestRunner.class)
public class RequestMeetingTest {

    @Rule
    public final StubServer server = new StubServer();
    /**
     * Kept so a test can recreate, pause or stop the same activity; activity is read from it again
     * because recreate swaps the instance.
     */
    private ActivityController<RequestMeetingActivity> controller;
    private RequestMeetingActivity activity;

    private void open(User user) throws Exception {
        controller = Robolectric.buildActivity(RequestMeetingActivity.class,
                RequestMeetingActivity.createRequestMeetingActivityIntent(RuntimeEnvironment.getApplication(), user)).setup();
        waitForAvailability();
    }

    /**
     * controller.get() is re-read first, so after a recreate the wait watches the new activity's
     * handler rather than the old one's.
     */
    private void waitForAvailability() throws Exception {
        activity = controller.get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getMeetingRequestHandler().getMeetingRequestResponse() != null;
            }
        });
    }

    private View row(int position) {
        return ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(position);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * The menu is read from the app bar toolbar only after idling, so any queued menu update has
     * run before isEnabled is checked.
     */
    private boolean menuItemEnabled(int id) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(id).isEnabled();
    }

    /**
     * Holds only when the adapter has exactly count items and at least one row is laid out, so the
     * next getChildAt calls see the new list.
     */
    private void waitForRows(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_view);
                return list != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0;
            }
        });
    }

    @Test
    public void attendeeRequestsAFreeSlot() throws Exception {
        open(new User("2", "Priya", "Shah", "Data Engineer", "Contoso", false));
        // a recreated screen, as after a rotation, holds a single form
        controller.recreate();
        waitForAvailability();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        // Row 0 shows the duration, 30 minutes at first. Row 1 shows the requestee, with its arrow
        // hidden for this user.
        assertEquals("30 minute", text(row(0), R.id.detail_text));
        assertEquals("Priya Shah", text(row(1), R.id.name));
        assertEquals(View.GONE, row(1).findViewById(R.id.right_arrow).getVisibility());

        ((TextView) row(2).findViewById(R.id.description)).setText("Booth 12");
        // Next stays disabled with only a location, and turns on once the description in row 3 is
        // filled as well.
        assertFalse(menuItemEnabled(R.id.next));
        ((TextView) row(3).findViewById(R.id.description)).setText("Roadmap");
        assertTrue(menuItemEnabled(R.id.next));

        // Row 0 opens the duration choice. Picking sixty minutes returns to the four-row form,
        // whose duration then reads 1 hour.
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.sixty_minutes).performClick();
        waitForRows(4);
        assertEquals("1 hour", text(row(0), R.id.detail_text));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Priya's 60-minute slots: 3 on the first day less her 10:00 meeting, 2 on the second less 9:00-9:30
                return activity.getMeetingRequestHandler().getMeetingRequestResponse().getValue().size() == 3;
            }
        });

        // Next shows the slots in 5 rows: the 3 slots plus one header per day. With headers at 0
        // and 3, day one holds positions 1 and 2 and day two holds position 4.
        shadowOf(activity).clickMenuItem(R.id.next);
        waitForRows(5);
        RecyclerView slots = (RecyclerView) activity.findViewById(R.id.recycler_view);
        assertEquals(RequestMeetingTimeAdapter.HEADER, slots.getAdapter().getItemViewType(0));
        assertEquals(RequestMeetingTimeAdapter.HEADER, slots.getAdapter().getItemViewType(3));
        // The slot's text is kept so the confirmation time can be checked to start with it,
        // followed by a range separator.
        String time = text(slots.getChildAt(1), R.id.time_slot);
        slots.getChildAt(1).findViewById(R.id.time_slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The confirmation screen repeats the requestee, description and location entered on the
        // form.
        View screen = activity.findViewById(R.id.root_container);
        assertEquals("Priya Shah", text(screen, R.id.user_name));
        assertEquals("Roadmap", text(screen, R.id.message));
        assertEquals("Booth 12", text(screen, R.id.location));
        assertTrue(text(screen, R.id.time).contains(time + " - "));

        // Back while confirming returns to the slots before the check mark is due; then confirm again
        activity.findViewById(R.id.meeting_button).performClick();
        activity.onBackPressed();
        // Advancing four seconds of looper time covers the delay of the interrupted confirm, and
        // the slot list must still be showing afterwards.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        waitForRows(5);
        ((RecyclerView) activity.findViewById(R.id.recycler_view)).getChildAt(1).findViewById(R.id.time_slot).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The second confirm shows progress at once. After four seconds of looper time the done
        // image and a visible finished menu item appear.
        activity.findViewById(R.id.meeting_button).performClick();
        assertTrue(activity.findViewById(R.id.base_list_progress).isShown());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertTrue(activity.findViewById(R.id.done_image).isShown());
        assertTrue(((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu().findItem(R.id.finished).isVisible());
        // The finished menu item ends the activity.
        shadowOf(activity).clickMenuItem(R.id.finished);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exhibitorPicksBoothStaff() throws Exception {
        // With the last User argument true, row 1 starts as Anyone available and opens a three-row
        // staff list, with that option at 0 and Lena Fischer at 2.
        open(new User("3", "Globex", "Booth", "Booth 217", "Globex", true));
        assertEquals("Anyone available", text(row(1), R.id.name));
        row(1).performClick();
        waitForRows(3);
        assertEquals("Anyone available", text(row(0), R.id.name));
        assertEquals("Lena Fischer", text(row(2), R.id.name));
        // Picking Lena returns to the form with her name in row 1 and sets her as the handler's
        // requestee.
        row(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Lena Fischer", text(row(1), R.id.name));
        assertEquals("Lena Fischer", activity.getMeetingRequestHandler().getMeetingRequestee().getName());

        // Reopening the list and choosing row 0 clears the requestee to null, and the staff list
        // still contains Lena afterwards.
        row(1).performClick();
        waitForRows(3);
        row(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getMeetingRequestHandler().getMeetingRequestee());
        row(1).performClick();
        waitForRows(3);
        assertEquals("Lena Fischer", text(row(2), R.id.name));
    }

    @Test
    public void failedAvailabilityShowsTheSyncErrorAndGoesBack() throws Exception {
        // The server is stopped before launch, so the first availability fetch fails.
        server.stop();
        User user = new User("2", "Priya", "Shah", "Data Engineer", "Contoso", false);
        controller = Robolectric.buildActivity(RequestMeetingActivity.class,
                RequestMeetingActivity.createRequestMeetingActivityIntent(RuntimeEnvironment.getApplication(), user)).setup();
        activity = controller.get();
        waitForErrorScreen();
        assertEquals("We're having trouble syncing", text(activity.findViewById(R.id.root_container), R.id.messageTitle));
        assertEquals("Trouble Syncing", activity.getSupportActionBar().getTitle());
        // new_time leaves the error screen and shows the form list again.
        activity.findViewById(R.id.new_time).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.findViewById(R.id.recycler_view).isShown());

        // a failure that arrives while the app is in the background still brings the error screen
        controller.pause().stop();
        // The fetch is started directly on the handler for 60 minutes while the server is still
        // stopped and the activity is stopped.
        activity.getMeetingRequestHandler().getMeetingAvailability(user, 60);
        waitForErrorScreen();
    }

    /**
     * The error screen is recognised by the presence of its new_time button.
     */
    private void waitForErrorScreen() throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.new_time) != null;
            }
        });
    }

    @Test
    public void locationAndDescriptionKeepTheirOwnTextWhenAHolderChangesRow() {
        // One holder is bound first as the location row and then as the description row, with the
        // row constants doubling as positions. Text typed while bound to each row must stay with
        // that row, so getLocation still returns Booth 12 even though the holder's field now shows
        // Roadmap.
        RequestMeetingMainAdapter adapter = new RequestMeetingMainAdapter();
        RequestMeetingMainAdapter.RowHolder holder = adapter.onCreateViewHolder(listParent(), RequestMeetingMainAdapter.LOCATION_ROW);
        adapter.onBindViewHolder(holder, RequestMeetingMainAdapter.LOCATION_ROW);
        holder.mDescription.setText("Booth 12");
        adapter.onBindViewHolder(holder, RequestMeetingMainAdapter.DESCRIPTION_ROW);
        holder.mDescription.setText("Roadmap");
        assertEquals("Booth 12", adapter.getLocation());
        assertEquals("Roadmap", adapter.getDescription());
    }

    /**
     * The app theme is wrapped around the application context, so the row layouts inflate with its
     * attributes available.
     */
    private RecyclerView listParent() {
        RecyclerView parent = new RecyclerView(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        parent.setLayoutManager(new LinearLayoutManager(parent.getContext()));
        return parent;
    }

    @Test
    public void slotsAreGroupedByDayWithFullWidthHeaders() {
        RequestMeetingTimeAdapter adapter = new RequestMeetingTimeAdapter();
        // day is 86,400,000 ms and 1800000 ms is 30 minutes. The four dates are given out of
        // order, two on each day.
        long day = 24 * 3600 * 1000L;
        long start = 1803978000000L;
        adapter.setMeetingRequestResponse(new MeetingRequestResponse(Arrays.asList(
                new Date(start + day), new Date(start), new Date(start + day + 1800000), new Date(start + 1800000))));
        // Six items are the four slots plus one header per day. Headers span all NUM_COLUMNS and
        // slots take one column. Slots come back sorted, so position 1 is start and position 5 is
        // start plus a day plus 30 minutes.
        assertEquals(6, adapter.getItemCount());
        assertEquals(RequestMeetingTimeAdapter.NUM_COLUMNS, adapter.getSpanSize(0));
        assertEquals(1, adapter.getSpanSize(1));
        assertEquals(new Date(start), adapter.getItem(1).date);
        assertEquals(RequestMeetingTimeAdapter.NUM_COLUMNS, adapter.getSpanSize(3));
        assertEquals(new Date(start + day + 1800000), adapter.getItem(5).date);

        // a holder with no adapter position, as one being recycled: neither its offsets nor a tap fail
        RecyclerView parent = listParent();
        RequestMeetingTimeAdapter.MeetingHolder holder = adapter.onCreateViewHolder(parent, RequestMeetingTimeAdapter.BUTTON);
        // getItemOffsets receives the holder's view, which is not attached to the parent, together
        // with a null state.
        new RequestMeetingTimeAdapter.NegativeSpacing(adapter).getItemOffsets(new Rect(), holder.itemView, parent, null);
        holder.itemView.findViewById(R.id.time_slot).performClick();
    }
}
