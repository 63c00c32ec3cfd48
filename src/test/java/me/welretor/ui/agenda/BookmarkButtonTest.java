/*
 * Exercises the agenda bookmark button against the stub server that the StubServer rule starts for
 * each test. Helpers write a downloaded cloud config, poll the user cache or the latest toast
 * through StubServer.waitFor, and build a button for an item id the server refuses. The tests
 * cover removing and adding from My Agenda, visibility under config and guest mode, undoing a
 * refused change, and the waitlist path with its confirmation and network error.
 */
package me.welretor.ui.agenda;

import static me.welretor.StubServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.database.MatrixCursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import java.io.FileWriter;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import me.welretor.R;
import me.welretor.StateManager;
import me.welretor.StubServer;
import me.welretor.analytics.MetricBuilder;
import me.welretor.cache.UserContextCacheImpl;
import me.welretor.model.Item;
import me.welretor.ui.itemlists.UtilCursor;
import me.welretor.ui.meetings.MeetingActivity;
import me.welretor.util.CloudConfigFileManager;

@RunWith(RobolectricTestRunner.class)
public class BookmarkButtonTest {

    @Rule
    public final StubServer server = new StubServer();

    /**
     * Writes into the files directory under the name CloudConfigFileManager looks for, so it
     * overrides the bundled config for buttons created afterwards.
     */
    private static void cloudConfig(String json) throws Exception {
        try (FileWriter out = new FileWriter(RuntimeEnvironment.getApplication().getFilesDir() + "/" + CloudConfigFileManager.CLOUD_CONFIG_FILE)) {
            out.write(json);
        }
    }

    /**
     * Also works on a BookmarkButton itself, which holds a view with this id.
     */
    private static View button(View row) {
        return row.findViewById(R.id.agenda_list_item_add_to_agenda_button);
    }

    /**
     * Polls through waitFor, so it fails after 10 seconds if the cache never reaches the wanted
     * state.
     */
    private static void waitForFavorite(final String itemId, final boolean favorite) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return UserContextCacheImpl.getInstance().isFavorite(itemId) == favorite;
            }
        });
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * A button for an item that the backend does not know, in a screen of its own.
     */
    private static BookmarkButton unknownItemButton(MeetingActivity activity) {
        MatrixCursor cursor = new MatrixCursor(UtilCursor.IAgendaQuery.PROJECTION);
        // One agenda row in the projection's column order, with the item id zz that the stub
        // server does not know.
        cursor.addRow(new Object[]{1, "zz", "Lost session", null, null, "Nowhere"});
        cursor.moveToFirst();
        BookmarkButton button = new BookmarkButton(activity);
        // Attached to the activity's content so its child views can report isShown as true, which
        // the waitlist test checks.
        activity.addContentView(button, new android.view.ViewGroup.LayoutParams(100, 100));
        button.setData(new Item(cursor, null, -1), true, null);
        cursor.close();
        return button;
    }

    @Test
    public void removesAFavouriteAndAddsASuggestionInMyAgenda() throws Exception {
        final MyAgendaActivity activity = MyAgendaTest.openMyAgenda("s1", "s3");
        ListView list = MyAgendaTest.agendaList(activity);
        // Laying out the list creates its row views; before that, getChildAt(0) would be null.
        list.layout(0, 0, 320, 800);
        button(list.getChildAt(0)).performClick();
        waitForFavorite("s1", false);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return MyAgendaTest.agendaList(activity).getCount() == 1;
            }
        });
        // The last line logged under the metrics tag must describe this click.
        assertTrue(ShadowLog.getLogsForTag(MetricBuilder.TAG).get(ShadowLog.getLogsForTag(MetricBuilder.TAG).size() - 1).msg.contains("bookmarkButton {View=list, ItemId=s1, Type=item"));

        // The card's first child holds the suggestion rows, which arrive asynchronously, hence the
        // wait.
        final android.view.ViewGroup card = (android.view.ViewGroup) ((android.view.ViewGroup) activity.findViewById(R.id.session_rec_view)).getChildAt(0);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return card.getChildCount() > 0;
            }
        });
        button(card.getChildAt(0)).performClick();
        waitForFavorite("s8", true);
        // s3 kept plus s8 added.
        assertEquals(2, UserContextCacheImpl.getInstance().getFavoriteItemIds().size());
    }

    @Test
    public void hiddenWithoutMyAgendaInGuestModeOrWhenTheAgendaIsMyAgenda() throws Exception {
        MeetingActivity activity = Robolectric.setupActivity(MeetingActivity.class);
        // Without a downloaded config the bundled one applies and the button shows; each later
        // case writes a new file and builds a new button.
        assertEquals(View.VISIBLE, new BookmarkButton(activity).getVisibility());
        cloudConfig("{\"ENABLE_MY_AGENDA\": false}");
        assertEquals(View.GONE, new BookmarkButton(activity).getVisibility());
        cloudConfig("{\"ENABLE_MY_AGENDA\": true, \"USE_AGENDA_FOR_MYAGENDA\": true}");
        assertEquals(View.GONE, new BookmarkButton(activity).getVisibility());
        cloudConfig("{\"ENABLE_MY_AGENDA\": true}");
        // Guest mode alone hides the button, even with My Agenda on.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(StateManager.GUEST_MODE_KEY, true).commit();
        assertEquals(View.GONE, new BookmarkButton(activity).getVisibility());
    }

    @Test
    public void aRefusedOfflineChangeIsUndoneAndToasted() throws Exception {
        BookmarkButton button = unknownItemButton(Robolectric.setupActivity(MeetingActivity.class));
        button(button).performClick();
        // The server refuses the unknown item; the button reports this in a toast and the cache
        // ends without the favourite.
        waitForToast("Unknown session zz");
        assertFalse(UserContextCacheImpl.getInstance().isFavorite("zz"));
    }

    @Test
    public void waitlistChangesGoOnlineAndRemovalAsksFirst() throws Exception {
        cloudConfig("{\"ENABLE_MY_AGENDA\": true, \"WAITLIST_ENABLED\": true}");
        final MeetingActivity activity = Robolectric.setupActivity(MeetingActivity.class);
        final BookmarkButton unknown = unknownItemButton(activity);
        button(unknown).performClick();
        // With the waitlist on, a tap shows the loading view until the server answers, and then
        // the normal button returns.
        assertTrue(unknown.findViewById(R.id.agenda_list_item_loading_button).isShown());
        waitForToast("Unknown session zz");
        assertTrue(button(unknown).isShown());

        MyAgendaActivity agenda = MyAgendaTest.openMyAgenda("s1");
        View remove = button(MyAgendaTest.row(agenda, 0));
        remove.performClick();
        // Removing first opens a dialog, so after idling s1 is still a favourite until the
        // positive button is pressed.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UserContextCacheImpl.getInstance().isFavorite("s1"));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForFavorite("s1", false);

        // With the server stopped the request cannot connect, and the activity shows its network
        // error frame.
        server.stop();
        button(unknown).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.findViewById(R.id.network_error_frame).isShown();
            }
        });
    }
}
