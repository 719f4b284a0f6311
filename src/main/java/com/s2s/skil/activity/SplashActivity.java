package com.s2s.skil.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.s2s.skil.onboarding.IntroManager;
import com.s2s.skil.onboarding.OnboardingActivity;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;

import java.util.Locale;

/**
 * The launcher. Holds the onboarding state that the onboarding screens read, fetches the client
 * token, and routes: a signed-in user or one admitted from the waitlist goes home; one who joined
 * the waitlist waits; anyone else sees the onboarding pages.
 */
public class SplashActivity extends Activity {

    public static IntroManager introManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        introManager = new IntroManager(this);
        if (Constant.COUNTRY_CODE.equals("")) {
            Constant.COUNTRY_CODE = Locale.getDefault().getCountry();
        }
        if (Constant.AUTHENTICATION_TOKEN.equals("")) {
            Constant.getRefresh_Token(this);
        }

        Intent next;
        if (!SharedPrefs.getString(this, "user_id").equals("") || !introManager.Check()) {
            next = new Intent(this, MapActivity.class);
        } else if (introManager.checkOnboardCompleted()) {
            next = new Intent(this, UserWaitingCodeActivity.class);
        } else {
            next = new Intent(this, OnboardingActivity.class);
        }
        startActivity(next);
        finish();
    }
}
