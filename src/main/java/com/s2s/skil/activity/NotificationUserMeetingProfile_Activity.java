/*
 * Shows the profile of the user whose id is in Constant.USER_ID, with About and Review tabs.
 * onCreate binds the views, loads bundled SVG icons through a Glide SVG pipeline, reads the mentor
 * flag from stored user info, then starts a GET for that user's info. The success handler fills
 * the header, about text, LinkedIn link, skills, companies and roles, then chains a second GET for
 * the same user's reviews, which fills the RecyclerView. The about text and LinkedIn flag set by
 * the first response are what the tab handlers read later, and the progress dialog stays up across
 * both requests until the review call answers or either call fails.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.adapter.UserReview_Adapter;
import com.s2s.skil.model.UserReview_Model;
import com.s2s.skil.model.Userprofile_model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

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
 * Acts as its own click listener; onClick tells the clicked views apart by comparing them by
 * identity against the bound fields.
 */
public class NotificationUserMeetingProfile_Activity extends AppCompatActivity implements View.OnClickListener {

    private ImageView iv_mentor_back, iv_linkin_logo;
    private RelativeLayout rlt_about_user, rlt_review_user;
    private LinearLayout tab_about, tab_review;
    private TextView text_about_user,text_about_user_no, tv_abouot_user, tv_review_user, tv_username, tv_skill, tv_rating,tv_roles,tv_company,text_review_user_no;
    private RecyclerView text_review_user;
    private CircleImageView iv_profile_avatar;
    private RatingBar ratingbar;
    /**
     * about holds the info response's about text or the placeholder "No about(s) Yet", and
     * click_about compares against that exact string to choose which view shows it. review holds
     * the review field or its placeholder. url is built by getReviewFromApi and read by
     * getreviewApi, so it must be set before that call.
     */
    private String about,review,url;
    /**
     * Set by checkUserOrMentor from the stored user_info JSON; starts as false.
     */
    private boolean isMentor_Flag = false;
    /**
     * Receives the model built by a successful info response; the display code reads only index 0.
     */
    private ArrayList<Userprofile_model> list = new ArrayList<>();
    /**
     * Becomes 1 when the info response has linkedInInfo; click_about uses it to show the logo
     * again after click_review has hidden it.
     */
    private int linked_in_flag = 0;
    /**
     * Cleared at the start of each review request and refilled from the response's data array
     * before it is handed to the adapter.
     */
    private ArrayList<UserReview_Model> review_list=new ArrayList<>();
    private ProgressDialog progressDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_user_meeting_profile);
        // Must run first: every later step here uses the view fields it binds.
        initializeControl();
        loadSVGImages();
        iv_mentor_back.setOnClickListener(this);
        rlt_about_user.setOnClickListener(this);
        rlt_review_user.setOnClickListener(this);
        tab_about.setOnClickListener(this);
        tab_review.setOnClickListener(this);
        tv_abouot_user.setOnClickListener(this);
        tv_review_user.setOnClickListener(this);
        text_about_user.setOnClickListener(this);
        // Starts in the About tab's colors; the tab content itself waits for the info response,
        // which calls click_about.
        tv_abouot_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        tv_review_user.setTextColor(getResources().getColor(R.color.tab_text_color));

        // Built before getUserInfoFromApi, which shows it at once; it is not cancelable, so the
        // screen stays blocked until a response handler dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        // Reads only local prefs, so the flag is set before the network request starts.
        checkUserOrMentor();
        getUserInfoFromApi();
    }

    @Override
    protected void onResume() {
        // Jumps back to the top each time the screen comes to the foreground; scrollView is bound
        // in initializeControl, which onCreate runs before the first onResume.
        scrollView.scrollTo(0, 0);
        super.onResume();
    }

    private ScrollView scrollView;

    private void initializeControl() {
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_mentor_back);
        iv_profile_avatar = (CircleImageView) findViewById(R.id.iv_profile_avatar);
        rlt_about_user = (RelativeLayout) findViewById(R.id.rlt_about_user);
        rlt_review_user = (RelativeLayout) findViewById(R.id.rlt_review_user);
        tab_about = (LinearLayout) findViewById(R.id.tab_about);
        tab_review = (LinearLayout) findViewById(R.id.tab_review);
        tv_abouot_user = (TextView) findViewById(R.id.tv_abouot_user);
        tv_review_user = (TextView) findViewById(R.id.tv_review_user);
        text_about_user = (TextView) findViewById(R.id.text_about_user);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_skill = (TextView) findViewById(R.id.tv_skill);
        tv_rating = (TextView) findViewById(R.id.tv_rating);
        tv_roles=(TextView)findViewById(R.id.tv_roles);
        tv_company=(TextView)findViewById(R.id.tv_company);
        text_about_user_no=(TextView)findViewById(R.id.text_about_user_no);
        text_review_user_no=(TextView)findViewById(R.id.text_review_user_no);
        iv_linkin_logo = (ImageView) findViewById(R.id.iv_linkin_logo);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        text_review_user = (RecyclerView)findViewById(R.id.text_review_user);
        // Vertical, non-reversed layout for the review rows.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(NotificationUserMeetingProfile_Activity.this, LinearLayoutManager.VERTICAL, false);
        text_review_user.setLayoutManager(verticalLayoutmanager);
    }

    /**
     * Derives isMentor_Flag from the user_info JSON in SharedPrefs: an empty stored value gives
     * false, isMentor "N" gives false, and any other isMentor value gives true. If the JSON can't
     * be parsed or lacks isMentor, the exception is printed and the flag keeps its earlier value,
     * which is false on the first run.
     */
    private void checkUserOrMentor() {
        if (SharedPrefs.getString(this, "user_info").equals("")) {
            isMentor_Flag = false;
        } else {
            String user_info = SharedPrefs.getString(this, "user_info");
            try {
                JSONObject root = new JSONObject(user_info);
                if ("N".equals(root.getString("isMentor"))) {
                    isMentor_Flag = false;
                } else {
                    isMentor_Flag = true;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Switches to the About tab: highlights its label and strip, hides both review views, restores
     * the LinkedIn logo when the profile has one, and shows about in one of two views. Before the
     * info response arrives, about is null, so the else branch shows an empty text_about_user.
     */
    private void click_about() {
        tv_abouot_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        tv_review_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        rlt_about_user.setBackgroundColor(getResources().getColor(R.color.request_interview_bg));
        rlt_review_user.setBackgroundColor(getResources().getColor(R.color.cancel_button_color_bg));
        text_review_user.setVisibility(View.INVISIBLE);
        text_review_user_no.setVisibility(View.INVISIBLE);
        if (linked_in_flag==1){
            iv_linkin_logo.setVisibility(View.VISIBLE);
        }
        // The placeholder goes to the "no" view and any real text goes to text_about_user.
        // Example: an empty about field is stored as "No about(s) Yet" by the info handler and
        // lands in this branch.
        if ("No about(s) Yet".equals(about)){

            Log.e("TAG","about_if"+about);

            text_about_user_no.setVisibility(View.VISIBLE);
            text_about_user_no.setText(about);
        }else {
            Log.e("TAG","about_else"+about);
            text_about_user.setVisibility(View.VISIBLE);
            text_about_user.setText(about);
        }
        if (text_review_user_no.getVisibility()==View.VISIBLE){
            text_review_user_no.setVisibility(View.GONE);
        }

    }

    /**
     * Switches to the Review tab, mirroring click_about: highlights the review label and strip,
     * hides both about views and the LinkedIn logo, then picks which review view to show.
     */
    private void click_review() {
        tv_abouot_user.setTextColor(getResources().getColor(R.color.tab_text_color));
        tv_review_user.setTextColor(getResources().getColor(R.color.request_interview_bg));
        rlt_review_user.setBackgroundColor(getResources().getColor(R.color.request_interview_bg));
        rlt_about_user.setBackgroundColor(getResources().getColor(R.color.cancel_button_color_bg));
        text_about_user.setVisibility(View.INVISIBLE);
        text_about_user_no.setVisibility(View.INVISIBLE);
        if (iv_linkin_logo.getVisibility()==View.VISIBLE) {
            iv_linkin_logo.setVisibility(View.GONE);
        }
        // getreviewApi writes this exact text when the data array is empty or the status isn't
        // success. Otherwise the RecyclerView is shown, even with no adapter yet while the review
        // request is still running.
        if (text_review_user_no.getText().toString().equals("No review(s) Yet")){
            text_review_user_no.setVisibility(View.VISIBLE);
        }else {
            text_review_user.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Glide builder for raw SVG resources, kept as a field and reused for each icon load.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    private void loadSVGImages() {
        // Streams the Uri, decodes it with SvgDecoder, transcodes the SVG to a PictureDrawable and
        // caches the source stream on disk, with SvgSoftwareLayerSetter as the listener on each
        // load. The application context ties these loads to the app's lifecycle rather than this
        // activity's.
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

        Uri registration_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.registration_back);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(registration_back).into(iv_mentor_back);

        // Default avatar; replaced later by the downloaded photo or by an initials drawable.
        Uri profile_image = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.profile_image);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(profile_image).into(iv_profile_avatar);

        // Loaded now even though the logo's visibility is decided later by the info response.
        Uri linked_in_logo = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.linked_in_logo);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(linked_in_logo).into(iv_linkin_logo);

    }

    /**
     * Shows the dialog and GETs /v1/user/info/ for Constant.USER_ID. On success the dialog is left
     * showing, because the handler ends by calling getReviewFromApi, whose handlers dismiss it; on
     * failure it is dismissed in the error listener.
     */
    private void getUserInfoFromApi() {
        progressDialog.show();
        Log.e("TAG","url :"+Urls.MAIN_URL + "/v1/user/info/" + Constant.USER_ID);
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, Urls.MAIN_URL + "/v1/user/info/" + Constant.USER_ID,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        Log.e("TAG","USER details response :"+jsonObject);
                        try {
                            // One model per response, filled with roles, companies and skills,
                            // then added to list.
                            Userprofile_model meetingDetail_model = new Userprofile_model();
                            // This inner try covers the view filling. Any exception here, such as
                            // a non-numeric rating, skips the rest of this block, including
                            // click_about, while the skills parsing below still runs.
                            try {
                                // Declared outside the if, so the initials code below sees an
                                // empty string when name is absent.
                                String username = "";
                                if (jsonObject.has("name")) {
                                    username = jsonObject.getString("name");
                                    tv_username.setText(username);
                                }
                                if (jsonObject.has("rating")) {
                                    String   Rating = jsonObject.getString("rating");
                                    tv_rating.setText(Rating);
                                    // Example: "4.5" fills four and a half stars. Non-numeric text
                                    // makes parseFloat throw NumberFormatException.
                                    ratingbar.setRating(Float.parseFloat(Rating));
                                }

                                if (jsonObject.has("profilePictureURL")) {
                                    // Loaded with neither the disk nor the memory cache, so the
                                    // photo is downloaded again on each open. It is decoded at
                                    // 300×300 with the avatar drawable as placeholder and set
                                    // straight onto the view through a SimpleTarget.
                                    Glide.with(NotificationUserMeetingProfile_Activity.this)
                                            .load(jsonObject.getString("profilePictureURL"))
                                            .asBitmap()
                                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                                            .skipMemoryCache(true)
                                            .override(300, 300)
                                            .placeholder(R.drawable.avatar)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                    iv_profile_avatar.setImageBitmap(resource);
                                                }
                                            });
                                } else {

                                    // A new random Material color is picked on each load, so the
                                    // badge color can differ between visits.
                                    int color1 = ColorGenerator.MATERIAL.getRandomColor();
                                    TextDrawable.IBuilder builder = TextDrawable.builder()
                                            .beginConfig()
                                            .width(75)  // width in px
                                            .height(75)
                                            .endConfig()
                                            .round();


                                    // initials avatar built from the first letter of each name part
                                    String[] myName = username.split(" ");
                                    StringBuilder stringBuilder = new StringBuilder();
                                    // Splitting on single spaces leaves empty parts for repeated
                                    // spaces, which the check skips. Example: "alpha  beta" splits
                                    // to ["alpha", "", "beta"] and gives "ab", shown as "AB".
                                    for(String s:myName){
                                        if (!s.isEmpty()) {
                                            stringBuilder.append(s.charAt(0));
                                        }
                                    }

                                    // With no name, split yields one empty part, nothing is
                                    // appended, and the SVG default avatar stays.
                                    if(stringBuilder.length()!=0) {

                                        TextDrawable ic1 = builder.build(stringBuilder.toString().toUpperCase(), color1);
                                        iv_profile_avatar.setImageDrawable(ic1);
                                    }
                                }
                                // A present but empty about is treated like a missing one and
                                // stored as the placeholder; click_about then decides which view
                                // shows it.
                                if (jsonObject.has("about")){
                                    text_about_user.setVisibility(View.VISIBLE);
                                    if (jsonObject.getString("about").equals("")){
                                        about = "No about(s) Yet";
                                    }else {
                                        about = jsonObject.getString("about");
                                    }
                                }else {
                                    text_about_user_no.setVisibility(View.VISIBLE);
                                    about = "No about(s) Yet";
                                }
                                // The view chosen here can be changed again by click_about and
                                // click_review.
                                if (jsonObject.has("review")){
                                    review = jsonObject.getString("review");
                                    text_review_user.setVisibility(View.VISIBLE);
                                }else {
                                    text_review_user_no.setVisibility(View.VISIBLE);
                                    review = "No Review(s) Yet";
                                }
                                // Setting the flag lets click_about show the logo again later. The
                                // click listener reads publicProfileUrl only when the logo is
                                // tapped; if the key is missing, the exception is printed and the
                                // intent is started with no data.
                                if (jsonObject.has("linkedInInfo")){
                                    iv_linkin_logo.setVisibility(View.VISIBLE);
                                    linked_in_flag=1;
                                    JSONObject requestObject = jsonObject.getJSONObject("linkedInInfo");
                                    iv_linkin_logo.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                                            try {
                                                httpIntent.setData(Uri.parse(requestObject.getString("publicProfileUrl")));
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            startActivity(httpIntent);
                                        }
                                    });

                                }

                                // Renders the About tab now that about and linked_in_flag are set.
                                click_about();

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Read before roles and companies. If skills is missing, getJSONArray
                            // throws, the outer catch ends parsing, and the model is never added
                            // to list.
                            JSONArray SkilArray = jsonObject.getJSONArray("skills");
                            // Each entry is stored through toString, so numbers or nested objects
                            // are kept as their text form.
                            if (jsonObject.has("roles")) {
                                JSONArray RolesArray = jsonObject.getJSONArray("roles");
                                ArrayList<String> role_array = new ArrayList<>();
                                for (int j = 0; j < RolesArray.length(); j++) {
                                    role_array.add(RolesArray.get(j).toString());
                                }
                                meetingDetail_model.setRole(role_array);
                            }
                            if (jsonObject.has("companies")) {
                                JSONArray companyArray = jsonObject.getJSONArray("companies");
                                ArrayList<String> company_array = new ArrayList<>();
                                for (int j = 0; j < companyArray.length(); j++) {
                                    company_array.add(companyArray.get(j).toString());
                                }
                                meetingDetail_model.setCompany(company_array);
                            }
                            ArrayList<String> skills_array = new ArrayList<>();
                            for (int j = 0; j < SkilArray.length(); j++) {
                                skills_array.add(SkilArray.get(j).toString());
                            }
                            meetingDetail_model.setSkill(skills_array);
                            list.add(meetingDetail_model);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Joins the first model's skills with ", ". Example: [Java, SQL, Git]
                        // gives "Java, SQL, Git", and an empty list gives "". If parsing failed,
                        // list is empty and the text is set to "".
                        ArrayList<String> skill_array = new ArrayList<>();
                        String skill_string = "";
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.get(0).getSkill().size(); i++) {
                                skill_array.add(list.get(0).getSkill().get(i));
                            }
                        }
                        for (int k = 0; k < skill_array.size(); k++) {
                            if (k == skill_array.size() - 1) {
                                skill_string = skill_string + skill_array.get(k);
                            } else {
                                skill_string = skill_string + skill_array.get(k) + ", ";
                            }
                        }
                        tv_skill.setText(skill_string);

                        // Same join for companies, shown with no label.
                        ArrayList<String> company_array = new ArrayList<>();
                        String company_string = "";
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.get(0).getCompany().size(); i++) {
                                company_array.add(list.get(0).getCompany().get(i));
                            }
                        }

                        for (int k = 0; k < company_array.size(); k++) {
                            if (k == company_array.size() - 1) {
                                company_string = company_string + company_array.get(k);
                            } else {
                                company_string = company_string + company_array.get(k) + ", ";
                            }
                        }
                        tv_company.setText(company_string);


                        ArrayList<String> role_array = new ArrayList<>();
                        String role_string = "";
                        if (list != null && list.size() > 0) {
                            for (int i = 0; i < list.get(0).getRole().size(); i++) {
                                role_array.add(list.get(0).getRole().get(i));
                            }
                        }

                        for (int k = 0; k < role_array.size(); k++) {
                            if (k == role_array.size() - 1) {
                                role_string = role_string + role_array.get(k);
                            } else {
                                role_string = role_string + role_array.get(k) + ", ";
                            }
                        }
                        // The "Roles : " prefix is added only when there is something to list, so
                        // an empty list leaves the line blank instead of a bare label. Example:
                        // [Mentor, Coach] shows "Roles : Mentor, Coach".
                        if (role_string.equals("")){
                            tv_roles.setText(role_string);
                        }else {
                            tv_roles.setText("Roles : " + role_string);
                        }

                        // Chained here rather than from onCreate, so reviews load only after a
                        // successful info response and the dialog stays up between the two calls.
                        getReviewFromApi();



                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failure ends the chain: reviews are not requested and the dialog is
                        // dismissed. Errors other than the three checked types are only logged.
                        progressDialog.dismiss();
                        Log.e("TAG", "error :" + error.toString());
                        if (error instanceof NetworkError) {
                            Toast.makeText(NotificationUserMeetingProfile_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(NotificationUserMeetingProfile_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(NotificationUserMeetingProfile_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPrefs.getString(NotificationUserMeetingProfile_Activity.this, "auth_token"));
                headers.put("Content-Type","application/json");
                return headers;
            }
        };
        // The timeout and retry count come from Urls; each retry scales the timeout by Volley's
        // default backoff multiplier.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Added to the app-wide queue from Global. Volley delivers the listeners on the main
        // thread, which is why they can change views directly.
        Global.getInstance().addToRequestQueue(postRequest);
    }











    private void getReviewFromApi() {
        // The reviews are the shown user's, Constant.USER_ID, as the info request's.
        url = Urls.MAIN_URL + "/v1/rating/user-reviews"+"/user/"+Constant.USER_ID;
        getreviewApi();
    }

    /**
     * Dismisses the dialog as soon as any response arrives. When status is success and the data
     * array is non-empty, it builds one UserReview_Model per entry and sets a new adapter;
     * otherwise it writes the placeholder text that click_review tests.
     */
    private void getreviewApi() {
        Log.e("TAG","url :"+url);
        // Cleared before the request, so the adapter built from this response holds only its
        // entries.
        review_list.clear();
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("TAG","review response :"+response);
                        progressDialog.dismiss();
                        try {
                            if (response.getString("status").equals("success")){
                                JSONArray data = response.getJSONArray("data");
                                if (data.length()!=0){
                                    for (int i =0 ;i<data.length();i++){
                                        JSONObject object = data.getJSONObject(i);
                                        UserReview_Model userreview_model = new UserReview_Model();

                                        if (object.has("rating")){
                                            String  rating = object.getString("rating");
                                            // Keeps at most two decimals and drops trailing zeros:
                                            // "4.333" gives "4.33" and "4.0" gives "4".
                                            DecimalFormat precision = new DecimalFormat("##.##");
                                            userreview_model.setRating(precision.format(Float.parseFloat(rating)));
                                        }
                                        if (object.has("createdAtUnixTime")){
                                            // Integer division followed by multiplication
                                            // truncates to whole seconds: 1500000123456 becomes
                                            // 1500000123, then 1500000123000.
                                            long itemLong = Long.parseLong(object.getString("createdAtUnixTime"))/1000l;
                                            Date createdAt = new Date(itemLong * 1000);

                                            // The date round-trips through text in this pattern:
                                            // it is formatted in the default zone, with z writing
                                            // the zone name, then parsed by a formatter set to
                                            // GMT. If parsing fails, new_date stays null and is
                                            // still passed to PrettyTime.
                                            String itemDateStr = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa").format(createdAt);


                                            DateFormat targetFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa");
                                            targetFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            Date new_date = null;
                                            try {
                                                new_date = targetFormat.parse(itemDateStr);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }
                                            // PrettyTime turns the date into relative text such as
                                            // "2 days ago".
                                            PrettyTime p = new PrettyTime();
                                            userreview_model.setUpdatedAtDateStr(p.format(new_date));
                                        }
                                        // feedback is required inside info; if it is missing,
                                        // getString throws, the catch below ends the loop, and no
                                        // adapter is set for this response.
                                        if (object.has("info")){
                                            JSONObject info = object.getJSONObject("info");
                                            String feedback = info.getString("feedback");
                                            userreview_model.setFeedback(feedback);
                                        }
                                        // name is required inside userInfo, while the picture URL
                                        // is optional.
                                        if (object.has("userInfo")){
                                            JSONObject userInfo = object.getJSONObject("userInfo");
                                            String  name = userInfo.getString("name");
                                            userreview_model.setName(name);

                                            if (userInfo.has("profilePictureURL")){
                                                userreview_model.setProfilePictureURL(userInfo.getString("profilePictureURL"));
                                            }
                                        }
                                        review_list.add(userreview_model);
                                    }
                                    // A fresh adapter is built over review_list for each response.
                                    UserReview_Adapter userreview_adapter = new UserReview_Adapter(NotificationUserMeetingProfile_Activity.this, review_list);
                                    text_review_user.setAdapter(userreview_adapter);
                                }else {
                                    text_review_user_no.setText("No review(s) Yet");
                                }

                            }else {
                                text_review_user_no.setText("No review(s) Yet");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Unlike the info error, this only reports the problem; the tabs keep
                        // whatever views were last shown.
                        Log.e("TAG", "error :" + error.toString());
                        progressDialog.dismiss();
                        if (error instanceof NetworkError) {
                            Toast.makeText(NotificationUserMeetingProfile_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(NotificationUserMeetingProfile_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(NotificationUserMeetingProfile_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPrefs.getString(NotificationUserMeetingProfile_Activity.this, "auth_token"));
                headers.put("Content-Type","application/json");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);
    }



    private static String preety_time;


    /**
     * Turns epoch milliseconds into PrettyTime relative text. The Calendar value is formatted to
     * whole seconds and parsed back in the default zone, which drops the milliseconds. Any
     * failure, including unboxing a null timeStamp, returns an empty string.
     */
    public static String ConvertTimeStampintoAgo(Long timeStamp) {
        String result;
        try {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(timeStamp);
            String date = android.text.format.DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date dateObj = sdf.parse(date);
            PrettyTime p = new PrettyTime();
            result = p.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }



    @Override
    public void onClick(View view) {
        if (view == iv_mentor_back){
            finish();
        }else if (view == tab_about){
            click_about();
        }else if (view == tab_review){
            click_review();
        }else if (view == tv_abouot_user){
            click_about();

        }else if (view == tv_review_user){
            click_review();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
