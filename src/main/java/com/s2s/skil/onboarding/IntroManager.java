/*
 * Persists onboarding state in a private SharedPreferences file: the first-launch flag, the
 * onboarding-done flag, and the entered phone, country code, device id and mentor preference. The
 * constructor takes one editor and every setter reuses it, calling commit so the value is written
 * synchronously. String getters fall back to "" when nothing is stored.
 */
package com.s2s.skil.onboarding;

import android.content.Context;
import android.content.SharedPreferences;

public class IntroManager {
    Context context;
    SharedPreferences pref;
    SharedPreferences.Editor editor;
    /**
     * The value 0 equals Context.MODE_PRIVATE, so only this app can read the file.
     */
    int PRIVATE_MODE = 0;
    private static final String PREF_NAME = "powerup-app-prefs";
    private static final String IS_FIRST_TIME_LAUNCH = "IsFirstTimeLaunch";
    private static final String IS_ON_BOARD_COMPLETED = "OnBoardCompleted";
    /**
     * These four keys are public, so other classes can address the same entries by name.
     */
    public static final String ON_BOARD_DEVICE_ID = "ON_BOARD_DEVICE_ID";
    public static final String ONBOARD_PHONE = "ONBOARD_PHONE";
    public static final String ONBOARD_COUNTRY_CODE = "ONBOARD_COUNTRY_CODE";
    public static final String ON_BOARD_MENTOR_PREF = "ON_BOARD_MENTOR_PREF";

    public IntroManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);
        editor = pref.edit();
    }

    /**
     * Returns true until setFirst(false) is stored, because true is the default for a missing key.
     */
    public boolean Check() {
        return pref.getBoolean(IS_FIRST_TIME_LAUNCH, true);
    }

    /**
     * Defaults to false, so onboarding counts as incomplete until setOnboardCompleted(true) is
     * committed.
     */
    public boolean checkOnboardCompleted() {
        return pref.getBoolean(IS_ON_BOARD_COMPLETED, false);
    }

    /**
     * The Boolean argument is unboxed by putBoolean, so passing null throws NullPointerException;
     * setFirst behaves the same way.
     */
    public void setOnboardCompleted(Boolean done) {
        editor.putBoolean(IS_ON_BOARD_COMPLETED, done);
        editor.commit();

    }

    public void setFirst(Boolean check) {
        editor.putBoolean(IS_FIRST_TIME_LAUNCH, check);
        editor.commit();
    }

    public String getUserOnBoardPhone() {
        return pref.getString(ONBOARD_PHONE, "");

    }

    public void setUserOnBoardPhone(String phone) {
        editor.putString(ONBOARD_PHONE, phone);
        editor.commit();
    }

    public String getUserOnBoardCountryCode() {
        return pref.getString(ONBOARD_COUNTRY_CODE, "");

    }

    public void setUserOnBoardCountryCode(String code) {
        editor.putString(ONBOARD_COUNTRY_CODE, code);
        editor.commit();
    }

    public String getUserOnBoardDeviceId() {
        return pref.getString(ON_BOARD_DEVICE_ID, "");

    }

    public void setUserOnBoardDeviceId(String deviceId) {
        editor.putString(ON_BOARD_DEVICE_ID, deviceId);
        editor.commit();
    }

    public String getUserOnBoardMentorPref() {
        return pref.getString(ON_BOARD_MENTOR_PREF, "");

    }

    public void setUserOnBoardMentorPref(String value) {
        editor.putString(ON_BOARD_MENTOR_PREF, value);
        editor.commit();
    }
}
