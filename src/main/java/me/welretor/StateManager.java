package me.welretor;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The app's session state. Sign-in is not part of this code; it sets GUEST_MODE_KEY.
 */
public class StateManager {

    public static final String GUEST_MODE_KEY = "guest_mode";

    public static boolean isGuestMode(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(GUEST_MODE_KEY, false);
    }
}
