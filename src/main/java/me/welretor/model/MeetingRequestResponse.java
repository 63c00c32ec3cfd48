package me.welretor.model;

import java.util.Date;
import java.util.List;

/**
 * A user's free meeting slots: the start time of each.
 */
public class MeetingRequestResponse {

    private final List<Date> value;

    public MeetingRequestResponse(List<Date> value) {
        this.value = value;
    }

    public List<Date> getValue() {
        return value;
    }
}
