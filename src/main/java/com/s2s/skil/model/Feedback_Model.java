/*
 * Adds meeting details and the giver's name and picture to the fields of ReviewModel. Every field
 * starts non-null: lists start empty and strings start as "". A reply that leaves out a key
 * therefore still gives non-null getters; only a setter given null makes a getter return null.
 */
package com.s2s.skil.model;

import java.util.ArrayList;

/** One piece of feedback received (its rating and answers) with the meeting it was given for. */
public class Feedback_Model extends ReviewModel {

    /**
     * The first set of skill, company and role lists. A second set under user_ names is kept apart
     * from it.
     */
    private ArrayList<String> skills = new ArrayList<>();
    private ArrayList<String> companies = new ArrayList<>();
    private ArrayList<String> roles = new ArrayList<>();
    private String day = "";
    private String time = "";
    private String timezone = "";
    /**
     * day_time is stored on its own and is not built from day and time.
     */
    private String day_time = "";
    private String name = "";
    /**
     * These lists start empty and are independent of the set above; nothing here copies or merges
     * between the two sets.
     */
    private ArrayList<String> user_skills = new ArrayList<>();
    private ArrayList<String> user_companies = new ArrayList<>();
    private ArrayList<String> user_roles = new ArrayList<>();
    private String profilePictureURL = "";

    public ArrayList<String> getSkills() {
        return skills;
    }

    /**
     * Setters store the caller's list itself, not a copy, and getters hand out the stored list, so
     * changes made on either side show through.
     */
    public void setSkills(ArrayList<String> skills) {
        this.skills = skills;
    }

    public ArrayList<String> getCompanies() {
        return companies;
    }

    public void setCompanies(ArrayList<String> companies) {
        this.companies = companies;
    }

    public ArrayList<String> getRoles() {
        return roles;
    }

    public void setRoles(ArrayList<String> roles) {
        this.roles = roles;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getDay_time() {
        return day_time;
    }

    public void setDay_time(String day_time) {
        this.day_time = day_time;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<String> getUser_skills() {
        return user_skills;
    }

    public void setUser_skills(ArrayList<String> user_skills) {
        this.user_skills = user_skills;
    }

    public ArrayList<String> getUser_companies() {
        return user_companies;
    }

    public void setUser_companies(ArrayList<String> user_companies) {
        this.user_companies = user_companies;
    }

    public ArrayList<String> getUser_roles() {
        return user_roles;
    }

    public void setUser_roles(ArrayList<String> user_roles) {
        this.user_roles = user_roles;
    }

    public String getProfilePictureURL() {
        return profilePictureURL;
    }

    public void setProfilePictureURL(String profilePictureURL) {
        this.profilePictureURL = profilePictureURL;
    }
}
