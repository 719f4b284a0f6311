/*
 * Page 3 passes its own layout and raw picture ids to OnboardingScreen1.page; all loading is
 * inherited.
 */
package com.s2s.skil.onboarding;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.s2s.skil.R;

/** Intro page 3 of the onboarding pager. */
public class OnboardingScreen3 extends OnboardingScreen1 {

    public static Fragment newInstance(Context context) {
        return page(new OnboardingScreen3(), R.layout.boarding_screen3, R.raw.boarding_screen3);
    }
}
