/*
 * Posts the typed invite code, along with the onboarding phone, country code and device id, to the
 * verify endpoint. The click handler rejects a blank code; verifyInviteCode shows a progress
 * dialog that cannot be cancelled, builds the body and queues a JSON request through Global. The
 * response listener checks the status and routes on to home, while the error listener only reports
 * network and timeout errors. This needs SplashActivity to have run first, since the phone data
 * comes from its static introManager, and the Authorization header uses the token in Constant.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.s2s.skil.R;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.Urls;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The invite-code screen, reached once the waitlist admits the phone (waitcode "0"). A right code
 * ends the waitlist state, closes the onboarding screens and opens home.
 */
public class VerifyCodeBoardingActivity extends AppCompatActivity {

    private EditText edt_invite_code;
    private TextView tv_error_message;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_code_boarding);
        // Registers this screen in Constant so other classes can reach it.
        Constant.verify_code_boarding_activity = this;
        edt_invite_code = (EditText) findViewById(R.id.edt_invite_code);
        tv_error_message = (TextView) findViewById(R.id.tv_error_message);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        // The dialog cannot be dismissed by the user, so each listener must dismiss it.
        progressDialog.setCancelable(false);
        findViewById(R.id.tv_verify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = edt_invite_code.getText().toString().trim();
                // The code is trimmed first, so input made only of spaces also counts as missing.
                if (code.equals("")) {
                    tv_error_message.setVisibility(View.VISIBLE);
                    tv_error_message.setText("enter your invite code");
                } else {
                    verifyInviteCode(code);
                }
            }
        });
    }

    private void verifyInviteCode(String code) {
        progressDialog.show();
        JSONObject body = new JSONObject();
        try {
            // The join response from onboarding; userId is sent only when that response exists and
            // has the key.
            JSONObject joined = Constant.ABORDING_REG_RESPONSE;
            body.put("phone", SplashActivity.introManager.getUserOnBoardPhone());
            body.put("countrycode", SplashActivity.introManager.getUserOnBoardCountryCode());
            // ANDROID_ID identifies this device for the server.
            body.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            if (joined != null && joined.has("userId")) {
                body.put("userId", joined.getString("userId"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The code is appended to the verify path in the URL, so "AB12" posts to MAIN_URL +
        // OTP_VERIFY + "AB12".
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Urls.MAIN_URL + Urls.OTP_VERIFY + code, body,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.e("TAG", "invite code response :" + response);
                        // Exact match on "success", so other casing counts as a failure here; the
                        // server's message is shown in that case.
                        if (response.optString("status").equals("success")) {
                            // Clears the onboarding first flag before the onboarding and wait
                            // screens, if registered, are finished and home opens.
                            SplashActivity.introManager.setFirst(false);
                            if (Constant.onboading_activity != null) {
                                Constant.onboading_activity.finish();
                            }
                            if (Constant.user_wait_code_activity != null) {
                                Constant.user_wait_code_activity.finish();
                            }
                            startActivity(new Intent(VerifyCodeBoardingActivity.this, MapActivity.class));
                            finish();
                        } else {
                            tv_error_message.setVisibility(View.VISIBLE);
                            tv_error_message.setText(response.optString("message"));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        // Only network and timeout errors show a toast; any other error just
                        // closes the dialog and leaves the screen as it was.
                        if (error instanceof NetworkError) {
                            Toast.makeText(VerifyCodeBoardingActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(VerifyCodeBoardingActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Uses the token held in Constant; SplashActivity requests one when it is empty.
                headers.put("Authorization", Constant.AUTHENTICATION_TOKEN);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Added to the shared queue in Global, which creates and starts the queue on its first
        // request.
        Global.getInstance().addToRequestQueue(request);
    }
}
