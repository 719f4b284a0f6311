/*
 * Screen that turns the signed-in user into a mentor, then refreshes the cached profile and closes
 * itself. A tap on the button chains two requests through the shared Volley queue: a POST to the
 * become-mentor endpoint, and on a "success" status a GET of the user info, whose raw body is
 * saved under "user_info" before finish(). One progress dialog covers both steps, so it is shown
 * before the POST and dismissed only on a failure path or when the GET completes. With no stored
 * user_id, the tap sets a global sign-in flag and hands over to the sign-in screen instead.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.s2s.skil.R;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Become_A_Mentor_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_back;
    private LinearLayout ll_become_mentor_button;
    private ProgressDialog progressDialog;
    /**
     * Set to the most recently created instance in onCreate and handed out by getFaceActivity to
     * code outside this class.
     */
    public static Become_A_Mentor_Activity become_a_instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_become__a__mentor);

        // Published before the views are set up, so getFaceActivity returns this instance from
        // here on.
        become_a_instance = this;

        initializeControl();

        // Not cancelable, so the user cannot dismiss it while either of the two chained requests
        // is still running.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        iv_back.setOnClickListener(this);
        ll_become_mentor_button.setOnClickListener(this);
    }

    /**
     * Returns whatever onCreate last stored, or null if no instance has been created yet.
     */
    public static Become_A_Mentor_Activity getFaceActivity() {
        return become_a_instance;
    }

    private void initializeControl() {
        ll_become_mentor_button = (LinearLayout) findViewById(R.id.ll_become_mentor_button);
        iv_back = (ImageView) findViewById(R.id.iv_back);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            onBackPressed();
        } else if (v == ll_become_mentor_button) {
            // An empty stored user_id is treated as signed out.
            if (!SharedPrefs.getString(Become_A_Mentor_Activity.this, "user_id").equals("")) {
                become_a_mentor();
            } else {
                // The flag and the "type" extra are read by other screens. finish() removes this
                // screen, so leaving sign-in does not come back here.
                Constant.DRAWER_SIGN_IN_CLICK = true;
                Intent i = new Intent(this, SignIn_Activity.class);
                i.putExtra("type", "yes");
                startActivity(i);
                finish();
            }
        }
    }

    /**
     * Sends a POST with a null body; the user id goes in the URL path and the auth token in the
     * header. On "success" the dialog stays up because getUserInfo dismisses it later. Any other
     * status dismisses the dialog and shows the server's "message" text.
     */
    private void become_a_mentor() {

        progressDialog.show();

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Urls.MAIN_URL + "/v1/user/become-mentor/" + SharedPrefs.getString(Become_A_Mentor_Activity.this, "user_id"), null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", "become a mentor response :" + response);
                        try {
                            if (response.getString("status").equals("success")) {
                                getUserInfo();
                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Become_A_Mentor_Activity.this, response.getString("message"), Toast.LENGTH_LONG).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                // Every error dismisses the dialog, but only network and timeout errors show a
                // toast. Other errors are only logged.
                if (error instanceof NetworkError) {
                    Toast.makeText(Become_A_Mentor_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Become_A_Mentor_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Become_A_Mentor_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };

        // Unlike the GET in getUserInfo, this request keeps Volley's default retry policy.
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Fetches the user record with a GET whose URL ends with the stored user id. The body is saved
     * unparsed, so the cache holds exactly what the server returned before the screen closes.
     */
    private void getUserInfo() {

        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL + Urls.USER_INFO + SharedPrefs.getString(Become_A_Mentor_Activity.this, "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressDialog.dismiss();
                        Log.e("TAG", "get become mentor Info response :" + response);
                        SharedPrefs.save(Become_A_Mentor_Activity.this, "user_info", response.toString());
                        finish();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            Toast.makeText(Become_A_Mentor_Activity.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Become_A_Mentor_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {

            // Returns an empty map; a GET sends no body, so the user id travels only in the URL.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Become_A_Mentor_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }

        };

        // The timeout and retry count come from Urls, and the backoff multiplier is Volley's
        // default.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Also reached from the back icon in onClick.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
