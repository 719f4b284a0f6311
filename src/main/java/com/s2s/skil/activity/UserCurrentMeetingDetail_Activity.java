/*
 * Shows one meeting request of the signed-in user and drives its next step: cancelling it,
 * accepting a notified mentor, or paying for and confirming the selected mentor.
 * getMeetingDetailFromApi fetches the request, fills the views and picks which panel and button
 * label to show from meetingStatus, mentorState and how the request time compares with now.
 * onClick then branches on whichever panel is visible. Payment runs through
 * CustomerSessionActivity, onActivityResult, sendPaymentNonceToServer and
 * callConfirmApiWithResumeJobDes, which reloads the details on success. Screens share the
 * selection and one-shot flags through static fields in Constant, the static mentorNotified_list
 * and UserCurrentFragment.current_list, not through intent extras.
 */
package com.s2s.skil.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.braintreepayments.api.dropin.DropInRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caverock.androidsvg.SVG;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.s2s.skil.R;
import com.s2s.skil.adapter.MentorNotified_Adapter;
import com.s2s.skil.fragment.UserCurrentFragment;
import com.s2s.skil.model.MeetingDetail_Model;
import com.s2s.skil.model.MentorNotified_Model;
import com.s2s.skil.payment.CustomerSessionActivity;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Minutes;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick handles every view registered with "this" in onCreate, telling them apart by
 * reference. The panels ll_mentor_still_finding, ll_mentor_notified and ll_mentor_payment double
 * as state: the response handler sets their visibility, and onClick reads it back to decide what
 * the main button does.
 */
public class UserCurrentMeetingDetail_Activity extends AppCompatActivity implements View.OnClickListener {
    private static final String TAG = UserCurrentMeetingDetail_Activity.class.getSimpleName();
    /**
     * Only onCreate shows this dialog. Both listeners of getMeetingDetailFromApi dismiss it,
     * including the reload that follows a successful confirm, when it is already gone.
     */
    private ProgressDialog progressDialog;
    private ImageView iv_mentor_back, iv_mentor_detail_image, iv_rotate_circle, iv_card_logo, iv_success_image, iv_pdf, iv_job_dec, iv_desc_close;
    private TextView tv_mentor_detail_name, tv_job_description, tv_job_description_text, tv_resume_info, tv_skills, tv_mentor_detail_skill, tv_mentor_detail_company, tv_mentor_detail_price,
            tv_mentor_detail_discprice, tv_mentor_detail_rating, tv_loader_message, tv_interview_time, tv_button_text;
    /**
     * Static, so the field keeps pointing at the view of the most recent instance; onCreate
     * reassigns it through initializeControl. Its id in the layout is tv_card_number, and tapping
     * it always opens CustomerSessionActivity.
     */
    public static TextView tv_mentor_detail_number;
    private LinearLayout ll_meeting_detail_cancel, ll_mentor_profile_after_payment, ll_mentor_still_finding, ll_mentor_notified, ll_payment_message, ll_whats_include_message,
            ll_description, ll_mentor_payment, ll_card_number_detail, ll_job_des_dialog, ll_job_desc, ll_details_view, ll_resume_info;
    private TextView tv_yes_cancel, tv_no_cancel, tv_success_message, tv_mentor_role, tv_mentor_date_time, tv_meeting_type, tv_mentor_company, tv_mentor_skill, confirm_view_text_id;
    private RelativeLayout rl_payment_success, rv_cancel_view, rl_loader_view, rv_meeting_time, rl_popup_loader, rv_loader_gone_view, rl_job_des_view;
    private RelativeLayout rv_cancel_dialog;
    /**
     * Set at the start of each onCreate and returned by getFaceActivity. Nothing in this class
     * clears it, so it keeps referring to the last created instance after that instance finishes.
     */
    public static UserCurrentMeetingDetail_Activity user_current_activity;
    private Animation animation;
    /**
     * True only when the response's meetingStatus is exactly "cancel". In that case the response
     * handler skips every mentorState branch and hides ll_details_view.
     */
    private boolean meetingState_flag = false;
    /**
     * Built once in load_svg_icon and reused for each of the four SVG icons, each load adding its
     * own disk cache strategy and target.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    /**
     * Static and shared with MentorNotified_Adapter and onResume. Each fetch whose response has a
     * "mentors" array clears and refills it, so indexes held elsewhere, such as Constant.POSITION,
     * refer to the latest fetch.
     */
    public static ArrayList<MentorNotified_Model> mentorNotified_list = new ArrayList<>();
    private RecyclerView rv_notified_mentor;
    /**
     * Filled from the response's jobDescription. It stays empty until the fetch returns, and the
     * popup opened from ll_job_desc shows whatever it holds at that moment.
     */
    private String job_desc = "";
    /**
     * The resumeURL from resumeInfo.fileInfo, which onClick opens with ACTION_VIEW when
     * ll_resume_info is tapped.
     */
    private String resume_info = "";
    /**
     * Request code that onBraintreeSubmit uses when it starts the drop-in payment screen.
     */
    private static final int BRAINTREE_REQUEST_CODE = 4949;
    /**
     * Request code for CustomerSessionActivity. onActivityResult acts only on this code together
     * with RESULT_OK.
     */
    private static final int CHECK_PAYMENT_STATUS = 67;
    /**
     * Starts at 1, so the first Confirm tap on the payment panel is allowed through.
     */
    private int clickButton = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meeting_detail);

        // Assigned before any view work, so getFaceActivity returns this instance even while the
        // first fetch is still running.
        user_current_activity = this;

        initializeControl();

        load_svg_icon();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();

        iv_mentor_back.setOnClickListener(this);
        ll_meeting_detail_cancel.setOnClickListener(this);
        tv_yes_cancel.setOnClickListener(this);
        tv_no_cancel.setOnClickListener(this);
        tv_mentor_detail_number.setOnClickListener(this);
        ll_job_desc.setOnClickListener(this);
        ll_resume_info.setOnClickListener(this);
        ll_mentor_profile_after_payment.setOnClickListener(this);
        iv_desc_close.setOnClickListener(this);

        // setTouchListener references rv_cancel_dialog, rv_cancel_view, rv_meeting_time,
        // tv_mentor_skill and rl_payment_success, so it has to run after initializeControl has
        // assigned them.
        setTouchListener();
        // The loader icon starts turning now, although rl_loader_view stays hidden until a cancel,
        // confirm or payment step makes it visible.
        loaderAnimation();
        getMeetingDetailFromApi();
    }

    /**
     * Returns the static instance. It is null until the first onCreate has run.
     */
    public static UserCurrentMeetingDetail_Activity getFaceActivity() {
        return user_current_activity;
    }

    /**
     * Binds every widget field to the layout. The field names do not always match the ids:
     * iv_mentor_back is iv_user_detail_back and tv_mentor_detail_number is tv_card_number. It also
     * loads a single bottom_up animation that several popups reuse: the loader card, the job
     * description dialog and the payment message.
     */
    private void initializeControl() {
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);

        ll_mentor_profile_after_payment = (LinearLayout) findViewById(R.id.ll_mentor_profile_after_payment);
        ll_resume_info = (LinearLayout) findViewById(R.id.ll_resume_info);
        ll_job_desc = (LinearLayout) findViewById(R.id.ll_job_desc);
        ll_details_view = (LinearLayout) findViewById(R.id.ll_details_view);
        ll_payment_message = (LinearLayout) findViewById(R.id.ll_payment_message);
        ll_meeting_detail_cancel = (LinearLayout) findViewById(R.id.ll_meeting_detail_cancel);
        ll_whats_include_message = (LinearLayout) findViewById(R.id.ll_whats_include_message);
        ll_description = (LinearLayout) findViewById(R.id.ll_description);
        ll_card_number_detail = (LinearLayout) findViewById(R.id.ll_card_number_detail);

        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        iv_job_dec = (ImageView) findViewById(R.id.iv_job_dec);
        iv_success_image = (ImageView) findViewById(R.id.iv_success_image);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_user_detail_back);
        iv_mentor_detail_image = (ImageView) findViewById(R.id.iv_mentor_detail_image);
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);
        iv_card_logo = (ImageView) findViewById(R.id.iv_card_logo);

        tv_mentor_detail_name = (TextView) findViewById(R.id.tv_mentor_detail_name);
        tv_mentor_detail_skill = (TextView) findViewById(R.id.tv_mentor_detail_skill);
        tv_mentor_detail_company = (TextView) findViewById(R.id.tv_mentor_detail_company);
        tv_mentor_detail_price = (TextView) findViewById(R.id.tv_mentor_detail_price);
        tv_mentor_detail_discprice = (TextView) findViewById(R.id.tv_mentor_detail_discprice);
        tv_mentor_detail_number = (TextView) findViewById(R.id.tv_card_number);
        tv_mentor_detail_rating = (TextView) findViewById(R.id.tv_mentor_detail_rating);
        confirm_view_text_id = (TextView) findViewById(R.id.confirm_view_text_id);
        tv_interview_time = (TextView) findViewById(R.id.tv_interview_time);
        tv_loader_message = (TextView) findViewById(R.id.tv_loader_message);
        tv_button_text = (TextView) findViewById(R.id.tv_button_text);
        tv_mentor_company = (TextView) findViewById(R.id.tv_mentor_company);
        tv_mentor_skill = (TextView) findViewById(R.id.tv_mentor_skill);
        tv_mentor_role = (TextView) findViewById(R.id.tv_mentor_role);
        tv_mentor_date_time = (TextView) findViewById(R.id.tv_mentor_date_time);
        tv_meeting_type = (TextView) findViewById(R.id.tv_meeting_type);

        tv_yes_cancel = (TextView) findViewById(R.id.tv_yes_cancel);
        tv_no_cancel = (TextView) findViewById(R.id.tv_no_cancel);
        tv_success_message = (TextView) findViewById(R.id.tv_success_message);
        tv_job_description = (TextView) findViewById(R.id.tv_job_description);
        tv_resume_info = (TextView) findViewById(R.id.tv_resume_info);
        tv_job_description_text = (TextView) findViewById(R.id.tv_job_description_text);

        ll_mentor_still_finding = (LinearLayout) findViewById(R.id.ll_mentor_still_finding);
        ll_mentor_notified = (LinearLayout) findViewById(R.id.ll_mentor_notified);
        ll_mentor_payment = (LinearLayout) findViewById(R.id.ll_mentor_payment);
        ll_job_des_dialog = (LinearLayout) findViewById(R.id.ll_job_des_dialog);

        rl_payment_success = (RelativeLayout) findViewById(R.id.rl_payment_success);
        rv_cancel_view = (RelativeLayout) findViewById(R.id.rv_cancel_view);
        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);

        tv_skills = (TextView) findViewById(R.id.tv_skills);

        rv_meeting_time = (RelativeLayout) findViewById(R.id.rv_meeting_time);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);
        rv_loader_gone_view = (RelativeLayout) findViewById(R.id.rv_loader_gone_view);
        rl_job_des_view = (RelativeLayout) findViewById(R.id.rl_job_des_view);
        iv_desc_close = (ImageView) findViewById(R.id.iv_desc_close);
        rv_cancel_dialog = (RelativeLayout) findViewById(R.id.rv_cancel_dialog);

        rv_notified_mentor = (RecyclerView) findViewById(R.id.rv_notified_mentor);
        // Vertical, not reversed. The adapter is attached later, in the response handler, once
        // mentors have been parsed.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv_notified_mentor.setLayoutManager(verticalLayoutmanager);
    }

    /**
     * Builds a Glide 3 generic request that reads a Uri as an InputStream, decodes it with
     * SvgDecoder into an SVG, and transcodes that to a PictureDrawable for an ImageView.
     * StreamEncoder writes the source bytes to the disk cache, and FileToStreamDecoder wrapping
     * SvgDecoder reads them back. SvgSoftwareLayerSetter is attached as the request listener, and
     * each image fades in with fade_in.
     */
    private void load_svg_icon() {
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

        // The android.resource scheme with the package name and a numeric resource id lets the
        // Uri-based loader open a packaged drawable. DiskCacheStrategy.SOURCE caches the undecoded
        // bytes, which the cacheDecoder above can parse again.
        Uri group_icon = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.user_pro_image_bg);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(group_icon)
                .into(iv_card_logo);

        Uri success = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.payment_success_icon);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(success)
                .into(iv_success_image);

        // These two URIs address the raw resources by their R ids.
        Uri pdf_icon = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.pdf_icon);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(pdf_icon)
                .into(iv_pdf);

        Uri hyper_link = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.hyper_link);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(hyper_link)
                .into(iv_job_dec);
    }

    /**
     * Rotates iv_rotate_circle once every 700 ms. setFillAfter keeps the last angle when a run
     * ends; whether it repeats comes from R.anim.rotate. The interpolator is set after
     * startAnimation, which still takes effect because an Animation reads its interpolator on
     * every frame.
     */
    private void loaderAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        rotation.setDuration(700);
        iv_rotate_circle.startAnimation(rotation);
        // Steps the rotation in discrete frames
        rotation.setInterpolator(new Interpolator() {
            private final int frameCount = 8;

            @Override
            public float getInterpolation(float input) {
                // Example with frameCount 8: input 0.30 gives floor(2.4) = 2, so 2/8 = 0.25, and
                // every input from 0.25 up to just under 0.375 maps to that same step. A 700 ms
                // turn therefore moves in eight jumps of 45 degrees, each held about 87 ms.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    /**
     * Installs the dismiss-on-touch behaviour of the overlays. Listeners that return false let the
     * event go on to the view's normal handling; those that return true consume it.
     */
    private void setTouchListener() {
        rv_cancel_dialog.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consumes every touch on the cancel dialog itself, so touches there stop at the
                // dialog and do not pass on.
                return true;
            }
        });

        rv_cancel_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch event on the overlay, starting with ACTION_DOWN, hides the cancel
                // confirmation. Returning false lets the event continue to other handlers.
                rv_cancel_view.setVisibility(View.GONE);
                return false;
            }
        });

        rv_meeting_time.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Hides the meeting-time overlay on any touch, the same way the cancel overlay is
                // hidden.
                rv_meeting_time.setVisibility(View.GONE);
                return false;
            }
        });

        tv_mentor_skill.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the mentor skill text opens the meeting-time overlay, which the touch
                // listener above closes again.
                rv_meeting_time.setVisibility(View.VISIBLE);
            }
        });

        rl_payment_success.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the payment success panel closes it, and returning true consumes
                // the touch.
                rl_payment_success.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * GETs the request's full info for Constant._ID and the stored user_id, sending the stored
     * auth_token in the Authorization header. It runs from onCreate and again 500 ms after a
     * successful confirm. Volley delivers the response on the main thread, so the listener updates
     * views directly. Any JSONException stops parsing midway and leaves the views set so far as
     * they are.
     */
    private void getMeetingDetailFromApi() {
        Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo");
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.GET, Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/allInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Meeting details response :" + response);
                        progressDialog.dismiss();
                        try {
                            // requestTime is required: getJSONObject throws when it is missing,
                            // which jumps straight to the catch and skips every later view update.
                            JSONObject jsonObject = new JSONObject(response);
                            String myFormat = "MMM d yyyy hh:mm aa";
                            final MeetingDetail_Model meetingDetail_model = new MeetingDetail_Model();
                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(myFormat, Locale.US);

                            if (jsonObject.has("meetingTime")) {
                                // Example: meetingTime "30" produces the lines "WHAT'S INCLUDED",
                                // "A 30-minute over phone" and "A feedback from the meeting".
                                confirm_view_text_id.setText("WHAT'S INCLUDED \n" + "A " + jsonObject.getString("meetingTime") + "-minute over phone \n" + "A feedback from the meeting");
                            }

                            try {
                                // Day and time are joined with a space and parsed in English, as
                                // the server sends the month names. A
                                // ParseException skips only this date line. The output pads the
                                // day to two digits, adds a comma and appends the server's
                                // timezone text.
                                Date newDate = simpleDateFormat.parse(requestObject.getString("day") + " " + requestObject.getString("time"));
                                String dateFormat1 = "MMM dd yyyy, hh:mm aa";
                                // No locale is given here, so the month abbreviation in the output
                                // follows the device's default locale, unlike the parse above,
                                // which uses Locale.US.
                                simpleDateFormat = new SimpleDateFormat(dateFormat1);
                                tv_mentor_date_time.setText(simpleDateFormat.format(newDate) + " " + requestObject.getString("timezone"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // Presence of the key alone decides whether the row is shown. The text
                            // is copied into the popup only when the row is tapped.
                            if (jsonObject.has("jobDescription")) {
                                job_desc = jsonObject.getString("jobDescription");
                                ll_job_desc.setVisibility(View.VISIBLE);
                            } else {
                                ll_job_desc.setVisibility(View.GONE);
                            }

                            // An empty meetingType clears the label. When the key is absent the
                            // label keeps whatever text it already had.
                            if (jsonObject.has("meetingType")) {
                                String meeting_type = jsonObject.getString("meetingType");
                                if (meeting_type != null && !meeting_type.equals("")) {
                                    tv_meeting_type.setText(meeting_type);
                                } else {
                                    tv_meeting_type.setText("");
                                }
                            }

                            // The resume row appears only when both resumeInfo and its nested
                            // fileInfo exist. If the inner resumeURL is missing, getString throws
                            // and the rest of the response is not applied.
                            if (jsonObject.has("resumeInfo")) {
                                JSONObject jsonObject1 = jsonObject.getJSONObject("resumeInfo");
                                if (jsonObject1.has("fileInfo")) {
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("fileInfo");
                                    resume_info = jsonObject2.getString("resumeURL");
                                    ll_resume_info.setVisibility(View.VISIBLE);
                                } else {
                                    ll_resume_info.setVisibility(View.GONE);
                                }
                            } else {
                                ll_resume_info.setVisibility(View.GONE);
                            }

                            // Joins the skills with ", " and no separator after the last one:
                            // ["Java", "SQL"] becomes "Java, SQL". An empty array or a missing key
                            // leaves "".
                            String mentor_skill = "";
                            if (jsonObject.has("skills")) {
                                JSONArray skillArray = jsonObject.getJSONArray("skills");
                                ArrayList<String> skills_array = new ArrayList<String>();
                                for (int j = 0; j < skillArray.length(); j++) {
                                    skills_array.add(skillArray.get(j).toString());
                                }

                                if (skills_array.size() > 0 && skills_array.size() != 0) {
                                    for (int i = 0; i < skills_array.size(); i++) {
                                        if (i == skills_array.size() - 1) {
                                            mentor_skill = mentor_skill + skills_array.get(i);
                                        } else {
                                            mentor_skill = mentor_skill + skills_array.get(i) + ", ";
                                        }
                                    }
                                }
                            }
                            tv_mentor_skill.setText(mentor_skill);
                            // The same joined string fills both the summary label and tv_skills.
                            tv_skills.setText(mentor_skill);

                            // Companies are joined the same way; ["A", "B", "C"] gives "A, B, C".
                            String mentor_company = "";
                            if (jsonObject.has("companies")) {
                                JSONArray companyArray = jsonObject.getJSONArray("companies");
                                ArrayList<String> company_array = new ArrayList<String>();
                                for (int j = 0; j < companyArray.length(); j++) {
                                    company_array.add(companyArray.get(j).toString());
                                }

                                if (company_array.size() > 0 && company_array.size() != 0) {
                                    for (int i = 0; i < company_array.size(); i++) {
                                        if (i == company_array.size() - 1) {
                                            mentor_company = mentor_company + company_array.get(i);
                                        } else {
                                            mentor_company = mentor_company + company_array.get(i) + ", ";
                                        }
                                    }
                                }
                            }
                            tv_mentor_company.setText(mentor_company);

                            // Roles are joined the same way. A single role is shown without a
                            // trailing separator.
                            String mentor_roles = "";
                            if (jsonObject.has("roles")) {
                                JSONArray roleArray = jsonObject.getJSONArray("roles");
                                ArrayList<String> role_array = new ArrayList<String>();
                                for (int j = 0; j < roleArray.length(); j++) {
                                    role_array.add(roleArray.get(j).toString());
                                }

                                if (role_array.size() > 0 && role_array.size() != 0) {
                                    for (int i = 0; i < role_array.size(); i++) {
                                        if (i == role_array.size() - 1) {
                                            mentor_roles = mentor_roles + role_array.get(i);
                                        } else {
                                            mentor_roles = mentor_roles + role_array.get(i) + ", ";
                                        }
                                    }
                                }
                            }
                            tv_mentor_role.setText(mentor_roles);


                            // The match is exact and case-sensitive: "Cancel" or a missing key
                            // both leave the flag false.
                            if (jsonObject.has("meetingStatus")) {
                                if (jsonObject.getString("meetingStatus").equals("cancel")) {
                                    meetingState_flag = true;
                                } else {
                                    meetingState_flag = false;
                                }
                            } else {
                                meetingState_flag = false;
                            }

                            // stTimeDiff is the number of whole minutes from the request time to
                            // now, negative while the request time is still ahead. The server
                            // value is read as a double, truncated to a long and passed to
                            // DateTime as epoch milliseconds.
                            DateTime currentDate = new DateTime();
                            long requestTimeInUnixFormat = (long) requestObject.getDouble("inUnixTimeFormat");
                            DateTime requestTimeDate = new DateTime(requestTimeInUnixFormat);
                            // Example: a request time 90 minutes ahead gives -90 and the "not yet
                            // passed" branches below. One that passed 10 minutes ago gives 10.
                            // minutesBetween truncates toward zero, so a request time 30 seconds
                            // ahead gives 0 and is already handled as past.
                            int stTimeDiff = Minutes.minutesBetween(requestTimeDate, currentDate).getMinutes();

                            // For a meeting that is not cancelled, mentorState is required, and
                            // getString throws if it is missing. No branch matches an unrecognised
                            // value, so every panel keeps the visibility it has in the layout.
                            if (!meetingState_flag) {
                                // While searching: a future request shows the still-finding panel
                                // and a Cancel button. Once the request time has passed, both are
                                // hidden and the user has no action.
                                if (jsonObject.getString("mentorState").equals("find-mentors")) {
                                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd yyyy, hh:mm aa");
                                    if (stTimeDiff < 0) {
                                        ll_mentor_still_finding.setVisibility(View.VISIBLE);
                                        ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                        ll_meeting_detail_cancel.setBackgroundResource(R.drawable.cancel_button_bg);
                                        tv_button_text.setText("Cancel");
                                    } else {
                                        ll_mentor_still_finding.setVisibility(View.GONE);
                                        ll_meeting_detail_cancel.setVisibility(View.GONE);
                                        ll_meeting_detail_cancel.setBackgroundResource(R.drawable.cancel_button_bg);
                                        tv_button_text.setText("Cancel");
                                    }
                                } else if (jsonObject.getString("mentorState").equals("mentors-notified") || jsonObject.getString("mentorState").equals("mentors-assigned")) {
                                    if (jsonObject.has("mentors")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("mentors");
                                        mentorNotified_list.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {

                                            JSONObject mentorsDetails = jsonObject.getJSONObject("mentorsDetails");
                                            JSONObject userDetail_object = mentorsDetails.getJSONObject(jsonArray.getString(i));

                                            final MentorNotified_Model mentorNotified_model = new MentorNotified_Model();
                                            // Two ids are kept: the entry from the mentors array,
                                            // which is what gets sent as selectedMentorId, and the
                                            // details object's own _id.
                                            mentorNotified_model.setSelected_mentor_id(jsonArray.getString(i));
                                            mentorNotified_model.setService_id(userDetail_object.getString("_id"));
                                            mentorNotified_model.setName(userDetail_object.getString("name"));
                                            mentorNotified_model.setPrice(userDetail_object.getString("fees"));
                                            if (userDetail_object.has("feesDiscount")) {
                                                mentorNotified_model.setFeesDiscount(userDetail_object.getString("feesDiscount"));
                                            } else {
                                                mentorNotified_model.setFeesDiscount("");
                                            }

                                            DecimalFormat desiredDecimalPlaces = new DecimalFormat("##.##");
                                            // "##.##" keeps at most two decimals and drops
                                            // trailing zeros: rating "4.666" gives "4.67", "4.50"
                                            // gives "4.5" and "5" gives "5". DecimalFormat rounds
                                            // half-even by default.
                                            mentorNotified_model.setRate(desiredDecimalPlaces.format(Float.parseFloat(userDetail_object.getString("rating"))));

                                            if (userDetail_object.has("profilePictureURL")) {
                                                mentorNotified_model.setImage(userDetail_object.getString("profilePictureURL"));
                                            }

                                            // Only whether linkedInInfo is present is kept, as the
                                            // string "true" or "false"; its content is not read.
                                            if (userDetail_object.has("linkedInInfo")) {
                                                mentorNotified_model.setLinkedInInfo("true");
                                            } else {
                                                mentorNotified_model.setLinkedInInfo("false");
                                            }

                                            if (userDetail_object.has("skills")) {
                                                JSONArray mentorskillArray = userDetail_object.getJSONArray("skills");
                                                ArrayList<String> mentors_skills_array = new ArrayList<String>();
                                                for (int j = 0; j < mentorskillArray.length(); j++) {
                                                    mentors_skills_array.add(mentorskillArray.get(j).toString());
                                                }
                                                mentorNotified_model.setSkill(mentors_skills_array);
                                            }

                                            if (userDetail_object.has("companies")) {
                                                JSONArray mentorcompanyArray = userDetail_object.getJSONArray("companies");
                                                ArrayList<String> mentors_company_array = new ArrayList<String>();
                                                for (int j = 0; j < mentorcompanyArray.length(); j++) {
                                                    mentors_company_array.add(mentorcompanyArray.get(j).toString());
                                                }
                                                mentorNotified_model.setCompany(mentors_company_array);
                                            }

                                            if (userDetail_object.has("roles")) {
                                                JSONArray mentorroleArray = userDetail_object.getJSONArray("roles");
                                                ArrayList<String> mentors_role_array = new ArrayList<>();
                                                for (int j = 0; j < mentorroleArray.length(); j++) {
                                                    mentors_role_array.add(mentorroleArray.get(j).toString());
                                                }
                                                mentorNotified_model.setRole(mentors_role_array);
                                            }

                                            mentorNotified_list.add(mentorNotified_model);
                                        }

                                        if (mentorNotified_list != null && mentorNotified_list.size() > 0) {
                                            // A new adapter is built on every fetch, and its
                                            // listener is attached only after setAdapter.
                                            MentorNotified_Adapter mentorNotified_adapter = new MentorNotified_Adapter(UserCurrentMeetingDetail_Activity.this, mentorNotified_list);
                                            rv_notified_mentor.setAdapter(mentorNotified_adapter);

                                            mentorNotified_adapter.setEventListener(new MentorNotified_Adapter.EventListener() {
                                                @Override
                                                public void onItemViewClickedSelect(int position, ImageView iv_not_selected, ImageView iv_tick_selected) {
                                                    iv_not_selected.setVisibility(View.GONE);
                                                    iv_tick_selected.setVisibility(View.VISIBLE);
                                                    // The selection is kept in Constant fields.
                                                    // Deselecting in onItemViewClickedDeselect flips the
                                                    // icons only and leaves these values set.
                                                    Constant.SELECTED_MENTOR_ID = mentorNotified_list.get(position).getSelected_mentor_id();
                                                    Constant.POSITION = position;
                                                    Constant.MENTOR_NAME = mentorNotified_list.get(position).getName();
                                                }

                                                @Override
                                                public void onItemViewClickedDeselect(int position, ImageView iv_tick_selected, ImageView iv_not_selected) {
                                                    iv_not_selected.setVisibility(View.VISIBLE);
                                                    iv_tick_selected.setVisibility(View.GONE);
                                                }

                                                @Override
                                                public void onItemViewClickedRow(int position, LinearLayout ll_mentor_row_click) {
                                                    Intent intent = new Intent(UserCurrentMeetingDetail_Activity.this, MentorNotifiedProfile_Activity.class);
                                                    startActivity(intent);
                                                    overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                                                }

                                                @Override
                                                public void onDeleteMember(int position) {

                                                }
                                            });
                                        } else {
                                            Toast.makeText(UserCurrentMeetingDetail_Activity.this, "No Details Found", Toast.LENGTH_SHORT).show();
                                        }

                                        // Pre-selects the first mentor, so a confirm made without
                                        // tapping any row still sends a mentor id.
                                        // Constant.POSITION is not changed here.
                                        if (mentorNotified_list.size() != 0) {
                                            Constant.SELECTED_MENTOR_ID = mentorNotified_list.get(0).getSelected_mentor_id();
                                        }
                                        // A future request shows the notified panel and turns the
                                        // main button into Accept with the interview background.
                                        // Once the time has passed, the panel and the button are
                                        // hidden together.
                                        if (stTimeDiff < 0) {
                                            Log.e("TAG", "not expired");
                                            ll_mentor_notified.setVisibility(View.VISIBLE);
                                            ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                            ll_whats_include_message.setVisibility(View.VISIBLE);
                                            ll_description.setVisibility(View.GONE);
                                            ll_meeting_detail_cancel.setBackgroundResource(R.drawable.request_interview_bg);
                                            tv_button_text.setText("Accept");
                                        } else {
                                            Log.e("TAG", "expired");
                                            ll_mentor_notified.setVisibility(View.GONE);
                                            ll_meeting_detail_cancel.setVisibility(View.GONE);
                                            ll_whats_include_message.setVisibility(View.GONE);
                                            ll_description.setVisibility(View.GONE);
                                            ll_meeting_detail_cancel.setBackgroundResource(R.drawable.request_interview_bg);
                                            tv_button_text.setText("Accept");
                                        }
                                    } else if (stTimeDiff < 0) {
                                        ll_mentor_still_finding.setVisibility(View.VISIBLE);
                                        ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                        ll_meeting_detail_cancel.setBackgroundResource(R.drawable.cancel_button_bg);
                                        tv_button_text.setText("Cancel");
                                    } else {
                                        ll_mentor_still_finding.setVisibility(View.VISIBLE);
                                        ll_meeting_detail_cancel.setVisibility(View.GONE);
                                        ll_meeting_detail_cancel.setBackgroundResource(R.drawable.cancel_button_bg);
                                        tv_button_text.setText("Cancel");
                                    }
                                } else if (jsonObject.getString("mentorState").equals("mentor-selected")) {
                                    ll_mentor_notified.setVisibility(View.GONE);
                                    ll_mentor_payment.setVisibility(View.VISIBLE);
                                    ll_whats_include_message.setVisibility(View.GONE);
                                    ll_description.setVisibility(View.VISIBLE);
                                    if (jsonObject.has("mentors")) {
                                        JSONArray jsonArray = jsonObject.getJSONArray("mentors");
                                        mentorNotified_list.clear();
                                        for (int i = 0; i < jsonArray.length(); i++) {
                                            JSONObject mentorsDetails = jsonObject.getJSONObject("mentorsDetails");
                                            JSONObject userDetail_object = mentorsDetails.getJSONObject(jsonArray.getString(i));

                                            final MentorNotified_Model mentorNotified_model = new MentorNotified_Model();
                                            mentorNotified_model.setSelected_mentor_id(jsonArray.getString(i));
                                            mentorNotified_model.setService_id(userDetail_object.getString("_id"));
                                            mentorNotified_model.setName(userDetail_object.getString("name"));
                                            mentorNotified_model.setPrice(userDetail_object.getString("fees"));
                                            if (userDetail_object.has("feesDiscount")) {
                                                mentorNotified_model.setFeesDiscount(userDetail_object.getString("feesDiscount"));
                                            } else {
                                                mentorNotified_model.setFeesDiscount("");
                                            }

                                            DecimalFormat desiredDecimalPlaces = new DecimalFormat("##.##");
                                            mentorNotified_model.setRate(desiredDecimalPlaces.format(Float.parseFloat(userDetail_object.getString("rating"))));

                                            if (userDetail_object.has("profilePictureURL")) {
                                                mentorNotified_model.setImage(userDetail_object.getString("profilePictureURL"));
                                            }

                                            if (userDetail_object.has("linkedInInfo")) {
                                                mentorNotified_model.setLinkedInInfo("true");
                                            } else {
                                                mentorNotified_model.setLinkedInInfo("false");
                                            }

                                            if (userDetail_object.has("about")) {
                                                mentorNotified_model.setAbout(userDetail_object.getString("about"));
                                            } else {
                                                mentorNotified_model.setAbout("");
                                            }

                                            if (userDetail_object.has("skills")) {
                                                JSONArray mentorskillArray = userDetail_object.getJSONArray("skills");
                                                ArrayList<String> mentors_skills_array = new ArrayList<String>();
                                                for (int j = 0; j < mentorskillArray.length(); j++) {
                                                    mentors_skills_array.add(mentorskillArray.get(j).toString());
                                                }
                                                mentorNotified_model.setSkill(mentors_skills_array);
                                            }

                                            if (userDetail_object.has("companies")) {
                                                JSONArray mentorcompanyArray = userDetail_object.getJSONArray("companies");
                                                ArrayList<String> mentors_company_array = new ArrayList<String>();
                                                for (int j = 0; j < mentorcompanyArray.length(); j++) {
                                                    mentors_company_array.add(mentorcompanyArray.get(j).toString());
                                                }
                                                mentorNotified_model.setCompany(mentors_company_array);
                                            }

                                            if (userDetail_object.has("roles")) {
                                                JSONArray mentorroleArray = userDetail_object.getJSONArray("roles");
                                                ArrayList<String> mentors_role_array = new ArrayList<>();
                                                for (int j = 0; j < mentorroleArray.length(); j++) {
                                                    mentors_role_array.add(mentorroleArray.get(j).toString());
                                                }
                                                mentorNotified_model.setRole(mentors_role_array);
                                            }

                                            mentorNotified_list.add(mentorNotified_model);
                                        }

                                        if (mentorNotified_list.size() > 0 && mentorNotified_list.size() != 0) {
                                            // With no picture URL, a 75 by 75 round letter avatar
                                            // is drawn in a random material colour, so the colour
                                            // can change on each fetch.
                                            if (mentorNotified_list.get(0).getImage().equals("")) {
                                                ColorGenerator generator = ColorGenerator.MATERIAL;
                                                int color1 = generator.getRandomColor();
                                                TextDrawable.IBuilder builder = TextDrawable.builder()
                                                        .beginConfig()
                                                        .width(75)
                                                        .height(75)
                                                        .endConfig()
                                                        .round();

                                                String myName = mentorNotified_list.get(0).getName();
                                                // Initials: the first char of each space-separated
                                                // word, so "Mentor Name" gives "MN". A leading or
                                                // doubled space gives an empty word, which is
                                                // skipped.
                                                String[] myName_array = myName.split(" ");
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (String s : myName_array) {
                                                    if (!s.isEmpty()) {
                                                        stringBuilder.append(s.charAt(0));
                                                    }
                                                }

                                                if (stringBuilder.length() != 0) {
                                                    TextDrawable ic1 = builder.build(stringBuilder.toString(), color1);
                                                    iv_mentor_detail_image.setImageDrawable(ic1);
                                                }
                                            } else {
                                                // Picasso shows the avatar drawable until the remote
                                                // picture arrives.
                                                Picasso.with(UserCurrentMeetingDetail_Activity.this)
                                                        .load(mentorNotified_list.get(0).getImage())
                                                        .placeholder(R.drawable.avatar)
                                                        .into(iv_mentor_detail_image);
                                            }

                                            tv_mentor_detail_name.setText(mentorNotified_list.get(0).getName());
                                            // Example: fees "50" with feesDiscount "40" shows
                                            // "$40" and a grey struck-through "$50". Without a
                                            // discount the discount label is set to "$" alone, and
                                            // onClick reads that as "" after dropping the first
                                            // character.
                                            tv_mentor_detail_price.setText("$" + mentorNotified_list.get(0).getPrice());
                                            // Same rule as in onResume: the discount and
                                            // struck-through grey price need a discount and a
                                            // price other than "0". All of it reads the mentor at
                                            // index 0.
                                            if (!mentorNotified_list.get(0).getFeesDiscount().equals("") && (mentorNotified_list.get(0).getPrice() != null) && !mentorNotified_list.get(0).getPrice().equals("0")) {
                                                tv_mentor_detail_discprice.setVisibility(View.VISIBLE);
                                                tv_mentor_detail_discprice.setText("$" + mentorNotified_list.get(0).getFeesDiscount());
                                                // A discount of "0" hides the card row with
                                                // INVISIBLE, which keeps its space in the layout. In
                                                // onClick, "$0" then leads to
                                                // callConfirmWithoutPayment.
                                                if ("0".equals(mentorNotified_list.get(0).getFeesDiscount())) {
                                                    ll_card_number_detail.setVisibility(View.INVISIBLE);
                                                }
                                                tv_mentor_detail_price.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                                                tv_mentor_detail_price.setPaintFlags(tv_mentor_detail_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            } else {
                                                tv_mentor_detail_discprice.setText("$");
                                            }
                                            tv_mentor_detail_rating.setText(mentorNotified_list.get(0).getRate());

                                            // Joins the first mentor's skills with ", "; a null
                                            // skill list leaves the label empty.
                                            ArrayList<String> skill_array = new ArrayList<String>();
                                            String skills = "";
                                            if (mentorNotified_list != null && mentorNotified_list.size() > 0 && mentorNotified_list.get(0) != null
                                                    && mentorNotified_list.get(0).getSkill() != null) {
                                                for (int i = 0; i < mentorNotified_list.get(0).getSkill().size(); i++) {
                                                    skill_array.add(mentorNotified_list.get(0).getSkill().get(i));
                                                }

                                                for (int j = 0; j < skill_array.size(); j++) {
                                                    if (j == skill_array.size() - 1) {
                                                        skills = skills + skill_array.get(j);
                                                    } else {
                                                        skills = skills + skill_array.get(j) + ", ";
                                                    }
                                                }
                                            }

                                            tv_mentor_detail_skill.setText(skills);

                                            // Same join for the first mentor's companies; a null
                                            // list leaves "".
                                            ArrayList<String> company_array1 = new ArrayList<String>();
                                            String companies = "";
                                            if (mentorNotified_list != null && mentorNotified_list.size() > 0 && mentorNotified_list.get(0) != null
                                                    && mentorNotified_list.get(0).getCompany() != null) {
                                                for (int i = 0; i < mentorNotified_list.get(0).getCompany().size(); i++) {
                                                    company_array1.add(mentorNotified_list.get(0).getCompany().get(i));
                                                }

                                                for (int j = 0; j < company_array1.size(); j++) {
                                                    if (j == company_array1.size() - 1) {
                                                        companies = companies + company_array1.get(j);
                                                    } else {
                                                        companies = companies + company_array1.get(j) + ", ";
                                                    }
                                                }
                                            }

                                            tv_mentor_detail_company.setText(companies);
                                        }

                                        // A one-shot flag that the confirm success handler sets
                                        // just before it reloads. Reading it hides the Cancel
                                        // button once, and clearing it returns later fetches to
                                        // the time-based rule below.
                                        if (Constant.CANCEL_BUTTON_FLAG_WHEN_PAYMENT_SUCCESS) {
                                            Constant.CANCEL_BUTTON_FLAG_WHEN_PAYMENT_SUCCESS = false;
                                            ll_meeting_detail_cancel.setVisibility(View.GONE);
                                        } else {
                                            // Before the request time the user can still cancel
                                            // the selected mentor; afterwards the button is
                                            // hidden.
                                            if (stTimeDiff < 0) {
                                                ll_meeting_detail_cancel.setVisibility(View.VISIBLE);
                                                ll_meeting_detail_cancel.setBackgroundResource(R.drawable.cancel_button_bg);
                                                tv_button_text.setText("Cancel");
                                            } else {
                                                ll_meeting_detail_cancel.setVisibility(View.GONE);
                                                ll_meeting_detail_cancel.setBackgroundResource(R.drawable.cancel_button_bg);
                                                tv_button_text.setText("Cancel");
                                            }
                                        }

                                        // Replaces the listener registered in onCreate for this
                                        // view, so from here on taps go here instead of to
                                        // onClick. The flag is set before the profile opens.
                                        ll_mentor_profile_after_payment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                Constant.HIDE_ACCEPT_BUTTON_AFTER_PAYMENT_TO_MENTOR_PROFILE = true;
                                                Intent intent = new Intent(UserCurrentMeetingDetail_Activity.this, MentorNotifiedProfile_Activity.class);
                                                startActivity(intent);
                                                overridePendingTransition(R.anim.slide_up, R.anim.no_change);
                                            }
                                        });
                                    }
                                }
                            }

                            else {
                                // A cancelled meeting hides the whole details block.
                                ll_details_view.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            // The dialog was already dismissed at the top of the listener, so a
                            // parse failure leaves a partly filled screen with no message.
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Dismisses the dialog and shows a toast only for network, timeout and server
                // errors. Any other VolleyError subclass is just logged.
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                // The stored token is sent unchanged as the whole Authorization value, with no
                // scheme prefix added.
                headers.put("Authorization", SharedPrefs.getString(UserCurrentMeetingDetail_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        // The timeout and retry count come from Urls. DEFAULT_BACKOFF_MULT, 1f, grows each retry's
        // timeout by the previous timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // Queued on the shared Volley queue held by Global.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Formats the current moment with the given pattern in the device's default time zone and
     * locale.
     */
    public static String getToday(String format) {
        Date date = new Date();
        return new SimpleDateFormat(format).format(date);
    }

    @Override
    public void onClick(View view) {
        if (view == iv_mentor_back) {
            onBackPressed();
        } else if (view == ll_meeting_detail_cancel) {
            Log.e("TAG", "clickButton text: " + tv_button_text.getText().toString());
            // The panels are checked in this order, so if more than one is visible, still-finding
            // decides first, then notified, then payment.
            if (ll_mentor_still_finding.getVisibility() == View.VISIBLE) {
                rv_cancel_view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                rv_cancel_dialog.startAnimation(animation);
            } else if (ll_mentor_notified.getVisibility() == View.VISIBLE) {
                // Accept opens the accept screen. When this activity comes back to the front,
                // onResume acts on Constant.MENTOR_CONTINUE if that is set.
                Intent intent = new Intent(this, AcceptMentorRequest_Activity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
            } else if (ll_mentor_payment.getVisibility() == View.VISIBLE) {

                // Only onResume sets the text to "Confirm", so on the payment panel the label
                // alone decides between the cancel dialog and the pay step.
                if (tv_button_text.getText().toString().equals("Cancel")) {
                    rv_cancel_view.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                    rv_cancel_dialog.startAnimation(animation);
                } else {
                    Log.e("TAG", "clickButton text: " + tv_button_text.getText().toString());
                    // Only value 1 lets a payment start. onActivityResult sets 2 before it sends,
                    // so later taps do nothing until errorRequest, a failed payment request, a
                    // status-less response or a result without data sets it back to 1.
                    if (clickButton == 1) {
                        // substring(1) drops the leading "$". Example: "$50" and "$40" take the
                        // paid path. Either one reading "$0" confirms without payment. A label of
                        // "$" becomes "", which is not "0", so it still pays.
                        if (!tv_mentor_detail_price.getText().toString().substring(1).equals("0") && !tv_mentor_detail_discprice.getText().toString().substring(1).equals("0")) {
                            // With a stored source the payment is submitted at once. Otherwise
                            // CustomerSessionActivity is opened and onActivityResult continues the
                            // flow.
                            if (!Constant.SOURCE.equals("")) {
                                paymentMethord(Constant.SOURCE);
                            } else {
                                getClientTokenFromServer();
                            }
                        } else {
                            callConfirmWithoutPayment();
                        }
                    }
                }
            }
        } else if (view == tv_yes_cancel) {
            // Closes the dialog and shows the loader card with its own text before cancelMeeting
            // sends the request.
            rv_cancel_view.setVisibility(View.GONE);
            tv_loader_message.setText("Cancel Meeting...");
            rl_loader_view.setVisibility(View.VISIBLE);
            rl_popup_loader.startAnimation(animation);
            cancelMeeting();
        } else if (view == tv_no_cancel) {
            rv_cancel_view.setVisibility(View.GONE);
        } else if (view == tv_mentor_detail_number) {
            // The card number opens CustomerSessionActivity in every state, even without the main
            // button being tapped.
            getClientTokenFromServer();
        } else if (view == ll_resume_info) {
            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
            // resume_info is still empty if the row is tapped before the fetch has set it.
            httpIntent.setData(Uri.parse(resume_info));
            startActivity(httpIntent);
        } else if (view == ll_job_desc) {
            rl_job_des_view.setVisibility(View.VISIBLE);
            ll_job_des_dialog.startAnimation(animation);
            // The text is set each time the popup opens, so it reflects the latest fetch.
            tv_job_description_text.setText(job_desc);
        } else if (view == iv_desc_close) {
            ll_job_des_dialog.startAnimation(animation);
            rl_job_des_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the same loader as the paid path but skips the payment POST. Passing "" means the
     * confirm request carries no paymentInfo.
     */
    private void callConfirmWithoutPayment() {
        tv_loader_message.setText("Please wait...");
        rl_loader_view.setVisibility(View.VISIBLE);
        rl_popup_loader.startAnimation(animation);
        tv_button_text.setVisibility(View.INVISIBLE);
        callConfirmApiWithResumeJobDes("");
    }

    /**
     * Shows the loader and hides the button text, then submits the stored source.
     */
    private void paymentMethord(String SOURCE) {
        tv_loader_message.setText("Please wait...");
        rl_loader_view.setVisibility(View.VISIBLE);
        rl_popup_loader.startAnimation(animation);
        tv_button_text.setVisibility(View.INVISIBLE);
        sendPaymentNonceToServer(SOURCE);
    }

    /**
     * Starts the drop-in payment screen with the client token held in Constant.CLIENT_TOKEN, under
     * BRAINTREE_REQUEST_CODE.
     */
    public void onBraintreeSubmit() {
        Log.e("TAG", "Client token: " + Constant.CLIENT_TOKEN);
        DropInRequest dropInRequest = new DropInRequest()
                .clientToken(Constant.CLIENT_TOKEN);
        startActivityForResult(dropInRequest.getIntent(this), BRAINTREE_REQUEST_CODE);
    }

    /**
     * Starts CustomerSessionActivity for a result under CHECK_PAYMENT_STATUS; onActivityResult
     * handles what it returns.
     */
    private void getClientTokenFromServer() {
        Intent intent = new Intent(UserCurrentMeetingDetail_Activity.this, CustomerSessionActivity.class);
        startActivityForResult(intent, CHECK_PAYMENT_STATUS);
    }

    /**
     * POSTs the payment to the submit endpoint as JSON, then confirms the meeting on success.
     * paymentNonce is expected to be a JSON object string with an "id" field, or "".
     */
    private void sendPaymentNonceToServer(final String paymentNonce) {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // getOffset at the current instant includes daylight saving: a +05:30 zone gives 19800,
        // and -05:00 in summer time gives -14400.
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        // false asks for the standard-time short name, so this abbreviation stays the same during
        // daylight saving even though secondsFromGMT changes.
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        // The Calendar's GMT zone does not affect the output, because getTime returns an instant
        // and this formatter uses the device zone. For a +05:30 device the result is "+0530".
        String utcOffset = date.format(currentLocalTime);

        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);

            Log.e("TAG", "paymentNonce in confirm call :-->>>" + paymentNonce);
            JSONObject requestParams = new JSONObject();
            requestParams.put("serviceId", Constant._ID);
            requestParams.put("userId", SharedPrefs.getString(this, "user_id"));
            // A non-empty nonce sends its id twice: as top-level source, and nested under a
            // provider key inside paymentInfo. A nonce that is not valid JSON throws, is caught at
            // the end of the method and sends nothing, so the loader stays up.
            if (!paymentNonce.equals("")) {
                JSONObject jsonObject = new JSONObject(paymentNonce);
                String source = jsonObject.getString("id");

                JSONObject jsonObject1 = new JSONObject();
                jsonObject1.put("source", jsonObject.getString("id"));
                JSONObject payment_object = new JSONObject();
                payment_object.put("stripe", jsonObject1);

                requestParams.put("source", source);
                requestParams.put("paymentInfo", payment_object);
            } else {
                // With no nonce, source and paymentInfo are both sent as empty strings rather than
                // left out.
                requestParams.put("source", "");
                requestParams.put("paymentInfo", "");
            }
            requestParams.put("timezoneInfo", timezone_jsonObject);

            Log.e("TAG", "requestParams :" + requestParams.toString());
            Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/payment/stripe-submit-payment/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id"));
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(com.android.volley.Request.Method.POST,
                    Urls.MAIN_URL + "/v1/payment/stripe-submit-payment/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id"), requestParams,
                    new com.android.volley.Response.Listener<JSONObject>() {

                        @Override
                        public void onResponse(JSONObject response) {
                            Log.e("TAG", "success payment response :" + response);
                            try {
                                JSONObject paymentResponse = new JSONObject(response.toString());
                                // A "success" status moves on to the confirm call. Any other
                                // status goes to errorRequest. With no status only the tap gate is
                                // reopened, and the loader stays visible.
                                if (paymentResponse.has("status")) {
                                    if (paymentResponse.getString("status").equalsIgnoreCase("success")) {
                                        String source = "";
                                        try {
                                            // The id is parsed again from the nonce. If that fails
                                            // the source stays "", and the confirm call then sends
                                            // no paymentInfo.
                                            JSONObject jsonObject = new JSONObject(paymentNonce);
                                            source = jsonObject.getString("id");
                                        } catch (Exception e) {

                                        }

                                        callConfirmApiWithResumeJobDes(source);
                                    } else {
                                        errorRequest();
                                    }
                                } else {
                                    clickButton = 1;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }, new com.android.volley.Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("TAG", "error :" + error.toString());
                    // Hides the loader and reopens the tap gate. A toast appears only for network
                    // and timeout errors.
                    rl_loader_view.setVisibility(View.GONE);
                    clickButton = 1;
                    if (error instanceof NetworkError) {
                        Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof TimeoutError) {
                        Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Authorization", SharedPrefs.getString(UserCurrentMeetingDetail_Activity.this, "auth_token"));
                    headers.put("Content-Type", "application/json");
                    return headers;
                }
            };
            // A 15-second timeout with zero retries, so a timed-out payment POST is not sent a
            // second time by Volley.
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(15000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            Global.getInstance().addToRequestQueue(jsonObjReq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the final confirm as a multipart form through a new AsyncHttpClient, which lets a
     * resume file be attached. Fields: serviceId, userId, timezone info, a resume or resumeText,
     * paymentInfo if a source is given, selectedMentorId and an optional job description link.
     * Success reloads the details and shows the success panel.
     */
    private void callConfirmApiWithResumeJobDes(final String source) {
        Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/confirm");

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);

        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RequestParams requestParams = new RequestParams();
        requestParams.put("serviceId", Constant._ID);
        requestParams.put("userId", SharedPrefs.getString(this, "user_id"));
        requestParams.put("timezoneInfo", timezone_jsonObject);
        // A stored file path wins over the resume text; when both are empty, no resume field is
        // sent.
        if (Constant.RESUME_PATH.equals("")) {
            if (!Constant.RESUME_TEXT.equals("")) {
                requestParams.put("resumeText", Constant.RESUME_TEXT);
            }
        } else {
            try {
                if (!Constant.RESUME_PATH.equals("")) {
                    // If the file cannot be opened, the exception is logged and the request goes
                    // out without a resume.
                    requestParams.put("resume", new File(Constant.RESUME_PATH), Constant.MIME_TYPE);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

        if (!"".equals(source)) {
            requestParams.put("paymentInfo", source);
        }
        // Always sent, taken from Constant.SELECTED_MENTOR_ID as set by a row tap or the
        // first-mentor default.
        requestParams.put("selectedMentorId", Constant.SELECTED_MENTOR_ID);

        if (!Constant.JOB_DESC_LINK.equals("")) {
            requestParams.put("jobDescription", Constant.JOB_DESC_LINK);
        }
        AsyncHttpClient client = new AsyncHttpClient();
        client.addHeader("Authorization", SharedPrefs.getString(this, "auth_token"));
        client.post(Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/confirm", requestParams, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                Log.e("TAG", "Confirm payment response :" + response);
                try {
                    JSONObject paymentResponse = new JSONObject(response.toString());
                    // Any status hides the button text for good. "success" waits 500 ms before
                    // showing the result; other statuses go to errorRequest. With no status only
                    // the gate reopens.
                    if (paymentResponse.has("status")) {
                        tv_button_text.setVisibility(View.GONE);
                        if (paymentResponse.getString("status").equalsIgnoreCase("success")) {
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // The flag must be set before the reload so its
                                    // mentor-selected branch hides the Cancel button. The
                                    // interview time text is read now, before the reload's
                                    // response can replace it.
                                    Constant.CANCEL_BUTTON_FLAG_WHEN_PAYMENT_SUCCESS = true;
                                    getMeetingDetailFromApi();
                                    rl_loader_view.setVisibility(View.GONE);
                                    rl_payment_success.setVisibility(View.VISIBLE);
                                    tv_interview_time.setText("and it would happen at " + tv_mentor_date_time.getText().toString());
                                    ll_payment_message.startAnimation(animation);
                                }
                            }, 500);
                        } else {
                            errorRequest();
                        }
                    } else {
                        clickButton = 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Hides the loader only; the button text and the tap gate keep their current
                // state.
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e("TAG", "errorResponse o:" + errorResponse);
                rl_loader_view.setVisibility(View.GONE);
            }
        });
    }

    /**
     * POSTs a cancellation as a form with a single timezoneInfo field holding the JSON text.
     * Success shows a message and finishes the screen, following the delays noted below; failure
     * hides the loader.
     */
    private void cancelMeeting() {
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);

        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);

            Log.e("TAG", "Timezone Info :" + timezone_jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, Urls.MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + SharedPrefs.getString(this, "user_id") + "/cancel",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Meeting cancel response :" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // status is required; a missing key throws and is handled by the catch
                            // below, which hides the loader.
                            if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rv_loader_gone_view.setVisibility(View.INVISIBLE);
                                        tv_success_message.setVisibility(View.VISIBLE);
                                        // Removes the entry at Constant.USER_MEETING_POSITION from
                                        // the list shared with UserCurrentFragment, so that
                                        // position must still refer to this meeting; the list is
                                        // empty when the request was opened from a notification.
                                        // The success message shows 500 ms after the response,
                                        // and the screen closes 500 ms after that.
                                        if (UserCurrentFragment.current_list.size() != 0) {
                                            UserCurrentFragment.current_list.remove(Constant.USER_MEETING_POSITION);
                                        }
                                        Handler handler = new Handler();
                                        handler.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                finish();
                                            }
                                        }, 500);
                                    }
                                }, 500);
                            } else {
                                rl_loader_view.setVisibility(View.GONE);
                                // Any other status shows the server's message text as a toast.
                                Toast.makeText(UserCurrentMeetingDetail_Activity.this, jsonObject.getString("message").toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            rl_loader_view.setVisibility(View.GONE);
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                rl_loader_view.setVisibility(View.GONE);
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The timezone object is sent as its JSON string in a form field, which matches
                // the form-encoded Content-Type below.
                params.put("timezoneInfo", timezone_jsonObject.toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPrefs.getString(UserCurrentMeetingDetail_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };

        // Same timeout and retry settings as the details fetch.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        Global.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (Constant.MENTOR_CONTINUE) {
            Constant.MENTOR_CONTINUE = false;

            ll_mentor_notified.setVisibility(View.GONE);
            ll_mentor_payment.setVisibility(View.VISIBLE);
            // Shows the payment panel with "Confirm", which onClick treats as the pay or
            // free-confirm path because it is not "Cancel".
            tv_button_text.setText("Confirm");

            Log.e("TAG", "mentorNotified_list size :" + mentorNotified_list.size());
            if (mentorNotified_list.get(Constant.POSITION).getImage().equals("")) {
                ColorGenerator generator = ColorGenerator.MATERIAL;
                int color1 = generator.getRandomColor();
                TextDrawable.IBuilder builder = TextDrawable.builder()
                        .beginConfig()
                        .width(75)
                        .height(75)
                        .endConfig()
                        .round();

                String myName = mentorNotified_list.get(Constant.POSITION).getName();
                // Initials are the first char of each space-separated word, so "Mentor Name" gives
                // "MN". A leading or doubled space yields an empty word, which is skipped.
                String[] myName_array = myName.split(" ");
                StringBuilder stringBuilder = new StringBuilder();
                for (int i = 0; i < myName_array.length; i++) {
                    if (!myName_array[i].isEmpty()) {
                        stringBuilder.append(myName_array[i].charAt(0));
                    }
                }

                if (stringBuilder.length() != 0) {
                    TextDrawable ic1 = builder.build(stringBuilder.toString(), color1);
                    iv_mentor_detail_image.setImageDrawable(ic1);
                }
            } else {
                // Unlike the Picasso path in the response handler, this loads a bitmap downsampled
                // to 400 by 400 into a SimpleTarget and sets it once it is ready.
                Glide.with(this)
                        .load(mentorNotified_list.get(Constant.POSITION).getImage())
                        .asBitmap()
                        .override(400, 400)
                        .placeholder(R.drawable.avatar)
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                iv_mentor_detail_image.setImageBitmap(resource);
                            }
                        });
            }

            tv_mentor_detail_name.setText(mentorNotified_list.get(Constant.POSITION).getName());
            // Same discount rule as the response handler, applied here to the mentor at
            // Constant.POSITION.
            tv_mentor_detail_price.setText("$" + mentorNotified_list.get(Constant.POSITION).getPrice());
            if (!mentorNotified_list.get(Constant.POSITION).getFeesDiscount().equals("") && (mentorNotified_list.get(Constant.POSITION).getPrice() != null) && !mentorNotified_list.get(Constant.POSITION).getPrice().equals("0")) {
                tv_mentor_detail_discprice.setVisibility(View.VISIBLE);
                tv_mentor_detail_discprice.setText("$" + mentorNotified_list.get(Constant.POSITION).getFeesDiscount());
                if ("0".equals(mentorNotified_list.get(Constant.POSITION).getFeesDiscount())) {
                    ll_card_number_detail.setVisibility(View.INVISIBLE);
                }
                tv_mentor_detail_price.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                tv_mentor_detail_price.setPaintFlags(tv_mentor_detail_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                tv_mentor_detail_discprice.setText("$");
            }
            tv_mentor_detail_rating.setText(mentorNotified_list.get(Constant.POSITION).getRate());

            ArrayList<String> skill_array = new ArrayList<String>();
            String skills = "";
            // Joins the chosen mentor's skills with ", "; a null or empty list leaves "".
            if (mentorNotified_list.get(Constant.POSITION) != null && mentorNotified_list.get(Constant.POSITION).getSkill() != null && mentorNotified_list.get(Constant.POSITION).getSkill().size() > 0) {
                for (int i = 0; i < mentorNotified_list.get(Constant.POSITION).getSkill().size(); i++) {
                    skill_array.add(mentorNotified_list.get(Constant.POSITION).getSkill().get(i));
                }

                for (int j = 0; j < skill_array.size(); j++) {
                    if (j == skill_array.size() - 1) {
                        skills = skills + skill_array.get(j);
                    } else {
                        skills = skills + skill_array.get(j) + ", ";
                    }
                }
            }

            tv_mentor_detail_skill.setText(skills);

            ArrayList<String> company_array = new ArrayList<String>();
            String companies = "";
            // Same join for the chosen mentor's companies.
            if (mentorNotified_list.get(Constant.POSITION) != null && mentorNotified_list.get(Constant.POSITION).getCompany() != null && mentorNotified_list.get(Constant.POSITION).getCompany().size() > 0) {
                for (int i = 0; i < mentorNotified_list.get(Constant.POSITION).getCompany().size(); i++) {
                    company_array.add(mentorNotified_list.get(Constant.POSITION).getCompany().get(i));
                }

                for (int j = 0; j < company_array.size(); j++) {
                    if (j == company_array.size() - 1) {
                        companies = companies + company_array.get(j);
                    } else {
                        companies = companies + company_array.get(j) + ", ";
                    }
                }
            }

            tv_mentor_detail_company.setText(companies);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (Constant.STOP_AUTO_USER_CURRENT_FRAGMENT) {
            Constant.STOP_AUTO_USER_CURRENT_FRAGMENT = false;
            UserCurrentFragment.current_list.clear();
        }
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHECK_PAYMENT_STATUS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (data.getStringExtra("mode").equalsIgnoreCase("success")) {
                    clickButton = 2;
                    tv_loader_message.setText("Please wait...");
                    rl_loader_view.setVisibility(View.VISIBLE);
                    rl_popup_loader.startAnimation(animation);
                    sendPaymentNonceToServer(Constant.SOURCE);
                } else {
                    errorRequest();
                }
            } else {
                clickButton = 1;
            }
        }
    }

    /**
     * Reopens the tap gate, then shows the loader for 500 ms before hiding it and showing a retry
     * toast, so every failed payment or confirm step ends the same way.
     */
    void errorRequest() {
        clickButton = 1;
        tv_loader_message.setText("Please Wait..");
        rl_loader_view.setVisibility(View.VISIBLE);
        rl_popup_loader.startAnimation(animation);
        final android.os.Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_loader_view.setVisibility(View.GONE);
                Toast.makeText(UserCurrentMeetingDetail_Activity.this, "Something went wrong...Please try again", Toast.LENGTH_SHORT).show();
            }
        }, 500);
    }
}
