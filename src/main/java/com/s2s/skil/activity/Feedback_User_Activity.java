/*
 * Lets the user rate and write feedback for the mentor picked in a closed service, then saves it
 * to the server. onCreate binds the views and calls Allinfo. Allinfo GETs the service's allInfo
 * JSON and uses it to fill in the meeting time, skills, companies, roles and the selected mentor's
 * name and picture, and to store serviceId and userRatingId. The Done button reads the rating bar
 * and needs non-empty feedback text. It then sends a PUT through updateFeedbackInfo when a
 * userRatingId was received, or a POST through createRatingInfo when none was, and both close the
 * screen on success. Which service is used, and whether the form is read-only, depend on static
 * state in Constant, MapActivity.rate and Notification_Activity.review_data.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.s2s.skil.R;
import com.s2s.skil.model.MeetingDetail_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.view.SimpleRatingBar;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Feedback_User_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Feedback text box; its text must be non-empty before either request is sent, and it is
     * posted as info.feedback.
     */
    private EditText que_1;
    /**
     * que_1_error is made visible when Done is pressed with an empty feedback box; the other text
     * views are filled from the allInfo response.
     */
    private TextView que_1_error, tv_feedback_name, tv_feedback_time, tv_time, tv_skill, tv_company, tv_role;
    private ImageView iv_mentor_back, iv_feedback_image;
    private LinearLayout ll_done_button;
    private ProgressDialog progressDialog;
    /**
     * Set only in updateFeedbackInfo; createRatingInfo builds its own local url instead of using
     * this field.
     */
    private String url = "";
    private String url_all_info = "";
    private SimpleRatingBar ratingbar;
    /**
     * Copied from the rating bar on each Done click, just before either submit method reads it.
     */
    private double rating;
    /**
     * Holds the id from the latest allInfo response, or null if the response had none or has not
     * arrived yet; a non-blank value sends the feedback down the update path.
     */
    private String userRatingId;
    /**
     * Taken from the allInfo response and used by createRatingInfo for both the body and the URL;
     * it is null until that response is parsed.
     */
    private String serviceId;
    private String selected_mentor_id;
    /**
     * One model is appended for each parsed allInfo response, and the view code reads only index
     * 0.
     */
    private ArrayList<MeetingDetail_Model> meetingDetail_list = new ArrayList<>();
    /**
     * Raw "day" and "time" strings from requestTime, kept for the header text.
     */
    private String day, time;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        userRatingId = null;
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        // Must run before the listeners are attached and before Allinfo, because both use the view
        // fields it assigns.
        initializeControl();
        iv_mentor_back.setOnClickListener(this);
        ll_done_button.setOnClickListener(this);
        Allinfo();
    }


    /**
     * Finds each view. The rating bar starts at MapActivity.rate, and the allInfo response may
     * later replace that value with a stored review rating.
     */
    private void initializeControl() {
        que_1 = (EditText) findViewById(R.id.que_1);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_user_detail_back);
        iv_feedback_image = (ImageView) findViewById(R.id.iv_feedback_image);
        que_1_error = (TextView) findViewById(R.id.que_1_error);
        tv_feedback_name = (TextView) findViewById(R.id.tv_feedback_name);
        tv_feedback_time = (TextView) findViewById(R.id.tv_feedback_time);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_skill = (TextView) findViewById(R.id.tv_skill);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_role = (TextView) findViewById(R.id.tv_role);
        ratingbar = (SimpleRatingBar) findViewById(R.id.ratingbar);
        ll_done_button = (LinearLayout) findViewById(R.id.ll_done_button);
        ratingbar.setRating(MapActivity.rate);
    }

    /**
     * Clears the ids so that they hold only values from this response, then queues a GET for
     * allInfo. A failed request therefore leaves userRatingId null, and Done will then create a
     * rating.
     */
    private void Allinfo() {

        userRatingId = null;
        serviceId = null;
        selected_mentor_id = null;
        // One-shot flag: the first load after the flag is set uses Constant.SERVICE_ID and clears
        // the flag, and any later load uses MENTOR_SERVICE_ID_FROM_NOTIFICATION.
        if (Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API) {
            Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = false;
            Log.e("TAG", "Constant.SERVICE_ID :" + Constant.SERVICE_ID);
            url_all_info = Urls.MAIN_URL + "/v1/service/" + Constant.SERVICE_ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo";
        } else {
            url_all_info = Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo";
        }
        Log.e("TAG", "url_all_info FUA:" + url_all_info);
        // The body is read as a plain string and parsed by hand. Any missing key throws a
        // JSONException, which jumps to the single catch at the end, so the views after that point
        // stay unfilled.
        StringRequest postRequest = new StringRequest(Request.Method.GET, url_all_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "ALL info response :" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            MeetingDetail_Model meetingDetail_model = new MeetingDetail_Model();
                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                            day = requestObject.getString("day");
                            time = requestObject.getString("time");
                            tv_feedback_name.setText("AA ASA SAS ");
                            tv_feedback_time.setText("Meeting at " + day + " from " + time);
                            // The input needs a month abbreviation, the day, a four-digit year, a
                            // 12-hour time and an AM/PM marker, all in US English. The output
                            // pattern uses the device locale, pads month, day and hour to two
                            // digits, and puts no space before the AM/PM marker.
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                            try {
                                Date newDate = simpleDateFormat.parse(requestObject.getString("day") + " " + requestObject.getString("time"));
                                SimpleDateFormat outputFormat = new SimpleDateFormat("MM/dd/yyyy, hh:mmaaa");
                                tv_time.setText(outputFormat.format(newDate));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // serviceId is required, while userRatingId is optional because it is
                            // guarded by has().
                            serviceId = jsonObject.getString("serviceId");
                            if (jsonObject.has("userRatingId")) {
                                userRatingId = jsonObject.getString("userRatingId");
                                Log.e("TAG", "assign userRatingId ==>" + userRatingId);
                            }
                            JSONArray skillArray, companyArray, roleArray;
                            // All three arrays are required keys; an empty array is allowed and
                            // leaves the matching text view untouched further down.
                            skillArray = jsonObject.getJSONArray("skills");
                            companyArray = jsonObject.getJSONArray("companies");
                            roleArray = jsonObject.getJSONArray("roles");

                            // Each element is stored in its string form, so non-string JSON values
                            // are kept as their JSON text.
                            ArrayList<String> skills_array = new ArrayList<>();
                            for (int j = 0; j < skillArray.length(); j++) {
                                skills_array.add(skillArray.get(j).toString());
                            }
                            meetingDetail_model.setSkill(skills_array);

                            ArrayList<String> company_array = new ArrayList<>();
                            for (int j = 0; j < companyArray.length(); j++) {
                                company_array.add(companyArray.get(j).toString());
                            }
                            meetingDetail_model.setCompany(company_array);

                            ArrayList<String> role_array = new ArrayList<>();
                            for (int j = 0; j < roleArray.length(); j++) {
                                role_array.add(roleArray.get(j).toString());
                            }
                            meetingDetail_model.setRole(role_array);
                            meetingDetail_list.add(meetingDetail_model);
                            // If Notification_Activity holds a review, its stored rating replaces
                            // the MapActivity.rate value set in initializeControl.
                            if (Notification_Activity.review_data.size() > 0 && Notification_Activity.review_data.get(0).getRating() != null) {
                                ratingbar.setRating(Float.parseFloat(Notification_Activity.review_data.get(0).getRating()));
                            }
                            // The mentor header, picture and feedback mode are set only when the
                            // state is "closed" and a selectedMentorId exists; otherwise those
                            // views keep their layout defaults.
                            if (jsonObject.getString("state").equals("closed")) {
                                if (jsonObject.has("selectedMentorId")) {
                                    // Walks the mentor ids and looks each one up in
                                    // mentorsDetails, so an id without details throws and stops
                                    // the parse. Only the id that matches selectedMentorId changes
                                    // any views.
                                    JSONArray jsonArray = jsonObject.getJSONArray("mentors");
                                    selected_mentor_id = jsonObject.getString("selectedMentorId");
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject meetingObject = jsonObject.getJSONObject("mentorsDetails");
                                        JSONObject userDetail_object = meetingObject.getJSONObject(jsonArray.getString(i));
                                        if (jsonArray.getString(i).equals(selected_mentor_id)) {
                                            tv_feedback_name.setText("Provide Feedback for " + userDetail_object.getString("name"));
                                            // The home-screen flag is checked first and cleared on
                                            // use, so a screen opened from home always gets an
                                            // editable box, even when review_data marks the
                                            // feedback as complete.
                                            if (Constant.RATING_ACTIVITY_GO_FROM_HOME) {
                                                Constant.RATING_ACTIVITY_GO_FROM_HOME = false;
                                                Constant.RATING_TOUCH_FLAG = false;
                                                que_1.setHint("Provide feedback for: " + userDetail_object.getString("name") + " ");

                                            } else if (Notification_Activity.review_data.size() > 0 && Notification_Activity.review_data.get(0).isFeedbackCompleteFlag()) {
                                                // Feedback already given: show it read-only
                                                Constant.RATING_TOUCH_FLAG = true;
                                                que_1.setText(Notification_Activity.review_data.get(0).getFeedback());
                                                ratingbar.setRating(Float.parseFloat(Notification_Activity.review_data.get(0).getRating()));
                                                que_1.setEnabled(false);
                                                // INVISIBLE hides Done but keeps its space in the
                                                // layout; with the button hidden, neither submit
                                                // method can be reached from this screen.
                                                ll_done_button.setVisibility(View.INVISIBLE);
                                            } else {
                                                Constant.RATING_TOUCH_FLAG = false;
                                                que_1.setHint("Provide feedback for: " + userDetail_object.getString("name") + " ");

                                            }
                                            if (userDetail_object.has("profilePictureURL")) {
                                                // Loads the picture as a 400x400 bitmap with no disk
                                                // cache, shows the avatar drawable while it loads,
                                                // and sets the result on the ImageView by hand
                                                // through SimpleTarget.
                                                Glide.with(Feedback_User_Activity.this)
                                                        .load(userDetail_object.getString("profilePictureURL"))
                                                        .asBitmap()
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(false)
                                                        .override(400, 400)
                                                        .placeholder(R.drawable.avatar)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                                iv_feedback_image.setImageBitmap(resource);
                                                            }
                                                        });
                                            } else {
                                                // No picture: show the mentor's initials instead
                                                ColorGenerator color = ColorGenerator.MATERIAL;
                                                // A new random Material color is picked on every
                                                // load, so the initials badge may change color
                                                // between visits; the badge is a 70x70 circle.
                                                int color1 = color.getRandomColor();
                                                TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(70).height(70).endConfig().round();
                                                String[] myName = userDetail_object.getString("name").split(" ");
                                                StringBuilder stringBuilder = new StringBuilder();
                                                // This builds one initial per space-separated word,
                                                // e.g. "first last" gives "fl"; repeated spaces give
                                                // empty words, which are skipped.
                                                for (String word : myName)
                                                    if (word.length() != 0)
                                                        stringBuilder.append(word.charAt(0));
                                                // A name made only of spaces gives no initials, so
                                                // no drawable is set and the ImageView keeps what it
                                                // had.
                                                if (stringBuilder.length() != 0) {
                                                    TextDrawable drawable = builder.build(stringBuilder.toString(), color1);
                                                    iv_feedback_image.setImageDrawable(drawable);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Joins the skills with ", ": for example, ["Java", "Android"] gives
                            // "Java, Android", and a single item gets no separator. The list is
                            // always read from index 0.
                            if (meetingDetail_list.get(0).getSkill().size() != 0) {
                                ArrayList<String> skill_array = new ArrayList<String>();
                                String skill_string = "";
                                for (int j = 0; j < meetingDetail_list.get(0).getSkill().size(); j++) {
                                    skill_array.add(meetingDetail_list.get(0).getSkill().get(j));
                                }
                                for (int k = 0; k < skill_array.size(); k++) {
                                    if (k == skill_array.size() - 1) {
                                        skill_string += skill_array.get(k);
                                    } else {
                                        skill_string += (skill_array.get(k) + ", ");
                                    }
                                }
                                tv_skill.setText(skill_string);
                            }
                            // Same joining as for skills, applied to companies and shown in
                            // tv_company.
                            if (meetingDetail_list.get(0).getCompany().size() != 0) {
                                ArrayList<String> companys_array = new ArrayList<String>();
                                String company_string = "";
                                for (int j = 0; j < meetingDetail_list.get(0).getCompany().size(); j++) {
                                    companys_array.add(meetingDetail_list.get(0).getCompany().get(j));
                                }
                                for (int k = 0; k < companys_array.size(); k++) {
                                    if (k == companys_array.size() - 1) {
                                        company_string += companys_array.get(k);
                                    } else {
                                        company_string += (companys_array.get(k) + ", ");
                                    }
                                }
                                tv_company.setText(company_string);
                            }
                            // Same joining again, applied to roles and shown in tv_role.
                            if (meetingDetail_list.get(0).getRole().size() != 0) {
                                ArrayList<String> roles_array = new ArrayList<String>();
                                String role_string = "";
                                for (int j = 0; j < meetingDetail_list.get(0).getRole().size(); j++) {
                                    roles_array.add(meetingDetail_list.get(0).getRole().get(j));
                                }
                                for (int k = 0; k < roles_array.size(); k++) {
                                    if (k == roles_array.size() - 1) {
                                        role_string += roles_array.get(k);
                                    } else {
                                        role_string += (roles_array.get(k) + ", ");
                                    }
                                }
                                tv_role.setText(role_string);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Only network, timeout and server errors show a toast; any other error is
                    // only logged. In every case the ids stay null.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        Log.e("TAG", "error :" + error.toString());
                        if (error instanceof NetworkError) {
                            Toast.makeText(Feedback_User_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Feedback_User_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Feedback_User_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            // Returns no parameters, so the GET carries only the path built in url_all_info.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            // This request takes its token from SharedPrefs under "auth_token".
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Authorization", SharedPrefs.getString(Feedback_User_Activity.this, "auth_token"));
                params.put("Content-Type", "application/json");
                return params;
            }
        };
        // Timeout and retry count come from the Urls constants, with Volley's default backoff
        // multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared Global request queue; Volley delivers both listeners on the main
        // thread, which is why they can touch views directly.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Sends a PUT with the full rating object to the update URL, which contains userRatingId; it
     * is reached only when that id is non-blank.
     */
    private void updateFeedbackInfo() {
        progressDialog.show();
        final JSONObject jsonObject = new JSONObject();
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Current offset in seconds, including any daylight saving in effect now; for example,
        // +05:30 gives 19800.
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;

        // Passing false asks for the standard-time short name, even while daylight time is in
        // effect.
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);

        String timezoneIdentifier = tz.getID();

        // The formatter uses the device's default zone, so the Calendar's GMT zone has no effect:
        // "Z" prints the device's offset, for example "+0530".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date cu_date = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(cu_date);
        JSONObject timezone_jsonObject = new JSONObject();
        JSONObject review_object = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
            // The feedback text is nested under info rather than sent at the top level.
            review_object.put("feedback", que_1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // "##.##" keeps at most two decimals and drops trailing zeros, e.g. 4.0 gives "4" and
        // 3.456 gives "3.46". It uses a decimal point whatever the device's locale, and the
        // rating is sent as a string here.
        DecimalFormat precision = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        String rate = precision.format(rating);
        try {
            // This flag also works once and is cleared when the update succeeds, so a retry
            // after a failure goes to the same service. The same branch picks the service id
            // for both the body and the URL, so the two always match.
            if (Constant.NOTIFICATION_REDIRECT_FLAG) {
                jsonObject.put("serviceId", Constant.SERVICE_ID);
                jsonObject.put("userId", SharedPrefs.getString(Feedback_User_Activity.this, "user_id"));
                jsonObject.put("rating", rate);
                jsonObject.put("info", review_object);
                jsonObject.put("timezoneInfo", timezone_jsonObject);
                url = Urls.MAIN_URL + "/v1/rating/update" + "/rating/" + userRatingId + "/service/" + Constant.SERVICE_ID + "/user/" + SharedPrefs.getString(Feedback_User_Activity.this, "user_id");
            } else {
                jsonObject.put("serviceId", Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION);
                jsonObject.put("userId", SharedPrefs.getString(Feedback_User_Activity.this, "user_id"));
                jsonObject.put("rating", rate);
                jsonObject.put("info", review_object);
                jsonObject.put("timezoneInfo", timezone_jsonObject);
                url = Urls.MAIN_URL + "/v1/rating/update/rating/" + userRatingId + "/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(Feedback_User_Activity.this, "user_id");
            }

        } catch (JSONException e) {
        }

        Log.e("TAG", "url :" + url);
        // A PUT with a JSON body; the response must parse as a JSON object, or Volley passes it to
        // the error listener instead.
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", "feedback user response :" + response);
                        progressDialog.dismiss();
                        // The notification flag is cleared only after the server accepts the
                        // update.
                        Constant.NOTIFICATION_REDIRECT_FLAG = false;
                        finish();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "error :" + error.toString());
                        progressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            Toast.makeText(Feedback_User_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Feedback_User_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Unlike the other two requests, this one reads the token from
            // Constant.AUTHENTICATION_TOKEN instead of SharedPrefs.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", Constant.AUTHENTICATION_TOKEN);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Sends a POST to create a rating for serviceId, the value stored from the allInfo response.
     * It uses the same timezone and feedback objects as the update, plus mentorFeedback "N".
     */
    private void createRatingInfo() {
        progressDialog.show();
        final JSONObject jsonObject = new JSONObject();
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;

        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);

        String timezoneIdentifier = tz.getID();


        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date cu_date = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(cu_date);

        JSONObject timezone_jsonObject = new JSONObject();
        JSONObject review_object = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
            review_object.put("feedback", que_1.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("userId", SharedPrefs.getString(Feedback_User_Activity.this, "user_id"));
            jsonObject.put("serviceId", serviceId);
            // The rating is sent as a raw JSON number here, such as 4.0, while the update path
            // sends a formatted string, such as "4".
            jsonObject.put("rating", rating);
            jsonObject.put("mentorFeedback", "N");
            jsonObject.put("info", review_object);
            jsonObject.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
        }
        // A local variable that hides the url field; the service id comes from the response, not
        // from the Constant flags.
        String url = Urls.MAIN_URL + "/v1/rating/create/service/" + serviceId + "/user/" + SharedPrefs.getString(Feedback_User_Activity.this, "user_id");
        Log.e("TAG", "calling createRatingInfo ->" + url);
        final JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.e("TAG", "rating create response :" + response);
                        // Closes the screen on success; the error handler keeps it open for a
                        // retry.
                        finish();
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "error :" + error.toString());
                        progressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            Toast.makeText(Feedback_User_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Feedback_User_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Feedback_User_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * The back icon goes through onBackPressed. Done copies the rating and submits only when the
     * feedback text is non-empty; a text of only spaces counts as non-empty because it is not
     * trimmed.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_mentor_back) {
            onBackPressed();
        } else if (v == ll_done_button) {
            rating = ratingbar.getRating();
            if (!que_1.getText().toString().isEmpty()) {
                // An existing rating is updated, otherwise a new one is created
                if (userRatingId != null && !"".equals(userRatingId.trim())) {
                    updateFeedbackInfo();
                } else {
                    createRatingInfo();
                }
            } else {
                // Marks the empty box with the error background and shows the error label; nothing
                // is sent.
                que_1.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
                que_1_error.setVisibility(View.VISIBLE);

            }
        }
    }

    /**
     * Only finishes the activity, so back always closes this screen, even while a request is still
     * running.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
