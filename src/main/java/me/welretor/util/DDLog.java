/*
 * Writes error messages to Android's log, under the fixed app tag or one the caller passes.
 */
package me.welretor.util;

import android.util.Log;

public class DDLog {

    private static final String TAG = "welretor";

    public static void e(String message) {
        Log.e(TAG, message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        Log.e(tag, message, throwable);
    }
}
