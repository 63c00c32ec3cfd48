package me.welretor.events;

/**
 * Posted on the default EventBus by the meeting screens: the data and a code saying what happened.
 */
public class RequestMeetingEvent<T> {

    private final T data;
    private final int eventType;

    public RequestMeetingEvent(T data, int eventType) {
        this.data = data;
        this.eventType = eventType;
    }

    public T getData() {
        return data;
    }

    public int getEventType() {
        return eventType;
    }
}
