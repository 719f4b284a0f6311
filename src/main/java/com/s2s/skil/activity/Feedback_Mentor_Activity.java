/*
 * Runs a screen where the user rates a meeting and answers four feedback questions about the other
 * party. onCreate binds the views and calls Allinfo, which GETs the meeting's allInfo record. The
 * response fills the header and either prefills a finished review read-only or sets question
 * hints, and it stores serviceId and mentorRatingId. Pressing Done checks the four answers in
 * order, then PUTs an update when mentorRatingId is known and otherwise POSTs a new rating;
 * success closes the screen. Several static flags in Constant are read once and cleared, so a
 * second load or submit takes the other branch.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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
import com.s2s.skil.share.CountDownTimerReverse;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.view.SimpleRatingBar;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own listener for the Done button, the back image and the rating bar, so
 * onClick tells the sources apart by comparing View references.
 */
public class Feedback_Mentor_Activity extends AppCompatActivity implements View.OnClickListener, SimpleRatingBar.OnRatingBarChangeListener {
    private Unbinder unbinder;
    /**
     * The four answers are checked in order at submit and sent under the keys technicalSkills,
     * workExpereience, communicationSkills and feedback.
     */
    private EditText que_1, que_2, que_3, que_4;

    /**
     * Each label is made visible only when its matching field is empty at submit; nothing here
     * hides a label again once it is shown.
     */
    private TextView que_1_error, que_2_error, que_3_error, que_4_error;
    private ImageView iv_mentor_back, iv_feedback_image;
    private TextView tv_feedback_name, tv_feedback_time, tv_role, tv_skill,
            tv_company;
    /**
     * url_all_info is rebuilt on each Allinfo call; url is only set by updateFeedbackInfo just
     * before its request is queued.
     */
    private String url_all_info = "", url = "";
    /**
     * Each successful allInfo response appends one model, and the header text is always taken from
     * index 0, so a later load would still show the first record.
     */
    private ArrayList<MeetingDetail_Model> meetingDetail_list = new ArrayList<>();
    private ProgressDialog progressDialog;
    private LinearLayout ll_done_button;
    private RelativeLayout cv_sign_in_view, rl_dialog_view;
    private Animation animation, animation_up, animation_down;
    public CountDownTimerReverse countDownTimerReverse;
    /**
     * Copied from the rating bar when Done is pressed and read by both send methods.
     */
    private float rating;
    /**
     * mentorRatingId stays null unless the allInfo response carries that key, and it picks update
     * over create; serviceId comes from the same response and is used only by createRatingInfo.
     */
    private String mentorRatingId, serviceId, user_name, time, day;

    private TextView tv_user_name, tv_time;

    /**
     * Filled by ButterKnife.bind in onCreate, so it is null until that call has run.
     */
    @BindView(R.id.ratingbar)
    SimpleRatingBar ratingbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_mentor);
        // Clears any ids before the load, so the create/update choice only reflects the response
        // about to be fetched.
        mentorRatingId = serviceId = null;
        // Must run before the listeners below are set, because it is what assigns ll_done_button
        // and iv_mentor_back through findViewById.
        initializeControl();
        ll_done_button.setOnClickListener(this);
        iv_mentor_back.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        // Binding has to come before the loop below, which registers the listener on the bound
        // ratingbar.
        unbinder = ButterKnife.bind(this);

        // The list has a single element, so the loop registers this activity on the one bar;
        // onRatingChanged does nothing, and the value is only read when Done is pressed.
        for (SimpleRatingBar srb : Arrays.asList(ratingbar)) {
            srb.setOnRatingBarChangeListener(this);
        }
        Log.e("TAG", "Calling feedback mentor activity...!");
        // Starts the asynchronous load; the views are filled later, when Volley delivers the
        // response on the main thread.
        Allinfo();
    }

    /**
     * Loads the three animations and looks up every view by id; note that iv_mentor_back is the
     * view with id iv_user_detail_back and cv_sign_in_view the one with id cv_sign_in_dialog.
     */
    private void initializeControl() {
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        animation_up = AnimationUtils.loadAnimation(this, R.anim.dialog_up);
        animation_down = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        que_1_error = (TextView) findViewById(R.id.que_1_error);
        que_2_error = (TextView) findViewById(R.id.que_2_error);
        que_3_error = (TextView) findViewById(R.id.que_3_error);
        que_4_error = (TextView) findViewById(R.id.que_4_error);
        tv_feedback_name = (TextView) findViewById(R.id.tv_feedback_name);
        tv_feedback_time = (TextView) findViewById(R.id.tv_feedback_time);
        rl_dialog_view = (RelativeLayout) findViewById(R.id.rl_dialog_view);
        cv_sign_in_view = (RelativeLayout) findViewById(R.id.cv_sign_in_dialog);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_skill = (TextView) findViewById(R.id.tv_skill);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_role = (TextView) findViewById(R.id.tv_role);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        iv_feedback_image = (ImageView) findViewById(R.id.iv_feedback_image);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_user_detail_back);
        que_1 = (EditText) findViewById(R.id.que_1);
        que_2 = (EditText) findViewById(R.id.que_2);
        que_3 = (EditText) findViewById(R.id.que_3);
        que_4 = (EditText) findViewById(R.id.que_4);
        ll_done_button = (LinearLayout) findViewById(R.id.ll_done_button);
    }

    /**
     * Counts down 3000 ms with a tick every 1000 ms and ignores the ticks. When it ends, it slides
     * the dialog card up with animation_up and finishes the activity. A listener then hides the
     * overlay once that animation ends.
     */
    public void Timer_Start() {
        countDownTimerReverse = new CountDownTimerReverse(3000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Don't do anything here.
            }

            public void onFinish() {
                cv_sign_in_view.startAnimation(animation_up);
                finish();
                animation_up.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // Hides the overlay only if it is still showing, so a second end event
                        // changes nothing.
                        if (rl_dialog_view.getVisibility() == View.VISIBLE) {
                            rl_dialog_view.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }.start();
    }

    /**
     * Puts the message in tv_user_name, then waits 1000 ms before showing the overlay, sliding the
     * card down and starting Timer_Start's 3000 ms countdown. The screen therefore closes about
     * 4000 ms after this call.
     */
    private void displaySuccessMessage() {
        tv_user_name.setText("Your profile has been updated successfully.");
        // Adding a delay on dialogs.
        Handler handler = new Handler();
        // A Handler made with no arguments posts to the calling thread's looper, so when this is
        // called from the UI thread the Runnable runs there and may touch views.
        handler.postDelayed(new Runnable() {
            public void run() {
                rl_dialog_view.setVisibility(View.VISIBLE);
                cv_sign_in_view.startAnimation(animation_down);
                Timer_Start();
            }
        }, 1000);

    }

    @Override
    public void onClick(View v) {

        if (v == ll_done_button) {
            // The rating is read before the checks, so either request sends the bar's value as it
            // was at the moment of the click.
            rating = ratingbar.getRating();
            // The nested checks stop at the first empty field, and only that field is marked. For
            // example, with que_2 and que_4 both empty, only que_2 is flagged. Text is not
            // trimmed, so spaces alone count as an answer.
            if (!que_1.getText().toString().equals("")) {
                if (!que_2.getText().toString().equals("")) {
                    if (!que_3.getText().toString().equals("")) {
                        if (!que_4.getText().toString().equals("")) {
                            // A null or blank mentorRatingId (blank meaning empty after trim)
                            // means no rating exists yet, so a new one is created; otherwise the
                            // existing one is updated.
                            if (mentorRatingId != null && !"".equals(mentorRatingId.trim())) {
                                updateFeedbackInfo();
                            } else {
                                createRatingInfo();
                            }
                        } else {
                            // Marks the field by swapping its background to the error drawable and
                            // showing its label; the other fields are left as they were.
                            que_4.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
                            que_4_error.setVisibility(View.VISIBLE);
                        }
                    } else {
                        que_3.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
                        que_3_error.setVisibility(View.VISIBLE);
                    }
                } else {
                    que_2.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
                    que_2_error.setVisibility(View.VISIBLE);
                }
            } else {
                que_1.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
                que_1_error.setVisibility(View.VISIBLE);
            }
        } else if (v == iv_mentor_back) {
            // The back image goes through onBackPressed, which just finishes the activity.
            onBackPressed();
        }
    }

    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {

    }

    // Getting for All the mentor info..
    private void Allinfo() {
        // Resets both ids, so a response without mentorRatingId leaves it null and Done takes the
        // create path.
        mentorRatingId = serviceId = null;
        // This one-shot flag picks Constant.SERVICE_ID and is cleared at once, so every later call
        // builds the URL from MENTOR_SERVICE_ID_FROM_NOTIFICATION. The path is
        // MAIN_URL/v1/service/{id}/user/{user_id}/allInfo, with user_id read from SharedPrefs.
        if (Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API) {
            Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = false;
            Log.e("TAG", "Constant.SERVICE_ID :" + Constant.SERVICE_ID);
            url_all_info = Urls.MAIN_URL + "/v1/service/" + Constant.SERVICE_ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo";
        } else {
            url_all_info = Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo";
        }
        Log.e("TAG", "url_all_info  in feedback mentor:" + url_all_info);
        // A GET request whose response text is parsed by hand; the empty params map below adds
        // nothing to it.
        StringRequest postRequest = new StringRequest(Request.Method.GET, url_all_info,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is dismissed before parsing, so it closes even when the
                        // parsing below fails.
                        progressDialog.dismiss();
                        try {
                            // requestTime, serviceId, skills, companies, roles and userInfo are
                            // all read with required getters. A missing key throws JSONException,
                            // and the empty catch at the end drops the rest of the work with no
                            // message, leaving any views filled so far as they are.
                            JSONObject jsonObject = new JSONObject(response);
                            MeetingDetail_Model meetingDetail_model = new MeetingDetail_Model();

                                JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                                day = requestObject.getString("day");
                                time = requestObject.getString("time");
                                // Shows the day and time exactly as the server sent them, before
                                // any parsing is tried.
                                tv_feedback_time.setText("Meeting at " + day + " from " + time);

                                // Parses day plus time as "MMM d yyyy hh:mm a". The result is
                                // shown as "MM/dd/yyyy, hh:mmaaa": two-digit month and day, with
                                // AM/PM directly after the minutes. The month name is read in
                                // English, as the server sends it. If parsing fails, tv_time is left unchanged and
                                // only the raw text above is shown.
                                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                try {
                                    Date newDate = simpleDateFormat.parse(requestObject.getString("day") + " " + requestObject.getString("time"));
                                    // This formatter is built without a locale, so the AM/PM
                                    // marker follows the device's default locale, while the parser
                                    // above reads in US English.
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MM/dd/yyyy, hh:mmaaa");
                                    tv_time.setText(simpleDateFormat1.format(newDate));
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // Kept for createRatingInfo, which builds its URL and body from
                                // this value.
                                serviceId = jsonObject.getString("serviceId");
                                // Optional key: when it is absent, mentorRatingId stays null from
                                // the reset at the start of Allinfo.
                                if (jsonObject.has("mentorRatingId")) {
                                    mentorRatingId = jsonObject.getString("mentorRatingId");
                                    Log.e("TAG", "assign mentorRatingId ==>" + mentorRatingId);
                                }
                                // Each array element is turned into a string with toString, so a
                                // number such as 5 is stored as "5".
                                JSONArray skillArray = jsonObject.getJSONArray("skills");
                                JSONArray companyArray = jsonObject.getJSONArray("companies");
                                JSONArray roleArray = jsonObject.getJSONArray("roles");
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

                                // Only after this add can meetingDetail_list.get(0) below succeed,
                                // because a failure earlier jumps to the catch first.
                                meetingDetail_list.add(meetingDetail_model);

                                // Prefills the bar from the first entry of Notification_Activity's
                                // static review_data whenever that entry has a rating, on every
                                // path below.
                                if (Notification_Activity.review_data.size() > 0 &&
                                        Notification_Activity.review_data.get(0).getRating() != null) {
                                    ratingbar.setRating(Float.parseFloat(Notification_Activity.review_data.get(0).getRating()));
                                }

                                // userInfo is required; name and profilePictureURL inside it are
                                // each optional.
                                JSONObject jsonObject1 = jsonObject.getJSONObject("userInfo");
                                if (jsonObject1.has("name")) {
                                    user_name = jsonObject1.getString("name");
                                    Log.e("TAG", "RATING_ACTIVITY_GO_FROM_HOME :- " + Constant.RATING_ACTIVITY_GO_FROM_HOME);
                                    // If the screen was not opened from home, a finished review
                                    // (first review_data entry with feedbackCompleteFlag set) is
                                    // shown read-only. Its four answers and rating are filled in,
                                    // the fields are disabled and Done is made INVISIBLE, which
                                    // keeps its space in the layout. Otherwise the questions get
                                    // hints.
                                    if (!Constant.RATING_ACTIVITY_GO_FROM_HOME) {
                                        Log.e("TAG", "Notification_Activity.review_data.size() :- " + Notification_Activity.review_data.size());
                                        if (Notification_Activity.review_data.size() > 0 &&
                                                Notification_Activity.review_data.get(0).isFeedbackCompleteFlag()) {
                                            que_1.setText(Notification_Activity.review_data.get(0).getTechnicalSkills());
                                            que_2.setText(Notification_Activity.review_data.get(0).getWorkExpereience());
                                            que_3.setText(Notification_Activity.review_data.get(0).getCommunicationSkills());
                                            que_4.setText(Notification_Activity.review_data.get(0).getFeedback());
                                            ratingbar.setRating(Float.parseFloat(Notification_Activity.review_data.get(0).getRating()));
                                            que_1.setEnabled(false);
                                            que_2.setEnabled(false);
                                            que_3.setEnabled(false);
                                            que_4.setEnabled(false);
                                            ll_done_button.setVisibility(View.INVISIBLE);
                                        } else {
                                            Log.e("TAG", "last else  ~~~~~  0000011111 ");
                                            Constant.RATING_TOUCH_FLAG = false;
                                            // The skills show up in list form, so ["Java", "SQL"]
                                            // appears as "[Java, SQL]" at the end of the hint.
                                            que_1.setHint("How are the " + user_name + " technical skills on :- " + Arrays.toString(skills_array.toArray()));
                                            que_2.setHint("How is " + user_name + " work experience on :- " + Arrays.toString(skills_array.toArray()));
                                            que_3.setHint("How are the " + user_name + " communication skills");
                                            que_4.setHint("Do provide " + user_name + " a constructive feedback, so that he can improve");
                                        }
                                    } else {
                                        // Clears the one-shot home flag, so the next load goes
                                        // through the review_data check above instead.
                                        Constant.RATING_ACTIVITY_GO_FROM_HOME = false;
                                        Constant.RATING_TOUCH_FLAG = false;
                                        que_1.setHint("How are the " + user_name + " technical skills on :- " + Arrays.toString(skills_array.toArray()));
                                        que_2.setHint("How is " + user_name + " work experience on :- " + Arrays.toString(skills_array.toArray()));
                                        que_3.setHint("How are the " + user_name + " communication skills");
                                        que_4.setHint("Do provide " + user_name + " a constructive feedback, so that he can improve");
                                    }
                                    // Set only when userInfo has a name; without one the header
                                    // text is left unchanged.
                                    tv_feedback_name.setText("Provide Feedback for " + user_name);
                                }
                                if (jsonObject1.has("profilePictureURL")) {
                                    // Loads the picture as a 400x400 bitmap with no disk cache but
                                    // with the memory cache, and sets it on the image view once it
                                    // is ready.
                                    Glide.with(Feedback_Mentor_Activity.this)
                                            .load(jsonObject1.getString("profilePictureURL"))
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
                                } else if (user_name != null) {
                                    // Without a picture, a round 70x70 badge shows the initials on
                                    // a random Material color, from user_name as set from
                                    // userInfo.name above; without a name, none is shown.
                                    int color1 = ColorGenerator.MATERIAL.getRandomColor();
                                    TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(70).height(70).endConfig().round();
                                    String[] myName = user_name.split(" "); // myName[0] = FirstName, myName[1] = LastName
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (String s : myName) {
                                        if (s.length() != 0) {
                                            stringBuilder.append(s.charAt(0));
                                        }
                                    }
                                    // A name made only of spaces splits into no parts, so the
                                    // builder stays empty and no badge is drawn.
                                    if (stringBuilder.length() != 0) {
                                        TextDrawable ic1 = builder.build(stringBuilder.toString().toUpperCase(), color1);
                                        iv_feedback_image.setImageDrawable(ic1);
                                    }
                                }
                            // Joins the skills with ", ", so ["Java", "SQL"] shows as "Java, SQL".
                            // An empty list leaves tv_skill unchanged.
                            if (meetingDetail_list.get(0).getSkill().size() != 0) {
                                // Skill
                                ArrayList<String> skill_array = new ArrayList<>();
                                String skill = "";
                                for (int i = 0; i < meetingDetail_list.get(0).getSkill().size(); i++) {
                                    skill_array.add(meetingDetail_list.get(0).getSkill().get(i));
                                }
                                for (int i = 0; i < skill_array.size(); i++) {
                                    if (i == skill_array.size() - 1) {
                                        skill = skill + skill_array.get(i);
                                    } else {
                                        skill = skill + skill_array.get(i) + ", ";
                                    }
                                }
                                tv_skill.setText(skill);
                            }

                            // Same join as the skills, into tv_company; with a single company such
                            // as ["Acme"] the text is just "Acme".
                            if (meetingDetail_list.get(0).getCompany().size() != 0) {
                                // Company
                                ArrayList<String> companys_array = new ArrayList<>();
                                String comp = "";
                                for (int i = 0; i < meetingDetail_list.get(0).getCompany().size(); i++) {
                                    companys_array.add(meetingDetail_list.get(0).getCompany().get(i));
                                }
                                for (int i = 0; i < companys_array.size(); i++) {
                                    if (i == companys_array.size() - 1) {
                                        comp = comp + companys_array.get(i);
                                    } else {
                                        comp = comp + companys_array.get(i) + ", ";
                                    }
                                }
                                tv_company.setText(comp);
                            }

                            // Same join again, into tv_role; an empty roles array leaves its
                            // earlier text in place.
                            if (meetingDetail_list.get(0).getRole().size() != 0) {
                                // Roles
                                ArrayList<String> roles_array = new ArrayList<>();
                                String role = "";
                                for (int i = 0; i < meetingDetail_list.get(0).getRole().size(); i++) {
                                    roles_array.add(meetingDetail_list.get(0).getRole().get(i));
                                }
                                for (int i = 0; i < roles_array.size(); i++) {
                                    if (i == roles_array.size() - 1) {
                                        role = role + roles_array.get(i);
                                    } else {
                                        role = role + roles_array.get(i) + ", ";
                                    }
                                }
                                tv_role.setText(role);
                            }
                        } catch (JSONException e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only network, timeout and server errors show a toast; any other
                        // VolleyError, for example an auth failure, is only logged.
                        progressDialog.dismiss();
                        Log.e("TAG", "error :" + error.toString());
                        if (error instanceof NetworkError) {
                            Toast.makeText(Feedback_Mentor_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Feedback_Mentor_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Feedback_Mentor_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The stored token is sent as the whole Authorization value, with no prefix added.
                headers.put("Authorization", SharedPrefs.getString(Feedback_Mentor_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // Timeout and retry count come from Urls, with Volley's default backoff multiplier; the
        // request then goes on the app-wide queue held by Global.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Shows the progress dialog, builds the timezone block, answers and rating, then PUTs to the
     * update URL; on success the screen closes.
     */
    private void updateFeedbackInfo() {
        progressDialog.show();
        JSONObject jsonObject = new JSONObject();
        String localTimeZoneAbbreviation, timezoneIdentifier, utcOffset;
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // The offset in milliseconds includes daylight saving in force now and is cut to whole
        // seconds; for example, UTC+05:30 gives 19800000 ms and so 19800.
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        // false asks for the standard-time short name, so it does not switch to the daylight name
        // in summer; the text follows the default locale.
        localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        timezoneIdentifier = tz.getID();
        // The formatter below uses the default time zone, not the calendar's GMT one, so utcOffset
        // is the device's current offset in the form "+0530".
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        utcOffset = date.format(currentLocalTime);
        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject review_object = new JSONObject();
        try {
            review_object.put("technicalSkills", que_1.getText().toString());
            review_object.put("workExpereience", que_2.getText().toString());
            review_object.put("communicationSkills", que_3.getText().toString());
            review_object.put("feedback", que_4.getText().toString());
        } catch (JSONException e) {

        }
        // Sends the rating as a string with up to two decimals; for example, 3.5 gives "3.5" and
        // 4.0 gives "4", with a decimal point whatever the device's locale. createRatingInfo sends
        // the rating as a number instead.
        DecimalFormat form = new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US));
        String rate = form.format(rating);

        try {
            // This one-shot flag is separate from the one in Allinfo. When set, it picks
            // Constant.SERVICE_ID and is cleared; otherwise MENTOR_SERVICE_ID_FROM_NOTIFICATION is
            // used. Both branches put the same keys, and the URL is
            // /v1/rating/update/rating/{mentorRatingId}/service/{id}/user/{user_id}.
            if (Constant.NOTIFICATION_REDIRECT_FLAG) {
                Constant.NOTIFICATION_REDIRECT_FLAG = false;
                jsonObject.put("serviceId", Constant.SERVICE_ID);
                jsonObject.put("mentorFeedback", "Y");
                jsonObject.put("userId", SharedPrefs.getString(this, "user_id"));
                jsonObject.put("rating", rate);
                jsonObject.put("info", review_object);
                jsonObject.put("timezoneInfo", timezone_jsonObject);
                url = Urls.MAIN_URL + "/v1/rating/update/rating/" + mentorRatingId + "/service/" + Constant.SERVICE_ID + "/user/" + SharedPrefs.getString(this, "user_id");
            } else {
                jsonObject.put("serviceId", Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION);
                jsonObject.put("userId", SharedPrefs.getString(this, "user_id"));
                jsonObject.put("rating", rate);
                jsonObject.put("mentorFeedback", "Y");
                jsonObject.put("info", review_object);
                jsonObject.put("timezoneInfo", timezone_jsonObject);
                url = Urls.MAIN_URL + "/v1/rating/update/rating/" + mentorRatingId + "/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(this, "user_id");
            }
        } catch (JSONException e) {
        }
        Log.e("TAG", "Url :" + url);
        // Sends the body with PUT; on success the dialog closes and the activity finishes.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.PUT, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG", "Feedback_Mentor response :" + response);
                        progressDialog.dismiss();
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                // Network and timeout errors show a toast and other errors are only logged; the
                // screen stays open in every case, so the user can press Done again.
                if (error instanceof NetworkError) {
                    Toast.makeText(Feedback_Mentor_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Feedback_Mentor_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {


            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Sends the same two headers as the allInfo request.
                headers.put("Authorization", SharedPrefs.getString(Feedback_Mentor_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Builds the same timezone block and answers as updateFeedbackInfo, but takes serviceId from
     * the allInfo response and POSTs to /v1/rating/create/service/{serviceId}/user/{user_id}.
     */
    private void createRatingInfo() {
        JSONObject jsonObject = new JSONObject();
        String localTimeZoneAbbreviation, timezoneIdentifier, utcOffset;

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Same conversion as in updateFeedbackInfo: the current offset in whole seconds, daylight
        // saving included.
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        timezoneIdentifier = tz.getID();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        utcOffset = date.format(currentLocalTime);
        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            jsonObject.put("userId", SharedPrefs.getString(this, "user_id"));
            jsonObject.put("serviceId", serviceId);
            // The float is put directly, so the rating goes out as a JSON number rather than the
            // formatted string used by the update.
            jsonObject.put("rating", rating);
            jsonObject.put("mentorFeedback", "Y");
            JSONObject review_object = new JSONObject();
            review_object.put("technicalSkills", que_1.getText().toString());
            review_object.put("workExpereience", que_2.getText().toString());
            review_object.put("communicationSkills", que_3.getText().toString());
            review_object.put("feedback", que_4.getText().toString());
            jsonObject.put("info", review_object);
            jsonObject.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
        }
        // Unlike the update URL, this one uses the serviceId kept from the allInfo response rather
        // than the ids held in Constant.
        String url = Urls.MAIN_URL + "/v1/rating/create/service/" + serviceId + "/user/" + SharedPrefs.getString(this, "user_id");
        Log.e("TAG", "calling createRatingInfo ->" + url);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progressDialog.dismiss();
                        Log.e("TAG", "rating create response :" + response);
                        // Closing the activity on success is the only step after the response; its
                        // body is only logged.
                        finish();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                // As in updateFeedbackInfo, only network and timeout errors show a toast, and the
                // form stays open for another try.
                if (error instanceof NetworkError) {
                    Toast.makeText(Feedback_Mentor_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Feedback_Mentor_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            /** Passing some request headers* */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Feedback_Mentor_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Finishes directly instead of calling super, so the back key and the back image both just
     * close the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
