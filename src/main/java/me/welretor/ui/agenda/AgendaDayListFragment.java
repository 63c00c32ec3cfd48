/*
 * Shows agenda items in a list whose rows come from a cursor loader, and keeps that list current.
 * A content observer on the item table restarts the loader whenever a change is reported, each
 * loaded cursor is swapped into the adapter built in onCreateView, and subclasses choose the
 * query, the bookmark button and the on-agenda icon through overridable hooks. The observer is
 * registered in onCreate and removed in onDestroy, and the loader is started only in
 * onActivityCreated, after the adapter exists.
 */
package me.welretor.ui.agenda;

import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import me.welretor.R;
import me.welretor.db.tables.ItemTable;
import me.welretor.ui.BaseFragment;

/**
 * A list of agenda items from loader 110, which the subclass creates. The loader starts again
 * whenever items or favourites change, so it is built from the current favourites.
 */
public abstract class AgendaDayListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    protected static final int AGENDA_LOADER = 110;

    protected String mListId = "myAgenda";
    private AgendaCursorAdapter mAdapter;

    /**
     * The Handler is created on the thread that builds the fragment, normally the main thread, so
     * onChange and the restart run there.
     */
    private final ContentObserver mItemObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            // A fragment that has left its activity is not asked to restart its loader.
            if (isAdded()) {
                getLoaderManager().restartLoader(AGENDA_LOADER, null, AgendaDayListFragment.this);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Because notifyForDescendants is true, changes to any URI below ItemTable.CONTENT_URI
        // also trigger a reload.
        getActivity().getContentResolver().registerContentObserver(ItemTable.CONTENT_URI, true, mItemObserver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView listView = (ListView) inflater.inflate(R.layout.agenda_list, container, false);
        mAdapter = createCursorAdapter();
        listView.setAdapter(mAdapter);
        return listView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getLoaderManager().initLoader(AGENDA_LOADER, null, this);
    }

    @Override
    public void onDestroy() {
        getActivity().getContentResolver().unregisterContentObserver(mItemObserver);
        super.onDestroy();
    }

    protected AgendaCursorAdapter createCursorAdapter() {
        return new AgendaCursorAdapter(getActivity(), showAddToMyAgendaButton(), getItemIsOnMyAgendaDrawable());
    }

    /**
     * The icon of an item that is on My Agenda; null for the bookmark button's own.
     */
    protected Drawable getItemIsOnMyAgendaDrawable() {
        return null;
    }

    protected boolean showAddToMyAgendaButton() {
        return true;
    }

    protected Cursor getAgendaCursor() {
        return mAdapter.getCursor();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        // swapCursor does not close the previous cursor, which stays with the loader that produced
        // it.
        mAdapter.swapCursor(cursor);
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        mAdapter.swapCursor(null);
    }
}
