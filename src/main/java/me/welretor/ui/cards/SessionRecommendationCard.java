package me.welretor.ui.cards;

import android.content.Context;
import android.database.Cursor;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.welretor.R;
import me.welretor.model.Item;
import me.welretor.ui.agenda.AgendaCursorAdapter;
import me.welretor.ui.itemlists.UtilCursor;

/**
 * A card of suggested sessions, a row each with a bookmark button that offers to add it.
 */
public class SessionRecommendationCard extends CardView {

    private final LinearLayout mRows;
    private Map<String, Integer> mItemAlgorithmMap;
    private final List<Item> mSessions = new ArrayList<>();

    public SessionRecommendationCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRows = new LinearLayout(context);
        mRows.setOrientation(LinearLayout.VERTICAL);
        addView(mRows);
    }

    /**
     * Session id to the id of the algorithm that suggested it.
     */
    public void setItemAlgorithmMap(Map<String, Integer> itemAlgorithmMap) {
        mItemAlgorithmMap = itemAlgorithmMap;
    }

    /**
     * A row for each item of the cursor (UtilCursor.IAgendaQuery.PROJECTION); a null cursor empties the card.
     */
    public void setup(Cursor cursor, String headerId) {
        mSessions.clear();
        mRows.removeAllViews();
        for (int i = 0; cursor != null && cursor.moveToPosition(i); i++) {
            Integer algorithmId = mItemAlgorithmMap.get(cursor.getString(UtilCursor.IAgendaQuery.ITEM_ID));
            Item item = new Item(cursor, headerId, algorithmId == null ? -1 : algorithmId);
            View row = LayoutInflater.from(getContext()).inflate(R.layout.agenda_list_item, mRows, false);
            AgendaCursorAdapter.bindItem(row, item, true, null);
            mRows.addView(row);
            mSessions.add(item);
        }
    }

    public List<Item> getSessions() {
        return mSessions;
    }
}
