package com.s2s.skil.model;

import java.util.ArrayList;

/** One meeting of a user's or a mentor's current or closed list. */
public class CurrentMentor_Model {

    private String _id;
    private String date;
    private String mentor_selected = "";
    private ArrayList<String> skill = new ArrayList<>();
    private ArrayList<String> company = new ArrayList<>();
    private ArrayList<String> role = new ArrayList<>();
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

    public ArrayList<String> getSkill() {
        return skill;
    }

    public void setSkill(ArrayList<String> skill) {
        this.skill = skill;
    }

    public ArrayList<String> getCompany() {
        return company;
    }

    public void setCompany(ArrayList<String> company) {
        this.company = company;
    }

    public ArrayList<String> getRole() {
        return role;
    }

    public void setRole(ArrayList<String> role) {
        this.role = role;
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
