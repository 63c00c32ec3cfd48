package com.zendesk.sdk.util;

/**
 * Stand-in for the Zendesk SDK's class (not served): the one check the app calls.
 */
public class StringUtils {

    public static boolean isEmpty(String string) {
        return string == null || string.length() == 0;
    }
}
