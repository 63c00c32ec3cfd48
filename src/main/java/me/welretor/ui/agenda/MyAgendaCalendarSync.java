/*
 * Copies the dated items of an agenda cursor into the device calendar on a background thread. It
 * takes the first calendar the provider returns and inserts one event for each item with a start
 * date, using the item's name, location, start and end, and the device's time zone.
 */
package me.welretor.ui.agenda;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.CalendarContract;

import java.util.TimeZone;

import me.welretor.WelreTorApplication;
import me.welretor.ui.itemlists.UtilCursor;

/**
 * Writes the dated items of an agenda cursor as events into the device's first calendar.
 */
public class MyAgendaCalendarSync extends AsyncTask<Cursor, Void, Void> {

    @Override
    protected Void doInBackground(Cursor... cursors) {
        ContentResolver resolver = WelreTorApplication.getInstance().getContentResolver();
        Cursor calendars = resolver.query(CalendarContract.Calendars.CONTENT_URI, new String[]{CalendarContract.Calendars._ID}, null, null, null);
        if (calendars == null) {
            return null;
        }
        try {
            if (!calendars.moveToFirst()) {
                return null;
            }
            // Only the first cursor passed to execute is read, and it is not closed here, so the
            // caller keeps ownership of it.
            Cursor items = cursors[0];
            // Moving to -1 first makes the loop start at the first row, wherever the cursor was
            // left.
            for (items.moveToPosition(-1); items.moveToNext(); ) {
                if (items.isNull(UtilCursor.IAgendaQuery.START_DATE)) {
                    continue;
                }
                ContentValues event = new ContentValues();
                event.put(CalendarContract.Events.CALENDAR_ID, calendars.getLong(0));
                event.put(CalendarContract.Events.TITLE, items.getString(UtilCursor.IAgendaQuery.NAME));
                event.put(CalendarContract.Events.EVENT_LOCATION, items.getString(UtilCursor.IAgendaQuery.LOCATION));
                event.put(CalendarContract.Events.DTSTART, items.getLong(UtilCursor.IAgendaQuery.START_DATE));
                event.put(CalendarContract.Events.DTEND, items.getLong(UtilCursor.IAgendaQuery.END_DATE));
                event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                resolver.insert(CalendarContract.Events.CONTENT_URI, event);
            }
        } finally {
            // This also runs on the early return for a provider with no calendars.
            calendars.close();
        }
        return null;
    }
}
