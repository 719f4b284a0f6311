/*
 * Bean for one earnings entry: an amount and two payouts kept as strings, plus skills, a creation
 * time, a display name and a picture URL. Every field is package-private and null until it is set.
 */
package com.s2s.skil.model;

public class Your_earning_model {
    /**
     * The amount is kept as a String, so the caller must parse it before doing any arithmetic.
     */
    String amount;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    String skilPayout;

    public String getSkilPayout() {
        return skilPayout;
    }

    public void setSkilPayout(String skilPayout) {
        this.skilPayout = skilPayout;
    }

    public String getUserPayout() {
        return userPayout;
    }

    public void setUserPayout(String userPayout) {
        this.userPayout = userPayout;
    }

    String userPayout;
    String skills;
    String createdAt;
    String profilePictureURL;

    public String getSkills() {
        return skills;
    }

    public void setSkills(String skills) {
        this.skills = skills;
    }

    /**
     * The accessors are spelled getname and setname with a lower-case n, and callers must use
     * these exact names.
     */
    public String getname() {
        return name;
    }

    public void setname(String name) {
        this.name = name;
    }

    String name;


    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getProfilePictureURL() {
        return profilePictureURL;
    }

    public void setProfilePictureURL(String profilePictureURL) {
        this.profilePictureURL = profilePictureURL;
    }
}
