package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.onboarding.OnboardingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void firstLaunchShowsOnboardingAndSkipReachesMentorOptIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        onboarding.findViewById(R.id.into_btn_skip).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        View optIn = onboarding.findViewById(R.id.chk);
        assertTrue(optIn.isShown());
    }
}
