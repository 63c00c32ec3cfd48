/*
 * An agenda item copied out of the current row of a cursor laid out as UtilCursor.IAgendaQuery.
 * The cursor is not kept, so an Item stays usable after its cursor closes or moves, and it can be
 * serialized. headerId and algorithmId come from the caller rather than the row.
 * AgendaCursorAdapter passes null and -1.
 */
package me.welretor.model;

import android.database.Cursor;

import java.io.Serializable;

import me.welretor.ui.itemlists.UtilCursor;

/**
 * An agenda item (a session), read from a row of UtilCursor.IAgendaQuery.PROJECTION.
 */
public class Item implements Serializable {

    private final String id;
    private final String name;
    /**
     * null when the item has no date. For a seeded row, startDate and endDate are either both null
     * or both set.
     */
    private final Long startDate;
    private final Long endDate;
    private final String location;
    /**
     * Supplied by the caller and may be null.
     */
    private final String headerId;
    private final int algorithmId;

    /**
     * @param algorithmId the recommendation algorithm that suggested the item, -1 for none
     */
    public Item(Cursor cursor, String headerId, int algorithmId) {
        id = cursor.getString(UtilCursor.IAgendaQuery.ITEM_ID);
        name = cursor.getString(UtilCursor.IAgendaQuery.NAME);
        // isNull is checked first, because reading a NULL column with getLong would give 0, which
        // would show as a real time.
        startDate = cursor.isNull(UtilCursor.IAgendaQuery.START_DATE) ? null : cursor.getLong(UtilCursor.IAgendaQuery.START_DATE);
        endDate = cursor.isNull(UtilCursor.IAgendaQuery.END_DATE) ? null : cursor.getLong(UtilCursor.IAgendaQuery.END_DATE);
        // For seeded rows this is never null, because ItemProvider stores "" when the file has no
        // location.
        location = cursor.getString(UtilCursor.IAgendaQuery.LOCATION);
        this.headerId = headerId;
        this.algorithmId = algorithmId;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getStartDate() {
        return startDate;
    }

    public Long getEndDate() {
        return endDate;
    }

    public String getLocation() {
        return location;
    }

    public String getHeaderId() {
        return headerId;
    }

    public int getAlgorithmId() {
        return algorithmId;
    }
}
