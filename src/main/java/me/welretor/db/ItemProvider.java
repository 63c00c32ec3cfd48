/*
 * A read-only provider over one SQLite table. onCreate only builds the helper. The database is
 * created and seeded from res/raw/items.json on first access, and seeding runs only while the file
 * does not exist yet. query answers lists of items by id, while insert, delete and update always
 * throw. Writes to favourites live in UserContextCacheImpl, which notifies CONTENT_URI; every
 * cursor returned here watches that URI.
 */
package me.welretor.db;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;

import me.welretor.R;
import me.welretor.db.tables.ItemTable;

/**
 * Serves the items table. The database starts with the event's items from res/raw/items.json.
 */
public class ItemProvider extends ContentProvider {

    public static final String AUTHORITY = "me.welretor.provider";
    private static final String DATABASE_NAME = "welretor.db";

    private SQLiteOpenHelper mOpenHelper;

    @Override
    public boolean onCreate() {
        final Context context = getContext();
        // The schema version is 1 and onUpgrade does nothing, so a changed CREATE_TABLE reaches
        // only fresh installs.
        mOpenHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL(ItemTable.CREATE_TABLE);
                // Seeding runs inside the helper's creation step. An exception from insertItems
                // therefore surfaces from getReadableDatabase in the first query.
                insertItems(context, db);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        return true;
    }

    private static void insertItems(Context context, SQLiteDatabase db) {
        // Times in the file use the "yyyy-MM-dd HH:mm" pattern, read as UTC, and are stored as
        // epoch milliseconds with minute precision.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // The "\\A" delimiter makes the Scanner return the whole resource as one token. An
            // empty file throws and ends as the IllegalStateException below.
            JSONArray items = new JSONArray(new Scanner(context.getResources().openRawResource(R.raw.items), "UTF-8").useDelimiter("\\A").next());
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                ContentValues values = new ContentValues();
                values.put(ItemTable.ITEM_ID, item.getString("id"));
                values.put(ItemTable.NAME, item.getString("name"));
                // optString gives "" when the key is absent, so seeded rows never have a null
                // location.
                values.put(ItemTable.LOCATION, item.optString("location"));
                // "end" is read only when "start" exists. An item with a start but no end fails
                // the whole seeding, while an undated item keeps both dates null.
                if (item.has("start")) {
                    values.put(ItemTable.START_DATE, format.parse(item.getString("start")).getTime());
                    values.put(ItemTable.END_DATE, format.parse(item.getString("end")).getTime());
                }
                // The UNIQUE item_id column makes a duplicate id in the file throw and abort
                // seeding.
                db.insertOrThrow(ItemTable.TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            throw new IllegalStateException("res/raw/items.json is unreadable", e);
        }
    }

    /**
     * ItemTable.buildAgendaItemListUri: the listed items; the notification URI is CONTENT_URI, so
     * a change to any item or favourite reloads the list.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The URI path is not checked, so any URI answers with this id list. The caller's
        // selection and selectionArgs are replaced.
        String ids = uri.getQueryParameter(ItemTable.IDS_PARAMETER);
        String[] itemIds = TextUtils.isEmpty(ids) ? new String[0] : ids.split(",");
        // One placeholder is made per id: "a,b" gives "item_id IN (?,?)" with args {a, b}. A
        // missing or empty parameter gives "IN ()", which matches no rows.
        String inList = TextUtils.join(",", Collections.nCopies(itemIds.length, "?"));
        Cursor cursor = mOpenHelper.getReadableDatabase().query(ItemTable.TABLE_NAME, projection,
                ItemTable.ITEM_ID + " IN (" + inList + ")", itemIds, null, null, sortOrder);
        // The cursor watches CONTENT_URI rather than the URI it was queried with. A favourite
        // change notified there therefore reloads every list.
        cursor.setNotificationUri(getContext().getContentResolver(), ItemTable.CONTENT_URI);
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }
}
