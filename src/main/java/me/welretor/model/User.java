/*
 * A person as the app shows them: the signed-in profile from WelreTorApplication or a booth staff
 * entry built by ServerApi.getBoothStaff. It is Serializable, so Meeting can carry it. userId,
 * company and exhibitor have no setters and stay as constructed. The names and title can be
 * changed.
 */
package me.welretor.model;

import java.io.Serializable;

public class User implements Serializable {

    private String userId;
    private String firstName;
    private String lastName;
    private String title;
    private String company;
    private boolean exhibitor;

    public User(String userId, String firstName, String lastName, String title, String company, boolean exhibitor) {
        this.userId = userId;
        this.firstName = firstName;
        this.lastName = lastName;
        this.title = title;
        this.company = company;
        this.exhibitor = exhibitor;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * The two parts are joined with one space, so "A" and "B" give "A B". A null part prints as
     * "null".
     */
    public String getName() {
        return firstName + " " + lastName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCompany() {
        return company;
    }

    public boolean isExhibitor() {
        return exhibitor;
    }
}
