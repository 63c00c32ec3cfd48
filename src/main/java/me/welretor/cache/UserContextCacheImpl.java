/*
 * Keeps the signed-in user's favourite item ids as a string set in the private preferences file
 * "user_context". Reads fetch the set from preferences on every call, so nothing is held in memory
 * here. setFavorite copies the set, edits it, writes it synchronously and then notifies
 * ItemTable.CONTENT_URI. Cursors from ItemProvider watch that URI, so any open item list reloads.
 */
package me.welretor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.welretor.WelreTorApplication;
import me.welretor.db.tables.ItemTable;

/**
 * The signed-in user's favourites (My Agenda), kept on the device. A change notifies
 * ItemTable.CONTENT_URI, so the lists showing items follow.
 */
public class UserContextCacheImpl {

    private static final String PREFERENCES = "user_context";
    private static final String FAVORITES_KEY = "favorite_item_ids";
    /**
     * The single instance is created eagerly. It holds no fields, so all state lives in the
     * preferences file.
     */
    private static final UserContextCacheImpl INSTANCE = new UserContextCacheImpl();

    public static UserContextCacheImpl getInstance() {
        return INSTANCE;
    }

    private SharedPreferences preferences() {
        return WelreTorApplication.getInstance().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isFavorite(String itemId) {
        return preferences().getStringSet(FAVORITES_KEY, new HashSet<String>()).contains(itemId);
    }

    /**
     * The list order is not defined, because it comes from a set.
     */
    public List<String> getFavoriteItemIds() {
        return new ArrayList<>(preferences().getStringSet(FAVORITES_KEY, new HashSet<String>()));
    }

    /**
     * synchronized so that two concurrent toggles cannot each read the old set and overwrite the
     * other's change.
     */
    public synchronized void setFavorite(String itemId, boolean favorite) {
        // The set that getStringSet returns must not be modified in place, so a copy is edited and
        // written back.
        Set<String> favorites = new HashSet<>(preferences().getStringSet(FAVORITES_KEY, new HashSet<String>()));
        if (favorite) {
            favorites.add(itemId);
        } else {
            favorites.remove(itemId);
        }
        // commit() writes before notifyChange runs, so a list that reloads on the notification
        // already sees the new set.
        preferences().edit().putStringSet(FAVORITES_KEY, favorites).commit();
        WelreTorApplication.getInstance().getContentResolver().notifyChange(ItemTable.CONTENT_URI, null);
    }
}
