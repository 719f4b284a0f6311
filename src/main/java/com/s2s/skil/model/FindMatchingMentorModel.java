package com.s2s.skil.model;

/** Gson reply of find-matching-mentors. */
public class FindMatchingMentorModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
