/*
 * Shows the signed-in user's profile and their reviews. Each time the screen resumes, it sends a
 * GET for the user's details using the stored user id and auth token, fills the header, the About
 * text, the LinkedIn controls, roles, companies and skills, and then sends a second request for
 * reviews. The review endpoint depends on whether the stored user_info marked the user as a mentor
 * when the activity was created. The About and Review tabs switch visibility using fields that the
 * two responses set: about, linked_in_flag and the review placeholder text. The progress dialog is
 * shown when the info request starts and is dismissed only by the review response or by either
 * request's error handler.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

public class UserProfile_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Set in onCreate to the newest instance and returned by getFaceActivity; nothing in this
     * class clears it, so it outlives a finished activity.
     */
    public static UserProfile_Activity userProfile_activity;
    private ProgressDialog progressDialog;
    /**
     * Built once in loadSVGImages and reused for each local SVG drawable, so every load goes
     * through the same decode, transcode and cache setup.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    private ImageView iv_mentor_back, iv_linkin_logo;
    private CircleImageView iv_profile_avatar;
    private RelativeLayout rlt_about_user, rlt_review_user;
    private LinearLayout tab_about, tab_review, ll_resume_view;
    private TextView tv_abouot_user, tv_review_user, text_about_user, tv_username, tv_skill, tv_rating, tv_roles, tv_company, tv_edit_profile_button_text, text_about_user_no, text_review_user_no, tv_connect_linked_profile;
    private RecyclerView text_review_user;
    private RatingBar ratingbar;
    /**
     * 0 until an info response arrives, 1 when the response has linkedInInfo, 2 when it does not;
     * click_about reads it to decide which LinkedIn views to show again.
     */
    private int linked_in_flag = 0;
    /**
     * Either the server's about text or the literal "No about(s) Yet"; click_about compares
     * against that exact literal, so both must stay in sync. It is null until the first info
     * response, which sends click_about down its else branch.
     */
    private String about;
    private ScrollView scrollView;
    /**
     * Chosen once in checkUserOrMentor during onCreate; getReviewFromApi uses it to pick the
     * mentor or user review endpoint.
     */
    private boolean isMentor_Flag = false;
    private ArrayList<UserReview_Model> review_list = new ArrayList<>();
    /**
     * Written by getReviewFromApi just before getreviewApi reads it, so getreviewApi must not be
     * called on its own.
     */
    private String url;
    private View view_separator_view_above;
    private String review;
    private static String preety_time;
    private String resumeUrl = "";
    /**
     * LinkedIn public profile URL from the info response; while empty, tapping the logo opens
     * Linked_In_Integration instead of a browser.
     */
    private String redirect_string = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // initializeControl must run before loadSVGImages and the listener calls because both use
        // the view fields. The dialog must exist before onResume, whose getUserInfoFromApi shows
        // it.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_profile);
        userProfile_activity = this;

        this.initializeControl();
        this.loadSVGImages();
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Loading...");
        this.progressDialog.setCancelable(false);

        this.iv_mentor_back.setOnClickListener(this);
        this.rlt_about_user.setOnClickListener(this);
        this.rlt_review_user.setOnClickListener(this);
        this.tab_about.setOnClickListener(this);
        this.tab_review.setOnClickListener(this);
        this.tv_abouot_user.setOnClickListener(this);
        this.tv_review_user.setOnClickListener(this);
        this.text_about_user.setOnClickListener(this);
        this.tv_edit_profile_button_text.setOnClickListener(this);
        this.ll_resume_view.setOnClickListener(this);
        this.tv_connect_linked_profile.setOnClickListener(this);
        this.iv_linkin_logo.setOnClickListener(this);
        // These starting colours match the selected About tab that click_about sets later.
        this.tv_abouot_user.setTextColor(this.getResources().getColor(R.color.request_interview_bg));
        this.tv_review_user.setTextColor(this.getResources().getColor(R.color.tab_text_color));
        // Runs only on creation, while user info is fetched on every resume, so a change to stored
        // user_info affects the review endpoint only after the activity is recreated.
        checkUserOrMentor();
    }

    /* Initialize all controls*/
    private void initializeControl() {
        this.ratingbar = (RatingBar) this.findViewById(R.id.ratingbar);
        this.iv_mentor_back = (ImageView) this.findViewById(R.id.iv_mentor_back);
        this.iv_profile_avatar = (CircleImageView) this.findViewById(R.id.iv_profile_avatar);
        this.rlt_about_user = (RelativeLayout) this.findViewById(R.id.rlt_about_user);
        this.rlt_review_user = (RelativeLayout) this.findViewById(R.id.rlt_review_user);
        this.view_separator_view_above = this.findViewById(R.id.view_separator_view_above);
        this.ll_resume_view = (LinearLayout) this.findViewById(R.id.ll_resume_view);
        this.tab_about = (LinearLayout) this.findViewById(R.id.tab_about);
        this.tab_review = (LinearLayout) this.findViewById(R.id.tab_review);
        this.tv_connect_linked_profile = (TextView) this.findViewById(R.id.tv_connect_linked_profile);
        this.tv_abouot_user = (TextView) this.findViewById(R.id.tv_abouot_user);
        this.tv_review_user = (TextView) this.findViewById(R.id.tv_review_user);
        this.text_about_user = (TextView) this.findViewById(R.id.text_about_user);
        this.tv_username = (TextView) this.findViewById(R.id.tv_username);
        this.tv_skill = (TextView) this.findViewById(R.id.tv_skill);
        this.tv_rating = (TextView) this.findViewById(R.id.tv_rating);
        this.tv_roles = (TextView) this.findViewById(R.id.tv_roles);
        this.tv_company = (TextView) this.findViewById(R.id.tv_company);
        this.text_about_user_no = (TextView) this.findViewById(R.id.text_about_user_no);
        this.text_review_user_no = (TextView) this.findViewById(R.id.text_review_user_no);
        this.iv_linkin_logo = (ImageView) this.findViewById(R.id.iv_linkin_logo);
        this.tv_edit_profile_button_text = (TextView) this.findViewById(R.id.tv_edit_profile_button_text);
        this.scrollView = (ScrollView) this.findViewById(R.id.scrollView);
        this.text_review_user = (RecyclerView) this.findViewById(R.id.text_review_user);
        // The RecyclerView needs this vertical manager before getreviewApi attaches an adapter,
        // otherwise nothing would be laid out.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(UserProfile_Activity.this, LinearLayoutManager.VERTICAL, false);
        this.text_review_user.setLayoutManager(verticalLayoutmanager);
    }

    /* Handler to redirect to about tab*/
    private void click_about() {
        this.tv_abouot_user.setTextColor(this.getResources().getColor(R.color.request_interview_bg));
        this.tv_review_user.setTextColor(this.getResources().getColor(R.color.tab_text_color));
        this.rlt_about_user.setBackgroundColor(this.getResources().getColor(R.color.request_interview_bg));
        this.rlt_review_user.setBackgroundColor(this.getResources().getColor(R.color.cancel_button_color_bg));
        this.text_review_user.setVisibility(View.INVISIBLE);
        this.text_review_user_no.setVisibility(View.INVISIBLE);
        // With flag 0 (no response yet) the LinkedIn views keep whatever visibility they already
        // have.
        if (linked_in_flag == 1) {
            this.iv_linkin_logo.setVisibility(View.VISIBLE);
        } else if (linked_in_flag == 2) {
            this.iv_linkin_logo.setVisibility(View.VISIBLE);
            this.tv_connect_linked_profile.setVisibility(View.VISIBLE);
        }
        // The placeholder goes in the separate text_about_user_no view; any other value, including
        // null, goes in text_about_user.
        if ("No about(s) Yet".equals(about)) {
            Log.e("TAG", "about_if" + about);
            this.text_about_user_no.setVisibility(View.VISIBLE);
            this.text_about_user_no.setText(about);
        } else {
            Log.e("TAG", "about_else" + about);
            this.text_about_user.setVisibility(View.VISIBLE);
            this.text_about_user.setText(about);
        }
        if (this.text_review_user_no.getVisibility() == 0) {
            this.text_review_user_no.setVisibility(View.GONE);
        }
    }

    /* Handler to redirect to review tab*/
    private void click_review() {
        this.tv_abouot_user.setTextColor(this.getResources().getColor(R.color.tab_text_color));
        this.tv_review_user.setTextColor(this.getResources().getColor(R.color.request_interview_bg));
        this.rlt_review_user.setBackgroundColor(this.getResources().getColor(R.color.request_interview_bg));
        this.rlt_about_user.setBackgroundColor(this.getResources().getColor(R.color.cancel_button_color_bg));
        this.text_about_user.setVisibility(View.INVISIBLE);
        this.text_about_user_no.setVisibility(View.INVISIBLE);
        // 0 is View.VISIBLE; both LinkedIn views are hidden here and only click_about restores
        // them, using linked_in_flag.
        if (iv_linkin_logo.getVisibility() == 0) {
            this.iv_linkin_logo.setVisibility(View.GONE);
            this.tv_connect_linked_profile.setVisibility(View.GONE);
        }
        // getreviewApi sets this text when the review list is empty or the status is not success.
        // Otherwise the RecyclerView is shown, and it is still empty if the review response has
        // not arrived yet.
        if (this.text_review_user_no.getText().toString().equals("No review(s) Yet")) {
            this.text_review_user_no.setVisibility(View.VISIBLE);
        } else {
            this.text_review_user.setVisibility(View.VISIBLE);
        }
    }

    private void loadSVGImages() {
        // Chains a Uri stream loader into an SVG decoder and a PictureDrawable transcoder.
        // DiskCacheStrategy.SOURCE stores the raw stream, which cacheDecoder turns back into an
        // SVG through FileToStreamDecoder on a cache hit.
        this.requestBuilder = Glide.with(this.getApplicationContext()).using(Glide.buildStreamModelLoader(Uri.class, this.getApplicationContext()), InputStream.class).from(Uri.class).as(SVG.class).transcode(new SvgDrawableTranscoder(), PictureDrawable.class).sourceEncoder(new StreamEncoder()).cacheDecoder(new FileToStreamDecoder<>(new SvgDecoder())).decoder(new SvgDecoder()).animate(android.R.anim.fade_in).listener(new SvgSoftwareLayerSetter<Uri>());
        Uri registration_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.mentor_top_background_bg);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(registration_back).into(iv_mentor_back);
        Uri profile_image = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.avatar);
        // Only a placeholder; the info response later replaces it with a Picasso image or an
        // initials drawable.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(profile_image).into(iv_profile_avatar);
        Uri linked_in_logo = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.linked_in_logo);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(linked_in_logo).into(iv_linkin_logo);
    }

    /**
     * Sets isMentor_Flag from the stored user_info JSON. An empty string gives false, "N" gives
     * false, and any other value gives true. If the JSON is malformed or isMentor is missing, the
     * exception is caught and the flag keeps its earlier value, which is false on a new instance.
     */
    private void checkUserOrMentor() {
        Log.e("TAG", "User Id : " + SharedPrefs.getString(this, "user_id"));
        Log.e("TAG", "user info :" + SharedPrefs.getString(this, "user_info"));
        if (!SharedPrefs.getString(this, "user_info").equals("")) {
            String user_info = SharedPrefs.getString(this, "user_info");
            try {
                JSONObject userObjectJson = new JSONObject(user_info);
                if ("N".equals(userObjectJson.getString("isMentor"))) {
                    this.isMentor_Flag = false;
                } else {
                    this.isMentor_Flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            this.isMentor_Flag = false;
        }
    }

    /* API : To get User Details*/
    private void getUserInfoFromApi() {
        // This request never dismisses the dialog on success; getReviewFromApi's request does
        // that, so the two calls form one loading phase.
        this.progressDialog.show();
        Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/user/info/" + SharedPrefs.getString(this, "user_id"));
        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL + "/v1/user/info/" + SharedPrefs.getString(this, "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "USER details" + " response :" + response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // Nested so that a failure here, for example NumberFormatException
                            // from a non-numeric rating, skips only the rest of this block
                            // (including click_about) while roles, companies and skills are still
                            // parsed.
                            try {
                                String username = "";
                                if (jsonObject.has("name")) {
                                    username = jsonObject.getString("name");
                                    tv_username.setText(username);
                                    Log.e("TAG", "Username" + username);
                                }
                                if (jsonObject.has("rating")) {
                                    String Rating = jsonObject.getString("rating");
                                    // "##.##" keeps at most two decimals and drops trailing zeros:
                                    // "4.5678" shows as 4.57 and "4.0" shows as 4.
                                    tv_rating.setText(new DecimalFormat("##.##").format(Float.parseFloat(Rating)));
                                    ratingbar.setRating(Float.parseFloat(Rating));
                                }
                                if (jsonObject.has("resumeURL")) {
                                    resumeUrl = jsonObject.getString("resumeURL");
                                } else {
                                    // Without resumeURL the resume row and its separator are
                                    // hidden; nothing shown here makes them visible again.
                                    ll_resume_view.setVisibility(View.GONE);
                                    view_separator_view_above.setVisibility(View.GONE);
                                }
                                if (jsonObject.has("profilePictureURL")) {
                                    Picasso.with(UserProfile_Activity.this).load(jsonObject.getString("profilePictureURL")).placeholder(R.drawable.avatar).into(iv_profile_avatar);
                                } else {
                                    // Builds initials from the name split on single spaces,
                                    // skipping empty pieces: "red  fox" gives ["red","","fox"],
                                    // then "rf", drawn as "RF" in a 75x75 round drawable with a
                                    // random material colour. An empty name produces no initials,
                                    // so the SVG placeholder stays.
                                    ColorGenerator generator = ColorGenerator.MATERIAL;
                                    int color1 = generator.getRandomColor();
                                    TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(75).height(75).endConfig().round();
                                    String[] myName = username.split(" ");
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (int i = 0; i < myName.length; i++) {
                                        String s = myName[i];
                                        if (!s.isEmpty()) {
                                            stringBuilder.append(s.charAt(0));
                                        }
                                    }
                                    if (stringBuilder.length() != 0) {
                                        TextDrawable ic1 = builder.build(stringBuilder.toString().toUpperCase(), color1);
                                        iv_profile_avatar.setImageDrawable(ic1);
                                    }
                                }
                                if (jsonObject.has("about")) {
                                    text_about_user.setVisibility(View.VISIBLE);
                                    // An about key holding an empty string is treated the same as
                                    // a missing key.
                                    if (jsonObject.getString("about").equals("")) {
                                        about = "No about(s) Yet";
                                    } else {
                                        about = jsonObject.getString("about");
                                    }
                                } else {
                                    text_about_user_no.setVisibility(View.VISIBLE);
                                    about = "No about(s) Yet";
                                }
                                // With linkedInInfo, only the logo shows and the logo opens
                                // publicProfileUrl; without it, the connect text also shows and
                                // redirect_string keeps its previous value.
                                if (jsonObject.has("linkedInInfo")) {
                                    iv_linkin_logo.setVisibility(View.VISIBLE);
                                    tv_connect_linked_profile.setVisibility(View.GONE);
                                    linked_in_flag = 1;
                                    JSONObject requestObject = jsonObject.getJSONObject("linkedInInfo");
                                    redirect_string = requestObject.getString("publicProfileUrl");

                                } else {
                                    iv_linkin_logo.setVisibility(View.VISIBLE);
                                    tv_connect_linked_profile.setVisibility(View.VISIBLE);
                                    linked_in_flag = 2;
                                }
                                // Called after every successful parse, so each resume switches the
                                // screen back to the About tab.
                                click_about();
                            } catch (Exception e) {

                                e.printStackTrace();
                            }
                            // Array items are joined with ", ": ["a","b"] becomes "a, b". The
                            // "Roles : " prefix is added only when at least one role exists.
                            String role_string = "";
                            if (jsonObject.has("roles")) {
                                JSONArray RolesArray = jsonObject.getJSONArray("roles");
                                ArrayList<String> role_array = new ArrayList<>();
                                for (int j = 0; j < RolesArray.length(); j++) {
                                    role_array.add(RolesArray.get(j).toString());
                                }
                                for (int i = 0; i < role_array.size(); i++) {
                                    if (i == role_array.size() - 1) {
                                        role_string = role_string + role_array.get(i);
                                    } else {
                                        role_string = role_string + role_array.get(i) + ", ";
                                    }
                                }
                            }
                            if (role_string.equals("")) {
                                tv_roles.setText("" + role_string);
                            } else {
                                tv_roles.setText("Roles : " + role_string);
                            }

                            String company_string = "";
                            if (jsonObject.has("companies")) {
                                JSONArray companyArray = jsonObject.getJSONArray("companies");
                                ArrayList<String> company_array = new ArrayList<>();
                                for (int j = 0; j < companyArray.length(); j++) {
                                    company_array.add(companyArray.get(j).toString());
                                }
                                for (int i = 0; i < company_array.size(); i++) {
                                    if (i == company_array.size() - 1) {
                                        company_string = company_string + company_array.get(i);
                                    } else {
                                        company_string = company_string + company_array.get(i) + ", ";
                                    }
                                }
                            }
                            // Companies use the same join as roles but get no prefix.
                            tv_company.setText("" + company_string);

                            String skills = "";
                            if (jsonObject.has("skills")) {
                                JSONArray skilArray = jsonObject.getJSONArray("skills");
                                ArrayList<String> skills_array = new ArrayList<>();
                                for (int j = 0; j < skilArray.length(); j++) {
                                    skills_array.add(skilArray.get(j).toString());
                                }
                                for (int i = 0; i < skills_array.size(); i++) {
                                    if (i == skills_array.size() - 1) {
                                        skills = skills + skills_array.get(i);
                                    } else {
                                        skills = skills + skills_array.get(i) + ", ";
                                    }
                                }
                            }
                            tv_skill.setText(skills);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Sits outside the JSON try, so the review request is sent even when
                        // parsing the info response fails, and it is what eventually dismisses the
                        // dialog.
                        getReviewFromApi();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only network, timeout and server errors show a toast; other VolleyError types
                // are only logged. Reviews are not requested after a failure.
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(UserProfile_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(UserProfile_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UserProfile_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Empty; the endpoint is identified only by the path.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored auth_token is sent as the Authorization value exactly as saved.
                headers.put("Authorization", SharedPrefs.getString(UserProfile_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Timeout and retry count come from Urls, and backoff uses Volley's default multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Returns the instance stored in onCreate, or null if no instance has been created yet.
     */
    public static UserProfile_Activity getFaceActivity() {
        return userProfile_activity;
    }

    @Override
    public void onClick(View view) {
        // Views are matched by identity. rlt_about_user, rlt_review_user and text_about_user are
        // registered as listeners but match no branch, so tapping them does nothing.
        if (view == this.iv_mentor_back) {
            this.finish();
        } else if (view == this.tab_about) {
            click_about();
        } else if (view == this.tab_review) {
            click_review();
        } else if (view == this.tv_abouot_user) {
            click_about();
        } else if (view == this.tv_review_user) {
            click_review();
        } else if (view == this.tv_edit_profile_button_text) {
            Constant.EDIT_PROFILE = true;
            Intent intent = new Intent(this, EditProfile_Activity.class);
            this.startActivity(intent);
        } else if (view == this.ll_resume_view) {
            // resumeUrl is "" until an info response supplies one; until then nothing opens.
            if (!resumeUrl.equals("")) {
                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse(resumeUrl));
                this.startActivity(httpIntent);
            }
        } else if (view == this.iv_linkin_logo) {
            // A URL from linkedInInfo opens in a browser through ACTION_VIEW; otherwise the
            // LinkedIn integration screen starts, which is the same target as the connect text.
            if (!redirect_string.equals("")) {
                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse(redirect_string));
                this.startActivity(httpIntent);
            } else {
                Intent intent = new Intent(this, Linked_In_Integration.class);
                this.startActivity(intent);
            }
        } else if (view == this.tv_connect_linked_profile) {
            Intent intent = new Intent(this, Linked_In_Integration.class);
            this.startActivity(intent);
        }
    }

    /**
     * Mentors are fetched from /v1/rating/mentor-reviews/mentor/<user_id> and other users from
     * /v1/rating/user-reviews/user/<user_id>; url must be set before getreviewApi reads it.
     */
    private void getReviewFromApi() {
        if (isMentor_Flag) {
            url = Urls.MAIN_URL + "/v1/rating/mentor-reviews/mentor/" + SharedPrefs.getString(this, "user_id");
            getreviewApi();
        } else {
            url = Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(this, "user_id");
            getreviewApi();
        }
    }

    /* API : For getting the reviews of the current user or mentor*/
    private void getreviewApi() {
        Log.e("TAG", "url :" + url);
        // Cleared before each request so that repeated resumes do not append duplicate reviews to
        // the same list.
        review_list.clear();
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "review" + " response :" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // A missing status key throws JSONException, which skips the adapter
                            // and placeholder alike, so the tab shows an empty list.
                            if (jsonObject.getString("status").equals("success")) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                if (data.length() != 0) {
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject object = data.getJSONObject(i);
                                        UserReview_Model userreview_model = new UserReview_Model();
                                        String rating = "";
                                        if (object.has("rating")) {
                                            rating = object.getString("rating");
                                            userreview_model.setRating(rating);
                                        }
                                        if (object.has("createdAtUnixTime")) {
                                            // Integer division then multiplication drops the
                                            // milliseconds: 5123 becomes 5, then 5000.
                                            long itemLong = Long.parseLong(object.getString("createdAtUnixTime")) / 1000;
                                            Date createdAt = new Date(itemLong * 1000);
                                            // The date is formatted in the default time zone and
                                            // parsed back by a formatter set to GMT; if parsing
                                            // fails, new_date stays null and is still passed to
                                            // PrettyTime.
                                            String itemDateStr = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa").format(createdAt);
                                            DateFormat targetFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa");
                                            targetFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            Date new_date = null;
                                            try {
                                                new_date = targetFormat.parse(itemDateStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // PrettyTime turns the date into a relative phrase
                                            // such as "3 days ago".
                                            userreview_model.setUpdatedAtDateStr(new PrettyTime().format(new_date));
                                        }
                                        if (object.has("info")) {
                                            // When info is present, feedback must be present too;
                                            // otherwise JSONException leaves the loop, and reviews
                                            // added so far stay in review_list without any adapter
                                            // being set.
                                            userreview_model.setFeedback(object.getJSONObject("info").getString("feedback"));
                                        }
                                        if (object.has("userInfo")) {
                                            JSONObject userInfo = object.getJSONObject("userInfo");
                                            // name is required whenever userInfo exists;
                                            // profilePictureURL is optional.
                                            String name = userInfo.getString("name");
                                            userreview_model.setName(name);
                                            if (userInfo.has("profilePictureURL")) {
                                                userreview_model.setProfilePictureURL(userInfo.getString("profilePictureURL"));
                                            }
                                        }
                                        review_list.add(userreview_model);
                                    }
                                    // A new adapter is created for each response and wraps the
                                    // same review_list object.
                                    UserReview_Adapter userreview_adapter = new UserReview_Adapter(UserProfile_Activity.this, review_list);
                                    text_review_user.setAdapter(userreview_adapter);
                                } else {
                                    text_review_user_no.setText("No review(s) Yet");
                                }
                            } else {
                                text_review_user_no.setText("No review(s) Yet");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(UserProfile_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(UserProfile_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(UserProfile_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(UserProfile_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Converts epoch milliseconds into a PrettyTime phrase. It formats the time as "yyyy-MM-dd
     * HH:mm:ss" in the default zone and parses it back, which keeps second precision. Any
     * exception is caught and "" is returned.
     */
    public static String ConvertTimeStampintoAgo(long timeStamp) {
        String s = "";
        try {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(timeStamp);
            String date = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date dateObj = sdf.parse(date);
            PrettyTime p = new PrettyTime();
            s = p.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reset to the top before refetching, so returning from another screen shows the header
        // first.
        this.scrollView.scrollTo(0, 0);
        // Runs on every resume, including the return from EditProfile_Activity, so edits show up
        // without recreating the screen.
        getUserInfoFromApi();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed() has started finishing the activity, passing this
        // activity to Constant.setUserProfileInfo.
        Constant.setUserProfileInfo(UserProfile_Activity.this);
    }
}
