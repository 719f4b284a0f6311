package com.s2s.skil.share;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file (user_id, user_info, auth_token, meetingTypes). A key that was
 * never saved reads as "".
 */
public class SharedPrefs {

    private static final String PREF_NAME = "skil-prefs";

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void save(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).commit();
    }
}
