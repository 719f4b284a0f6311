/*
 * Signs the user in to LinkedIn with the typed profile text and, on success, saves the returned
 * public profile URL. onClick starts the sign-in; its callback keeps the token in Constant and
 * calls saveProfile, which reuses EditProfile_Activity.saveProfileInfo. Sign-in and save errors
 * both show in tv_error. close is used for back and after a saved profile, and it finishes any
 * registered sign-in screens along with this one.
 */
package com.s2s.skil.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import linkedin.LinkedInSignIn;

/**
 * Connects the user's LinkedIn profile: signs in to LinkedIn, keeps the access token, and stores
 * the public profile link through the profile update. Reached after a first sign-in and from the
 * profile; it closes the sign-in screens as the verification screen would have.
 */
public class Linked_In_Integration extends AppCompatActivity implements View.OnClickListener {

    private EditText edt_profile;
    private TextView tv_error;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_linked_in);
        edt_profile = (EditText) findViewById(R.id.edt_linked_in_profile);
        tv_error = (TextView) findViewById(R.id.tv_linked_in_error);
        findViewById(R.id.tv_linked_in_connect).setOnClickListener(this);
        findViewById(R.id.iv_linked_in_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any click other than connect, which here is only back, closes the sign-in screens too.
        if (v.getId() != R.id.tv_linked_in_connect) {
            close();
            return;
        }
        // Passes the typed text as is to the sign-in; empty input is not checked here.
        LinkedInSignIn.signIn(edt_profile.getText().toString(), new LinkedInSignIn.Callback() {
            @Override
            public void onSignedIn(String accessToken, String publicProfileUrl) {
                // The token is stored before the save starts, so it is kept even if the save then
                // fails.
                Constant.LINKED_IN_ACCESS_TOKEN = accessToken;
                saveProfile(publicProfileUrl);
            }

            @Override
            public void onError(String message) {
                tv_error.setText(message);
            }
        });
    }

    /**
     * Builds {"userId": ..., "linkedInInfo": {"publicProfileUrl": ...}}.
     */
    private void saveProfile(String publicProfileUrl) {
        JSONObject profileInfo = new JSONObject();
        try {
            profileInfo.put("userId", SharedPrefs.getString(this, "user_id"));
            profileInfo.put("linkedInInfo", new JSONObject().put("publicProfileUrl", publicProfileUrl));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // On a failed save the screen stays open with the reply's message in tv_error.
        EditProfile_Activity.saveProfileInfo(this, profileInfo, tv_error, new Runnable() {
            @Override
            public void run() {
                // Sets the finish flag before closing, so it is already set when the screens are
                // finished.
                Constant.LINKED_IN_INTEGRATION_FINISH = true;
                close();
            }
        });
    }

    /**
     * Finishes each sign-in screen whose getFaceActivity returns an instance, then this screen.
     */
    private void close() {
        if (SignIn_Activity.getFaceActivity() != null) {
            SignIn_Activity.getFaceActivity().finish();
        }
        if (Registration_Activity.getFaceActivity() != null) {
            Registration_Activity.getFaceActivity().finish();
        }
        if (MeetingUserRegister_Activity.getFaceActivity() != null) {
            MeetingUserRegister_Activity.getFaceActivity().finish();
        }
        finish();
    }
}
