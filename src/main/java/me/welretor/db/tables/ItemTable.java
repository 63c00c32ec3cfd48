/*
 * Column names, the create statement and the URIs shared by ItemProvider and the list screens.
 * ItemProvider builds the table from CREATE_TABLE and seeds it. The screens ask for item lists
 * through buildAgendaItemListUri, and change listeners use CONTENT_URI.
 */
package me.welretor.db.tables;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.util.List;

import me.welretor.db.ItemProvider;

/**
 * The items table: the event's agenda items (sessions). Dates are epoch milliseconds; an item
 * without a start date has none.
 */
public class ItemTable implements BaseColumns {

    public static final String TABLE_NAME = "items";
    public static final String ITEM_ID = "item_id";
    public static final String NAME = "name";
    public static final String START_DATE = "start_date";
    public static final String END_DATE = "end_date";
    public static final String LOCATION = "location";

    /**
     * item_id is UNIQUE and NOT NULL, so seeding fails on duplicate or missing ids. Both date
     * columns and location may be null.
     */
    public static final String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + ITEM_ID + " TEXT UNIQUE NOT NULL, " + NAME + " TEXT NOT NULL, " + START_DATE + " INTEGER, "
            + END_DATE + " INTEGER, " + LOCATION + " TEXT)";

    /**
     * Changes are notified on this URI, and ItemProvider's cursors observe it whatever URI they
     * were queried with.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://" + ItemProvider.AUTHORITY + "/" + TABLE_NAME);

    public static final String AGENDA_PATH = "agenda";
    public static final String IDS_PARAMETER = "ids";

    /**
     * The items with the given ids.
     */
    public static Uri buildAgendaItemListUri(List<String> itemIds) {
        return CONTENT_URI.buildUpon().appendPath(AGENDA_PATH).appendQueryParameter(IDS_PARAMETER, TextUtils.join(",", itemIds)).build();
    }
}
