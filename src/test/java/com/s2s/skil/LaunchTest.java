/*
 * Checks a first launch. The splash screen sends a new install to onboarding and meanwhile fetches
 * a client token, which must start with "Bearer " and be stored under auth_token. On the
 * onboarding pager, skip jumps from page 0 to the last page, where the opt-in checkbox shows.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.onboarding.OnboardingActivity;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

public class LaunchTest extends ServerTest {

    @Test
    public void firstLaunchFetchesTokenAndShowsOnboardingWhereSkipReachesMentorOptIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(OnboardingActivity.class.getName(), next.getComponent().getClassName());
        waitFor(() -> !Constant.AUTHENTICATION_TOKEN.equals(""));
        assertTrue(Constant.AUTHENTICATION_TOKEN.startsWith("Bearer "));
        assertEquals(Constant.AUTHENTICATION_TOKEN, SharedPrefs.getString(RuntimeEnvironment.getApplication(), "auth_token"));

        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, next).setup().get();
        ViewPager pager = onboarding.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());
        onboarding.findViewById(R.id.into_btn_skip).performClick();
        // Runs work posted to the main looper, such as the pager's page change, so getCurrentItem
        // reflects the skip.
        ShadowLooper.idleMainLooper();
        assertEquals(3, pager.getCurrentItem());
        assertTrue(onboarding.findViewById(R.id.chk).isShown());
    }
}
