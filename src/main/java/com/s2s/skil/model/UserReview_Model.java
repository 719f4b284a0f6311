/*
 * Keeps every value, the rating included, as a string. Rating starts as "0" and the rest as "", so
 * an unset review shows a zero rating and empty text rather than null.
 */
package com.s2s.skil.model;

/** One review received, flattened for the review rows. */
public class UserReview_Model {

    private String rating = "0";
    private String updatedAtDateStr = "";
    private String feedback = "";
    private String name = "";
    private String profilePictureURL = "";

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /**
     * Held as a string; this class does no date parsing or formatting.
     */
    public String getUpdatedAtDateStr() {
        return updatedAtDateStr;
    }

    public void setUpdatedAtDateStr(String updatedAtDateStr) {
        this.updatedAtDateStr = updatedAtDateStr;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfilePictureURL() {
        return profilePictureURL;
    }

    public void setProfilePictureURL(String profilePictureURL) {
        this.profilePictureURL = profilePictureURL;
    }
}
