/*
 * Each public call picks an HTTP method and a path under users/, and supplies a Parser that turns
 * the answer's "value" into a model. They all go through send. send creates one request queue the
 * first time it runs and prefixes the path with the configured base address. It parses the body on
 * Volley's worker thread and delivers the result to the caller's NetworkRequestCallBack. Network
 * failures, HTTP errors and parse failures all reach the same callback as errors.
 */
package me.welretor.api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import me.welretor.R;
import me.welretor.WelreTorApplication;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.model.v2.recommendations.Recommendation;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.model.ItemFavorite;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.model.User;

/**
 * Calls to the app's backend over Volley. The backend's address is the setting SERVER_URL_KEY,
 * by default R.string.server_base_url; answers carry their data under "value".
 */
public class ServerApi {

    /**
     * The key is read from the default SharedPreferences on every request. The path is appended
     * with no separator, so a stored base address must end in a slash to form something like
     * ".../api/users/1/staff".
     */
    public static final String SERVER_URL_KEY = "server_base_url";

    /**
     * Shared by every call and created lazily in send. With NoCache, every request goes to the
     * network.
     */
    private static RequestQueue sRequestQueue;

    /**
     * Receives whatever "value" held. A JSONException, or a ClassCastException when value has an
     * unexpected JSON type, is turned into a ParseError by send.
     */
    private interface Parser<T> {
        T parse(Object value) throws JSONException;
    }

    /**
     * slotDuration is placed into the query string verbatim. The answer must be an array of
     * numbers read as epoch milliseconds, so [0, 1800000] gives two Dates half an hour apart.
     */
    public static void getMeetingAvailability(String userId, String slotDuration, NetworkRequestCallBack<MeetingRequestResponse> callBack) {
        send(Request.Method.GET, "users/" + userId + "/availability?slot=" + slotDuration, callBack, new Parser<MeetingRequestResponse>() {
            @Override
            public MeetingRequestResponse parse(Object value) throws JSONException {
                JSONArray slots = (JSONArray) value;
                List<Date> dates = new ArrayList<>();
                for (int i = 0; i < slots.length(); i++) {
                    dates.add(new Date(slots.getLong(i)));
                }
                return new MeetingRequestResponse(dates);
            }
        });
    }

    /**
     * Every staff entry needs all six fields. A missing one makes getString throw, and the whole
     * call then fails as a parse error rather than skipping that entry.
     */
    public static void getBoothStaff(String exhibitorId, NetworkRequestCallBack<List<User>> callBack) {
        send(Request.Method.GET, "users/" + exhibitorId + "/staff", callBack, new Parser<List<User>>() {
            @Override
            public List<User> parse(Object value) throws JSONException {
                JSONArray staff = (JSONArray) value;
                List<User> users = new ArrayList<>();
                for (int i = 0; i < staff.length(); i++) {
                    JSONObject user = staff.getJSONObject(i);
                    users.add(new User(user.getString("id"), user.getString("firstName"), user.getString("lastName"),
                            user.getString("title"), user.getString("company"), user.getBoolean("exhibitor")));
                }
                return users;
            }
        });
    }

    /**
     * Suggested sessions for the signed-in user.
     */
    public static void getSessionRecommendations(NetworkRequestCallBack<List<Recommendation>> callBack) {
        // The id comes from the fixed profile that WelreTorApplication returns, so this requests
        // "users/1/recommendations".
        send(Request.Method.GET, "users/" + signedInUserId() + "/recommendations", callBack, new Parser<List<Recommendation>>() {
            @Override
            public List<Recommendation> parse(Object value) throws JSONException {
                JSONArray sessions = (JSONArray) value;
                List<Recommendation> recommendations = new ArrayList<>();
                for (int i = 0; i < sessions.length(); i++) {
                    // Each entry needs a string "id" and an integer "algorithmId". The list keeps
                    // the server's order.
                    recommendations.add(new Recommendation(sessions.getJSONObject(i).getString("id"), sessions.getJSONObject(i).getInt("algorithmId")));
                }
                return recommendations;
            }
        });
    }

    /**
     * Adds the item to the signed-in user's favourites, or removes it.
     */
    public static void setFavorite(String itemId, boolean favorite, NetworkRequestCallBack<ItemFavorite> callBack) {
        // Both states use the same path and differ only by method. For example, setFavorite("42",
        // false) sends DELETE users/1/favorites/42. The returned ItemFavorite is what the server
        // reports, not the requested flag.
        send(favorite ? Request.Method.PUT : Request.Method.DELETE, "users/" + signedInUserId() + "/favorites/" + itemId, callBack, new Parser<ItemFavorite>() {
            @Override
            public ItemFavorite parse(Object value) throws JSONException {
                JSONObject itemFavorite = (JSONObject) value;
                return new ItemFavorite(itemFavorite.getString("itemId"), itemFavorite.getBoolean("favorite"));
            }
        });
    }

    /**
     * This depends on WelreTorApplication.onCreate having set the instance, so it must not be
     * called before the application is created.
     */
    private static String signedInUserId() {
        return WelreTorApplication.getUser(WelreTorApplication.getInstance()).getUserId();
    }

    private static <T> void send(int method, String path, final NetworkRequestCallBack<T> callBack, final Parser<T> parser) {
        Context context = WelreTorApplication.getInstance();
        // start() launches the queue's dispatcher threads; without it, added requests would never
        // be sent.
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        // The address is read again on each call, so a changed setting applies to the next request
        // without a restart.
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL_KEY, context.getString(R.string.server_base_url)) + path;
        // callBack is passed to the Request constructor as its error listener. That is how
        // failures reach NetworkRequestCallBack.onErrorResponse.
        sRequestQueue.add(new Request<ApiResponse<T>>(method, url, callBack) {
            @Override
            protected Response<ApiResponse<T>> parseNetworkResponse(NetworkResponse response) {
                try {
                    // The whole body is decoded as UTF-8 and only "value" is kept. A body without
                    // "value" throws here.
                    Object value = new JSONObject(new String(response.data, "UTF-8")).get("value");
                    return Response.success(new ApiResponse<T>(parser.parse(value)), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    // Any failure becomes a ParseError. NetworkRequestCallBack routes a ParseError
                    // to handleServerError, because it is not a NoConnectionError.
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(ApiResponse<T> response) {
                // Volley calls deliverResponse on the main thread, so handleResponse
                // implementations may touch views and post events there.
                callBack.onResponse(response);
            }
        });
    }
}
