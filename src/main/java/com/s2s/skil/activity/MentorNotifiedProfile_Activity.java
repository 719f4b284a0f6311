/*
 * Shows the profile of one mentor tied to a meeting and loads that mentor's reviews from the
 * server. Constant.USER_CLOSED_FLAG picks the source: the static mentorNotified_list of either
 * UserClosedMeetingDetail_Activity or UserCurrentMeetingDetail_Activity, indexed by
 * Constant.POSITION. onCreate fills the header and About tab from that entry. It then builds the
 * review URL and sends a Volley GET, whose callbacks fill the review RecyclerView or set a
 * placeholder text. The About and Review tabs toggle visibility; the tab handlers re-read the same
 * flag, and onPause and onDestroy clear it. In the current-meeting mode, an accept button animates
 * the screen away and opens AcceptMentorRequest_Activity.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.adapter.UserReview_Adapter;
import com.s2s.skil.model.UserReview_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ocpsoft.prettytime.PrettyTime;

/**
 * One onClick method serves every clickable view. It tells them apart by reference comparison
 * against the fields set in initializeControl.
 */
public class MentorNotifiedProfile_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_mentor_back;
    private CircleImageView iv_profile_avatar;
    private TextView text_about_user, tv_skill, tv_rating, tv_company, tv_roles, tv_username, text_about_user_no, text_review_user_no;
    private TextView tv_abouot_user, tv_review_user;
    private RelativeLayout rlt_about_user, rlt_review_user;
    private LinearLayout tab_about, tab_review, ll_accept_button, ll_main_view;
    private ImageView iv_linkin_logo;
    private RatingBar ratingbar;
    private RecyclerView text_review_user;

    /**
     * Glide request chain for SVG assets, built once in loadSVGImages and reused for the
     * background and the LinkedIn logo.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    private ProgressDialog progressDialog;
    /**
     * Review endpoint. getReviewFromApi writes it and getreviewApi reads it, so the first must run
     * before the second.
     */
    private String url;
    private boolean isMentor_Flag = false;
    /**
     * Reviews parsed from the latest response. getreviewApi clears it before each request, so a
     * repeated call does not append duplicates.
     */
    private ArrayList<UserReview_Model> review_list = new ArrayList<>();
    private static String preety_time;
    private Animation animation;
    private TextView tv_meeting_type;


    /**
     * Setup order matters: views are looked up first, then SVGs are loaded into them, then the
     * dialog is created, because both set...Info methods call progressDialog.show().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentor_notified_profile);

        // Must precede loadSVGImages and every listener below, since those use the fields this
        // assigns.
        initializeControl();
        loadSVGImages();

        progressDialog = new ProgressDialog(MentorNotifiedProfile_Activity.this);
        progressDialog.setMessage("Loading...");
        // The user cannot dismiss the dialog. Only the review request's success or error callback
        // closes it.
        progressDialog.setCancelable(false);

        iv_mentor_back.setOnClickListener(this);
        rlt_about_user.setOnClickListener(this);
        rlt_review_user.setOnClickListener(this);
        tab_about.setOnClickListener(this);
        tab_review.setOnClickListener(this);
        tv_abouot_user.setOnClickListener(this);
        tv_review_user.setOnClickListener(this);
        text_about_user.setOnClickListener(this);
        ll_accept_button.setOnClickListener(this);

        tv_abouot_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        tv_review_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        rlt_about_user.setVisibility(View.VISIBLE);
        rlt_review_user.setVisibility(View.INVISIBLE);

        // set Mentor Profile information
        if (Constant.USER_CLOSED_FLAG) {
            // Constant.USER_CLOSED_FLAG is read here and again on every tab click. onPause (when
            // finishing) and onDestroy clear it.
            setClosedMentorProfileInfo();
        } else {
            setMentorProfileInfo();
        }

    }

    // initialize all view
    private void initializeControl() {

        // The findViewById results are cast to the exact widget types the layout must declare; a
        // different type in the XML would throw ClassCastException here.
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        iv_profile_avatar = (CircleImageView) findViewById(R.id.iv_profile_avatar);
        rlt_about_user = (RelativeLayout) findViewById(R.id.rlt_about_user);
        rlt_review_user = (RelativeLayout) findViewById(R.id.rlt_review_user);
        tab_about = (LinearLayout) findViewById(R.id.tab_about);
        tab_review = (LinearLayout) findViewById(R.id.tab_review);
        ll_accept_button = (LinearLayout) findViewById(R.id.ll_accept_button);
        ll_main_view = (LinearLayout) findViewById(R.id.ll_main_view);
        tv_meeting_type = (TextView) findViewById(R.id.tv_meeting_type);


        iv_linkin_logo = (ImageView) findViewById(R.id.iv_linkin_logo);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_mentor_back);

        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_abouot_user = (TextView) findViewById(R.id.tv_abouot_user);
        tv_review_user = (TextView) findViewById(R.id.tv_review_user);
        text_about_user = (TextView) findViewById(R.id.text_about_user);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_skill = (TextView) findViewById(R.id.tv_skill);
        tv_rating = (TextView) findViewById(R.id.tv_rating);
        tv_roles = (TextView) findViewById(R.id.tv_roles);
        tv_company = (TextView) findViewById(R.id.tv_company);

        text_about_user_no = (TextView) findViewById(R.id.text_about_user_no);
        text_review_user_no = (TextView) findViewById(R.id.text_review_user_no);

        tv_abouot_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        tv_review_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        rlt_about_user.setVisibility(View.VISIBLE);
        rlt_review_user.setVisibility(View.INVISIBLE);

        // for RecyclerView
        text_review_user = (RecyclerView) findViewById(R.id.text_review_user);
        // Only the layout manager is set here. The adapter is attached later, when a review
        // response with at least one entry arrives.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(this);
        verticalLayoutmanager.setOrientation(LinearLayout.VERTICAL);
        text_review_user.setLayoutManager(verticalLayoutmanager);

    }

    /* show the About tab using the closed meetings list */
    private void click_about_closed() {
        // The selected tab label takes the accent colour, the other the plain tab colour; the
        // Review widgets are hidden so the two tabs never show at once.
        tv_abouot_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        tv_review_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        rlt_about_user.setVisibility(View.VISIBLE);
        rlt_review_user.setVisibility(View.INVISIBLE);
        text_review_user.setVisibility(View.INVISIBLE);
        text_review_user_no.setVisibility(View.INVISIBLE);


        // The logo appears only when the field is the exact string "true". The Review tab sets it
        // GONE, so this re-shows it on return. getLinkedInInfo must not be null.
        if (UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getLinkedInInfo().equals("true")) {
            iv_linkin_logo.setVisibility(View.VISIBLE);
        }

        // An empty About shows the placeholder view instead of the text view; getAbout must be
        // non-null or equals throws.
        if ((UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getAbout()).equals("")) {
            text_about_user_no.setVisibility(View.VISIBLE);
            text_about_user_no.setText("No Review(s) Yet");
        } else {
            text_about_user.setVisibility(View.VISIBLE);
            text_about_user.setText(UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getAbout());
        }
    }

    /* show the Review tab for a closed meeting */
    private void click_review_closed() {
        // The Review tab also hides the LinkedIn logo, which click_about_closed restores.
        tv_abouot_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        tv_review_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        rlt_about_user.setVisibility(View.INVISIBLE);
        rlt_review_user.setVisibility(View.VISIBLE);
        text_about_user.setVisibility(View.INVISIBLE);
        text_about_user_no.setVisibility(View.INVISIBLE);
        iv_linkin_logo.setVisibility(View.GONE);


        // The placeholder text doubles as a state flag. getreviewApi sets this exact string when
        // there are no reviews, so matching it shows the placeholder; otherwise the list shows,
        // empty until a response fills it.
        if (text_review_user_no.getText().toString().equals("No review(s) Yet")) {
            text_review_user_no.setVisibility(View.VISIBLE);
        } else {
            text_review_user.setVisibility(View.VISIBLE);
        }
    }


    /* show the About tab using the current meetings list */
    private void click_about() {
        // Same tab switch as click_about_closed, but it reads the current-meetings list.
        tv_abouot_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        tv_review_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        rlt_about_user.setVisibility(View.VISIBLE);
        rlt_review_user.setVisibility(View.INVISIBLE);
        text_review_user.setVisibility(View.INVISIBLE);
        text_review_user_no.setVisibility(View.INVISIBLE);


        if (UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getLinkedInInfo().equals("true")) {
            iv_linkin_logo.setVisibility(View.VISIBLE);
        }

        if ((UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getAbout()).equals("")) {
            text_about_user_no.setVisibility(View.VISIBLE);
            text_about_user_no.setText("No Review(s) Yet");
        } else {
            text_about_user.setVisibility(View.VISIBLE);
            text_about_user.setText(UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getAbout());
        }
    }

    /* show the Review tab for a current meeting */
    private void click_review() {
        tv_abouot_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        tv_review_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        rlt_about_user.setVisibility(View.INVISIBLE);
        rlt_review_user.setVisibility(View.VISIBLE);
        text_about_user.setVisibility(View.INVISIBLE);
        text_about_user_no.setVisibility(View.INVISIBLE);
        iv_linkin_logo.setVisibility(View.GONE);


        // Same placeholder-string test as in click_review_closed, relying on the text getreviewApi
        // sets.
        if (text_review_user_no.getText().toString().equals("No review(s) Yet")) {
            text_review_user_no.setVisibility(View.VISIBLE);
        } else {
            text_review_user.setVisibility(View.VISIBLE);
        }
    }

    // set mentor profile data in closed user
    private void setClosedMentorProfileInfo() {

        // Stays up until the review request calls back, since getReviewFromApi is called at the
        // end of this method.
        progressDialog.show();
        // A non-empty image URL is loaded asynchronously by Picasso; an empty one falls back to a
        // round initials badge.
        if (!(UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getImage().equals(""))) {
            Picasso.with(MentorNotifiedProfile_Activity.this)
                    .load(UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getImage())
                    .into(iv_profile_avatar);

        } else {   // Image Text
            // generate random color
            ColorGenerator generator = ColorGenerator.MATERIAL;
            // A new random Material colour is picked on each call, so the badge colour can change
            // between visits.
            int color1 = generator.getRandomColor();

            // The builder makes a round 75 by 75 drawable; the text and colour are supplied later
            // in build.
            TextDrawable.IBuilder builder = TextDrawable.builder()
                    .beginConfig()
                    .width(75)
                    .height(75)
                    .endConfig()
                    .round();
            String myName = UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getName();
            // The first character of each non-empty word forms the initials. For "Ann  Lee", split
            // gives "Ann", "" and "Lee"; the empty word is skipped, giving "AL".
            String[] nameDivide = myName.split(" ");
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < nameDivide.length; ++i) {
                if (nameDivide[i].length() > 0) {
                    str.append(nameDivide[i].charAt(0));
                }
            }

            // An empty or all-space name yields no initials. The avatar then keeps whatever the
            // layout gives it.
            if (str.length() != 0) {
                TextDrawable drawable1 = builder.build(str.toString(), color1);
                iv_profile_avatar.setImageDrawable(drawable1);
            }
        }


        if (UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getLinkedInInfo().equals("true")) {
            iv_linkin_logo.setVisibility(View.VISIBLE);
        }

        tv_username.setText(UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getName());
        tv_rating.setText(UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRate());
        // The rate must be a numeric string: "4.5" sets both the label and 4.5 stars, while a
        // non-numeric value makes parseFloat throw and stops onCreate.
        ratingbar.setRating(Float.parseFloat(UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRate()));

        ArrayList<String> skill_array = new ArrayList<String>();
        String skill_text = "";
        // The skills are copied and then joined with ", " and no trailing separator: ["Java",
        // "SQL"] gives "Java, SQL", and an empty list gives "".
        for (int skill_index = 0; skill_index < (UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getSkill()).size(); skill_index++) {
            skill_array.add((UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getSkill()).get(skill_index));
        }
        for (int i = 0; i < skill_array.size(); i++) {
            if (i == skill_array.size() - 1) {
                skill_text = skill_text + skill_array.get(i);
            } else {
                skill_text = skill_text + skill_array.get(i) + ", ";
            }
        }
        tv_skill.setText(skill_text);


        ArrayList<String> company_array = new ArrayList<String>();
        String company_text = "";
        // Companies are joined the same way, e.g. ["Acme"] gives "Acme".
        for (int i = 0; i < (UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getCompany()).size(); i++) {
            company_array.add((UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getCompany()).get(i));
        }
        for (int i = 0; i < company_array.size(); i++) {
            if (i == company_array.size() - 1) {
                company_text = company_text + company_array.get(i);
            } else {
                company_text = company_text + company_array.get(i) + ", ";
            }
        }
        tv_company.setText(company_text);


        // Roles are written only when the list is non-empty, with a "Roles :" prefix; with no
        // roles, tv_roles keeps its layout text.
        if ((UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRole()).size() != 0) {
            ArrayList<String> role_array = new ArrayList<String>();
            String role_text = "";
            for (int i = 0; i < (UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRole()).size(); i++) {
                role_array.add((UserClosedMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRole()).get(i));
            }
            for (int i = 0; i < role_array.size(); i++) {
                if (i == role_array.size() - 1) {
                    role_text = role_text + role_array.get(i);
                } else {
                    role_text = role_text + role_array.get(i) + ", ";
                }
            }
            if (role_array.size() != 0) {
                tv_roles.setText("Roles :" + role_text);
            } else {
                tv_roles.setText(role_text);
            }
        }

        // The About tab is shown before the reviews are requested. The request's callback then
        // dismisses the dialog shown at the top.
        click_about_closed();
        getReviewFromApi();
        // A closed meeting never offers the accept action.
        ll_accept_button.setVisibility(View.GONE);
    }

    // set mentor profile data in current user
    private void setMentorProfileInfo() {

        progressDialog.show();
        // One-shot flag set elsewhere: if it is set, the button is hidden once and the flag is
        // reset, so the next visit shows the button again.
        if (Constant.HIDE_ACCEPT_BUTTON_AFTER_PAYMENT_TO_MENTOR_PROFILE) {
            Constant.HIDE_ACCEPT_BUTTON_AFTER_PAYMENT_TO_MENTOR_PROFILE = false;
            ll_accept_button.setVisibility(View.GONE);
        } else {
            ll_accept_button.setVisibility(View.VISIBLE);
        }

        // From here on, the method fills the same fields as setClosedMentorProfileInfo, reading
        // the current-meetings list at Constant.POSITION.
        if (!(UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getImage().equals(""))) {
            Picasso.with(MentorNotifiedProfile_Activity.this)
                    .load(UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getImage())
                    .into(iv_profile_avatar);

        } else {   // Image Text
            // generate random color
            ColorGenerator generator = ColorGenerator.MATERIAL;
            int color1 = generator.getRandomColor();

            TextDrawable.IBuilder builder = TextDrawable.builder()
                    .beginConfig()
                    .width(75)
                    .height(75)
                    .endConfig()
                    .round();
            String myName = UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getName();
            String[] nameDivide = myName.split(" ");
            StringBuilder str = new StringBuilder();
            for (int i = 0; i < nameDivide.length; ++i) {
                if (nameDivide[i].length() > 0) {
                    str.append(nameDivide[i].charAt(0));
                }
            }

            if (str.length() != 0) {
                TextDrawable drawable1 = builder.build(str.toString(), color1);
                iv_profile_avatar.setImageDrawable(drawable1);
            }
        }


        if (UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getLinkedInInfo().equals("true")) {
            iv_linkin_logo.setVisibility(View.VISIBLE);
        }

        tv_username.setText(UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getName());
        tv_rating.setText(UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRate());
        // As in the closed branch, the rate must parse as a float.
        ratingbar.setRating(Float.parseFloat(UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRate()));

        ArrayList<String> skill_array = new ArrayList<String>();
        String skill_text = "";
        for (int skill_index = 0; skill_index < (UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getSkill()).size(); skill_index++) {
            skill_array.add((UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getSkill()).get(skill_index));
        }
        for (int i = 0; i < skill_array.size(); i++) {
            if (i == skill_array.size() - 1) {
                skill_text = skill_text + skill_array.get(i);
            } else {
                skill_text = skill_text + skill_array.get(i) + ", ";
            }
        }
        tv_skill.setText(skill_text);


        ArrayList<String> company_array = new ArrayList<String>();
        String company_text = "";
        for (int i = 0; i < (UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getCompany()).size(); i++) {
            company_array.add((UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getCompany()).get(i));
        }
        for (int i = 0; i < company_array.size(); i++) {
            if (i == company_array.size() - 1) {
                company_text = company_text + company_array.get(i);
            } else {
                company_text = company_text + company_array.get(i) + ", ";
            }
        }
        tv_company.setText(company_text);


        // As in the closed branch, roles are written only when the list is non-empty.
        if ((UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRole()).size() != 0) {
            ArrayList<String> role_array = new ArrayList<String>();
            String role_text = "";
            for (int i = 0; i < (UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRole()).size(); i++) {
                role_array.add((UserCurrentMeetingDetail_Activity.mentorNotified_list.get(Constant.POSITION).getRole()).get(i));
            }
            for (int i = 0; i < role_array.size(); i++) {
                if (i == role_array.size() - 1) {
                    role_text = role_text + role_array.get(i);
                } else {
                    role_text = role_text + role_array.get(i) + ", ";
                }
            }
            if (role_array.size() != 0) {
                tv_roles.setText("Roles :" + role_text);
            } else {
                tv_roles.setText(role_text);
            }
        }

        // The accept button was already set at the top, so unlike the closed branch there is
        // nothing to hide here.
        click_about();
        getReviewFromApi();

    }

    // SVG image
    private void loadSVGImages() {
        // Each SVG goes from a Uri through an InputStream, is decoded by SvgDecoder into an SVG,
        // and is turned into a PictureDrawable by SvgDrawableTranscoder. The cache decoder reads
        // cached files back through the same decoder. Using the application context ties these
        // loads to the application lifecycle rather than to this activity's.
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


        // load the SVG resources into the image views
        Uri registration_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.bg_mentor_profile);
        // SOURCE caches the raw resource bytes, which the FileToStreamDecoder set above decodes on
        // later loads.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(registration_back)
                .into(iv_mentor_back);

        // The logo is loaded here, but its visibility is controlled separately by the LinkedIn
        // checks.
        Uri linked_in_logo = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.linkedin);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(linked_in_logo)
                .into(iv_linkin_logo);
    }

    @Override
    public void onClick(View view) {
        // Each tab container and its label lead to the same handler, and the mode is re-read on
        // each click from Constant.USER_CLOSED_FLAG.
        if (view == iv_mentor_back) {
            finish();

        } else if (view == tab_about) {
            if (Constant.USER_CLOSED_FLAG) {
                click_about_closed();
            } else {
                click_about();
            }
        } else if (view == tab_review) {
            if (Constant.USER_CLOSED_FLAG) {
                click_review_closed();
            } else {
                click_review();
            }
        } else if (view == tv_abouot_user) {
            if (Constant.USER_CLOSED_FLAG) {
                click_about_closed();
            } else {
                click_about();
            }
        } else if (view == tv_review_user) {
            if (Constant.USER_CLOSED_FLAG) {
                click_review_closed();
            } else {
                click_review();
            }
        } else if (view == ll_accept_button) {

            // The slide-out animation runs first; the navigation waits for its end callback so the
            // animation is not cut off.
            animation = AnimationUtils.loadAnimation(MentorNotifiedProfile_Activity.this,
                    R.anim.slide_out_down);
            ll_main_view.startAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {
                }

                @Override
                public void onAnimationRepeat(Animation arg0) {
                }

                @Override
                public void onAnimationEnd(Animation arg0) {

                    // The view is hidden so it does not flash back after the animation. This
                    // activity finishes, and the accept screen slides up over it.
                    ll_main_view.setVisibility(View.GONE);
                    finish();
                    Intent intent = new Intent(MentorNotifiedProfile_Activity.this, AcceptMentorRequest_Activity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_up, R.anim.no_change);
                }
            });
        }
    }

    /**
     * Builds the URL from the same list and position that filled the profile, then sends the
     * request, so the url field is set before getreviewApi reads it.
     */
    private void getReviewFromApi() {
        // The reviews are the shown mentor's, from the list that the profile was filled from.
        String mentorId = (Constant.USER_CLOSED_FLAG ? UserClosedMeetingDetail_Activity.mentorNotified_list
                : UserCurrentMeetingDetail_Activity.mentorNotified_list).get(Constant.POSITION).getSelected_mentor_id();
        // The mentor id is appended as-is to the path.
        url = Urls.MAIN_URL + "/v1/rating/mentor-reviews/mentor/" + mentorId;
        getreviewApi();
    }

    private void getreviewApi() {
        Log.e("TAG", "url :" + url);
        // Cleared before sending so a reload starts from an empty list.
        review_list.clear();
        // A GET request, despite the variable name. The body parameters from getParams are not
        // sent with a GET.
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "review response :" + response);
                        // The dialog is dismissed before parsing, so a parse failure still closes
                        // it.
                        progressDialog.dismiss();
                        // Any JSONException inside the loop, such as an "info" object without
                        // "feedback", abandons the rest of the loop. No adapter is set and the
                        // placeholder text is not written.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String status = jsonObject.getString("status");
                            // Only a status of "success" counts. Any other status falls through to
                            // the placeholder text.
                            if (status.equals("success")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                // An empty data array is treated like a failed status: the
                                // placeholder is set, which the Review tab then shows.
                                if (data.length() != 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        UserReview_Model userreview_model = new UserReview_Model();

                                        // Each field is optional per review; a missing one leaves
                                        // that model property unset.
                                        if (object.has("rating")) {
                                            String rating = object.getString("rating");
                                            // The rating is reduced to at most two decimals with
                                            // trailing zeros dropped: "3.456" gives "3.46" and
                                            // "4.0" gives "4". A non-numeric rating throws
                                            // NumberFormatException, caught with JSONException.
                                            userreview_model.setRating(new DecimalFormat("##.##").format(Float.parseFloat(rating)));
                                        }
                                        if (object.has("createdAtUnixTime")) {
                                            String time = object.getString("createdAtUnixTime");
                                            long unixSeconds = Long.parseLong(time);
                                            // The value is handled as milliseconds: dividing and
                                            // then multiplying by 1000 drops the sub-second part,
                                            // so 1500000000123 becomes 1500000000000.
                                            unixSeconds = unixSeconds / 1000;
                                            Date date = new Date(unixSeconds * 1000L); // *1000 is to convert seconds to milliseconds
                                            SimpleDateFormat sdf = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa"); // the format of your date
                                            String itemDateStr = sdf.format(date);
                                            DateFormat targetFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa"); // the format of your date
                                            targetFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            Date new_date = null;
                                            try {
                                                new_date = targetFormat.parse(itemDateStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // PrettyTime turns the parsed date into a relative
                                            // phrase such as "3 days ago", stored as the review's
                                            // date text.
                                            PrettyTime p = new PrettyTime();
                                            userreview_model.setUpdatedAtDateStr(p.format(new_date));
                                        }

                                        // When "info" is present it must hold "feedback", or
                                        // getString throws and parsing stops.
                                        if (object.has("info")) {
                                            JSONObject info = object.getJSONObject("info");
                                            String feedback = info.getString("feedback");
                                            userreview_model.setFeedback(feedback);
                                        }

                                        // "name" is required inside "userInfo"; the picture URL is
                                        // optional.
                                        if (object.has("userInfo")) {
                                            JSONObject userInfo = object.getJSONObject("userInfo");
                                            String name = userInfo.getString("name");
                                            userreview_model.setName(name);

                                            if (userInfo.has("profilePictureURL")) {
                                                userreview_model.setProfilePictureURL(userInfo.getString("profilePictureURL"));
                                            }
                                        }

                                        // meetingType is read from the top-level response, not
                                        // from each review, so every pass writes the same label.
                                        if (jsonObject.has("meetingType")) {
                                            String meeting_type = jsonObject.getString("meetingType");

                                            if (meeting_type != null && !meeting_type.equals("")) {
                                                tv_meeting_type.setText(meeting_type);
                                            } else {
                                                tv_meeting_type.setText("");
                                            }
                                        }


                                        review_list.add(userreview_model);
                                    }

                                    // A new adapter is attached per response, and it holds the
                                    // review_list field itself.
                                    UserReview_Adapter userreview_adapter = new UserReview_Adapter(MentorNotifiedProfile_Activity.this, review_list);
                                    text_review_user.setAdapter(userreview_adapter);
                                } else {
                                    text_review_user_no.setText("No review(s) Yet");
                                }
                            } else {
                                text_review_user_no.setText("No review(s) Yet");
                            }

                        } catch (JSONException | NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "error :" + error.toString());
                        progressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            Toast.makeText(MentorNotifiedProfile_Activity.this,
                                    "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(MentorNotifiedProfile_Activity.this,
                                    "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else
                        if (error instanceof ServerError) {
                            Toast.makeText(MentorNotifiedProfile_Activity.this,
                                    "Server error", Toast.LENGTH_SHORT).show();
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

                // The token is read from SharedPrefs under "auth_token" at request time, so the
                // latest stored value is used.
                headers.put("Authorization", SharedPrefs.getString(MentorNotifiedProfile_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Timeout and retry count come from Urls, with Volley's default backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is queued on the shared queue from Global.getInstance(); both callbacks run
        // on the main thread, so they can touch views.
        Global.getInstance().addToRequestQueue(postRequest);

    }

    // converts a millisecond timestamp into a relative "time ago" text
    public static String ConvertTimeStampintoAgo(Long timestamp) {
        // Returns an empty string on any failure. A null timestamp throws during unboxing and is
        // caught, giving "".
        String time_ago;
        try {
            // The millisecond value is formatted to a local "yyyy-MM-dd HH:mm:ss" string and
            // parsed back, which drops the milliseconds. For example, 1500000000123 becomes the
            // Date for 1500000000000 before PrettyTime formats it.
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(timestamp);
            String date = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date dateobj = sdf.parse(date);
            PrettyTime p = new PrettyTime();
            time_ago = p.format(dateobj);
        } catch (Exception e) {
            e.printStackTrace();
            time_ago = "";
        }
        return time_ago;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clears the shared flag once the screen is closing, so the next opening defaults to
        // current meetings unless the caller sets it again; a mere pause keeps it for the tabs.
        if (isFinishing()) {
            Constant.USER_CLOSED_FLAG = false;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.USER_CLOSED_FLAG = false;
    }
}
