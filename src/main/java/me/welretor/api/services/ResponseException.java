package me.welretor.api.services;

import com.android.volley.VolleyError;

import org.json.JSONObject;

/**
 * A failed backend request; the message is the server's own where it sent one.
 */
public class ResponseException extends Exception {

    public ResponseException(VolleyError error) {
        super(messageOf(error), error);
    }

    private static String messageOf(VolleyError error) {
        if (error.networkResponse != null) {
            try {
                return new JSONObject(new String(error.networkResponse.data, "UTF-8")).getString("message");
            } catch (Exception e) {
                // Not a message from the server: fall back to Volley's.
            }
        }
        return error.getMessage();
    }
}
