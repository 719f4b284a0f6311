/*
 * Bean for one review: a rating id, a rating, three skill-area values, free-text feedback and a
 * completion flag. Every string field starts as an empty string, so its getter returns "" rather
 * than null until a setter runs.
 */
package com.s2s.skil.model;

public class ReviewModel {

    /**
     * These fields are package-private, so other classes in com.s2s.skil.model can read and write
     * them without the accessors.
     */
    String ratingId = "";
    String rating = "";
    String technicalSkills = "";
    String workExpereience = "";
    String communicationSkills = "";
    String feedback = "";
    /**
     * This is false until setFeedbackCompleteFlag is called.
     */
    private boolean feedbackCompleteFlag;

    public String getRatingId() {
        return ratingId;
    }

    public void setRatingId(String ratingId) {
        this.ratingId = ratingId;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getTechnicalSkills() {
        return technicalSkills;
    }

    public void setTechnicalSkills(String technicalSkills) {
        this.technicalSkills = technicalSkills;
    }

    public String getWorkExpereience() {
        return workExpereience;
    }

    public void setWorkExpereience(String workExpereience) {
        this.workExpereience = workExpereience;
    }

    public String getCommunicationSkills() {
        return communicationSkills;
    }

    public void setCommunicationSkills(String communicationSkills) {
        this.communicationSkills = communicationSkills;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public boolean isFeedbackCompleteFlag() {
        return feedbackCompleteFlag;
    }

    public void setFeedbackCompleteFlag(boolean feedbackCompleteFlag) {
        this.feedbackCompleteFlag = feedbackCompleteFlag;
    }
}
