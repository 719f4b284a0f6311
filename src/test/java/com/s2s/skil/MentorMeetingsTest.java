/*
 * Runs the mentor's meeting list and detail screens while signed in as a mentor, with one user
 * account set up before each test. Meetings are made directly on the server through Meetings, with
 * times given in minutes from now so that each case lands inside or outside a screen's time
 * windows. Each screen is built and its data awaited before any click. After each action, the test
 * reads the server's record through allInfo to confirm the change of state.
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

import com.google.gson.JsonParser;
import com.s2s.skil.activity.MentorClosedMeetingDetails_Activity;
import com.s2s.skil.activity.MentorMeetingCurrentDetails_Activity;
import com.s2s.skil.activity.MentorMeeting_Activity;
import com.s2s.skil.activity.NotificationUserMeetingProfile_Activity;
import com.s2s.skil.share.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MentorMeetingsTest extends ServerTest {

    /**
     * Account ids from Accounts, set in accounts() before every test.
     */
    private String user;
    private String mentor;

    @Before
    public void accounts() {
        mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        user = Accounts.user(server, "Neel Shah", "9000000002", false);
        // Only the mentor signs in; the user account serves as the requesting side of each
        // meeting.
        Accounts.signIn(server, mentor);
    }

    /** The mentor's detail of this request, once it has loaded. */
    private MentorMeetingCurrentDetails_Activity detail(String serviceId) {
        // The screen is built without an intent, so the request id goes through the static
        // Constant._ID, which must be set before setup runs.
        Constant._ID = serviceId;
        MentorMeetingCurrentDetails_Activity screen = Robolectric.buildActivity(MentorMeetingCurrentDetails_Activity.class).setup().get();
        // The user's name showing means the detail has loaded. Every later read of the screen's
        // buttons depends on this wait.
        waitFor(() -> text(screen, R.id.tv_user_detail_name).equals("Neel Shah"));
        return screen;
    }

    private static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void currentAndClosedListsOpenTheirDetailsOnAGermanPhone() {
        // Sets the JVM's default locale, so default-locale formatting on the screens uses German
        // conventions, while Meetings writes its dates in US form.
        Locale.setDefault(Locale.GERMANY);
        Meetings.request(server, user, 120);
        // There is one open request for the current list and one rated meeting for the closed
        // list, so each list has exactly one row.
        Meetings.rated(server, user, mentor, 4, "Good");
        MentorMeeting_Activity meetings = Robolectric.buildActivity(MentorMeeting_Activity.class).setup().get();
        RecyclerView current = meetings.findViewById(R.id.rv_current_mentor);
        waitFor(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 1);
        laidOut(current).getChildAt(0).performClick();
        assertEquals(MentorMeetingCurrentDetails_Activity.class.getName(), next(meetings).getComponent().getClassName());
        // Opening a current row stores the user's number with 91 in front; for example, 9000000002
        // becomes 919000000002.
        assertEquals("919000000002", Constant.USER_PHONE_NUMBER);

        ((TabLayout) meetings.findViewById(R.id.tab_layout_meetings)).getTabAt(1).select();
        // The closed list is filled only after the second tab is selected, hence the separate
        // wait.
        RecyclerView closed = meetings.findViewById(R.id.rv_closed_mentor);
        waitFor(() -> closed.getAdapter() != null && closed.getAdapter().getItemCount() == 1);
        laidOut(closed).getChildAt(0).performClick();
        MentorClosedMeetingDetails_Activity detail = open(MentorClosedMeetingDetails_Activity.class, next(meetings));
        waitFor(() -> text(detail, R.id.tv_mentor_detail_name).equals("Neel Shah"));
    }

    @Test
    public void anEveningMeetingGoesToTheCalendarAtItsHour() {
        // untilTomorrowAt rounds up to whole minutes until tomorrow at 19:50 local time. For
        // example, at 10:00:30 that is 33h49m30s, or 2029.5 minutes, which becomes 2030. An
        // evening hour checks that PM times reach the calendar correctly.
        String id = Meetings.confirmed(server, user, mentor, Meetings.untilTomorrowAt(19, 50));
        MentorMeeting_Activity meetings = Robolectric.buildActivity(MentorMeeting_Activity.class).setup().get();
        RecyclerView current = meetings.findViewById(R.id.rv_current_mentor);
        waitFor(() -> current.getAdapter() != null && current.getAdapter().getItemCount() == 1);
        laidOut(current).getChildAt(0).findViewById(R.id.tv_add_to_calender).performClick();
        long begin = next(meetings).getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0);
        long at = server.backend.allInfo(id, user).getAsJsonObject("requestTime").get("inUnixTimeFormat").getAsLong();
        // The day and time strings carry no seconds while inUnixTimeFormat does, so the calendar
        // start may differ from it by under a minute.
        assertTrue(Math.abs(begin - at) < 60000);
    }

    @Test
    public void acceptARequestAndTheUserSeesTheMentorNotified() {
        String id = Meetings.request(server, user, 120);
        MentorMeetingCurrentDetails_Activity request = detail(id);
        assertTrue(shown(request, R.id.ll_meeting_detail_accept));
        request.findViewById(R.id.ll_meeting_detail_accept).performClick();
        // Accepting finishes the screen and sets the static flag the list reads to hide the card.
        // The server must then list this mentor and show mentors-notified.
        waitFor(request::isFinishing);
        assertTrue(Constant.ACCEPT_BUTTON_FLAG_TO_HIDE_CARD);
        assertEquals("mentors-notified", server.backend.allInfo(id, user).get("mentorState").getAsString());
        assertEquals(mentor, server.backend.allInfo(id, user).getAsJsonArray("mentors").get(0).getAsString());
    }

    @Test
    public void acceptIsHiddenOnceTheRequestTimeHasPassed() {
        // Minus 5 minutes makes the request time already past.
        MentorMeetingCurrentDetails_Activity past = detail(Meetings.request(server, user, -5));
        assertEquals(View.GONE, past.findViewById(R.id.ll_meeting_detail_accept).getVisibility());
    }

    @Test
    public void atTheMeetingTimeTheCallConfirmsOnTheServerAndDialsTheMentee() {
        String id = Meetings.confirmed(server, user, mentor, 2);
        MentorMeetingCurrentDetails_Activity meeting = detail(id);
        assertTrue(shown(meeting, R.id.ll_meeting_detail_call));
        meeting.findViewById(R.id.ll_meeting_detail_call).performClick();
        Intent call = next(meeting);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertTrue(call.getData().toString().endsWith("919000000002"));
        // A single tap on call both starts ACTION_CALL to the 91-prefixed number and marks the
        // meeting closed on the server.
        assertEquals("closed", server.backend.allInfo(id, user).get("state").getAsString());
    }

    @Test
    public void callShowsFromTwoMinutesBeforeToTwentyFiveAfter() {
        // The window is probed at 20 minutes after, which shows call; 10 minutes ahead, which
        // hides call but shows cancel; and 30 minutes after, which hides call. Together with the
        // 2-minute case above, these sit on each side of the window's edges.
        assertTrue(shown(detail(Meetings.confirmed(server, user, mentor, -20)), R.id.ll_meeting_detail_call));
        MentorMeetingCurrentDetails_Activity early = detail(Meetings.confirmed(server, user, mentor, 10));
        assertEquals(View.GONE, early.findViewById(R.id.ll_meeting_detail_call).getVisibility());
        assertTrue(shown(early, R.id.ll_meeting_detail_cancel));
        MentorMeetingCurrentDetails_Activity late = detail(Meetings.confirmed(server, user, mentor, -30));
        assertEquals(View.GONE, late.findViewById(R.id.ll_meeting_detail_call).getVisibility());
    }

    @Test
    public void aMentorWhoAcceptedButWasNotChosenNoLongerSeesTheMeeting() {
        String rohan = Accounts.mentor(server, "Rohan Mehta", "9000000003");
        String id = Meetings.request(server, user, 120);
        // Both mentors accept, so before the user chooses, the second mentor still lists the
        // request.
        server.backend.mentorReply(id, mentor, "Y");
        server.backend.mentorReply(id, rohan, "Y");
        Accounts.signIn(server, rohan);
        MentorMeeting_Activity before = Robolectric.buildActivity(MentorMeeting_Activity.class).setup().get();
        RecyclerView listed = before.findViewById(R.id.rv_current_mentor);
        waitFor(() -> listed.getAdapter() != null && listed.getAdapter().getItemCount() == 1);

        Map<String, String> form = new HashMap<>();
        form.put("selectedMentorId", mentor);
        // The user picks the first mentor. From then on, the second mentor's list is hidden behind
        // the request prompt and the detail shows no accept, call or cancel button.
        server.backend.confirm(id, user, form, null, null);
        MentorMeeting_Activity after = Robolectric.buildActivity(MentorMeeting_Activity.class).setup().get();
        waitFor(() -> shown(after, R.id.tv_request_a_meeting));
        assertEquals(View.GONE, after.findViewById(R.id.rv_current_mentor).getVisibility());
        MentorMeetingCurrentDetails_Activity meeting = detail(id);
        for (int button : new int[]{R.id.ll_meeting_detail_accept, R.id.ll_meeting_detail_call, R.id.ll_meeting_detail_cancel}) {
            assertEquals(View.GONE, meeting.findViewById(button).getVisibility());
        }
    }

    @Test
    public void cancelAnAcceptedMeeting() {
        String id = Meetings.confirmed(server, user, mentor, 180);
        MentorMeetingCurrentDetails_Activity meeting = detail(id);
        meeting.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        meeting.findViewById(R.id.tv_yes_cancel).performClick();
        // Cancelling a confirmed meeting sets its meetingStatus to cancel.
        waitFor(() -> "cancel".equals(server.backend.allInfo(id, user).get("meetingStatus").getAsString()));

        String open = Meetings.request(server, user, 180);
        server.backend.mentorReply(open, mentor, "Y");
        MentorMeetingCurrentDetails_Activity accepted = detail(open);
        accepted.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        accepted.findViewById(R.id.tv_yes_cancel).performClick();
        // Cancelling an accepted but unconfirmed request only removes this mentor. The request
        // stays open, goes back to find-mentors, and leaves the mentor's list empty.
        waitFor(() -> server.backend.allInfo(open, user).getAsJsonArray("mentors").size() == 0);
        assertEquals("open", server.backend.allInfo(open, user).get("meetingStatus").getAsString());
        assertEquals("find-mentors", server.backend.allInfo(open, user).get("mentorState").getAsString());
        MentorMeeting_Activity meetings = Robolectric.buildActivity(MentorMeeting_Activity.class).setup().get();
        waitFor(() -> shown(meetings, R.id.tv_request_a_meeting));
    }

    @Test
    public void repliesTheServerRefusesHideTheLoader() {
        String open = Meetings.request(server, user, 120);
        MentorMeetingCurrentDetails_Activity request = detail(open);
        // Each request is cancelled on the server after its screen has loaded, so the button the
        // screen still shows gets refused with the message given.
        server.backend.cancel(open, user);
        request.findViewById(R.id.ll_meeting_detail_accept).performClick();
        refused(request, "This request is no longer open");

        String now = Meetings.confirmed(server, user, mentor, 2);
        MentorMeetingCurrentDetails_Activity call = detail(now);
        server.backend.cancel(now, user);
        call.findViewById(R.id.ll_meeting_detail_call).performClick();
        refused(call, "This meeting is already closed");

        String later = Meetings.confirmed(server, user, mentor, 180);
        MentorMeetingCurrentDetails_Activity cancel = detail(later);
        server.backend.cancel(later, user);
        // Clears the toasts recorded so far, so the check that follows sees only this cancel's
        // result.
        ShadowToast.reset();
        cancel.findViewById(R.id.ll_meeting_detail_cancel).performClick();
        cancel.findViewById(R.id.tv_yes_cancel).performClick();
        refused(cancel, "This meeting is already closed");
    }

    @Test
    public void theMenteesProfileWithReviews() {
        String held = Meetings.confirmed(server, user, mentor, 60);
        server.backend.callConfirm(held, mentor);
        // The mentor rates the user after a closed call, which gives the user's profile exactly
        // one review.
        server.backend.createRating(held, mentor, new JsonParser().parse("{\"rating\":5,\"mentorFeedback\":\"Y\",\"info\":{"
                + "\"feedback\":\"Clear and kind\"}}").getAsJsonObject());
        String id = Meetings.request(server, user, 120);
        Accounts.profile(server, user, "skills", "Java", "SQL");
        MentorMeetingCurrentDetails_Activity request = detail(id);
        request.findViewById(R.id.ll_user_profile).performClick();
        NotificationUserMeetingProfile_Activity profile = open(NotificationUserMeetingProfile_Activity.class, next(request));
        waitFor(() -> text(profile, R.id.tv_username).equals("Neel Shah"));
        // The skills set just before are shown joined by a comma and a space.
        assertEquals("Java, SQL", text(profile, R.id.tv_skill));
        profile.findViewById(R.id.tab_review).performClick();
        RecyclerView reviews = profile.findViewById(R.id.text_review_user);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
    }
}
