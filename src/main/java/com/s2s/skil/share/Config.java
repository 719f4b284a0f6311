/*
 * Static API keys for Stripe and Google, plus a YouTube video code that other code reads.
 */
package com.s2s.skil.share;

public class Config {

    public static String YOUTUBE_VIDEO_CODE = "C5xtQKLvX4U";
    public static final String STRIPE_APP_KEY = "YOUR_STRIPE_PUBLISHABLE_KEY";

    public static final String DEVELOPER_KEY = "YOUR_GOOGLE_API_KEY";

}
