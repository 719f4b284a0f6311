/*
 * Robolectric tests of the feedback flows around one meeting: the quick star card on the home
 * screen, the user's and the mentor's feedback forms, the read-only view of sent feedback, and the
 * lists of received feedback. Before each test, aHeldMeeting builds a mentor, a user and a
 * confirmed meeting whose call the mentor has confirmed. Tests set the static
 * Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION before they build a screen. Results are checked in
 * the ratings that the backend keeps for each meeting and author.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.s2s.skil.activity.Feedback_Details_Activity;
import com.s2s.skil.activity.Feedback_Display_Activity;
import com.s2s.skil.activity.Feedback_Mentor_Activity;
import com.s2s.skil.activity.Feedback_User_Activity;
import com.s2s.skil.activity.MapActivity;
import com.s2s.skil.activity.Notification_Activity;
import com.s2s.skil.fcm_notification.MyFirebaseMessagingService;
import com.s2s.skil.share.Constant;
import com.s2s.skil.view.SimpleRatingBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowProgressDialog;

import java.util.Locale;

public class FeedbackTest extends ServerTest {

    /**
     * These ids are assigned again by aHeldMeeting before each test.
     */
    private String user;
    private String mentor;
    private String meeting;

    @Before
    public void aHeldMeeting() {
        mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        user = Accounts.user(server, "Neel Shah", "9000000002", false);
        meeting = Meetings.confirmed(server, user, mentor, 60);
        server.backend.callConfirm(meeting, mentor);
    }

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private JsonObject rating(String author) {
        // Returns the first entry of the backend's ratings for this meeting by that author; tests
        // that edit feedback read the updated values back from it.
        return server.backend.ratingsFor(meeting, author).getAsJsonArray("data").get(0).getAsJsonObject();
    }

    @Test
    public void theQuickRatingCardAfterTheCallRatesAndOpensTheFeedback() {
        Accounts.signIn(server, user);
        // The home screen built below with the feedback push extra shows the card for this
        // meeting.
        Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION = meeting;
        Intent push = new Intent().putExtra("notification", "mentor_service_call_confirm_feedback");
        MapActivity home = Robolectric.buildActivity(MapActivity.class, push).setup().get();
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_feedback_name)).getText().toString().contains("Asha Rao"));
        SimpleRatingBar stars = home.findViewById(R.id.ratingbar);
        // Laying the view out 500 px wide makes each star 100 px, so x = 380 falls in the fourth
        // star and the rating becomes 4.
        stars.layout(0, 0, 500, 100);
        long now = SystemClock.uptimeMillis();
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 380, 50, 0));
        // The UP event ends the gesture; after it, the home screen must have started the user's
        // feedback form, and the server must already hold the rating.
        stars.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 380, 50, 0));
        assertEquals(Feedback_User_Activity.class.getName(), next(home).getComponent().getClassName());
        assertEquals(4.0, rating(user).get("rating").getAsDouble(), 0);

        String second = Meetings.confirmed(server, user, mentor, 90);
        server.backend.callConfirm(second, mentor);
        ((TextView) home.findViewById(R.id.tv_feedback_name)).setText("");
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(push("USER_SERVICE_CALL_CONFIRM_FEEDBACK", second));
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_feedback_name)).getText().toString().contains("Asha Rao"));
        // With no touch on the stars, no rating is sent for the second meeting.
        assertEquals(0, server.backend.ratingsFor(second, user).getAsJsonArray("data").size());
    }

    @Test
    public void theUserGivesFeedbackOnAnEveningMeetingThenEditsItOnAGermanPhone() {
        meeting = Meetings.confirmed(server, user, mentor, Meetings.untilTomorrowAt(19, 50));
        server.backend.callConfirm(meeting, mentor);
        Accounts.signIn(server, user);
        Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION = meeting;
        Feedback_User_Activity first = Robolectric.buildActivity(Feedback_User_Activity.class).setup().get();
        waitFor(() -> ((TextView) first.findViewById(R.id.tv_feedback_name)).getText().length() > 0);
        // The time label for this meeting must end with the 12-hour time 07:50PM.
        assertTrue(((TextView) first.findViewById(R.id.tv_time)).getText().toString().endsWith(", 07:50PM"));
        first.findViewById(R.id.ll_done_button).performClick();
        // Pressing done with no rating and no answer shows que_1_error.
        assertEquals(View.VISIBLE, first.findViewById(R.id.que_1_error).getVisibility());
        ((SimpleRatingBar) first.findViewById(R.id.ratingbar)).setRating(4);
        type(first, R.id.que_1, "Clear answers");
        first.findViewById(R.id.ll_done_button).performClick();
        // A progress dialog is showing while the rating is sent.
        assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
        waitFor(first::isFinishing);
        assertEquals("Clear answers", rating(user).getAsJsonObject("info").get("feedback").getAsString());

        // With a German default locale, where decimals are written with a comma, the edited rating
        // must still reach the server as 4.5.
        Locale.setDefault(Locale.GERMANY);
        Feedback_User_Activity again = Robolectric.buildActivity(Feedback_User_Activity.class).setup().get();
        waitFor(() -> ((TextView) again.findViewById(R.id.tv_feedback_name)).getText().length() > 0);
        ((SimpleRatingBar) again.findViewById(R.id.ratingbar)).setRating(4.5f);
        type(again, R.id.que_1, "Clear answers and good examples");
        again.findViewById(R.id.ll_done_button).performClick();
        waitFor(again::isFinishing);
        assertEquals("Clear answers and good examples", rating(user).getAsJsonObject("info").get("feedback").getAsString());
        assertEquals(4.5, rating(user).get("rating").getAsDouble(), 0);
    }

    @Test
    public void theMentorGivesFeedbackOnTheMenteeWhichThenShowsReadOnly() {
        Accounts.signIn(server, mentor);
        Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION = meeting;
        Feedback_Mentor_Activity form = Robolectric.buildActivity(Feedback_Mentor_Activity.class).setup().get();
        waitFor(() -> ((TextView) form.findViewById(R.id.tv_feedback_name)).getText().length() > 0);
        ((SimpleRatingBar) form.findViewById(R.id.ratingbar)).setRating(3);
        type(form, R.id.que_1, "Solid basics");
        type(form, R.id.que_2, "Two years");
        type(form, R.id.que_3, "Clear");
        type(form, R.id.que_4, "Practise system design");
        form.findViewById(R.id.ll_done_button).performClick();
        waitFor(form::isFinishing);
        // The key is spelled workExpereience, and the answer typed into que_2 is stored under it.
        assertEquals("Two years", rating(mentor).getAsJsonObject("info").get("workExpereience").getAsString());

        // With this static set to true, the notification screen shows the mentor's list,
        // rv_mentor_notification.
        Constant.isMentor_Flag = true;
        Notification_Activity notifications = Robolectric.buildActivity(Notification_Activity.class).setup().get();
        RecyclerView list = notifications.findViewById(R.id.rv_mentor_notification);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Rows are matched by the text in tv_time, and every matching row is clicked.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_time)).getText().toString().equals("How was your meeting?")) {
                list.getChildAt(i).findViewById(R.id.ll_notification_view_click).performClick();
            }
        }
        Feedback_Mentor_Activity shown = open(Feedback_Mentor_Activity.class, next(notifications));
        waitFor(() -> ((TextView) shown.findViewById(R.id.que_1)).getText().toString().equals("Solid basics"));
        // Opened again, the form shows the sent answers with its fields disabled and the done
        // button hidden.
        assertFalse(shown.findViewById(R.id.que_1).isEnabled());
        assertEquals(View.INVISIBLE, shown.findViewById(R.id.ll_done_button).getVisibility());
    }

    @Test
    public void feedbackReceivedListAndDetail() {
        // The mentor's rating of the user is placed straight on the backend with mentorFeedback Y
        // and its info fields.
        server.backend.createRating(meeting, mentor, new JsonParser().parse("{\"rating\":4,\"mentorFeedback\":\"Y\",\"info\":{"
                + "\"technicalSkills\":\"Strong\",\"workExpereience\":\"Some\",\"communicationSkills\":\"Good\",\"feedback\":\"Keep going\"}}").getAsJsonObject());
        Accounts.signIn(server, user);
        Feedback_Display_Activity received = Robolectric.buildActivity(Feedback_Display_Activity.class).setup().get();
        RecyclerView list = received.findViewById(R.id.rv_user_feedback);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).performClick();
        Feedback_Details_Activity detail = open(Feedback_Details_Activity.class, next(received));
        assertEquals("Asha Rao", ((TextView) detail.findViewById(R.id.tv_feedback_name)).getText().toString());
        assertEquals("Strong", ((TextView) detail.findViewById(R.id.tv_technical_skill_desc)).getText().toString());
        assertEquals("Keep going", ((TextView) detail.findViewById(R.id.tv_constructive_feedback_desc)).getText().toString());
        // The technical skills label shows for feedback that a mentor wrote.
        assertTrue(detail.findViewById(R.id.tv_technical_skill_label).getVisibility() == View.VISIBLE);

        // Then the user's rating of the mentor, with mentorFeedback N, must appear in the mentor's
        // review list, and its detail screen shows the text.
        server.backend.createRating(meeting, user, new JsonParser().parse("{\"rating\":5,\"mentorFeedback\":\"N\",\"info\":{"
                + "\"feedback\":\"Useful tips on pandas\"}}").getAsJsonObject());
        Accounts.signIn(server, mentor);
        Robolectric.buildActivity(MapActivity.class).setup();
        Feedback_Display_Activity asMentor = Robolectric.buildActivity(Feedback_Display_Activity.class).setup().get();
        RecyclerView reviews = asMentor.findViewById(R.id.rv_mentor_feedback);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
        laidOut(reviews).getChildAt(0).performClick();
        Feedback_Details_Activity review = open(Feedback_Details_Activity.class, next(asMentor));
        assertEquals("Useful tips on pandas", ((TextView) review.findViewById(R.id.tv_constructive_feedback_desc)).getText().toString());
    }
}
