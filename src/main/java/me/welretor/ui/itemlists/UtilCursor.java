package me.welretor.ui.itemlists;

import me.welretor.db.tables.ItemTable;

public class UtilCursor {

    /**
     * The columns of an agenda list, and the index of each.
     */
    public interface IAgendaQuery {
        String[] PROJECTION = {ItemTable._ID, ItemTable.ITEM_ID, ItemTable.NAME, ItemTable.START_DATE, ItemTable.END_DATE, ItemTable.LOCATION};

        int ITEM_ID = 1;
        int NAME = 2;
        int START_DATE = 3;
        int END_DATE = 4;
        int LOCATION = 5;
    }
}
