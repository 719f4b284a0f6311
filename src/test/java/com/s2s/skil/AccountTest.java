/*
 * Robolectric tests that drive the account screens by setting text and clicking views, then check
 * both the screens and the records held by server.backend. They cover registration, sign-in with a
 * texted code, input checks, becoming a mentor, and editing a profile. next gives the Intent a
 * screen started, and open builds the activity it names. Codes are read from the messages that the
 * backend keeps for each full number, the country code followed by the phone digits.
 */
package com.s2s.skil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.s2s.skil.activity.Become_A_Mentor_Activity;
import com.s2s.skil.activity.EditProfile_Activity;
import com.s2s.skil.activity.Linked_In_Integration;
import com.s2s.skil.activity.MapActivity;
import com.s2s.skil.activity.MentorMeetingTypeActivity;
import com.s2s.skil.activity.Registration_Activity;
import com.s2s.skil.activity.SignIn_Activity;
import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.activity.UserProfile_Activity;
import com.s2s.skil.activity.VerifyPhoneNumber_Activity;
import com.s2s.skil.model.Role_Model;
import com.s2s.skil.onboarding.IntroManager;
import com.s2s.skil.model.Skill_Model;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.view.RoleCompletionView;
import com.s2s.skil.view.SkillCompletionView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

public class AccountTest extends ServerTest {

    /**
     * Ten digits, which the registration screen accepts; the validation test shows that a
     * five-digit number is refused.
     */
    private static final String PHONE = "9123456780";

    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    private Registration_Activity fillRegistration(String name, String phone, String email) {
        // setup() runs the activity through create, start and resume, so its views exist and can
        // take clicks.
        Registration_Activity register = Robolectric.buildActivity(Registration_Activity.class).setup().get();
        type(register, R.id.et_registration_name, name);
        type(register, R.id.et_registration_number, phone);
        type(register, R.id.et_registration_email, email);
        return register;
    }

    private String fullNumber(Activity screen, int picker, String phone) {
        // The picker's code is joined to the phone digits with no plus sign or separator, the same
        // key the later sign-in test uses for sms.last.
        return ((CountryCodePicker) screen.findViewById(picker)).getSelectedCountryCode() + phone;
    }

    private VerifyPhoneNumber_Activity verifyWithTextedCode(Activity from, String fullNumber) {
        VerifyPhoneNumber_Activity verify = open(VerifyPhoneNumber_Activity.class, next(from));
        // Strips every non-digit from the last message sent to that number, so the message's only
        // digits must be the code.
        type(verify, R.id.et_verify_number, server.backend.sms.last(fullNumber).replaceAll("\\D", ""));
        verify.findViewById(R.id.ll_verify_button).performClick();
        return verify;
    }

    @Test
    public void registerAsMentorVerifyAndHomeGreetsByName() {
        Registration_Activity register = fillRegistration("Meera Iyer", PHONE, "meera@mail.example");
        // Clicking this button registers the user as a mentor: the assertion below expects
        // isMentor to be Y.
        register.findViewById(R.id.radiobutton_unchecked).performClick();
        register.findViewById(R.id.ll_register_button).performClick();
        VerifyPhoneNumber_Activity verify = verifyWithTextedCode(register, fullNumber(register, R.id.country_code, PHONE));
        // A correct code makes the verify screen start the LinkedIn step, and by then the new
        // user's id is stored in SharedPrefs.
        Linked_In_Integration linkedIn = open(Linked_In_Integration.class, next(verify));
        String id = SharedPrefs.getString(RuntimeEnvironment.getApplication(), "user_id");
        assertEquals("Y", server.backend.userInfo(id).get("isMentor").getAsString());

        // Going back from the LinkedIn step must also finish the registration screen. A freshly
        // built home screen then shows the name in both of its text views.
        linkedIn.findViewById(R.id.iv_linked_in_back).performClick();
        assertTrue(register.isFinishing());
        MapActivity home = Robolectric.buildActivity(MapActivity.class).setup().get();
        // Checked with waitFor, as the home screen fills these texts in after setup.
        waitFor(() -> text(home, R.id.tv_user_name).startsWith("Meera Iyer your login is successful"));
        waitFor(() -> text(home, R.id.tv_username).equals("Meera Iyer"));
    }

    @Test
    public void fromTheLauncherSignInWithPhoneAWrongCodeThenResendAndVerifyAndHomeGreets() {
        // With the intro marked as seen, the splash screen's next intent is the one used to build
        // MapActivity.
        new IntroManager(RuntimeEnvironment.getApplication()).setFirst(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Keeping the controller lets the test stop the home screen during sign-in and then
        // restart and resume it at the end.
        ActivityController<MapActivity> homeScreen = Robolectric.buildActivity(MapActivity.class, next(splash)).setup();
        MapActivity home = homeScreen.get();
        home.findViewById(R.id.tv_login).performClick();
        SignIn_Activity signIn = open(SignIn_Activity.class, next(home));
        homeScreen.pause().stop();
        String code = ((CountryCodePicker) signIn.findViewById(R.id.country_code_picker)).getSelectedCountryCode();
        JsonObject body = new JsonObject();
        body.addProperty("name", "Arjun Das");
        body.addProperty("phone", PHONE);
        body.addProperty("countrycode", code);
        // The account is made directly on the backend with the country code the sign-in picker
        // shows, so that signing in with PHONE finds it.
        String id = server.backend.signUp(body).get("userId").getAsString();
        Accounts.profile(server, id, "skills", "Java");

        type(signIn, R.id.et_sign_in_number, PHONE);
        signIn.findViewById(R.id.ll_sign_in_button).performClick();
        VerifyPhoneNumber_Activity verify = open(VerifyPhoneNumber_Activity.class, next(signIn));
        // A wrong code must bring up the server's error text on the verify screen.
        type(verify, R.id.et_verify_number, "0000");
        verify.findViewById(R.id.ll_verify_button).performClick();
        waitFor(() -> text(verify, R.id.tv_error_verify_text).equals("Invalid verification code"));
        String first = server.backend.sms.last(code + PHONE);
        verify.findViewById(R.id.tv_re_request).performClick();
        // Compares references, so a resent message counts as new even if its text equals the first
        // one.
        waitFor(() -> server.backend.sms.last(code + PHONE) != first);
        type(verify, R.id.et_verify_number, server.backend.sms.last(code + PHONE).replaceAll("\\D", ""));
        verify.findViewById(R.id.ll_verify_button).performClick();
        waitFor(verify::isFinishing);
        // Sign-in must store the id of the existing account and not create a new one.
        assertEquals(id, SharedPrefs.getString(RuntimeEnvironment.getApplication(), "user_id"));
        assertTrue(signIn.isFinishing());
        // Restarting the stopped home screen must refresh its greeting for the signed-in user.
        homeScreen.restart().resume();
        waitFor(() -> text(home, R.id.tv_user_name).startsWith("Arjun Das your login is successful"));
    }

    @Test
    public void registrationChecksPhoneEmailAndExistingUserAndVerifyChecksTheCode() {
        Registration_Activity register = fillRegistration("Meera Iyer", "91234", "meera@mail.example");
        register.findViewById(R.id.ll_register_button).performClick();
        // A five-digit number fails the phone check, and the error shows at once, without waiting
        // on the server.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.phone_number_invalid), text(register, R.id.tv_registration_error));

        type(register, R.id.et_registration_number, PHONE);
        // With a valid phone, an email with no domain shows tv_email_error.
        type(register, R.id.et_registration_email, "meera@");
        register.findViewById(R.id.ll_register_button).performClick();
        assertEquals(View.VISIBLE, register.findViewById(R.id.tv_email_error).getVisibility());

        type(register, R.id.et_registration_email, "meera@mail.example");
        register.findViewById(R.id.ll_register_button).performClick();
        // Valid input leads on to the verify screen, where a wrong code gets the server's error.
        VerifyPhoneNumber_Activity verify = open(VerifyPhoneNumber_Activity.class, next(register));
        type(verify, R.id.et_verify_number, "0000");
        verify.findViewById(R.id.ll_verify_button).performClick();
        waitFor(() -> text(verify, R.id.tv_error_verify_text).equals("Invalid verification code"));

        // Registering the same number a second time, after the first sign-up reached the server,
        // must be refused with user_already_exits.
        Registration_Activity again = fillRegistration("Meera Iyer", PHONE, "meera@mail.example");
        again.findViewById(R.id.ll_register_button).performClick();
        waitFor(() -> text(again, R.id.tv_registration_error).equals(RuntimeEnvironment.getApplication().getString(R.string.user_already_exits)));
    }

    @Test
    public void becomeAMentorThenChooseMeetingTypes() {
        // Accounts.user makes a non-mentor account and Accounts.signIn stores what signing in
        // would, so the login screens are skipped.
        String id = Accounts.user(server, "Kiran Rao", PHONE, false);
        Accounts.signIn(server, id);
        Become_A_Mentor_Activity become = Robolectric.buildActivity(Become_A_Mentor_Activity.class).setup().get();
        become.findViewById(R.id.ll_become_mentor_button).performClick();
        waitFor(become::isFinishing);
        assertEquals("Y", server.backend.userInfo(id).get("isMentor").getAsString());

        MapActivity home = Robolectric.buildActivity(MapActivity.class).setup().get();
        // The drawer of a mentor is expected to hold 7 entries.
        assertEquals(7, ((ListView) home.findViewById(R.id.left_drawer)).getAdapter().getCount());
        MentorMeetingTypeActivity types = open(MentorMeetingTypeActivity.class, next(home));
        RecyclerView list = types.findViewById(R.id.list_meeting_types);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Measuring and laying out the list by hand gives the RecyclerView child views; without
        // this step getChildAt(0) returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.check_id)).setChecked(true);
        // Checks the first meeting type and saves; the backend must then list it as the first
        // meeting type.
        types.findViewById(R.id.bt_update).performClick();
        waitFor(types::isFinishing);
        assertEquals("Mock interview", server.backend.userInfo(id).getAsJsonArray("meetingTypes").get(0).getAsString());
    }

    @Test
    public void ownProfileWithReviewsThenEditItAndConnectLinkedIn() {
        // The mentor has skill Java and two meeting types, and the user has rated the mentor 4
        // with a review text.
        String mentor = Accounts.mentor(server, "Asha Rao", PHONE);
        String user = Accounts.user(server, "Neel Shah", "9000000002", false);
        Meetings.rated(server, user, mentor, 4, "Very helpful");
        Accounts.signIn(server, mentor);
        Robolectric.buildActivity(MapActivity.class).setup();
        UserProfile_Activity profile = Robolectric.buildActivity(UserProfile_Activity.class).setup().get();
        waitFor(() -> text(profile, R.id.tv_username).equals("Asha Rao"));
        assertEquals("Java", text(profile, R.id.tv_skill));
        profile.findViewById(R.id.tab_review).performClick();
        RecyclerView reviews = profile.findViewById(R.id.text_review_user);
        waitFor(() -> reviews.getAdapter() != null && reviews.getAdapter().getItemCount() == 1);
        assertEquals("Very helpful", ((TextView) laidOut(reviews).getChildAt(0).findViewById(R.id.tv_feedback)).getText().toString());

        profile.findViewById(R.id.tv_edit_profile_button_text).performClick();
        EditProfile_Activity edit = open(EditProfile_Activity.class, next(profile));
        ((SkillCompletionView) edit.findViewById(R.id.edt_edit_profile_skill)).addObject(new Skill_Model("Kotlin"));
        // Runs the work queued on the main looper, so anything addObject posted has run before
        // Save is clicked.
        ShadowLooper.idleMainLooper();
        edit.findViewById(R.id.tv_edit_profile_save).performClick();
        // The first save is confirmed through the stored user_info, which must now contain the
        // added skill.
        waitFor(() -> SharedPrefs.getString(edit, "user_info").contains("Kotlin"));
        profile.findViewById(R.id.tv_edit_profile_button_text).performClick();
        // A second edit adds a role; the server must then keep both skills in their order and the
        // one role.
        EditProfile_Activity again = open(EditProfile_Activity.class, next(profile));
        ((RoleCompletionView) again.findViewById(R.id.edt_edit_profile_role)).addObject(new Role_Model("Architect"));
        ShadowLooper.idleMainLooper();
        again.findViewById(R.id.tv_edit_profile_save).performClick();
        waitFor(again::isFinishing);
        assertEquals("[\"Java\",\"Kotlin\"]", server.backend.userInfo(mentor).get("skills").toString());
        assertEquals("[\"Architect\"]", server.backend.userInfo(mentor).get("roles").toString());

        profile.findViewById(R.id.tv_connect_linked_profile).performClick();
        Linked_In_Integration linkedIn = open(Linked_In_Integration.class, next(profile));
        type(linkedIn, R.id.edt_linked_in_profile, "linkedin.com/asha");
        linkedIn.findViewById(R.id.tv_linked_in_connect).performClick();
        // The short form is refused by the screen at once with this message.
        assertEquals("That is not a LinkedIn profile link.", text(linkedIn, R.id.tv_linked_in_error));
        type(linkedIn, R.id.edt_linked_in_profile, "https://www.linkedin.com/in/asha-rao");
        linkedIn.findViewById(R.id.tv_linked_in_connect).performClick();
        waitFor(linkedIn::isFinishing);
        // A full profile link is accepted and stored as publicProfileUrl inside linkedInInfo.
        assertEquals("https://www.linkedin.com/in/asha-rao",
                server.backend.userInfo(mentor).getAsJsonObject("linkedInInfo").get("publicProfileUrl").getAsString());
    }
}
