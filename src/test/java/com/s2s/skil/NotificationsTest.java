/*
 * Robolectric tests of the notification list screen and of push handling, each run against the
 * local server that ServerTest starts, with one mentor and one user account created first. Each
 * test drives a screen by clicking its views, then uses waitFor to turn the main looper until
 * server replies arrive. It checks both what the screen shows and what the server stored. Push
 * tests pass messages built by push straight to the messaging service and read what the shadow
 * NotificationManager recorded. The static Constant._ID is read after a tap to see which request
 * the next screen was given.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.s2s.skil.activity.MapActivity;
import com.s2s.skil.activity.MentorMeetingCurrentDetails_Activity;
import com.s2s.skil.activity.Notification_Activity;
import com.s2s.skil.activity.UserCurrentMeetingDetail_Activity;
import com.s2s.skil.fcm_notification.MyFirebaseMessagingService;
import com.s2s.skil.share.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class NotificationsTest extends ServerTest {

    /**
     * Account ids returned by the Accounts helpers, set before every test; each test signs in as
     * whichever side it needs.
     */
    private String user;
    private String mentor;

    @Before
    public void accounts() {
        mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        user = Accounts.user(server, "Neel Shah", "9000000002", false);
    }

    /**
     * Waits until the adapter holds exactly the given number of rows, then lays the list out on a
     * tall area so its rows exist as child views; without the layout, getChildAt(0) finds nothing
     * to click.
     */
    private static RecyclerView loaded(Activity screen, int id, int rows) {
        RecyclerView list = screen.findViewById(id);
        // The count must match exactly: a list that ends up with more rows than expected keeps the
        // wait going until it times out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Reads the server's own record of the notifications, not the app's, so checks see what the
     * screen actually changed on the server.
     */
    private JsonArray notifications(String id, boolean mentorTab) {
        return server.backend.notificationList(id, mentorTab).getAsJsonArray("data");
    }

    @Test
    public void theUserTabListsNotificationsAndOpeningOneMarksItRead() {
        String request = Meetings.request(server, user, 120);
        // The mentor's "Y" reply gives the user exactly one notification, which is the single row
        // the list must load.
        server.backend.mentorReply(request, mentor, "Y");
        Accounts.signIn(server, user);
        Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class).setup().get();
        RecyclerView list = loaded(screen, R.id.rv_user_notification, 1);
        // Clicks the row's click area, not the row view itself.
        list.getChildAt(0).findViewById(R.id.ll_notification_view_click).performClick();
        assertEquals(UserCurrentMeetingDetail_Activity.class.getName(), next(screen).getComponent().getClassName());
        // The tapped row hands its request id on through the static Constant._ID, which the detail
        // screen reads.
        assertEquals(request, Constant._ID);
        // The server keeps the read flag as the string "true", not as a JSON boolean.
        assertEquals("true", notifications(user, false).get(0).getAsJsonObject().get("read").getAsString());
    }

    @Test
    public void theMentorTabOpensTheRequestAndTheMenuMarksAllReadDeletesOneAndClearsAll() {
        // Three requests give the mentor three notifications, enough to mark all, delete one (3 to
        // 2) and then clear the rest.
        Meetings.request(server, user, 120);
        Meetings.request(server, user, 180);
        Meetings.request(server, user, 240);
        Accounts.signIn(server, mentor);
        // Makes the screen use its mentor tab; ServerTest puts statics back before each test, so
        // this setting does not reach other tests.
        Constant.isMentor_Flag = true;
        Notification_Activity screen = Robolectric.buildActivity(Notification_Activity.class).setup().get();
        RecyclerView list = loaded(screen, R.id.rv_mentor_notification, 3);
        list.getChildAt(0).findViewById(R.id.ll_notification_view_click).performClick();
        assertEquals(MentorMeetingCurrentDetails_Activity.class.getName(), next(screen).getComponent().getClassName());

        // Mark-all sits in the menu that the more icon opens, so the icon is clicked first.
        screen.findViewById(R.id.iv_more_icon).performClick();
        screen.findViewById(R.id.ll_notification_mark).performClick();
        // Splitting the JSON text on the literal unread pair gives one piece only when no entry is
        // still unread; two unread entries would give three pieces.
        waitFor(() -> notifications(mentor, true).toString().split("\"read\":\"false\"").length == 1);
        // The screen reloads its list after marking and hides the overlay when the reload comes
        // back; the rows then show no unread marker.
        waitFor(() -> screen.findViewById(R.id.rl_loader_view).getVisibility() == View.GONE);
        // The list is fetched again on each pass because the reload may replace the row views; the
        // wait ends only when no row shows the unread icon.
        waitFor(() -> {
            RecyclerView rows = loaded(screen, R.id.rv_mentor_notification, 3);
            for (int i = 0; i < rows.getChildCount(); i++) {
                if (rows.getChildAt(i).findViewById(R.id.iv_read_image).getVisibility() == View.VISIBLE) {
                    return false;
                }
            }
            return true;
        });

        // Deleting the first row should leave two notifications on the server.
        loaded(screen, R.id.rv_mentor_notification, 3).getChildAt(0).findViewById(R.id.delete).performClick();
        waitFor(() -> notifications(mentor, true).size() == 2);

        screen.findViewById(R.id.iv_more_icon).performClick();
        screen.findViewById(R.id.ll_notification_clear).performClick();
        // The wait ends when this view shows, which the test takes as the sign that clearing has
        // finished, before the server count is checked.
        waitFor(() -> screen.findViewById(R.id.ll_notification_button).getVisibility() == View.VISIBLE);
        assertEquals(0, notifications(mentor, true).size());
    }

    @Test
    public void aPushPostsANotificationWhoseTapOpensTheRequestAndShowsTheCardOnHome() throws InterruptedException {
        String request = Meetings.request(server, user, 120);
        Accounts.signIn(server, mentor);
        // Home is open before the push arrives, so the push can show its card on it.
        MapActivity home = Robolectric.buildActivity(MapActivity.class).setup().get();
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(push("MENTOR_SERVICE_REQUEST_CONFIRM", request));
        // Runs the UI work that the service posted to the main thread, so the card is visible
        // before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_mentor_service_request_confirm).getVisibility());
        assertEquals("New meeting request", ((TextView) home.findViewById(R.id.tv_notification_title)).getText().toString());
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // The saved intent inside the notification's PendingIntent is what a tap would send;
        // starting MapActivity with it stands in for the tap.
        Intent tap = Shadows.shadowOf(posted.contentIntent).getSavedIntent();
        MapActivity opened = Robolectric.buildActivity(MapActivity.class, tap).setup().get();
        Intent next = Shadows.shadowOf(opened).getNextStartedActivity();
        assertEquals(MentorMeetingCurrentDetails_Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(request, Constant._ID);

        // The two pushes are a few milliseconds apart; the check below needs both posted
        // notifications to remain, each with its own "notification" extra.
        Thread.sleep(5);
        service.onMessageReceived(push("USER_SERVICE_MENTOR_CONFIRM", request));
        // A set compares the extras without depending on the order the manager lists the
        // notifications in.
        Set<String> opens = new HashSet<>();
        for (Notification shown : Shadows.shadowOf(manager).getAllNotifications()) {
            opens.add(Shadows.shadowOf(shown.contentIntent).getSavedIntent().getStringExtra("notification"));
        }
        assertEquals(new HashSet<>(Arrays.asList("mentor_service_request_confirm", "confirm_request")), opens);
    }

    @Test
    public void theAcceptButtonOnTheRequestPushAcceptsTheRequestAndRemovesTheNotification() {
        String request = Meetings.request(server, user, 120);
        Accounts.signIn(server, mentor);
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(push("MENTOR_SERVICE_REQUEST_CONFIRM", request));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification posted = Shadows.shadowOf(manager).getAllNotifications().get(0);
        // RemoteViews need a parent to inflate into; the bare FrameLayout lets the expanded layout
        // become real views whose button can be clicked.
        ViewGroup shade = new FrameLayout(RuntimeEnvironment.getApplication());
        posted.bigContentView.apply(RuntimeEnvironment.getApplication(), shade).findViewById(R.id.btn_accepts).performClick();
        // Accepting adds the mentor to the request's "mentors" array; the wait ends when that
        // array holds exactly one id.
        waitFor(() -> server.backend.allInfo(request, user).getAsJsonArray("mentors").size() == 1);
        assertEquals(mentor, server.backend.allInfo(request, user).getAsJsonArray("mentors").get(0).getAsString());
        // Accepting also removes the posted notification, so the manager's list ends up empty.
        assertTrue(Shadows.shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void aPushWithAnUnknownCategoryPostsNothing() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // An unknown category reaches the service like any other push.
        service.onMessageReceived(push("SOMETHING_NEW", "s1"));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Shadows.shadowOf(manager).getAllNotifications().isEmpty());
        // Even with nothing posted, the service still stores the push's service id in the static.
        assertEquals("s1", Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION);
    }
}
