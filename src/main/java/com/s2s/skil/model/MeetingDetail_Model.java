/*
 * Base of CurrentMentor_Model, MentorNotified_Model and Userprofile_model, which all inherit these
 * three lists. Each list starts empty, and setters keep the caller's list itself rather than a
 * copy.
 */
package com.s2s.skil.model;

import java.util.ArrayList;

/** Skills, companies and roles of a meeting or a profile. */
public class MeetingDetail_Model {

    private ArrayList<String> skill = new ArrayList<>();
    private ArrayList<String> company = new ArrayList<>();
    private ArrayList<String> role = new ArrayList<>();

    /**
     * Returns the stored list, so a caller that adds to it changes this model.
     */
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
}
