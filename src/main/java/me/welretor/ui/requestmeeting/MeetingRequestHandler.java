/*
 * Holds the draft Meeting one user is building for another, and fetches the requestee's
 * availability from the server. Every setter writes straight through to the single Meeting object,
 * so getMeetingRequest returns the live draft rather than a snapshot. getMeetingAvailability runs
 * asynchronously. Its outcome is cached in meetingRequestResponse and fanned out to every
 * registered MeetingAvailabilityCallback, so a listener must be added before the call if it needs
 * to see the answer.
 */
package me.welretor.ui.requestmeeting;

import android.support.annotation.IntDef;

import com.android.volley.VolleyError;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import me.welretor.api.ServerApi;
import me.welretor.api.impl.base.ApiResponse;
import me.welretor.api.network.NetworkRequestCallBack;
import me.welretor.model.Meeting;
import me.welretor.model.MeetingRequestResponse;
import me.welretor.model.User;

public class MeetingRequestHandler {

    public static final int FIFTEEN_MINUTES = 15;
    public static final int THIRTY_MINUTES = 30;
    public static final int SIXTY_MINUTES = 60;

    /**
     * With SOURCE retention these values exist only for compile-time lint checks on annotated int
     * parameters; nothing checks them at runtime.
     */
    @IntDef({FIFTEEN_MINUTES, THIRTY_MINUTES, SIXTY_MINUTES})
    @Retention(RetentionPolicy.SOURCE)
    public @interface MeetingTime {

    }

    private Meeting meetingRequest = new Meeting();
    /**
     * Stays null until the first successful availability answer arrives. A later success
     * overwrites it, and an error leaves the previous value in place.
     */
    private MeetingRequestResponse meetingRequestResponse;

    /**
     * A copy-on-write list lets a callback add or remove listeners while a result is being
     * dispatched without a ConcurrentModificationException. Each loop walks the snapshot taken
     * when it began.
     */
    private List<MeetingAvailabilityCallback> callbacks = new CopyOnWriteArrayList<>();

    public MeetingRequestHandler(User meetingRequestor, User meetingRequestee) {
        meetingRequest.setMeetingRequestor(meetingRequestor);
        meetingRequest.setMeetingRequestee(meetingRequestee);
        // Default meeting length to 15 minutes
        meetingRequest.setMinutes(FIFTEEN_MINUTES);
    }

    public void addCallback(MeetingAvailabilityCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(MeetingAvailabilityCallback callback) {
        callbacks.remove(callback);
    }

    public void clearCallback() {
        callbacks.clear();
    }

    public void setMinutes(int time) {
        meetingRequest.setMinutes(time);
    }

    public Meeting getMeetingRequest() {
        return meetingRequest;
    }

    /**
     *
     * Call the API and get the time slots for this user
     *
     * @param user the user whose availability is requested
     * @param slotDuration the length of a time slot in minutes
     */
    public void getMeetingAvailability(User user, int slotDuration) {
        // The duration is sent as a decimal string, so 30 becomes "30". It is independent of the
        // minutes stored on the draft meeting.
        ServerApi.getMeetingAvailability(user.getUserId(), String.valueOf(slotDuration), new NetworkRequestCallBack<MeetingRequestResponse>() {

            @Override
            protected void handleResponse(ApiResponse<MeetingRequestResponse> response) {
                meetingRequestResponse = response.getValue();
                sendCallbackResult(meetingRequestResponse);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // The base class handling runs first, and only then is every listener told of the
                // failure.
                super.onErrorResponse(volleyError);

                sendCallbackError(volleyError);
            }
        });

    }

    private void sendCallbackResult(MeetingRequestResponse meetingRequestResponse) {
        // Listeners are called in the order they were added.
        for(MeetingAvailabilityCallback callback : callbacks)
        {
            callback.onResult(meetingRequestResponse);
        }
    }

    private void sendCallbackError(VolleyError error) {
        for(MeetingAvailabilityCallback callback : callbacks)
        {
            callback.onError(error);
        }
    }

    public void setMeetingLocation(String bestLocation) {
        meetingRequest.setLocation(bestLocation);
    }

    public void setMeetingReason(String reason) {
        meetingRequest.setReason(reason);
    }

    public MeetingRequestResponse getMeetingRequestResponse() {
        return meetingRequestResponse;
    }

    public Date getDay(){
        return meetingRequest.getDay();
    }

    public void setDay(Date day){
        meetingRequest.setDay(day);
    }

    public Date getTime(){
        return meetingRequest.getTime();
    }

    public void setTime(Date time){
        meetingRequest.setTime(time);
    }

    public User getMeetingRequestee() {
        return meetingRequest.getMeetingRequestee();
    }

    public User getMeetingRequestor() {
        return meetingRequest.getMeetingRequestor();
    }

    public void setMeetingRequestee(User meetingRequestee) {
        meetingRequest.setMeetingRequestee(meetingRequestee);
    }

    public void setMeetingRequestor(User meetingRequestor) {
        meetingRequest.setMeetingRequestor(meetingRequestor);
    }




    /**
     * onResult receives the server's parsed value after a successful request, and onError receives
     * the Volley failure.
     */
    public interface MeetingAvailabilityCallback {
        void onResult(MeetingRequestResponse meetingRequestResponse);
        void onError(VolleyError error);
    }
}
