/*
 * Offers a guest two ways forward: open the registration screen or the sign-in screen. The title
 * and message come from Constant.REGISTRATION_TITLE, so it must be set before this screen opens.
 * The screen stays under the one it opened until the LinkedIn step finishes it through
 * getFaceActivity.
 */
package com.s2s.skil.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.share.Constant;

/** What a guest meets on a drawer item that needs an account: sign up or sign in first. */
public class MeetingUserRegister_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Read by Linked_In_Integration.close so it can finish this screen.
     */
    private static MeetingUserRegister_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_user_register);
        // Registers this instance first; the text that follows uses the title as it is and in
        // lower case, so "Meetings" gives "Sign up or sign in to see your meetings".
        instance = this;
        ((TextView) findViewById(R.id.tv_register_title)).setText(Constant.REGISTRATION_TITLE);
        ((TextView) findViewById(R.id.tv_register_message)).setText("Sign up or sign in to see your " + Constant.REGISTRATION_TITLE.toLowerCase());
        findViewById(R.id.tv_register_sign_up).setOnClickListener(this);
        findViewById(R.id.tv_register_sign_in).setOnClickListener(this);
        findViewById(R.id.iv_register_back).setOnClickListener(this);
    }

    public static MeetingUserRegister_Activity getFaceActivity() {
        return instance;
    }

    @Override
    public void onClick(View v) {
        // Sign-up and sign-in open on top of this screen without finishing it; any other click,
        // which here is back, finishes it.
        if (v.getId() == R.id.tv_register_sign_up) {
            startActivity(new Intent(this, Registration_Activity.class));
        } else if (v.getId() == R.id.tv_register_sign_in) {
            startActivity(new Intent(this, SignIn_Activity.class));
        } else {
            finish();
        }
    }
}
