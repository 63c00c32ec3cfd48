package me.welretor.api.network;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.services.ResponseException;

/**
 * Receives the outcome of a ServerApi call on the main thread: the parsed response, a server
 * error, or no connection to the server.
 */
public abstract class NetworkRequestCallBack<T> implements Response.Listener<ApiResponse<T>>, Response.ErrorListener {

    protected abstract void handleResponse(ApiResponse<T> response);

    protected void handleServerError(ResponseException e) {
    }

    protected void handleNoNetwork(ResponseException e) {
    }

    @Override
    public void onResponse(ApiResponse<T> response) {
        handleResponse(response);
    }

    @Override
    public void onErrorResponse(VolleyError volleyError) {
        if (volleyError instanceof NoConnectionError) {
            handleNoNetwork(new ResponseException(volleyError));
        } else {
            handleServerError(new ResponseException(volleyError));
        }
    }
}
