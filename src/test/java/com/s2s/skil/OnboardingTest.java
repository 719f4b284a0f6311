/*
 * Tests the first-run path from the splash screen through the onboarding pages to the waitlist,
 * the invite code and home, against a server that starts with no open places. joinPage walks to
 * the join page and types a phone number. Tests then follow each started screen with next and
 * open, which also asserts which screen was started. The server's SMS log supplies the invite
 * code, and the introManager flags show whether onboarding counts as done.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.s2s.skil.activity.MapActivity;
import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.activity.UserWaitingCodeActivity;
import com.s2s.skil.activity.VerifyCodeBoardingActivity;
import com.s2s.skil.onboarding.OnboardingActivity;
import com.s2s.skil.onboarding.OnboardingScreen5;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

public class OnboardingTest extends ServerTest {

    /**
     * Ten digits, which the join page accepts; the five-digit number in a later test is refused.
     */
    private static final String PHONE = "9876543210";

    /**
     * With no open places the first join is put on the waitlist at position 1; tests call
     * openPlaces to let someone in.
     */
    @Override
    protected int places() {
        return 0;
    }

    /** From the launcher to the join page, with this phone typed. */
    private OnboardingActivity joinPage(String phone) {
        // The splash screen starts onboarding straight away; open fails the test if the intent
        // names any other screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        OnboardingActivity onboarding = open(OnboardingActivity.class, next(splash));
        ((ViewPager) onboarding.findViewById(R.id.view_pager)).setCurrentItem(4);
        // The phone field is a static on the fifth page's class, filled after the pager moves to
        // index 4.
        OnboardingScreen5.edt_phone_no.setText(phone);
        return onboarding;
    }

    /**
     * The server logs texts under the country code followed by the number; with a code of 91 the
     * key is 919876543210.
     */
    private String fullNumber() {
        return OnboardingScreen5.country_code.getSelectedCountryCode() + PHONE;
    }

    @Test
    public void joiningShowsThePositionAndRefreshAdmitsToTheInviteCodeThatOpensHome() {
        OnboardingActivity onboarding = joinPage(PHONE);
        String number = fullNumber();
        onboarding.findViewById(R.id.tv_join).performClick();
        UserWaitingCodeActivity waiting = open(UserWaitingCodeActivity.class, next(onboarding));
        TextView position = waiting.findViewById(R.id.tv_waiting_code);
        // The wait ends at position 1, because this is the first join on an empty waitlist.
        waitFor(() -> position.getText().toString().equals("1"));

        // Admitting one place before the refresh lets the waiting screen move on to the invite
        // screen.
        server.backend.openPlaces(1);
        waiting.findViewById(R.id.iv_refresh).performClick();
        VerifyCodeBoardingActivity invite = open(VerifyCodeBoardingActivity.class, next(waiting));
        // Keeps only the digits of the last text sent to this number, which gives the invite code.
        String code = server.backend.sms.last(number).replaceAll("\\D", "");
        ((TextView) invite.findViewById(R.id.edt_invite_code)).setText(code);
        invite.findViewById(R.id.tv_verify).performClick();
        assertEquals(MapActivity.class.getName(), next(invite).getComponent().getClassName());
        assertTrue(invite.isFinishing());
        // After a successful verify, Check returns false; after a wrong code it stays true, as the
        // last test checks.
        assertFalse(SplashActivity.introManager.Check());
    }

    @Test
    public void waitlistScreenSharesTheServersLinkAndChangesNumber() {
        OnboardingActivity onboarding = joinPage(PHONE);
        onboarding.findViewById(R.id.tv_join).performClick();
        UserWaitingCodeActivity waiting = open(UserWaitingCodeActivity.class, next(onboarding));
        waitFor(() -> ((TextView) waiting.findViewById(R.id.tv_waiting_code)).getText().toString().equals("1"));

        waiting.findViewById(R.id.iv_share).performClick();
        // Sharing goes through a chooser; the actual share intent travels inside it as
        // EXTRA_INTENT.
        Intent chooser = next(waiting);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(server.url() + "/join/"));

        waiting.findViewById(R.id.tv_change_number).performClick();
        OnboardingActivity again = open(OnboardingActivity.class, next(waiting));
        // Changing the number reopens onboarding on the join page, index 4, and onboarding is not
        // marked complete.
        assertEquals(4, ((ViewPager) again.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(SplashActivity.introManager.checkOnboardCompleted());
    }

    @Test
    public void aPhoneThatIsNotTenDigitsIsNotSent() {
        OnboardingActivity onboarding = joinPage("98765");
        onboarding.findViewById(R.id.tv_join).performClick();
        assertEquals("enter valid phone number", ShadowToast.getTextOfLatestToast());
        // The short number only raises a toast; no screen is started.
        assertNull(Shadows.shadowOf(onboarding).getNextStartedActivity());
    }

    @Test
    public void aWrongInviteCodeShowsTheServersMessage() {
        // Opening a place before joining sends the join straight to the invite screen, skipping
        // the waitlist.
        server.backend.openPlaces(1);
        OnboardingActivity onboarding = joinPage(PHONE);
        onboarding.findViewById(R.id.tv_join).performClick();
        VerifyCodeBoardingActivity invite = open(VerifyCodeBoardingActivity.class, next(onboarding));
        ((TextView) invite.findViewById(R.id.edt_invite_code)).setText("0");
        invite.findViewById(R.id.tv_verify).performClick();
        TextView error = invite.findViewById(R.id.tv_error_message);
        // The error line shows the server's own message for the rejected code.
        waitFor(() -> error.getText().toString().equals("Invalid invite code"));
        assertTrue(SplashActivity.introManager.Check());
    }
}
