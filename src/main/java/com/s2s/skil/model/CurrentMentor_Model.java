/*
 * Adds a meeting's id, date, selected mentor, meeting type and user phone number to the skill,
 * company and role lists it inherits from MeetingDetail_Model.
 */
package com.s2s.skil.model;

/** One meeting of a user's or a mentor's current or closed list. */
public class CurrentMentor_Model extends MeetingDetail_Model {

    /**
     * Both _id and date start null. The string fields below start as "" instead, so their getters
     * return non-null until a setter is given null.
     */
    private String _id;
    private String date;
    private String mentor_selected = "";
    private String meetingType;
    private String user_phone_number = "";

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getMentor_selected() {
        return mentor_selected;
    }

    public void setMentor_selected(String mentor_selected) {
        this.mentor_selected = mentor_selected;
    }

    public String getMeetingType() {
        return meetingType;
    }

    public void setMeetingType(String meetingType) {
        this.meetingType = meetingType;
    }

    public String getUser_phone_number() {
        return user_phone_number;
    }

    public void setUser_phone_number(String user_phone_number) {
        this.user_phone_number = user_phone_number;
    }
}
