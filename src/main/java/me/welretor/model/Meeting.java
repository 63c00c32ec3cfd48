/*
 * A mutable bean for a meeting that is filled field by field through its setters. Every field
 * starts out null, or 0 for minutes. Nothing here checks that the fields are set or consistent.
 * The class is Serializable and holds two User objects, which are Serializable too.
 */
package me.welretor.model;

import java.io.Serializable;
import java.util.Date;

/**
 * A meeting or meeting request between a requestor and a requestee.
 */
public class Meeting implements Serializable {

    /**
     * The requestor and the requestee are held as whole User objects, so later changes to those
     * objects show here too.
     */
    private User meetingRequestor;
    private User meetingRequestee;
    private String reason;
    private String location;
    /**
     * day and time are kept as two separate Date values, and nothing here combines them.
     */
    private Date day;
    private Date time;
    /**
     * Stays 0 until setMinutes is called.
     */
    private int minutes;

    public User getMeetingRequestor() {
        return meetingRequestor;
    }

    public void setMeetingRequestor(User meetingRequestor) {
        this.meetingRequestor = meetingRequestor;
    }

    public User getMeetingRequestee() {
        return meetingRequestee;
    }

    public void setMeetingRequestee(User meetingRequestee) {
        this.meetingRequestee = meetingRequestee;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }
}
