/*
 * Shows a waiting code fetched from the server together with a share link, and moves on to
 * VerifyCodeBoardingActivity once the code reaches "0". refreshWaitngCode runs from onCreate and
 * from the refresh icon; it shows a blocking progress dialog and POSTs phone, country code, mentor
 * preference, ANDROID_ID, push token and time zone details. Phone details come from the saved
 * onboarding record when onboarding is complete and from static fields of the onboarding screens
 * otherwise. A success response updates the code after a two-second delay, and the change-number
 * link clears the onboarding flag and returns to OnboardingActivity.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.google.firebase.iid.FirebaseInstanceId;
import com.s2s.skil.R;
import com.s2s.skil.onboarding.OnboardingActivity;
import com.s2s.skil.onboarding.OnboardingScreen4;
import com.s2s.skil.onboarding.OnboardingScreen5;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class UserWaitingCodeActivity extends AppCompatActivity implements View.OnClickListener {

    //TextView & Button
    private ImageView iv_share;
    private ImageView iv_refresh;
    private TextView tv_change_number;
    private TextView tv_waiting_code;

    /**
     * Non-cancelable dialog shown for each refresh; the delayed success runnable, the non-success
     * branch or the error callback dismisses it.
     */
    private ProgressDialog progressDialog;

    //Requestbuilder for svg image loading
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    //ImageView
    private ImageView img_board_screen_6;

    //shareLink url
    private String shareLink = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Set the flag as well.  Must be before the content view
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //Inflate the Activity layout
        setContentView(R.layout.activity_wait_code_boarding);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.setCancelable(false);

        // Stored globally so the delayed response handler, or any other class, can finish this
        // activity through Constant.user_wait_code_activity.
        Constant.user_wait_code_activity = this;

        //Initialize the controller
        initializeControl();

        //Load svg image
        loadSVGImage();

        //Set click event
        iv_refresh.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_change_number.setOnClickListener(this);

        // Placeholder shown until the first response arrives; each response also resets the text
        // to it before the delayed update.
        tv_waiting_code.setText("- - - -");
        refreshWaitngCode();
    }

    //Initialize the controller
    private void initializeControl()
    {
        tv_change_number = (TextView)findViewById(R.id.tv_change_number);
        tv_waiting_code = (TextView)findViewById(R.id.tv_waiting_code);

        iv_share = (ImageView)findViewById(R.id.iv_share);
        iv_refresh = (ImageView)findViewById(R.id.iv_refresh);
        img_board_screen_6 = (ImageView)findViewById(R.id.img_board_screen_6);
    }

    //Load svg images
    private void loadSVGImage()
    {
        // Builds the Glide SVG pipeline: android.resource Uris for drawable ids are streamed,
        // decoded with SvgDecoder and drawn as PictureDrawables, with the raw bytes cached on
        // disk.
        requestBuilder = Glide.with(getApplicationContext())
                .using(Glide.buildStreamModelLoader(Uri.class, getApplicationContext()), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder()))
                .decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgSoftwareLayerSetter<Uri>());

        Uri skill = Uri.parse("android.resource://"+getPackageName()+"/"+R.drawable.skill);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(skill).into(img_board_screen_6);

        // The same builder serves the share icon; each load call starts a separate request into
        // its own ImageView.
        Uri share_icon = Uri.parse("android.resource://"+getPackageName()+"/"+R.drawable.share_icon);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(share_icon).into(iv_share);

    }

    private void refreshWaitngCode()
    {
        // The dialog is shown before the body is built, so it covers the screen and blocks
        // repeated refresh taps while the request runs.
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        try
        {

            TimeZone tz = TimeZone.getDefault();
            Date now = new Date();
            // Time zone data are built as on the sign-in screen: secondsFromGMT is the current
            // offset in seconds and utcOffset is the default zone's signed offset, such as +0100.
            int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
            String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
            String timezoneIdentifier = tz.getID();

            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
            Date currentLocalTime = calendar.getTime();
            DateFormat date = new SimpleDateFormat("Z");
            String utcOffset = date.format(currentLocalTime);

            JSONObject timezone_jsonObject = new JSONObject();
            try {
                timezone_jsonObject.put("secondsFromGMT",secondsFromGMT);
                timezone_jsonObject.put("localTimeZoneAbbreviation",localTimeZoneAbbreviation);
                timezone_jsonObject.put("timezoneIdentifier",timezoneIdentifier);
                timezone_jsonObject.put("utcOffset",utcOffset);
                Log.e("TAG","Timezone Info :"+timezone_jsonObject.toString());

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // A fresh Firebase token is fetched only when Constant.DEVICE_TOKEN is exactly the
            // empty string; any other stored value, null included, is sent unchanged.
            if("".equals(Constant.DEVICE_TOKEN))
            {
                String device_token = FirebaseInstanceId.getInstance().getToken();
                Log.e("TAG","Device Token :"+device_token);
                Constant.DEVICE_TOKEN = device_token;
            }

            // After onboarding is complete, phone, country code and mentor preference come from
            // the saved onboarding record; before that they are read live from the static views
            // and field of the onboarding screens, which must therefore still exist.
            if(SplashActivity.introManager.checkOnboardCompleted()){
                jsonObject.put("phone",SplashActivity.introManager.getUserOnBoardPhone());
                jsonObject.put("countrycode", SplashActivity.introManager.getUserOnBoardCountryCode());
                jsonObject.put("isMentor", SplashActivity.introManager.getUserOnBoardMentorPref());
            }else{
                jsonObject.put("phone",OnboardingScreen5.edt_phone_no.getText().toString());
                jsonObject.put("countrycode",OnboardingScreen5.country_code.getSelectedCountryCode());
                jsonObject.put("isMentor", OnboardingScreen4.isMentor);
            }
            // ANDROID_ID identifies the device both in the body and as the final path segment of
            // the refresh URL.
            jsonObject.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            jsonObject.put("token",Constant.DEVICE_TOKEN);
            jsonObject.put("timezoneInfo",timezone_jsonObject);
            jsonObject.put("deviceType","A");
        } catch (JSONException je) {
            je.printStackTrace();
        }

        Log.e("TAG","user waiting code request jsonObject :"+jsonObject);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Urls.MAIN_URL+Urls.REFRESH_URL+Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID),
                jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(final JSONObject response) {
                Log.e("TAG","user waiting code response :"+response);

                try {
                    tv_waiting_code.setText("- - - -");
                    if(response.getString("status").equals("success")) {
                        // The 2000 ms postDelayed keeps the dialog and placeholder up for two
                        // seconds before the result appears; the Handler is created on the main
                        // thread, where Volley delivers responses, so the runnable also runs
                        // there.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                                try {
                                    // sharelink is read first, so a response without it throws,
                                    // the catch prints the trace and the code keeps its
                                    // placeholder.
                                    shareLink = response.getString("sharelink");
                                    // A waitcode of exactly "0" shows 0, opens verification and
                                    // finishes this activity through the static reference; any
                                    // other value, e.g. "12", is shown as received.
                                    if (response.has("waitcode") && response.getString("waitcode").equals("0")) {
                                        tv_waiting_code.setText("0");
                                        Intent intent = new Intent(UserWaitingCodeActivity.this, VerifyCodeBoardingActivity.class);
                                        startActivity(intent);
                                        Constant.user_wait_code_activity.finish();
                                    }
                                    else {
                                        tv_waiting_code.setText(response.getString("waitcode").toString());
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }, 2000);
                    }
                    else {
                        // A non-success status only closes the dialog; the code stays at the
                        // placeholder and shareLink keeps its previous value.
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG","error :"+error.toString());
                progressDialog.dismiss();
                // Only network and timeout errors get a toast; any other Volley error just closes
                // the dialog.
                if (error instanceof NetworkError) {
                    Toast.makeText(UserWaitingCodeActivity.this,"Network Problem.",Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(UserWaitingCodeActivity.this,"Connection TimeOut! Network Problem.",Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Authorization carries the auth_token from SharedPrefs, read when Volley sends
                // the request.
                HashMap<String,String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(UserWaitingCodeActivity.this,"auth_token"));
                headers.put("Content-Type","application/json");
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(jsonObjReq);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if(v == iv_refresh)
        {
            refreshWaitngCode();
        }
        else if(v == tv_change_number)
        {
            // Sets the global change-number flag and clears the onboarding-completed flag, so the
            // next refresh reads the phone from the onboarding screens instead of the saved
            // record; this screen finishes once OnboardingActivity is started.
            Constant.CHANGE_NUMBER_FLAG =true;

            //set onboard
            SplashActivity.introManager.setOnboardCompleted(false);

            Intent intent = new Intent(UserWaitingCodeActivity.this, OnboardingActivity.class);
            startActivity(intent);
            finish();

        }
        else if(v == iv_share)
        {
            // Shares shareLink as plain text through the system chooser; until the first
            // successful refresh it is the empty string.
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT,"Skil");
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareLink);
            startActivity(Intent.createChooser(sharingIntent, "Select App to Share Text"));
        }
    }
}
