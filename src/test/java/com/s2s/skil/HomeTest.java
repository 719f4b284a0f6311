/*
 * Runs the home map screen under Robolectric against the server that ServerTest provides, as a
 * guest, a signed-in user and a signed-in mentor. Each test seeds accounts through Accounts, signs
 * one in if needed, and then builds the screen. The field home must be set before any helper reads
 * it. Clicks are checked by reading the intent of the next screen started, or by building that
 * screen from the intent and inspecting it. The request tests follow the order the screen reveals
 * its steps (skill, card, time, meeting type) and then read back what the server recorded.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.CompletionInfo;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.s2s.skil.activity.Become_A_Mentor_Activity;
import com.s2s.skil.activity.Feedback_Display_Activity;
import com.s2s.skil.activity.Help_Faq_Activity;
import com.s2s.skil.activity.Legal_Activity;
import com.s2s.skil.activity.MapActivity;
import com.s2s.skil.activity.MeetingUserRegister_Activity;
import com.s2s.skil.activity.MentorMeetingTypeActivity;
import com.s2s.skil.activity.MentorMeeting_Activity;
import com.s2s.skil.activity.Notification_Activity;
import com.s2s.skil.activity.SignIn_Activity;
import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.activity.UserProfile_Activity;
import com.s2s.skil.activity.UserMeeting_Activity;
import com.s2s.skil.activity.Webview_Activity;
import com.s2s.skil.activity.YourEarning_Activity;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.view.SkillCompletionView;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class HomeTest extends ServerTest {

    /**
     * Set by openHome or by opening the intent the splash screen starts; assertStarted,
     * clickDrawerItem and typeAndPickSkill all read it, so one of those must run first.
     */
    private MapActivity home;

    private MapActivity openHome() {
        // setup() takes the activity through create, start and resume, so its views exist and its
        // start-up work has been kicked off before the test touches them.
        home = Robolectric.buildActivity(MapActivity.class).setup().get();
        return home;
    }

    private void assertStarted(Class<? extends Activity> screen) {
        // Compares class names taken from the started intent's component, so a launch of a
        // different screen fails with both names shown.
        assertEquals(screen.getName(), next(home).getComponent().getClassName());
    }

    private void clickDrawerItem(int position) {
        ListView drawer = home.findViewById(R.id.left_drawer);
        // The row view passed is the drawer's child at that index, and the position also serves as
        // the id argument.
        drawer.performItemClick(drawer.getChildAt(position), position, position);
    }

    private String typeAndPickSkill(String typed) {
        SkillCompletionView skill = home.findViewById(R.id.tv_skill);
        // Appending text, instead of setting it, lets the view's filtering react as if the user
        // had typed it.
        skill.append(typed);
        // Suggestions arrive later than the append, so the adapter and popup are polled before any
        // row is read.
        waitFor(() -> skill.getAdapter() != null && skill.isPopupShowing());
        // Reads the first suggestion because the commit below picks position 0; for example,
        // typing "Ja" yields "Java" in the request test.
        String suggestion = skill.getAdapter().getItem(0).toString();
        // A CompletionInfo at position 0 commits the first row as if the user had tapped it.
        skill.onCommitCompletion(new CompletionInfo(0, 0, null));
        return suggestion;
    }

    @Test
    public void guestHomeHasTheGuestDrawerAndItsItemsLeadToTheSignUpGate() {
        openHome();
        // A guest has no stored token, so the screen fetches one; waiting for a non-empty token
        // makes sure that start-up work has finished before the drawer is counted.
        waitFor(() -> !Constant.AUTHENTICATION_TOKEN.equals(""));
        assertEquals(5, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ll_username).getVisibility());
        clickDrawerItem(0);
        Intent gate = next(home);
        // The gate is built from the captured intent so that its extras reach it; its title is
        // what shows that the first guest row leads to the profile sign-up.
        MeetingUserRegister_Activity register = Robolectric.buildActivity(MeetingUserRegister_Activity.class, gate).setup().get();
        assertEquals("Profile", ((TextView) register.findViewById(R.id.tv_register_title)).getText().toString());
    }

    @Test
    public void signedInHomeShowsNameAndRatingAndAMentorGetsTheMentorDrawer() {
        // Accounts.mentor returns the new account's id, which signIn then uses.
        String mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        Accounts.signIn(server, mentor);
        openHome();
        // The name appears only once the profile has loaded, so this wait comes before the rating,
        // the seven-row drawer and the hidden become-mentor entry are checked.
        waitFor(() -> ((TextView) home.findViewById(R.id.tv_username)).getText().toString().equals("Asha Rao"));
        assertEquals("0", ((TextView) home.findViewById(R.id.tv_rating)).getText().toString());
        assertEquals(7, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
        assertEquals(View.GONE, home.findViewById(R.id.ll_become_mentor).getVisibility());
    }

    @Test
    public void aSignedInMentorLaunchesToHomeWhoseDrawerAndSheetLeadToEveryArea() {
        String mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        Accounts.signIn(server, mentor);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The splash screen of a signed-in mentor is expected to start this screen directly, and
        // open builds it from that intent.
        home = open(MapActivity.class, next(splash));
        // Each index matches a drawer row. A null entry means that row is clicked but its launch
        // is not checked; for example, row 2 must start UserMeeting_Activity.
        Class<?>[] screens = {UserProfile_Activity.class, null, UserMeeting_Activity.class, MentorMeeting_Activity.class,
                Notification_Activity.class, YourEarning_Activity.class, Feedback_Display_Activity.class};
        for (int position = 0; position < screens.length; position++) {
            clickDrawerItem(position);
            if (screens[position] != null) {
                assertEquals(screens[position].getName(), next(home).getComponent().getClassName());
            }
        }
        // After the loop, the login text on the sheet is checked separately and must lead to
        // SignIn_Activity.
        home.findViewById(R.id.tv_login).performClick();
        assertStarted(SignIn_Activity.class);
    }

    @Test
    public void aGuestBecomesAMentorFromTheSheetBySigningIn() {
        openHome();
        home.findViewById(R.id.ll_become_mentor).performClick();
        Become_A_Mentor_Activity become = open(Become_A_Mentor_Activity.class, next(home));
        become.findViewById(R.id.ll_become_mentor_button).performClick();
        Intent signIn = next(become);
        assertEquals(SignIn_Activity.class.getName(), signIn.getComponent().getClassName());
        // The "type" extra of "yes" marks this sign-in as coming from the become-a-mentor path.
        assertEquals("yes", signIn.getStringExtra("type"));
    }

    @Test
    public void aMentorWithoutMeetingTypesIsAskedForThem() {
        // The final true is expected, as this test shows, to give an account with no meeting
        // types, so opening home goes straight to MentorMeetingTypeActivity.
        String mentor = Accounts.user(server, "Ravi Kumar", "9000000003", true);
        Accounts.signIn(server, mentor);
        openHome();
        assertStarted(MentorMeetingTypeActivity.class);
    }

    @Test
    public void theClientTokenIsRefreshedWhenItExpires() {
        openHome();
        waitFor(() -> !Constant.AUTHENTICATION_TOKEN.equals(""));
        String first = Constant.AUTHENTICATION_TOKEN;
        // Advances the main looper's clock by an hour, which runs any delayed work due by then.
        // The token refresh must be part of that work, and the new token must also be stored under
        // auth_token.
        ShadowLooper.idleMainLooper(3600, TimeUnit.SECONDS);
        waitFor(() -> !Constant.AUTHENTICATION_TOKEN.equals(first));
        assertEquals(Constant.AUTHENTICATION_TOKEN, SharedPrefs.getString(RuntimeEnvironment.getApplication(), "auth_token"));
    }

    @Test
    public void requestAMentorFromSkillToCreatedRequest() {
        Accounts.mentor(server, "Asha Rao", "9000000001");
        String user = Accounts.user(server, "Neel Shah", "9000000002", false);
        Accounts.signIn(server, user);
        openHome();
        // Picking a skill reveals the sub menu that holds the request card.
        assertEquals("Java", typeAndPickSkill("Ja"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_sub_menu).getVisibility());
        home.findViewById(R.id.cv_request_a_interview).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_request_time).getVisibility());

        // With the default value the time is rejected as under 30 minutes ahead, as the next test
        // shows. Setting the first column to 1 gives a time that passes.
        ViewGroup picker = home.findViewById(R.id.date_picker_dialog);
        ((NumberPicker) picker.getChildAt(0)).setValue(1);
        home.findViewById(R.id.ll_request_time_button).performClick();
        NumberPicker types = home.findViewById(R.id.nv_meeting_types);
        // Meeting types load only after the time is accepted, so the test waits for the picker's
        // values before reading the first one.
        waitFor(() -> types.getDisplayedValues() != null);
        assertEquals("Mock interview", types.getDisplayedValues()[0]);

        home.findViewById(R.id.ll_meeting_time_button).performClick();
        assertStarted(UserMeeting_Activity.class);
        // The request is also checked on the server: the first entry in the user's current
        // services must carry the chosen skill and meeting type.
        JsonObject services = server.backend.userServices(user);
        JsonObject request = services.getAsJsonObject("result").getAsJsonArray("current").get(0).getAsJsonObject();
        assertEquals("Java", request.getAsJsonArray("skills").get(0).getAsString());
        assertEquals("Mock interview", request.get("meetingType").getAsString());
    }

    @Test
    public void aRequestNeedsASkillAndATimeHalfAnHourAheadAndReturnsToTheCardOnAServerError() {
        String mentor = Accounts.mentor(server, "Asha Rao", "9000000001");
        String user = Accounts.user(server, "Neel Shah", "9000000002", false);
        Accounts.signIn(server, user);
        openHome();
        home.findViewById(R.id.cv_request_a_interview).performClick();
        // A click on the card with no skill picked shows the error info view and does not open the
        // time step.
        assertEquals(View.VISIBLE, home.findViewById(R.id.rv_error_info_view).getVisibility());

        typeAndPickSkill("Ja");
        home.findViewById(R.id.cv_request_a_interview).performClick();
        home.findViewById(R.id.ll_request_time_button).performClick();
        // The unchanged picker gives a time too close to now, so the dialog shows this text, and
        // the skill field stays enabled for another try.
        assertEquals("Please select time at least 30 minutes from now.", ((TextView) home.findViewById(R.id.tv_dig_error)).getText().toString());
        assertTrue(home.findViewById(R.id.tv_skill).isEnabled());

        ViewGroup picker = home.findViewById(R.id.date_picker_dialog);
        ((NumberPicker) picker.getChildAt(0)).setValue(1);
        home.findViewById(R.id.ll_request_time_button).performClick();
        waitFor(() -> home.findViewById(R.id.rl_loader_view).getVisibility() == View.GONE);
        // Profile is called with the mentor's skills and no values just before the final step. The
        // test then expects the submit to fail on the server, after which the card is shown again
        // and the meeting-time view is gone.
        Accounts.profile(server, mentor, "skills");
        home.findViewById(R.id.ll_meeting_time_button).performClick();
        waitFor(() -> home.findViewById(R.id.cv_request_a_interview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.findViewById(R.id.rv_meeting_time).getVisibility());

        // A second round reuses the same picker reference; it must also end with the card showing
        // and no meeting-time view.
        home.findViewById(R.id.cv_request_a_interview).performClick();
        ((NumberPicker) picker.getChildAt(0)).setValue(1);
        home.findViewById(R.id.ll_request_time_button).performClick();
        waitFor(() -> home.findViewById(R.id.rl_loader_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, home.findViewById(R.id.rv_meeting_time).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.cv_request_a_interview).getVisibility());
    }

    @Test
    public void inviteSharesTheUsersCodeAndSupportLegalAndHelpOpen() {
        String user = Accounts.user(server, "Neel Shah", "9000000002", false);
        Accounts.signIn(server, user);
        openHome();
        home.findViewById(R.id.tv_invite_friends_button).performClick();
        // The share is wrapped in a chooser, so the real share intent is read from EXTRA_INTENT.
        // Its subject must end with the user's sharecode as the server holds it.
        Intent share = next(home).getParcelableExtra(Intent.EXTRA_INTENT);
        String code = server.backend.userInfo(user).get("sharecode").getAsString();
        assertTrue(share.getStringExtra(Intent.EXTRA_SUBJECT).endsWith("Ref Code: " + code));

        home.findViewById(R.id.tv_contact_support).performClick();
        ZopimChatActivity chat = open(ZopimChatActivity.class, next(home));
        // The chat screen is checked by the text of the first child of its content root.
        ViewGroup chatScreen = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Support chat: The date", ((TextView) chatScreen.getChildAt(0)).getText().toString());
        home.findViewById(R.id.tv_help_faq).performClick();
        Help_Faq_Activity help = open(Help_Faq_Activity.class, next(home));
        help.findViewById(R.id.tv_help_video).performClick();
        // The help video must open through a vnd.youtube: URI rather than a web page.
        assertTrue(next(help).getData().toString().startsWith("vnd.youtube:"));
        home.findViewById(R.id.tv_legal).performClick();
        Legal_Activity legal = Robolectric.buildActivity(Legal_Activity.class, next(home)).setup().get();
        RecyclerView rows = legal.findViewById(R.id.rv_legal);
        // A RecyclerView has no child rows until it is measured and laid out. A spec of 0 means
        // UNSPECIFIED, and the 1000 by 1000 box leaves room for the first row to be created.
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 1000);
        // The first legal row must open the web page titled Terms of service.
        rows.getChildAt(0).performClick();
        Webview_Activity page = open(Webview_Activity.class, next(legal));
        assertEquals("Terms of service", ((TextView) page.findViewById(R.id.tv_webview_title)).getText().toString());
    }
}
