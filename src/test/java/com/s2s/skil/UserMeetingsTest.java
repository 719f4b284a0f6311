/*
 * Tests the user's meeting screens against the local server: the current and closed lists, each
 * state of a request's detail screen, choosing a mentor with a résumé and job link, free and paid
 * confirmation, cancelling, closed meetings and the mentor's earnings. Every test starts signed in
 * as the user, and the server's state is arranged through backend helpers, then checked with
 * allInfo. Detail screens take their request from the static Constant._ID, so it is set before
 * each screen is built. The same button, ll_meeting_detail_cancel, acts as Cancel, Accept or
 * Confirm, as its label shows; pausing and resuming a controller makes a screen load again.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.s2s.skil.activity.AcceptMentorRequest_Activity;
import com.s2s.skil.activity.MentorNotifiedProfile_Activity;
import com.s2s.skil.activity.Notification_Activity;
import com.s2s.skil.activity.UserClosedMeetingDetail_Activity;
import com.s2s.skil.activity.UserCurrentMeetingDetail_Activity;
import com.s2s.skil.activity.UserMeeting_Activity;
import com.s2s.skil.activity.YourEarning_Activity;
import com.s2s.skil.payment.CustomerSessionActivity;
import com.s2s.skil.share.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.TimeZone;

import payments.CardPaymentProvider;

public class UserMeetingsTest extends ServerTest {

    private String user;
    private String mentor;

    @Before
    public void accounts() {
        mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        user = Accounts.user(server, "Neel Shah", "9000000002", false);
        // Tests that act as the mentor sign in again; the user session is only the default.
        Accounts.signIn(server, user);
    }

    /**
     * Sets the request id before setup runs the lifecycle, and returns the controller so callers
     * can pause and resume the screen to make it reload.
     */
    private ActivityController<UserCurrentMeetingDetail_Activity> detail(String serviceId) {
        Constant._ID = serviceId;
        ActivityController<UserCurrentMeetingDetail_Activity> screen = Robolectric.buildActivity(UserCurrentMeetingDetail_Activity.class).setup();
        return screen;
    }

    /**
     * The request with its mentor accepted, then any others, and the first picked on its screen
     * with a résumé and a job link.
     */
    private UserCurrentMeetingDetail_Activity picked(String serviceId, String... laterMentors) {
        // The mentor replies before any others, so this is the name the accept screen is expected
        // to show.
        server.backend.mentorReply(serviceId, mentor, "Y");
        for (String other : laterMentors) {
            server.backend.mentorReply(serviceId, other, "Y");
        }
        ActivityController<UserCurrentMeetingDetail_Activity> screen = detail(serviceId);
        UserCurrentMeetingDetail_Activity request = screen.get();
        waitFor(() -> request.findViewById(R.id.ll_mentor_notified).getVisibility() == View.VISIBLE);
        // In this state the button reads Accept and opens the accept screen.
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        AcceptMentorRequest_Activity accept = open(AcceptMentorRequest_Activity.class, next(request));
        assertEquals("Asha Rao", text(accept, R.id.tv_accept_mentor_name));
        ((TextView) accept.findViewById(R.id.edt_resume_text)).setText("Ten years of Java");
        ((TextView) accept.findViewById(R.id.edt_job_link)).setText("https://jobs.example/42");
        accept.findViewById(R.id.tv_accept_continue).performClick();
        // The detail screen only shows the chosen mentor after it reloads; the label then reads
        // Confirm.
        screen.pause().resume();
        assertEquals("Confirm", text(request, R.id.tv_button_text));
        return request;
    }

    @Test
    public void currentAndClosedListsWithAddToCalendarOnAGermanPhoneOnceMeetingsArrive() {
        // Runs the lists with German formats in force; stopServer sets the default locale back
        // afterwards.
        Locale.setDefault(Locale.GERMANY);
        ActivityController<UserMeeting_Activity> screen = Robolectric.buildActivity(UserMeeting_Activity.class).setup();
        UserMeeting_Activity meetings = screen.get();
        // With no meetings yet, the screen offers to request one.
        waitFor(() -> meetings.findViewById(R.id.tv_request_a_meeting).getVisibility() == View.VISIBLE);
        Meetings.confirmed(server, user, mentor, 120);
        Meetings.rated(server, user, mentor, 5, "Great");
        // Pause and resume reload the lists after one confirmed and one rated meeting were added
        // on the server.
        screen.pause().resume();
        RecyclerView current = meetings.findViewById(R.id.rv_current_mentor);
        waitFor(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, current.getVisibility());
        View add = laidOut(current).getChildAt(0).findViewById(R.id.tv_add_to_calender);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        Intent calendar = next(meetings);
        assertEquals("vnd.android.cursor.item/event", calendar.getType());
        long begin = calendar.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        // The event starts about 120 minutes from now, 7,200,000 ms, allowing up to a minute of
        // drift between the server and this check.
        assertTrue(Math.abs(begin - (System.currentTimeMillis() + 120 * 60000)) < 60000);

        ((TabLayout) meetings.findViewById(R.id.tab_layout_meetings)).getTabAt(1).select();
        RecyclerView closed = meetings.findViewById(R.id.rv_closed_mentor);
        waitFor(() -> closed.getAdapter() != null && closed.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aRequestFindsMentorsThenListsTheNotifiedOnesWithTheirProfileAndReviews() {
        // A rated earlier meeting gives the mentor one review, which the profile screen lists
        // later.
        Meetings.rated(server, user, mentor, 5, "Great");
        String id = Meetings.request(server, user, 120);
        // Before any mentor replies, the request is in its finding state and the button reads
        // Cancel.
        UserCurrentMeetingDetail_Activity finding = detail(id).get();
        waitFor(() -> finding.findViewById(R.id.ll_mentor_still_finding).getVisibility() == View.VISIBLE);
        assertEquals("Cancel", text(finding, R.id.tv_button_text));

        server.backend.mentorReply(id, mentor, "Y");
        // A new screen is built so that it loads the request after the mentor's reply.
        UserCurrentMeetingDetail_Activity notified = detail(id).get();
        RecyclerView mentors = notified.findViewById(R.id.rv_notified_mentor);
        waitFor(() -> mentors.getAdapter() != null && mentors.getAdapter().getItemCount() == 1);
        assertEquals("Accept", text(notified, R.id.tv_button_text));
        laidOut(mentors).getChildAt(0).findViewById(R.id.ll_mentor_row_click).performClick();
        MentorNotifiedProfile_Activity profile = open(MentorNotifiedProfile_Activity.class, next(notified));
        assertEquals("Asha Rao", text(profile, R.id.tv_username));
        assertEquals("Java", text(profile, R.id.tv_skill));
        RecyclerView reviews = profile.findViewById(R.id.text_review_user);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
    }

    @Test
    public void aMentorWithoutAPictureWhoseNameHasTwoSpacesIsPickedAndConfirmed() throws ReflectiveOperationException {
        // The name has two spaces and is checked unchanged at the end; the mentor also has no
        // picture.
        String ravi = Accounts.mentor(server, "Ravi  Kumar", "9000000003");
        Accounts.withoutPicture(server, ravi);
        String id = Meetings.request(server, user, 120);
        server.backend.mentorReply(id, ravi, "Y");
        ActivityController<UserCurrentMeetingDetail_Activity> screen = detail(id);
        UserCurrentMeetingDetail_Activity request = screen.get();
        waitFor(() -> request.findViewById(R.id.ll_mentor_notified).getVisibility() == View.VISIBLE);
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        // Continues without filling in a résumé or job link.
        open(AcceptMentorRequest_Activity.class, next(request)).findViewById(R.id.tv_accept_continue).performClick();
        screen.pause().resume();
        assertEquals("Confirm", text(request, R.id.tv_button_text));
        // No fee was set for this mentor, so Confirm completes at once and shows the success panel
        // without a payment screen.
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        waitFor(() -> request.findViewById(R.id.rl_payment_success).getVisibility() == View.VISIBLE);
        // A fresh screen loads the confirmed request and shows the mentor's name, with both spaces
        // kept.
        UserCurrentMeetingDetail_Activity confirmed = detail(id).get();
        waitFor(() -> text(confirmed, R.id.tv_mentor_detail_name).equals("Ravi  Kumar"));
    }

    @Test
    public void aCancelTheServerRefusesHidesTheLoader() {
        String id = Meetings.confirmed(server, user, mentor, 120);
        UserCurrentMeetingDetail_Activity request = detail(id).get();
        waitFor(() -> text(request, R.id.tv_button_text).equals("Cancel"));
        // The meeting is closed on the server after the screen has loaded with Cancel, so the
        // app's own cancel is refused.
        server.backend.cancel(id, mentor);
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        request.findViewById(R.id.tv_yes_cancel).performClick();
        refused(request, "This meeting is already closed");
    }

    @Test
    public void pickTheFirstOfTwoMentorsWithResumeAndJobLinkThenConfirmAFreeMeetingWhichClosesWithHim() {
        String rohan = Accounts.mentor(server, "Rohan Mehta", "9000000003");
        String id = Meetings.request(server, user, 120);
        UserCurrentMeetingDetail_Activity request = picked(id, rohan);
        // Both mentors replied, so the server lists two notified mentors even though only the
        // first was picked.
        assertEquals(2, server.backend.allInfo(id, rohan).getAsJsonArray("mentorsNotified").size());
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        waitFor(() -> request.findViewById(R.id.rl_payment_success).getVisibility() == View.VISIBLE);
        assertTrue(text(request, R.id.tv_interview_time).startsWith("and it would happen at"));
        JsonObject service = server.backend.allInfo(id, user);
        // Confirming a free meeting records the choice, the job link and a résumé file stored on
        // this server.
        assertEquals("mentor-selected", service.get("mentorState").getAsString());
        assertEquals("https://jobs.example/42", service.get("jobDescription").getAsString());
        assertTrue(service.getAsJsonObject("resumeInfo").getAsJsonObject("fileInfo").get("resumeURL").getAsString().startsWith(server.url()));

        // After the mentor's call confirm, the closed meeting screen shows the mentor who was
        // picked.
        server.backend.callConfirm(id, mentor);
        Constant._ID = id;
        UserClosedMeetingDetail_Activity closed = Robolectric.buildActivity(UserClosedMeetingDetail_Activity.class).setup().get();
        waitFor(() -> !text(closed, R.id.tv_mentor_detail_name).isEmpty());
        assertEquals("Asha Rao", text(closed, R.id.tv_mentor_detail_name));
    }

    @Test
    public void aPaidConfirmReachesTheBillingServiceWhichAnswersUnpaid() {
        Accounts.profile(server, mentor, "skills", "Java");
        JsonObject fees = new JsonObject();
        // profileInfo is itself a JSON string inside the object, with the fee given as text.
        fees.addProperty("profileInfo", "{\"userId\":\"" + mentor + "\",\"fees\":\"25\"}");
        // With a fee on the mentor, Confirm goes to the card payment screen instead of finishing
        // at once.
        server.backend.updateProfile(fees);
        String id = Meetings.request(server, user, 120);
        UserCurrentMeetingDetail_Activity request = picked(id);
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        Intent payment = next(request);
        CustomerSessionActivity card = open(CustomerSessionActivity.class, payment);
        ((TextView) card.findViewById(R.id.edt_card_number)).setText("4242424242424242");
        card.findViewById(R.id.tv_payment_pay).performClick();
        assertTrue(card.isFinishing());
        // Robolectric builds each screen on its own, so the card screen's result is handed back to
        // the detail screen by hand.
        Shadows.shadowOf(request).receiveResult(payment, Shadows.shadowOf(card).getResultCode(), Shadows.shadowOf(card).getResultIntent());
        // The billing step answers unpaid here, so the request keeps its earlier state,
        // mentors-notified.
        waitFor(() -> "Something went wrong...Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("mentors-notified", server.backend.allInfo(id, user).get("mentorState").getAsString());
    }

    @Test
    public void aPaidMeetingWithTheCardAcceptedShowsInTheMentorsEarnings() throws ReflectiveOperationException {
        Accounts.signIn(server, mentor);
        YourEarning_Activity none = Robolectric.buildActivity(YourEarning_Activity.class).setup().get();
        // Before any paid meeting, the mentor sees the no-earnings layout.
        waitFor(() -> none.findViewById(R.id.ll_main_no_earning_layout).getVisibility() == View.VISIBLE);

        JsonObject fees = new JsonObject();
        fees.addProperty("profileInfo", "{\"userId\":\"" + mentor + "\",\"fees\":\"25\"}");
        server.backend.updateProfile(fees);
        Accounts.signIn(server, user);
        UserCurrentMeetingDetail_Activity request = picked(Meetings.request(server, user, 120));
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        Intent payment = next(request);
        CustomerSessionActivity card = open(CustomerSessionActivity.class, payment);
        // Sets the private static flag on the card provider so this payment succeeds; its class
        // lies outside com.s2s.skil, so ServerTest's reset does not cover it.
        Field paid = CardPaymentProvider.class.getDeclaredField("paid");
        paid.setAccessible(true);
        paid.setBoolean(null, true);
        try {
            waitFor(() -> text(card, R.id.tv_payment_message).equals("Enter your card"));
            ((TextView) card.findViewById(R.id.edt_card_number)).setText("4242424242424242");
            card.findViewById(R.id.tv_payment_pay).performClick();
        } finally {
            // Cleared in finally so that later tests find the card provider unpaid even when a
            // step here fails.
            paid.setBoolean(null, false);
        }
        Shadows.shadowOf(request).receiveResult(payment, Shadows.shadowOf(card).getResultCode(), Shadows.shadowOf(card).getResultIntent());
        waitFor(() -> request.findViewById(R.id.rl_payment_success).getVisibility() == View.VISIBLE);

        Accounts.signIn(server, mentor);
        // Shows earnings in a zone away from UTC; stopServer restores the default zone.
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        YourEarning_Activity earnings = Robolectric.buildActivity(YourEarning_Activity.class).setup().get();
        RecyclerView rows = earnings.findViewById(R.id.rcv_earnings);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, earnings.findViewById(R.id.ll_main_earning_layout).getVisibility());
        // The mentor's fee was set to 25, and the earnings screen shows $20.
        assertEquals("$20", text(earnings, R.id.tv_amount));
        // The payment just happened, so the row's time reads as relative.
        assertEquals("moments ago", ((TextView) laidOut(rows).getChildAt(0).findViewById(R.id.tv_earning_time)).getText().toString());
    }

    @Test
    public void anErrorReplyOnConfirmLeavesTheRequestUnconfirmed() {
        String id = Meetings.request(server, user, 120);
        UserCurrentMeetingDetail_Activity request = picked(id);
        // The user's own cancel on the server makes the later Confirm get an error reply.
        server.backend.cancel(id, user);
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        waitFor(() -> "Something went wrong...Please try again".equals(ShadowToast.getTextOfLatestToast()));
        // The success panel stays hidden after the error.
        assertEquals(View.GONE, request.findViewById(R.id.rl_payment_success).getVisibility());
    }

    @Test
    public void cancelAConfirmedMeetingFromItsNotificationOrDeclineTheDialog() {
        String id = Meetings.confirmed(server, user, mentor, 120);
        Notification_Activity notifications = Robolectric.buildActivity(Notification_Activity.class).setup().get();
        RecyclerView rows = notifications.findViewById(R.id.rv_user_notification);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        laidOut(rows).getChildAt(0).findViewById(R.id.ll_notification_view_click).performClick();
        // The notification row opens the request's detail screen.
        UserCurrentMeetingDetail_Activity request = open(UserCurrentMeetingDetail_Activity.class, next(notifications));
        waitFor(() -> text(request, R.id.tv_button_text).equals("Cancel"));
        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        // Cancel first opens a confirmation panel; No hides it and leaves the meeting open on the
        // server.
        assertEquals(View.VISIBLE, request.findViewById(R.id.rv_cancel_view).getVisibility());
        request.findViewById(R.id.tv_no_cancel).performClick();
        assertEquals(View.GONE, request.findViewById(R.id.rv_cancel_view).getVisibility());
        assertEquals("open", server.backend.allInfo(id, user).get("meetingStatus").getAsString());

        request.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        request.findViewById(R.id.tv_yes_cancel).performClick();
        // Yes cancels the meeting on the server and closes the screen.
        waitFor(request::isFinishing);
        assertEquals("cancel", server.backend.allInfo(id, user).get("meetingStatus").getAsString());
    }

    @Test
    public void aClosedMeetingShowsItsMentorWhoseProfileTabsStillWorkAfterAPause() {
        // The rated meeting's id is stored before the closed screen is built, because the screen
        // reads it during setup.
        Constant._ID = Meetings.rated(server, user, mentor, 4, "Good");
        UserClosedMeetingDetail_Activity closed = Robolectric.buildActivity(UserClosedMeetingDetail_Activity.class).setup().get();
        waitFor(() -> text(closed, R.id.tv_mentor_detail_name).equals("Asha Rao"));
        assertEquals(View.VISIBLE, closed.findViewById(R.id.ll_mentor_payment).getVisibility());
        closed.findViewById(R.id.ll_mentor_payment).performClick();
        ActivityController<MentorNotifiedProfile_Activity> profile = Robolectric.buildActivity(MentorNotifiedProfile_Activity.class, next(closed)).setup();
        // The profile's tabs must still respond after a pause and resume.
        profile.pause().resume();
        profile.get().findViewById(R.id.tab_about).performClick();
        assertEquals("Asha Rao", text(profile.get(), R.id.tv_username));
    }
}
