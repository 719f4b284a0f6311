/*
 * Page 2 passes its own layout and raw picture ids to OnboardingScreen1.page; all loading is
 * inherited.
 */
package com.s2s.skil.onboarding;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.s2s.skil.R;

/** Intro page 2 of the onboarding pager. */
public class OnboardingScreen2 extends OnboardingScreen1 {

    public static Fragment newInstance(Context context) {
        return page(new OnboardingScreen2(), R.layout.boarding_screen2, R.raw.boarding_screen2);
    }
}
