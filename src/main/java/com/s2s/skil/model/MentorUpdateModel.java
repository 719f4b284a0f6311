package com.s2s.skil.model;

/** Gson reply of the profile update. */
public class MentorUpdateModel {

    private String status;
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
