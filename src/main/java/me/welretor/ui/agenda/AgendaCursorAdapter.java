/*
 * Shows one agenda_list_item row per item. The adapter is built with no cursor, and a loader
 * supplies one later through swapCursor. bindView turns the current row into an Item, and the
 * static bindItem fills the name, the time, the location and the BookmarkButton. Lists that
 * already hold Items can reuse bindItem without a cursor. The time text fills
 * R.string.short_date_format with the day, the start time and the end time. It stays empty when
 * the item has no start date.
 */
package me.welretor.ui.agenda;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Date;

import me.welretor.R;
import me.welretor.model.Item;
import me.welretor.util.DateUtils;

/**
 * A row per agenda item: name, time and location, and its bookmark button.
 */
public class AgendaCursorAdapter extends CursorAdapter {

    /**
     * Passed on to every BookmarkButton through setData.
     */
    private final boolean mShowAddToMyAgenda;
    private final Drawable mAddedDrawable;

    public AgendaCursorAdapter(Context context, boolean showAddToMyAgenda, Drawable addedDrawable) {
        // A null cursor and flags 0 mean the adapter registers no observer of its own. Fresh data
        // arrives only when a new cursor is swapped in.
        super(context, null, 0);
        mShowAddToMyAgenda = showAddToMyAgenda;
        mAddedDrawable = addedDrawable;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Rows are inflated without attaching them to the parent, as a list requires.
        return LayoutInflater.from(context).inflate(R.layout.agenda_list_item, parent, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // A null header and -1 mark a plain list row with no recommending algorithm.
        bindItem(view, new Item(cursor, null, -1), mShowAddToMyAgenda, mAddedDrawable);
    }

    /**
     * Fills an agenda_list_item row; an undated item shows no time.
     */
    public static void bindItem(View row, Item item, boolean showAddToMyAgenda, Drawable addedDrawable) {
        ((TextView) row.findViewById(R.id.name)).setText(item.getName());
        ((TextView) row.findViewById(R.id.time)).setText(item.getStartDate() == null ? "" : row.getContext().getString(R.string.short_date_format,
                DateUtils.getDateString(DateUtils.DATE_FORMAT.SHORT_DATE_MONTH_DAY_FORMAT, new Date(item.getStartDate())),
                DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, new Date(item.getStartDate())),
                DateUtils.getDateString(DateUtils.DATE_FORMAT.TIME_FORMAT, new Date(item.getEndDate()))));
        ((TextView) row.findViewById(R.id.location)).setText(item.getLocation());
        ((BookmarkButton) row.findViewById(R.id.bookmark_button)).setData(item, showAddToMyAgenda, addedDrawable);
    }

    /**
     * Lets go of the cursor without closing it: the loader that made it closes it.
     */
    public void tearDown() {
        // swapCursor hands the old cursor back without closing it, unlike changeCursor, and the
        // adapter then shows no rows.
        swapCursor(null);
    }
}
