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
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.model.User;

/**
 * Calls to the app's backend over Volley. The backend's address is the setting SERVER_URL_KEY,
 * by default R.string.server_base_url; answers carry their data under "value".
 */
public class ServerApi {

    public static final String SERVER_URL_KEY = "server_base_url";

    private static RequestQueue sRequestQueue;

    private interface Parser<T> {
        T parse(Object value) throws JSONException;
    }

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

    private static <T> void send(int method, String path, final NetworkRequestCallBack<T> callBack, final Parser<T> parser) {
        Context context = WelreTorApplication.getInstance();
        if (sRequestQueue == null) {
            sRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
            sRequestQueue.start();
        }
        String url = PreferenceManager.getDefaultSharedPreferences(context).getString(SERVER_URL_KEY, context.getString(R.string.server_base_url)) + path;
        sRequestQueue.add(new Request<ApiResponse<T>>(method, url, callBack) {
            @Override
            protected Response<ApiResponse<T>> parseNetworkResponse(NetworkResponse response) {
                try {
                    Object value = new JSONObject(new String(response.data, "UTF-8")).get("value");
                    return Response.success(new ApiResponse<T>(parser.parse(value)), HttpHeaderParser.parseCacheHeaders(response));
                } catch (Exception e) {
                    return Response.error(new ParseError(e));
                }
            }

            @Override
            protected void deliverResponse(ApiResponse<T> response) {
                callBack.onResponse(response);
            }
        });
    }
}
