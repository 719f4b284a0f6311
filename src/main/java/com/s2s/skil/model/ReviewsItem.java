/*
 * Has no setters and no constructor with arguments, so it is filled only by Gson reflection.
 * Missing numbers read as 0 and missing objects, info and userInfo included, read as null, so
 * callers must check both before use.
 */
package com.s2s.skil.model;

/** One review of a reviews reply (Gson): its rating, the answers (info) and who gave it. */
public class ReviewsItem {

    private float rating;
    private String ratingId;
    private long createdAtUnixTime;
    private ReviewModel info;
    private UserInfo userInfo;

    public float getRating() {
        return rating;
    }

    public String getRatingId() {
        return ratingId;
    }

    public long getCreatedAtUnixTime() {
        return createdAtUnixTime;
    }

    public ReviewModel getInfo() {
        return info;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Static nested so Gson can build it without an outer ReviewsItem instance.
     */
    public static class UserInfo {
        private String name;
        private String profilePictureURL;

        public String getName() {
            return name;
        }

        public String getProfilePictureURL() {
            return profilePictureURL;
        }
    }
}
