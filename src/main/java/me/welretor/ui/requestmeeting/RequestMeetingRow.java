package me.welretor.ui.requestmeeting;

/**
 * What a row of a request-meeting screen hands on when picked.
 */
public class RequestMeetingRow<T> {

    private final T data;

    public RequestMeetingRow(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
