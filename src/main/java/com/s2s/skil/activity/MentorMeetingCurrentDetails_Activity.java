/*
 * Shows one meeting request to the user whose id is stored under "user_id", and lets that user
 * accept it, cancel it, place a call or open the attached job description and resume. onCreate
 * binds the views, loads two SVG icons, shows a blocking progress dialog and sends a GET for the
 * meeting. The response fills the text views and decides which bottom buttons show, based on the
 * meeting status, the first notified mentor's reply and where the request time falls relative to
 * now. It also fills fields (contact number, job description, resume URL) and static Constant
 * values that the click handlers and the accept, call-confirm and cancel POSTs read later, so
 * those actions need a successful load first. Each POST shows a loader overlay while it runs, and
 * on success closes the screen or starts a phone call.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.fragment.MentorCurrentFragment;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.DateTimeComparator;
import org.joda.time.Minutes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through onClick, which compares the clicked view by identity with the
 * bound fields, so a view must be bound in initializeControl and registered in onCreate before it
 * can react.
 */
public class MentorMeetingCurrentDetails_Activity extends AppCompatActivity implements View.OnClickListener {
    private TextView tv_success_message, tv_job_description_text, tv_user_detail_name, tv_user_detail_skill, tv_user_detail_company, tv_user_detail_price,
            tv_user_detail_rating, tv_mentor_skill, tv_mentor_role, confirm_view_text_id, tv_meeting_type, tv_button_text, tv_mentor_company, tv_mentor_date_time,
            tv_no_cancel, tv_yes_cancel, tv_job_description, tv_resume_info;
    private ProgressDialog progressDialog;
    /**
     * Glide builder set up once in load_svg_icon for SVG resources and reused for each icon load,
     * so it must be built before any of those loads run.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    private ImageView iv_mentor_detail_image, iv_card_logo, iv_mentor_back, iv_pdf, iv_rotate_circle, iv_job_dec;
    /**
     * Last segment of the accept URL, set to "N" or "Y" from the stored user_info JSON; it keeps
     * its previous value, initially empty, when user_info is empty or has no isMentor key.
     */
    private String isMentor_Flag = "";
    private LinearLayout ll_description, ll_meeting_detail_call, tv_whats_include_msg, ll_meeting_detail_accept, ll_job_desc, ll_meeting_detail_cancel,
            ll_main_view, ll_user_profile, ll_bottom_button_view, ll_resume_info, ll_job_des_dialog;
    private View separator_view;
    private RelativeLayout rv_cancel_view, rl_loader_view, rl_popup_loader, rv_loader_gone_view, rl_job_des_view, rv_cancel_dialog;
    /**
     * Set in onCreate, so it refers to the most recently created instance of this screen; the call
     * click also uses it as the Toast context.
     */
    public static MentorMeetingCurrentDetails_Activity mentormeeting_activity;
    /**
     * Filled from the detail response and read later by the job description and resume clicks;
     * they stay empty if the response has no such keys.
     */
    private String job_desc = "", resume_info = "";
    /**
     * Slide-up animation loaded once in initializeControl and shared by the cancel-confirm loader
     * popup and the job description popup.
     */
    private Animation animation;
    /**
     * True only when the response has meetingStatus "cancel"; then the whole main view is hidden
     * instead of being filled.
     */
    private boolean meetingState_flag = false;
    /**
     * Set to "+" followed by userInfo.fullNumber, so it stays empty only while no userInfo has
     * been parsed; the call click checks for that empty value.
     */
    private String ContactNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView has to come before initializeControl, because every findViewById there
        // searches this layout.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentor_meeting_current_details);
        // Publishing the instance before anything else makes getFaceActivity return this screen as
        // soon as creation starts.
        mentormeeting_activity = this;
        initializeControl();
        load_svg_icon();
        // The dialog cannot be dismissed by the user; only the success or error listener of the
        // GET closes it, so the screen stays blocked until the request ends.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        loaderAnimation();
        // Volley delivers the response on the main thread, so its listener cannot run before this
        // method returns and the click listeners below are already set when the UI is filled.
        getMeetingDetailFromApi();
        iv_mentor_back.setOnClickListener(this);
        ll_user_profile.setOnClickListener(this);
        ll_meeting_detail_cancel.setOnClickListener(this);
        ll_meeting_detail_accept.setOnClickListener(this);
        tv_yes_cancel.setOnClickListener(this);
        tv_no_cancel.setOnClickListener(this);
        ll_meeting_detail_call.setOnClickListener(this);
        ll_job_desc.setOnClickListener(this);
        ll_resume_info.setOnClickListener(this);
        // Touch handlers let taps on the overlay backgrounds close the popups; see
        // setTouchListener.
        setTouchListener();
    }

    /**
     * Returns the static instance set in onCreate, or null if this screen was never created.
     */
    public static MentorMeetingCurrentDetails_Activity getFaceActivity() {
        return mentormeeting_activity;
    }

    /**
     * Looks up every view and the shared slide-up animation; it must run before anything else in
     * onCreate touches these fields, or they are still null.
     */
    private void initializeControl() {
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        separator_view = findViewById(R.id.separator_view);
        rv_cancel_view = (RelativeLayout) findViewById(R.id.rv_cancel_view);
        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);
        rv_loader_gone_view = (RelativeLayout) findViewById(R.id.rv_loader_gone_view);
        rl_job_des_view = (RelativeLayout) findViewById(R.id.rl_job_des_view);
        rv_cancel_dialog = (RelativeLayout) findViewById(R.id.rv_cancel_dialog);
        ll_main_view = (LinearLayout) findViewById(R.id.ll_main_view);
        ll_bottom_button_view = (LinearLayout) findViewById(R.id.ll_bottom_button_view);
        ll_resume_info = (LinearLayout) findViewById(R.id.ll_resume_info);
        ll_job_desc = (LinearLayout) findViewById(R.id.ll_job_desc);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        ll_job_des_dialog = (LinearLayout) findViewById(R.id.ll_job_des_dialog);
        ll_meeting_detail_accept = (LinearLayout) findViewById(R.id.ll_meeting_detail_accept);
        ll_user_profile = (LinearLayout) findViewById(R.id.ll_user_profile);
        ll_meeting_detail_cancel = (LinearLayout) findViewById(R.id.ll_meeting_detail_cancel);
        ll_meeting_detail_call = (LinearLayout) findViewById(R.id.ll_meeting_detail_call);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        iv_job_dec = (ImageView) findViewById(R.id.iv_job_dec);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_user_detail_back);
        iv_mentor_detail_image = (ImageView) findViewById(R.id.iv_mentor_detail_image);
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);
        tv_whats_include_msg = (LinearLayout) findViewById(R.id.tv_whats_include_msg);
        tv_job_description_text = (TextView) findViewById(R.id.tv_job_description_text);
        tv_user_detail_name = (TextView) findViewById(R.id.tv_user_detail_name);
        tv_user_detail_skill = (TextView) findViewById(R.id.tv_user_detail_skill);
        tv_user_detail_company = (TextView) findViewById(R.id.tv_user_detail_company);
        tv_user_detail_price = (TextView) findViewById(R.id.tv_user_detail_price);
        tv_user_detail_rating = (TextView) findViewById(R.id.tv_user_detail_rating);
        tv_meeting_type = (TextView) findViewById(R.id.tv_meeting_type);
        tv_button_text = (TextView) findViewById(R.id.tv_button_text);
        tv_mentor_company = (TextView) findViewById(R.id.tv_mentor_company);
        tv_mentor_skill = (TextView) findViewById(R.id.tv_mentor_skill);
        tv_mentor_role = (TextView) findViewById(R.id.tv_mentor_role);
        tv_mentor_date_time = (TextView) findViewById(R.id.tv_mentor_date_time);
        tv_success_message = (TextView) findViewById(R.id.tv_success_message);
        tv_yes_cancel = (TextView) findViewById(R.id.tv_yes_cancel);
        tv_no_cancel = (TextView) findViewById(R.id.tv_no_cancel);
        tv_success_message = (TextView) findViewById(R.id.tv_success_message);
        tv_job_description = (TextView) findViewById(R.id.tv_job_description);
        tv_resume_info = (TextView) findViewById(R.id.tv_resume_info);
        confirm_view_text_id = (TextView) findViewById(R.id.confirm_view_text_id);
        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);
    }

    private void load_svg_icon() {
        // Glide chain for SVG: the Uri is opened as an InputStream, decoded to an SVG by
        // SvgDecoder and turned into a PictureDrawable by SvgDrawableTranscoder. StreamEncoder
        // writes the source stream to the disk cache and FileToStreamDecoder reads it back through
        // the same decoder. SvgSoftwareLayerSetter is attached as the request listener and the
        // image fades in.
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
        // An android.resource URI with a number addresses a resource by its integer id, here the
        // R id of an SVG resource packaged in this app.
        Uri pdf_icon = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pdf_icon);
        // DiskCacheStrategy.SOURCE caches the raw SVG bytes, matching the sourceEncoder and
        // cacheDecoder above, so later loads decode from the cache file instead of reopening the
        // resource.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(pdf_icon)
                .into(iv_pdf);
        // Same reused builder as the icon above, this time for the icon shown in iv_job_dec.
        Uri hyper_link = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.hyper_link);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(hyper_link)
                .into(iv_job_dec);
    }

    /**
     * Spinner on the loader overlay: the rotation is cut into eight fixed steps per 700 ms pass,
     * giving a ticking motion instead of a smooth turn.
     */
    private void loaderAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        // setDuration overrides whatever duration the rotate resource declares.
        rotation.setDuration(700);
        iv_rotate_circle.startAnimation(rotation);
        // The interpolator is set after startAnimation; Animation reads its interpolator on every
        // frame, so it still applies from the next frame onward.
        rotation.setInterpolator(new Interpolator() {
            private final int frameCount = 8;

            @Override
            public float getInterpolation(float input) {
                // Rounds progress down to a multiple of 1/8, e.g. input 0.3 gives floor(2.4) = 2,
                // so 0.25; each step therefore lasts 700 / 8 = 87.5 ms.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    /**
     * Lets a tap on a popup's background close it, while taps on the popup content stay inside.
     */
    private void setTouchListener() {
        // Returning true consumes each touch that lands on the dialog itself, so it is not passed
        // on to a parent's touch handler that would hide the confirm overlay.
        rv_cancel_dialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        rv_cancel_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the dimmed area closes the cancel confirmation, the same as
                // pressing No.
                rv_cancel_view.setVisibility(View.GONE);
                // Returning false consumes nothing, so only the first event of a gesture reaches
                // this handler, which is enough to hide the view.
                return false;
            }
        });
        rl_loader_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The loader overlay can be closed by touch only after the cancel succeeded and
                // showed its success message; while a request is running, taps do nothing.
                if (tv_success_message.getVisibility() == View.VISIBLE) {
                    rl_loader_view.setVisibility(View.GONE);
                }
                return false;
            }
        });
        rl_job_des_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the job description popup's backdrop closes it.
                rl_job_des_view.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Loads the meeting for Constant._ID as seen by the stored user and fills the screen. Keys
     * that are absent leave their views at the layout defaults. Any JSONException, for example
     * from a required key such as serviceId or requestTime being missing, stops the parse at that
     * point: views already set keep their new values and later ones are left unchanged.
     */
    private void getMeetingDetailFromApi() {
        Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo");
        // The URL has the form MAIN_URL/v1/service/{Constant._ID}/user/{user_id}/allInfo; both ids
        // must be set before this screen opens.
        StringRequest postRequest = new StringRequest(
                Request.Method.GET, Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Meeting details response - mentor api :" + response);
                        // The dialog is dismissed before parsing, so it closes even when the JSON
                        // turns out to be malformed.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String serviceId = jsonObject.getString("serviceId");
                            // Stored statically because acceptButtonApi builds its URL from this
                            // value instead of Constant._ID, so accepting needs this response to
                            // have arrived first.
                            Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION = serviceId;
                            // requestTime supplies both the display text and, further down, the
                            // inUnixTimeFormat value used for the button rules.
                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                            tv_mentor_date_time.setText(requestObject.getString("fullDateValue"));
                            if (jsonObject.has("meetingTime")) {
                                String meeting_time = jsonObject.getString("meetingTime");
                                // With meetingTime "30" the label reads "WHAT'S INCLUDED", then "A
                                // 30-minute over phone", then "A feedback from the meeting", on
                                // three lines.
                                confirm_view_text_id.setText("WHAT'S INCLUDED " + "\n" + "A " + meeting_time + "-minute over phone " + "\n" + "A feedback from the meeting");
                            }
                            // A job description shows the description block and its button and
                            // hides the "what's included" message; without one, only the button is
                            // hidden and the other two keep their layout visibility.
                            if (jsonObject.has("jobDescription")) {
                                job_desc = jsonObject.getString("jobDescription");
                                ll_description.setVisibility(View.VISIBLE);
                                ll_job_desc.setVisibility(View.VISIBLE);
                                tv_whats_include_msg.setVisibility(View.GONE);
                            } else {
                                ll_job_desc.setVisibility(View.GONE);
                            }
                            // A resume link needs both resumeInfo and resumeInfo.fileInfo;
                            // resumeURL inside fileInfo is required once fileInfo exists.
                            if (jsonObject.has("resumeInfo")) {
                                JSONObject resumeObject = jsonObject.getJSONObject("resumeInfo");
                                if (resumeObject.has("fileInfo")) {
                                    JSONObject fileInfoObject = resumeObject.getJSONObject("fileInfo");
                                    resume_info = fileInfoObject.getString("resumeURL");
                                    ll_description.setVisibility(View.VISIBLE);
                                    ll_resume_info.setVisibility(View.VISIBLE);
                                    tv_whats_include_msg.setVisibility(View.GONE);
                                } else {
                                    ll_resume_info.setVisibility(View.GONE);
                                }
                            } else {
                                ll_resume_info.setVisibility(View.GONE);
                            }
                            // Skills, companies and roles below are each joined with ", ", e.g.
                            // ["Java", "SQL"] gives "Java, SQL"; a missing key or an empty array
                            // gives "", which clears the text view.
                            String mentor_skill_user_string = "";
                            if (jsonObject.has("skills")) {
                                JSONArray skillArray = jsonObject.getJSONArray("skills");
                                ArrayList<String> skills_array = new ArrayList<String>();
                                // Elements are taken with get(j).toString(), so numbers or nested
                                // objects in the array are shown in their JSON text form.
                                for (int j = 0; j < skillArray.length(); j++) {
                                    skills_array.add(skillArray.get(j).toString());
                                }
                                // Adds ", " after every element except the last, so the result has
                                // no trailing separator.
                                if (skills_array.size() != 0 && skills_array.size() > 0) {
                                    for (int i = 0; i < skills_array.size(); i++) {
                                        if (i == (skills_array.size() - 1)) {
                                            mentor_skill_user_string = mentor_skill_user_string + skills_array.get(i);
                                        } else {
                                            mentor_skill_user_string = mentor_skill_user_string + skills_array.get(i) + ", ";
                                        }
                                    }
                                }
                            }
                            tv_mentor_skill.setText(mentor_skill_user_string);
                            String mentor_company_user_string = "";
                            if (jsonObject.has("companies")) {
                                JSONArray companyArray = jsonObject.getJSONArray("companies");
                                ArrayList<String> company_array = new ArrayList<String>();
                                for (int j = 0; j < companyArray.length(); j++) {
                                    company_array.add(companyArray.get(j).toString());
                                }
                                if (company_array.size() != 0 && company_array.size() > 0) {
                                    for (int i = 0; i < company_array.size(); i++) {
                                        if (i == (company_array.size() - 1)) {
                                            mentor_company_user_string = mentor_company_user_string + company_array.get(i);
                                        } else {
                                            mentor_company_user_string = mentor_company_user_string + company_array.get(i) + ", ";
                                        }
                                    }
                                }
                            }
                            tv_mentor_company.setText(mentor_company_user_string);
                            String mentor_role_user_string = "";
                            if (jsonObject.has("roles")) {
                                JSONArray roleArray = jsonObject.getJSONArray("roles");
                                ArrayList<String> role_array = new ArrayList<String>();
                                for (int j = 0; j < roleArray.length(); j++) {
                                    role_array.add(roleArray.get(j).toString());
                                }
                                if (role_array.size() != 0 && role_array.size() > 0) {
                                    for (int i = 0; i < role_array.size(); i++) {
                                        if (i == (role_array.size() - 1)) {
                                            mentor_role_user_string = mentor_role_user_string + role_array.get(i);
                                        } else {
                                            mentor_role_user_string = mentor_role_user_string + role_array.get(i) + ", ";
                                        }
                                    }
                                }
                            }
                            tv_mentor_role.setText(mentor_role_user_string);
                            // An empty meetingType clears the label; a missing key leaves the
                            // layout's text in place.
                            if (jsonObject.has("meetingType")) {
                                String meeting_type = jsonObject.getString("meetingType");
                                if (meeting_type != null && !meeting_type.equals("")) {
                                    tv_meeting_type.setText(meeting_type);
                                } else {
                                    tv_meeting_type.setText("");
                                }
                            }
                            // Only the exact, case-sensitive value "cancel" counts as cancelled;
                            // any other status, or none, fills the screen normally.
                            if (jsonObject.has("meetingStatus")) {
                                String meetingStatus = jsonObject.getString("meetingStatus");
                                if (meetingStatus.equals("cancel")) {
                                    meetingState_flag = true;
                                } else {
                                    meetingState_flag = false;
                                }

                            } else {
                                meetingState_flag = false;
                            }
                            // Everything from here to the end of this branch runs only for
                            // meetings that are not cancelled; a cancelled one only hides the main
                            // view.
                            if (meetingState_flag == false) {
                                if (jsonObject.has("userInfo")) {
                                    JSONObject userInfoObject = jsonObject.getJSONObject("userInfo");
                                    // fullNumber is required once userInfo exists; a value
                                    // "15551234567" becomes "+15551234567", which the call action
                                    // later dials.
                                    ContactNumber = "+" + userInfoObject.getString("fullNumber");
                                    String user_name = userInfoObject.getString("name");
                                    tv_user_detail_name.setText(user_name);
                                    if (userInfoObject.has("rating")) {
                                        String rating_string = userInfoObject.getString("rating");
                                        // The pattern keeps at most two decimals and drops
                                        // trailing zeros: "4.666" shows as "4.67", "4.50" as "4.5"
                                        // and "4.0" as "4".
                                        DecimalFormat decim = new DecimalFormat("##.##");
                                        String formate_rating = decim.format(Float.parseFloat(rating_string));
                                        tv_user_detail_rating.setText(formate_rating);
                                    }
                                    if (userInfoObject.has("fees")) {
                                        String price = userInfoObject.getString("fees");
                                        tv_user_detail_price.setText("$" + price);
                                    }
                                    // The user id is published into the static Constant.USER_ID.
                                    String user_id = userInfoObject.getString("userId");
                                    Constant.USER_ID = user_id;
                                    // The picture is loaded as a 300x300 bitmap with both the
                                    // memory and disk caches bypassed, so it is fetched again on
                                    // each visit; the avatar placeholder shows until it arrives.
                                    if (userInfoObject.has("profilePictureURL")) {
                                        Glide.with(MentorMeetingCurrentDetails_Activity.this)
                                                .load(userInfoObject.getString("profilePictureURL"))
                                                .asBitmap()
                                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                .skipMemoryCache(true)
                                                .override(300, 300)
                                                .placeholder(R.drawable.avatar)
                                                .into(new SimpleTarget<Bitmap>() {
                                                    @Override
                                                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                        iv_mentor_detail_image.setImageBitmap(resource);
                                                    }
                                                });
                                    } else {
                                        // Without a picture URL, a round 75x75 drawable with the
                                        // name's initials is shown; its color is picked at random,
                                        // so it can differ on each load.
                                        int color1 = ColorGenerator.MATERIAL.getRandomColor();
                                        TextDrawable.IBuilder builder = TextDrawable.builder()
                                                .beginConfig()
                                                .width(75)
                                                .height(75)
                                                .endConfig()
                                                .round();
                                        // The initials are the first letter of each word, e.g.
                                        // "Jane Doe" gives "JD".
                                        String myName[] = user_name.split(" ");
                                        StringBuilder stringBuilder = new StringBuilder();

                                        for (int i = 0; i < myName.length; i++) {
                                            String nameWord = myName[i];
                                            // split leaves empty words for repeated or leading spaces
                                            if (nameWord.length() > 0) {
                                                stringBuilder.append(nameWord.charAt(0));
                                            }
                                        }
                                        // A name with no letters other than spaces gives no
                                        // initials, and the image then keeps whatever the layout
                                        // set.
                                        if (stringBuilder.length() != 0) {
                                            TextDrawable nameIcon = builder.build(stringBuilder.toString(), color1);
                                            iv_mentor_detail_image.setImageDrawable(nameIcon);
                                        }
                                    }
                                    // The user's own skills and companies use the same ", " join
                                    // as the meeting-level lists above.
                                    String String_skill_user_string = "";
                                    if (userInfoObject.has("skills")) {
                                        JSONArray skillArrayUser = userInfoObject.getJSONArray("skills");
                                        ArrayList<String> skillArrayUserFill = new ArrayList<String>();
                                        for (int j = 0; j < skillArrayUser.length(); j++) {
                                            skillArrayUserFill.add(skillArrayUser.get(j).toString());
                                        }
                                        for (int i = 0; i < skillArrayUserFill.size(); i++) {
                                            if (i == (skillArrayUserFill.size() - 1)) {
                                                String_skill_user_string = String_skill_user_string + skillArrayUserFill.get(i);
                                            } else {
                                                String_skill_user_string = String_skill_user_string + skillArrayUserFill.get(i) + ", ";
                                            }
                                        }
                                    }
                                    tv_user_detail_skill.setText(String_skill_user_string);
                                    String String_company_user_string = "";
                                    if (userInfoObject.has("companies")) {
                                        JSONArray companyArrayUser = userInfoObject.getJSONArray("companies");
                                        ArrayList<String> companyArrayUserFill = new ArrayList<String>();
                                        for (int j = 0; j < companyArrayUser.length(); j++) {
                                            companyArrayUserFill.add(companyArrayUser.get(j).toString());
                                        }
                                        for (int i = 0; i < companyArrayUserFill.size(); i++) {
                                            if (i == (companyArrayUserFill.size() - 1)) {
                                                String_company_user_string = String_company_user_string + companyArrayUserFill.get(i);
                                            } else {
                                                String_company_user_string = String_company_user_string + companyArrayUserFill.get(i) + ", ";
                                            }
                                        }
                                    }
                                    tv_user_detail_company.setText(String_company_user_string);
                                }

                                // Both times are Joda DateTimes in the default zone; the checks
                                // below use them to decide which bottom button shows.
                                DateTime currentDate = new DateTime();
                                // DateTime(long) reads the value as milliseconds since the epoch;
                                // the double is truncated to a whole number.
                                long requestTimeInUnixFormat = (long) requestObject.getDouble("inUnixTimeFormat");
                                DateTime requestTimeDate = new DateTime(requestTimeInUnixFormat);
                                // Whole minutes from the request time to now, rounded toward zero:
                                // positive when the request lies in the past, negative when it
                                // lies in the future, e.g. a request 30 minutes ahead gives -30
                                // and one 90 seconds ahead gives -1.
                                int leftTime = Minutes.minutesBetween(requestTimeDate, currentDate).getMinutes();
                                int stTimeDiff = Minutes.minutesBetween(requestTimeDate, currentDate).getMinutes();
                                Log.e("TAG", "leftTime :" + leftTime + " , stTimeDiff ->" + stTimeDiff);
                                // Only the first entry of mentorsNotified is checked; an empty
                                // array makes getJSONObject(0) throw, which skips the rest of the
                                // button setup.
                                if (jsonObject.has("mentorsNotified")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("mentorsNotified");
                                    JSONObject mentorObject = jsonArray.getJSONObject(0);
                                    // If that first entry names a different mentor, no button
                                    // visibility is changed and the layout defaults remain.
                                    if (mentorObject.getString("mentorId").equals(SharedPrefs.getString(MentorMeetingCurrentDetails_Activity.this, "user_id"))) {
                                        // A reply of "Y" means this mentor has accepted, so the
                                        // accept button is hidden and the rules below pick between
                                        // call and cancel.
                                        if (mentorObject.has("mentorResponse") && "Y".equals(mentorObject.getString("mentorResponse"))) {
                                            ll_meeting_detail_accept.setVisibility(View.GONE);
                                            // The date-only comparator ignores the time of day, so
                                            // these rules apply only when the request falls on the
                                            // same calendar day as now.
                                            if (DateTimeComparator.getDateOnlyInstance().compare(requestTimeDate, currentDate) == 0) {
                                                Log.e("TAG", "notificationTime :" + requestTimeDate);
                                                Log.e("TAG", "systemTime :" + currentDate);
                                                // Request still ahead of now, so leftTime is
                                                // negative here.
                                                if (requestTimeDate.isAfter(currentDate.getMillis())) {
                                                    // Within two whole minutes of the request time: e.g.
                                                    // 1 minute ahead gives -1, so the call button shows.
                                                    // A request less than a minute ahead gives 0, which
                                                    // is not below zero, so the call button and the
                                                    // bottom bar are hidden.
                                                    if (leftTime >= -2) {
                                                        if (stTimeDiff < 0) {
                                                            ll_meeting_detail_call.setVisibility(View.VISIBLE);
                                                        } else {
                                                            ll_meeting_detail_call.setVisibility(View.GONE);
                                                            ll_bottom_button_view.setVisibility(View.GONE);
                                                        }
                                                    } else {
                                                        // More than two minutes ahead, e.g. 30 minutes gives
                                                        // -30, shows the cancel button.
                                                        if (stTimeDiff < 0) {
                                                            ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                                        } else {
                                                            ll_meeting_detail_cancel.setVisibility(View.GONE);
                                                            ll_bottom_button_view.setVisibility(View.GONE);
                                                            separator_view.setVisibility(View.GONE);
                                                        }
                                                    }
                                                } else {
                                                    int remainingTime = Minutes.minutesBetween(currentDate, requestTimeDate).getMinutes();
                                                    Log.e("TAG", "remainingTime :" + remainingTime);
                                                    // Request at or before now, so leftTime is zero or
                                                    // more. Up to 25 minutes after it, e.g. 10, the call
                                                    // button shows; at 40 minutes the else path hides
                                                    // the cancel button, the bottom bar and the
                                                    // separator.
                                                    if (25 >= leftTime) {
                                                        Log.e("TAG", "2222");
                                                        ll_meeting_detail_call.setVisibility(View.VISIBLE);
                                                    } else {
                                                        if (stTimeDiff < 0) {
                                                            ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                                        } else {
                                                            ll_meeting_detail_cancel.setVisibility(View.GONE);
                                                            ll_bottom_button_view.setVisibility(View.GONE);
                                                            separator_view.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            } else {
                                                // Accepted request on another day: a future request,
                                                // with a negative difference, can still be
                                                // cancelled; otherwise the bar is removed and the
                                                // separator keeps its space as INVISIBLE.
                                                if (stTimeDiff < 0) {
                                                    ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                                } else {
                                                    ll_meeting_detail_cancel.setVisibility(View.GONE);
                                                    ll_bottom_button_view.setVisibility(View.GONE);
                                                    separator_view.setVisibility(View.INVISIBLE);
                                                }
                                            }
                                        } else {
                                            // This mentor has not replied "Y": a request still in
                                            // the future shows the accept button in place of
                                            // cancel; a past one hides both and leaves the bar and
                                            // separator INVISIBLE, so they still take up space.
                                            if (stTimeDiff < 0) {
                                                ll_meeting_detail_cancel.setVisibility(View.GONE);
                                                ll_meeting_detail_accept.setVisibility(View.VISIBLE);
                                            } else {
                                                ll_meeting_detail_cancel.setVisibility(View.GONE);
                                                ll_meeting_detail_accept.setVisibility(View.GONE);
                                                ll_bottom_button_view.setVisibility(View.INVISIBLE);
                                                separator_view.setVisibility(View.INVISIBLE);
                                            }
                                        }
                                    }
                                } else {
                                    // Without any mentorsNotified list, the same accept rule
                                    // applies as for a mentor who has not replied "Y".
                                    if (stTimeDiff < 0) {
                                        ll_meeting_detail_cancel.setVisibility(View.GONE);
                                        ll_meeting_detail_accept.setVisibility(View.VISIBLE);
                                    } else {
                                        ll_meeting_detail_cancel.setVisibility(View.GONE);
                                        ll_meeting_detail_accept.setVisibility(View.GONE);
                                        ll_bottom_button_view.setVisibility(View.INVISIBLE);
                                        separator_view.setVisibility(View.INVISIBLE);
                                    }
                                }
                            } else {
                                // A cancelled meeting shows nothing of the main content; the rest
                                // of the screen stays as the layout defines it.
                                ll_main_view.setVisibility(View.GONE);
                            }
                        } catch (JSONException error) {
                            // A parse failure is only printed; the screen keeps whatever was
                            // filled before it.
                            error.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismissing first unblocks the screen for every error type, including those that
                // show no message.
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                // NoConnectionError extends NetworkError, so an offline device also gets the first
                // message; other errors, such as an auth failure, are only logged.
                if (error instanceof NetworkError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                // Volley sends params only in POST or PUT bodies, so this empty map has no effect
                // on the GET.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The token is read from SharedPrefs each time Volley builds the headers,
                // including on retries.
                headers.put("Authorization", SharedPrefs.getString(MentorMeetingCurrentDetails_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // With a backoff multiplier of 1, Volley adds the current timeout to itself on each retry,
        // so a 5000 ms start waits 10000 ms on the first retry and 20000 ms on the second.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                1f
        ));
        // The request is only queued here; the listeners above run later on the main thread.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Formats the current moment with the given SimpleDateFormat pattern in the default time zone
     * and locale; an invalid pattern throws IllegalArgumentException.
     */
    public static String getToday(String format) {
        Date date = new Date();
        return new SimpleDateFormat(format).format(date);
    }

    /**
     * Passes this activity as the Context that acceptButtonApi uses for SharedPrefs and its
     * Toasts.
     */
    private void acceptRequestAPi() {
        acceptButtonApi(this);
    }

    /**
     * Sends the mentor's acceptance for the service id taken from the detail response. On success
     * the screen closes after a short delay and flags the card to be hidden; otherwise the loader
     * is removed and the error is shown.
     */
    private void acceptButtonApi(final Context context) {
        // An empty user_info skips parsing, and the flag keeps its previous value.
        if (!SharedPrefs.getString(context, "user_info").equals("")) {
            String user_info = SharedPrefs.getString(context, "user_info");
            try {
                JSONObject jsonObject = new JSONObject(user_info);
                // getString throws when isMentor is missing; the catch then leaves the flag
                // unchanged. Any value other than exactly "N", e.g. "Y" or "n", becomes "Y".
                String isMentor = jsonObject.getString("isMentor");
                if ("N".equals(isMentor)) {
                    isMentor_Flag = "N";
                } else {
                    isMentor_Flag = "Y";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        Log.e("TAG", "Url :" + Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(context, "user_id") + "/update-mentor-state/mentor-reply/" + isMentor_Flag);
        // With an empty flag the URL ends in "mentor-reply/", with nothing after the slash.
        StringRequest postRequest = new StringRequest(
                Request.Method.POST, Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(context, "user_id") + "/update-mentor-state/mentor-reply/" + isMentor_Flag,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "accept response :" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // The match ignores case, so "SUCCESS" also counts.
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                Handler handler = new Handler();
                                // The 500 ms delay keeps the loader visible briefly before the
                                // screen closes.
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_loader_view.setVisibility(View.GONE);
                                        // Set before finish so whichever screen reads this static
                                        // flag next sees the accepted card as already handled.
                                        Constant.ACCEPT_BUTTON_FLAG_TO_HIDE_CARD = true;
                                        finish();
                                    }
                                }, 500);
                            } else {
                                // The server's message is required here; if it is missing,
                                // getString throws and the catch below still removes the loader.
                                rl_loader_view.setVisibility(View.GONE);
                                Toast.makeText(MentorMeetingCurrentDetails_Activity.this, jsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException error) {
                            // Removing the loader on a parse failure keeps the screen usable even
                            // though no message is shown.
                            rl_loader_view.setVisibility(View.GONE);
                            error.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                // Unlike the detail request, a ServerError here gets no Toast; only the loader is
                // removed.
                rl_loader_view.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    Toast.makeText(context, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(context, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            /** Passing some request headers * */
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // This request takes its token from the static Constant.AUTHENTICATION_TOKEN,
                // whereas the other requests in this class read "auth_token" from SharedPrefs.
                headers.put("Authorization", Constant.AUTHENTICATION_TOKEN);
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                1f
        ));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed starts finishing this activity, so the cleanup below runs while it
        // is closing.
        super.onBackPressed();
        // When the flag is set, it is reset and the shared static meeting list is emptied, so the
        // list screen has to load its entries again.
        if (Constant.STOP_AUTO_MENTOR_CURRENT_FRAGMENT) {
            Constant.STOP_AUTO_MENTOR_CURRENT_FRAGMENT = false;
            MentorCurrentFragment.current_list.clear();
        }
        finish();
    }

    @Override
    public void onClick(View view) {
        if (view == iv_mentor_back) {
            onBackPressed();
        } else if (view == ll_meeting_detail_accept) {
            // The loader overlay is shown before the request starts; every outcome of
            // acceptButtonApi hides it again or closes the screen.
            rl_loader_view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            rl_popup_loader.startAnimation(animation);
            acceptRequestAPi();
        } else if (view == ll_user_profile) {
            // Opens the profile screen with no extras; any data it needs has to come from static
            // state such as Constant.USER_ID.
            Intent intent = new Intent(this, NotificationUserMeetingProfile_Activity.class);
            startActivity(intent);
        } else if (view == ll_meeting_detail_cancel) {
            // Opens the confirmation popup; nothing is sent until Yes is pressed.
            rv_cancel_view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
            rv_cancel_dialog.startAnimation(animation);
        } else if (view == tv_yes_cancel) {
            // The confirm popup is replaced by the loader, whose touch handler ignores taps until
            // the success message shows.
            rv_cancel_view.setVisibility(View.GONE);
            rl_loader_view.setVisibility(View.VISIBLE);
            // Reuses the slide-up animation loaded in initializeControl rather than loading a new
            // one.
            rl_popup_loader.startAnimation(animation);
            cancelMeeting();
        } else if (view == tv_no_cancel) {
            rv_cancel_view.setVisibility(View.GONE);
        } else if (view == ll_meeting_detail_call) {
            rl_loader_view.setVisibility(View.VISIBLE);
            // ContactNumber is empty only when no userInfo was parsed, so then no request is sent
            // and the Toast appends an empty number.
            if (ContactNumber.equalsIgnoreCase("")) {
                rl_loader_view.setVisibility(View.GONE);
                Toast.makeText(mentormeeting_activity, "User didn't provide correct phone number:" + ContactNumber, Toast.LENGTH_SHORT).show();
            } else {
                callCallApi();
            }
        } else if (view == ll_resume_info) {
            // Hands the resume URL to whichever app handles ACTION_VIEW for it, usually a browser.
            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
            httpIntent.setData(Uri.parse(resume_info));
            startActivity(httpIntent);
        } else if (view == ll_job_desc) {
            // Fills the popup with the stored description each time it opens, so it always shows
            // the latest response.
            rl_job_des_view.setVisibility(View.VISIBLE);
            ll_job_des_dialog.startAnimation(animation);
            tv_job_description_text.setText(job_desc);
        }
    }

    /**
     * Tells the server the call is confirmed for Constant._ID, and only after a "success" status
     * starts dialling ContactNumber.
     */
    private void callCallApi() {
        Log.e("TAG", "Url :" + Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/call-confirm");
        StringRequest postRequest = new StringRequest(
                Request.Method.POST, Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/call-confirm",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Call response :" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // Case is ignored when matching "success"; any other status shows the
                            // server's message.
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                // After 100 ms the loader is removed and ACTION_CALL dials
                                // directly; it needs the CALL_PHONE permission granted, otherwise
                                // Android throws SecurityException.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_loader_view.setVisibility(View.GONE);
                                        Intent intent = new Intent(Intent.ACTION_CALL);
                                        intent.setData(Uri.parse("tel:" + ContactNumber));
                                        startActivity(intent);
                                    }
                                }, 100);
                            } else {
                                // On a failure status the screen stays open with no call placed.
                                rl_loader_view.setVisibility(View.GONE);
                                Toast.makeText(MentorMeetingCurrentDetails_Activity.this, jsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException error) {
                            rl_loader_view.setVisibility(View.GONE);
                            error.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                // The loader is always removed on error; only network and timeout errors get a
                // message.
                rl_loader_view.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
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
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(MentorMeetingCurrentDetails_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                1f
        ));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Cancels the meeting for Constant._ID, sending the device's time zone details as a form
     * field. On success the loader swaps to a success message, the meeting is removed from the
     * shared list and the screen closes about 2.5 seconds after the response.
     */
    private void cancelMeeting() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // getOffset includes daylight saving for the given instant, e.g. 19800000 ms gives 19800
        // seconds.
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        // The short name without daylight saving is requested, so it stays the same all year even
        // when the offset above changes.
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        // SimpleDateFormat formats in the default time zone, not in the calendar's GMT zone, so
        // "Z" yields the local offset, e.g. "+0530" for an offset of 19800 seconds.
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);
        // Final so the anonymous request below can read it in getParams; a put that fails leaves
        // the keys added before it in place.
        final JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
            Log.e("TAG", "Timezone Info :" + timezone_jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The cancel URL uses Constant._ID, the same id as the detail GET.
        StringRequest postRequest = new StringRequest(Request.Method.POST, Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/cancel",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Meeting cancel response :" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The 1500 ms delay keeps the spinner on screen before the success
                            // message replaces it.
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // INVISIBLE hides the spinner part but keeps its space, so
                                        // the success message appears without the popup changing
                                        // size.
                                        rv_loader_gone_view.setVisibility(View.INVISIBLE);
                                        tv_success_message.setVisibility(View.VISIBLE);
                                        // Removes the entry at Constant.MENTOR_MEETING_POSITION
                                        // only when the shared list has entries; that position
                                        // must point at this meeting.
                                        if (MentorCurrentFragment.current_list.size() != 0) {
                                            MentorCurrentFragment.current_list.remove(Constant.MENTOR_MEETING_POSITION);
                                        }
                                        Handler handler1 = new Handler();
                                        // Waits another 1000 ms so the success message can be read
                                        // before the screen closes.
                                        handler1.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 1000);
                                    }
                                }, 1500);
                            } else {
                                // On a failure status the overlay is removed and the server's
                                // message is shown; the meeting stays open.
                                rl_loader_view.setVisibility(View.GONE);
                                Toast.makeText(MentorMeetingCurrentDetails_Activity.this, jsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException error) {
                            // A parse failure only removes the overlay; no message is shown and
                            // nothing is printed.
                            rl_loader_view.setVisibility(View.GONE);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The overlay is removed on every error; ServerError and other types get no Toast
                // here.
                rl_loader_view.setVisibility(View.GONE);
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MentorMeetingCurrentDetails_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley form-encodes these params into the POST body, so the time zone JSON
                // travels as a single string field named timezoneInfo.
                params.put("timezoneInfo", timezone_jsonObject.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(MentorMeetingCurrentDetails_Activity.this, "auth_token"));
                // This request uses a form-encoded Content-Type to match its body, unlike the
                // others, which declare JSON.
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Same retry policy as the other requests: with a multiplier of 1 the timeout doubles on
        // each retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                1f
        ));
        Global.getInstance().addToRequestQueue(postRequest);
    }
}
