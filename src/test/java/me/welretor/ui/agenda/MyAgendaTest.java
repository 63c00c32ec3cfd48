/*
 * Tests the My Agenda screen against the stub server: the order of favourites, the suggestions
 * card, syncing to the device calendar through a fake provider, and late recommendation answers.
 * openMyAgenda marks favourites in the shared user cache before starting the activity and waits
 * for the list to match them. row builds row views straight from the adapter, so the tests need no
 * layout.
 */
package me.welretor.ui.agenda;

import static me.welretor.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;
import android.content.ContentProvider;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import me.welretor.R;
import me.welretor.StubServer;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.model.v2.recommendations.Recommendation;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.ui.cards.SessionRecommendationCard;

@RunWith(RobolectricTestRunner.class)
public class MyAgendaTest {

    /**
     * The device's calendar, standing in for the calendar provider.
     */
    public static class Calendar extends ContentProvider {
        /**
         * The values of each inserted event in insert order; the sync test reads them back.
         */
        final List<ContentValues> events = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Answers every query with a single row holding calendar id 7, so the caller's
            // projection must name exactly one column, or addRow throws.
            MatrixCursor calendars = new MatrixCursor(projection);
            calendars.addRow(new Object[]{7L});
            return calendars;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            events.add(values);
            // Returns the given URI, not one for the new row.
            return uri;
        }
    }

    @Rule
    public final StubServer server = new StubServer();
    private MyAgendaActivity activity;

    /**
     * Marks the favourites before the activity starts, then waits until the list has as many rows
     * as the cache has favourites, counting any set earlier.
     */
    static MyAgendaActivity openMyAgenda(String... favorites) throws Exception {
        for (String itemId : favorites) {
            UserContextCacheImpl.getInstance().setFavorite(itemId, true);
        }
        final MyAgendaActivity activity = Robolectric.setupActivity(MyAgendaActivity.class);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return agendaList(activity).getCount() == UserContextCacheImpl.getInstance().getFavoriteItemIds().size();
            }
        });
        return activity;
    }

    static ListView agendaList(MyAgendaActivity activity) {
        // The list is the fourth child of the root layout; reordering that layout breaks this
        // lookup.
        return (ListView) ((android.view.ViewGroup) activity.findViewById(R.id.my_agenda_root_layout)).getChildAt(3);
    }

    static View row(MyAgendaActivity activity, int position) {
        ListView list = agendaList(activity);
        // Builds a fresh view with no convertView, so rows can be read without laying out the
        // list.
        return list.getAdapter().getView(position, null, list);
    }

    private SessionRecommendationCard card() {
        return (SessionRecommendationCard) activity.findViewById(R.id.session_rec_view);
    }

    private void waitForSuggestions(final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return card().getSessions().size() == count;
            }
        });
    }

    @Test
    public void listsFavouritesInDateOrderSuggestsOthersAndSyncsThemToTheCalendar() throws Exception {
        // Registered under the calendar authority before the activity opens, so the sync's writes
        // land in this provider.
        final Calendar calendar = Robolectric.setupContentProvider(Calendar.class, CalendarContract.AUTHORITY);
        activity = openMyAgenda("s7", "s3", "s1");
        // The favourites were given as s7, s3, s1, but the rows come in date order.
        assertEquals("Scaling Data Pipelines", ((TextView) row(activity, 0).findViewById(R.id.name)).getText());
        assertEquals("Data Governance Workshop", ((TextView) row(activity, 1).findViewById(R.id.name)).getText());
        assertEquals("Design Office Hours", ((TextView) row(activity, 2).findViewById(R.id.name)).getText());
        assertEquals(R.drawable.ic_cancel, shadowOf(((ImageButton) row(activity, 2).findViewById(R.id.agenda_list_item_add_to_agenda_button)).getDrawable()).getCreatedFromResId());

        // the server's five suggestions less favourite s1
        waitForSuggestions(4);
        assertTrue(card().isShown());
        assertTrue(activity.findViewById(R.id.suggested_session_header).isShown());
        for (me.welretor.model.Item session : card().getSessions()) {
            // No suggestion repeats a favourite, and each carries an algorithm id above 0.
            assertTrue(!session.getId().equals("s1") && session.getAlgorithmId() > 0);
        }

        activity.findViewById(R.id.list_task_button).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The sync must insert two events; otherwise the wait fails after 10 seconds.
                return calendar.events.size() == 2;
            }
        });
        assertEquals("Scaling Data Pipelines", calendar.events.get(0).getAsString(CalendarContract.Events.TITLE));
        // 7 is the calendar id that the fake query returned.
        assertEquals(7L, (long) calendar.events.get(0).getAsLong(CalendarContract.Events.CALENDAR_ID));
        // Compared in epoch milliseconds.
        assertEquals(1804068000000L, (long) calendar.events.get(1).getAsLong(CalendarContract.Events.DTSTART));
    }

    @Test
    public void fewerThanThreeSuggestionsHideTheCardUntilASlideUpFindsMore() throws Exception {
        activity = openMyAgenda("s1", "s2", "s4");
        waitForSuggestions(2);
        // Two suggestions are fewer than three, so the card and its header stay gone.
        assertEquals(View.GONE, card().getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.suggested_session_header).getVisibility());

        // With s4 no longer a favourite, the test expects three suggestions after the next
        // slide-up.
        UserContextCacheImpl.getInstance().setFavorite("s4", false);
        View handle = ((android.view.ViewGroup) activity.findViewById(R.id.my_agenda_panel)).getChildAt(0);
        handle.performClick();
        // Whatever state the panel starts in, one of the two clicks slides the content up and so
        // notifies the listener.
        handle.performClick();
        waitForSuggestions(3);
        assertTrue(card().isShown());
    }

    @Test
    public void suggestionsArrivingAfterTheScreenIsLeftAreDropped() throws Exception {
        activity = openMyAgenda("s1");
        MyAgendaListFragment fragment = (MyAgendaListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.my_agenda_container);
        // commitNow removes the fragment at once, before the answer is delivered.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Delivers an answer to the detached fragment's callback; the test passes as long as this
        // throws nothing.
        fragment.new SessionRecommendationCallback().handleResponse(new ApiResponse<>(Arrays.asList(new Recommendation("s2", 1))));
    }

    @Test
    public void syncWithNoFavouritesHasNothingToSync() throws Exception {
        activity = openMyAgenda();
        activity.findViewById(R.id.list_task_button).performClick();
        // With no favourites, the sync only shows this toast.
        assertEquals("Nothing to sync", ShadowToast.getTextOfLatestToast());
    }
}
