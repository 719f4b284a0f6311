/*
 * Holds app-wide mutable state as public static fields that many screens read and write, together
 * with a few network and time helpers. getRefresh_Token fetches a client-credentials access token,
 * stores "type token" in the static fields and under "auth_token" in SharedPrefs, and then calls
 * Timer_Start. Timer_Start's countdown calls getRefresh_Token again when the token's lifetime runs
 * out, so once started the two keep renewing the token in a loop. setUserProfileInfo uses the
 * saved token to load the user's profile and writes it straight into MapActivity's static views
 * and SharedPrefs. getTimeZoneInfo builds a JSON description of the device's time zone.
 */
package com.s2s.skil.share;

import android.app.Activity;
import android.content.Context;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.youtube.player.YouTubePlayer;
import com.s2s.skil.R;
import com.s2s.skil.activity.Global;
import com.s2s.skil.activity.MapActivity;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Constant {

    public static String SOURCE = "";

    /**
     * Base64 of clientId:clientSecret for the client credentials request
     * **/
    public static String Authorization_Value(){
        // Joins client id and secret with a colon, encodes the result as UTF-8 and returns it as
        // Base64; getRefresh_Token appends this to Urls.URL_HEADER for the token request's
        // Authorization header.
        String clientId = "YOUR_CLIENT_ID";
        String clientSecret = "YOUR_CLIENT_SECRET";
        String Unicode = clientId+":"+clientSecret;

        // Starts as an empty array, so if the encoding were refused the method would return an
        // empty string instead of throwing. UTF-8 is a charset every Java platform must support,
        // so the catch is not reached in practice.
        byte[] data = new byte[0];
        try {
            data = Unicode.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // NO_WRAP: DEFAULT output ends with a newline, which an HTTP stack refuses in a header.
        String base64 = Base64.encodeToString(data,Base64.NO_WRAP);

        return base64;
    }

    /**
     * Device location, 0.0 until some screen assigns a value.
     */
    public static double latitude = 0.0;
    public static double longitude = 0.0;
    /**
     * Screen size fields, 0 until assigned.
     */
    public static int screenHeight ;
    public static int screenWidth ;

    /**
     * Holds the countdown most recently started by Timer_Start; each call replaces this reference.
     */
    public static CountDownTimerReverse countDownTimerReverse;

    /**
     * Token lifetime in seconds, used by Timer_Start; it is 1 until getRefresh_Token stores the
     * server's expires_in.
     */
    public static int timer_interval_time = 1;

    /**
     * TOKEN and TOKEN_TYPE hold the last token reply, and AUTHENTICATION_TOKEN joins them into the
     * Authorization value that is also saved under "auth_token".
     */
    public static String TOKEN = "";
    public static String TOKEN_TYPE = "";
    public static String AUTHENTICATION_TOKEN = "";

    public static Activity onboading_activity;
    public static Activity user_wait_code_activity;
    public static Activity verify_code_boarding_activity;

    public static boolean DRAWER_SIGN_IN_CLICK = false;
    public static boolean BOTTOMSHEET_HIDE_FLAG = false;



    public static boolean BOTTOMSHEET_NEWITEM_FLAG = false;


    public static boolean AFTER_TEXT_CHANGE_FLAG = false;
    public static boolean SKILL_ERASE_TEXT_FLAG = false;

    public static boolean AFTER_TEXT_CHANGE_FLAG_COMPANY = false;
    public static boolean SKILL_ERASE_TEXT_FLAG_COMPANY = false;

    public static boolean AFTER_TEXT_CHANGE_FLAG_ROLE = false;
    public static boolean SKILL_ERASE_TEXT_FLAG_ROLE = false;


    public static boolean AFTER_TEXT_CHANGE_FLAG_EDIT_PROFILE_SKILL = false;
    public static boolean SKILL_ERASE_TEXT_FLAG_EDIT_PROFILE_SKILL = false;

    public static boolean AFTER_TEXT_CHANGE_FLAG_EDIT_PROFILE_COMPANY = false;
    public static boolean SKILL_ERASE_TEXT_FLAG_EDIT_PROFILE_COMPANY = false;

    public static boolean AFTER_TEXT_CHANGE_FLAG_EDIT_PROFILE_ROLE = false;
    public static boolean SKILL_ERASE_TEXT_FLAG_EDIT_PROFILE_ROLE = false;

    public static String LINKED_IN_ACCESS_TOKEN = "";
    public static boolean LINKED_IN_INTEGRATION_FINISH = false;


    public static String _ID = "";

    public static YouTubePlayer youTubePlayer ;

    public static int POSITION =0;
    public static String SELECTED_MENTOR_ID = "";
    public static String MENTOR_NAME = "";

    public static boolean MENTOR_CONTINUE = false;

    /**
     * Resume Data or path
     * **/
    public static String RESUME_PATH = "";
    public static String RESUME_TEXT = "";
    public static String MIME_TYPE = "";
    public static String JOB_DESC_LINK = "";

    public static boolean ALLOW_USER_CLOSED_LOAD = false;
    public static boolean ALLOW_MENTOR_CLOSED_LOAD = false;

    public static boolean STOP_AUTO_USER_CURRENT_FRAGMENT = false;
    public static boolean STOP_AUTO_MENTOR_CURRENT_FRAGMENT = false;
    public static String DEVICE_TOKEN = "";



    public static boolean EDIT_PROFILE = false;
    public static boolean UPDATE_PROFILE = false;


    public static String USER_ID = "";



    public static String USER_PHONE_NUMBER = "";
    public static int USER_MEETING_POSITION = 0;
    public static int MENTOR_MEETING_POSITION = 0;

    public static boolean isMentor_Flag = false;

    public static String NOTIFICATION_ID = "";
    public static String MENTOR_SERVICE_ID_FROM_NOTIFICATION = "";

    public static String NOTIFICATION_TITLE ="";
    public static String NOTIFICATION_BODY = "";
    public static boolean ACCEPT_BUTTON_FLAG_TO_HIDE_CARD = false;

    public static boolean REFRESH_DATA_NOTIFICATION_FLAG = false;
    public  static boolean DEFAULT_PROGRESS_DIALOG_HIDE = false;
    public  static boolean NOTIFICATION_REDIRECT_FLAG = false;
    public  static boolean NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = false;


    public static String SERVICE_ID = "";
    public static String RATING = "";
    public static String RATING_ID = "";



    public static String CLIENT_TOKEN = "";
    public static String NONCE = "";
    public static boolean CANCEL_BUTTON_FLAG_WHEN_PAYMENT_SUCCESS = false;
    public static boolean HIDE_ACCEPT_BUTTON_AFTER_PAYMENT_TO_MENTOR_PROFILE = false;


    public static int flag_action_up = 0;


    public static boolean CHANGE_NUMBER_FLAG = false;


    public static JSONObject ABORDING_REG_RESPONSE = null;

    public static boolean USER_CLOSED_FLAG = false;


    public static boolean FEEDBACK_FLAG_MENTOR_OR_USER = false;


    public static int FEEDBACK_POSITION = 0;

    public static boolean SIGN_IN_FLAG = false;
    public static String SIGN_IN_USER_NAME = "";
    public static boolean MENTOR_OR_USER_RATING_ACTIVITY_CLOSED_FLAG = false;


    public static boolean RATING_ACTIVITY_GO_FROM_HOME = false;



    public static String COUNTRY_CODE = "";

    public static boolean RATING_TOUCH_FLAG = false;


    public static String REGISTRATION_TITLE = "";



    public static void getRefresh_Token(final Context mapActivity) {

        // POSTs a form to Urls.REFRESH_TOKEN_URL: getParams supplies grant_type=client_credentials
        // as the body, and getHeaders supplies the Base64 client pair.
        StringRequest postRequest = new StringRequest(Request.Method.POST, Urls.REFRESH_TOKEN_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        try {

                            // The reply must contain access_token, expires_in and token_type. A
                            // missing key or a non-integer expires_in throws into the catch below,
                            // which skips saving the header value and starting the next timer, so
                            // renewal stops until getRefresh_Token is called again. TOKEN may
                            // already hold the new value by then.
                            JSONObject jsonObject = new JSONObject(response);
                            TOKEN = jsonObject.getString("access_token");
                            // getString also accepts a numeric expires_in and returns its text, so
                            // 3600 and "3600" both parse to 3600 seconds.
                            timer_interval_time = Integer.parseInt(jsonObject.getString("expires_in"));
                            TOKEN_TYPE = jsonObject.getString("token_type");

                            // Example: token_type "bearer" and access_token "abc" give "bearer
                            // abc", which is the exact value WebServices and setUserProfileInfo
                            // send as Authorization.
                            AUTHENTICATION_TOKEN = TOKEN_TYPE + " " + TOKEN;
                            SharedPrefs.save(mapActivity, "auth_token", AUTHENTICATION_TOKEN);

                            Log.e("TAG", "AUTHENTICATION_TOKEN refreshed");
                            // The timer starts only after the new lifetime is stored, so the
                            // countdown matches this token.
                            Timer_Start(mapActivity);


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only network, timeout and server errors show a toast; other Volley
                        // errors, such as an authentication failure, pass silently. No error path
                        // starts a timer, so the refresh loop ends here.
                        if(error instanceof NetworkError) {
                            Toast.makeText(mapActivity, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if(error instanceof TimeoutError) {
                            Toast.makeText(mapActivity, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(mapActivity, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("grant_type","client_credentials");
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Urls.URL_HEADER is placed directly before the Base64 text, with nothing added
                // between them.
                headers.put("Authorization", Urls.URL_HEADER+Authorization_Value());
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(postRequest);

    }





    /**
     * Refreshes the token again once timer_interval_time seconds have passed
     * **/
    public static void Timer_Start(final Context mapActivity){

        // The lifetime is converted to milliseconds in int arithmetic, so this holds for lifetimes
        // up to 2,147,483 seconds. Example: expires_in 3600 gives 3,600,000 ms, with a tick every
        // second.
        countDownTimerReverse = new CountDownTimerReverse(timer_interval_time*1000, 1000) {

            // Ticks need no work; only the end of the countdown matters.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Passes on the context captured by the first call, so every later refresh in the
                // loop reuses that same context.
                getRefresh_Token(mapActivity);
            }

        }.start();
    }




    public static void setUserProfileInfo(final Context context) {

        // The profile URL ends with the "user_id" saved in SharedPrefs, so that id must be stored
        // before this call.
        Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/user/info/" + SharedPrefs.getString(context, "user_id"));
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Urls.MAIN_URL + "/v1/user/info/" + SharedPrefs.getString(context, "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // MapActivity's static views must already be set when the reply arrives.
                        // The login row is hidden and the name row shown before any parsing, so
                        // this happens even when the reply is not valid JSON.
                        MapActivity.ll_login.setVisibility(View.GONE);
                        MapActivity.ll_username.setVisibility(View.VISIBLE);

                        Log.e("TAG", "User Profile response :" + response);

                        try {

                            String username = "";
                            // The raw reply is cached under "user_info" before parsing, so it is
                            // kept even if a field below fails.
                            SharedPrefs.save(context,"user_info",response.toString());
                            JSONObject jsonObject = new JSONObject(response);

                            // Any failure in the steps below, such as a non-numeric rating or a
                            // meetingTypes value that is not an array, lands in this inner catch.
                            // It skips the remaining steps, which leaves later views and the
                            // meetingTypes preference unchanged.
                            try {


                                if (jsonObject.has("name")) {
                                    // When the reply has no name, username stays empty, and the
                                    // initials branch below then sets no image.
                                    username = jsonObject.getString("name");
                                    MapActivity.tv_username.setText(username);
                                }
                                if (jsonObject.has("rating")) {
                                    String Rating =    jsonObject.getString("rating");
                                    // The rating is shown with at most two decimals: "4.5678"
                                    // becomes "4.57" and "4.0" becomes "4".
                                    MapActivity.tv_rating.setText(new DecimalFormat("##.##").format(Float.parseFloat(Rating)));

                                }




                                if (jsonObject.has("profilePictureURL")) {
                                    // Picasso loads the URL asynchronously and shows the avatar
                                    // drawable until the image arrives.
                                    Picasso.with(context).load(jsonObject.getString("profilePictureURL"))
                                            .placeholder(R.drawable.avatar)
                                            .into(MapActivity.iv_profile_avatar);
                                } else {
                                    // No picture: show the name's initials instead
                                    ColorGenerator generator = ColorGenerator.MATERIAL;
                                    // A new random colour is picked on every call, so the badge
                                    // colour can change between loads.
                                    int color1 = generator.getRandomColor();
                                    // Builds a round 75 by 75 badge.
                                    TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(75).height(75).endConfig().round();

                                    // Initials take the first letter of each space-separated word
                                    // and skip the empty pieces left by repeated spaces: "ada
                                    // lovelace" splits into "ada", "" and "lovelace" and gives
                                    // "AL".
                                    String[] myName = username.split(" ");

                                    StringBuilder stringBuilder = new StringBuilder();

                                    for (int i = 0; i < myName.length; i++) {
                                        String s = myName[i];
                                        if (s.length() != 0)
                                            stringBuilder.append(myName[i].charAt(0));
                                    }
                                    // With no letters, the avatar keeps whatever image it already
                                    // had.
                                    if (stringBuilder.length() != 0) {
                                        TextDrawable ic1 = builder.build(stringBuilder.toString().toUpperCase(), color1);
                                        MapActivity.iv_profile_avatar.setImageDrawable(ic1);
                                    }

                                }
                                // meetingTypes is saved with or without a picture, so it never
                                // keeps an earlier user's value; none is saved as "", which
                                // MapActivity reads as no types.
                                if (jsonObject.has("meetingTypes") && jsonObject.getJSONArray("meetingTypes").length() > 0) {
                                    // getString on an array returns the array's JSON text, so the
                                    // array is stored as a string.
                                    SharedPrefs.save(context, "meetingTypes", jsonObject.getString("meetingTypes"));
                                } else {
                                    SharedPrefs.save(context, "meetingTypes", "");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "error :" + error.toString());
                        if(error instanceof NetworkError) {
                            Toast.makeText(context, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if(error instanceof TimeoutError) {
                            Toast.makeText(context, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(context, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Uses the same saved token that getRefresh_Token writes.
                headers.put("Authorization", SharedPrefs.getString(context, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(postRequest);

    }



    /**
     * Returns a one-element JSON array describing the device's default time zone, with the keys
     * secondsFromGMT, localTimeZoneAbbreviation, timezoneIdentifier and utcOffset. The
     * abbreviation text depends on the device locale.
     */
    public static String getTimeZoneInfo(){
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // The offset is taken at the current instant, so it includes daylight saving: a zone at
        // UTC+5:30 gives 19800, and a zone at UTC-5 during one hour of daylight time gives -14400.
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        // Passing false asks for the standard-time name, so the abbreviation does not change
        // during daylight saving even though secondsFromGMT does.
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();
        // The calendar only supplies the current instant, and SimpleDateFormat formats in the
        // default zone. utcOffset is therefore the device's own offset, such as +0530, not +0000.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);
        JSONArray jsonArray=new JSONArray();
        JSONObject jsonObject=new JSONObject();
        try {
            jsonObject.put("secondsFromGMT",secondsFromGMT);
            jsonObject.put("localTimeZoneAbbreviation",localTimeZoneAbbreviation);
            jsonObject.put("timezoneIdentifier",timezoneIdentifier);
            jsonObject.put("utcOffset",utcOffset);
            jsonArray.put(jsonObject);
        } catch (JSONException e) {
            // JSONObject.put throws only for a null key or a non-finite number, and neither can
            // occur here, so in practice the array holds the one object.
            e.printStackTrace();
        }
        return jsonArray.toString();
    }

}
