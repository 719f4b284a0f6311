/*
 * Shows feedback for the user id stored in SharedPrefs in one of two vertical lists, mentor
 * reviews or user reviews, switched by two tab views. onCreate wires the views, loads the SVG back
 * arrow, then calls setFeedbackData, which uses Constant.isMentor_Flag to pick the first tab and
 * starts an authorised GET request. Each response handler clears the static feedback_list, adds
 * one Feedback_Model per element of the JSON "data" array, and attaches a new Feedback_Adapter to
 * the list for that tab. A tap on an item sets Constant.FEEDBACK_FLAG_MENTOR_OR_USER and, when the
 * listener allows it, stores the position in Constant.FEEDBACK_POSITION and opens
 * Feedback_Details_Activity. A non-success status or an empty array hides both lists and shows
 * ll_feedback_button instead.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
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
import com.s2s.skil.adapter.Feedback_Adapter;
import com.s2s.skil.model.Feedback_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves both tabs and the back arrow, and tells them apart by comparing view
 * references, so every view registered in onCreate must match one of its branches.
 */
public class Feedback_Display_Activity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * At most one of these lists is made visible at a time: a tab tap or a loaded response shows
     * one and hides the other, and an empty or non-success result hides both.
     */
    private RecyclerView rv_mentor_feedback, rv_user_feedback;

    /**
     * Built in onCreate before setFeedbackData runs, because both loaders call show() as their
     * first step. It is not cancelable, so only the response and error callbacks close it.
     */
    private ProgressDialog progressDialog;

    private ImageView iv_registration_back;

    /**
     * ll_main_menu_feedback is the bar holding the two tabs. setMentorFeedbackData and the mentor
     * item listener read its visibility, and the code here only ever sets it to VISIBLE, on the
     * mentor path. ll_feedback_button replaces the lists when there is nothing to show.
     */
    private LinearLayout ll_user, ll_mentor, ll_main_menu_feedback, ll_feedback_button;

    private TextView tv_notification_menu_mentor_text, tv_notification_menu_user_text;

    /**
     * Being public and static, the list is shared by every instance of this activity and can be
     * reached from other classes. Both loaders clear it and refill it, and each new adapter is
     * built over this same list object, so Constant.FEEDBACK_POSITION is a position within the
     * list the adapter was given.
     */
    public static ArrayList<Feedback_Model> feedback_list = new ArrayList<Feedback_Model>();

    /**
     * Glide request chain that takes an Uri to a PictureDrawable. It is built once in
     * loadSVGImages and then reused for each SVG load.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    /**
     * Holds "" until the first load, and "Mentor" or "User" after that. The mentor item listener
     * reads it when an item is tapped, not when the list is loaded.
     */
    private String selected_tab_value = "";

    /**
     * The order of these steps matters. Views are found before loadSVGImages, which draws into
     * iv_registration_back. The dialog is created before setFeedbackData, whose loaders call
     * progressDialog.show() at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_feedback);

        initializeControl();

        loadSVGImages();

        progressDialog = new ProgressDialog(Feedback_Display_Activity.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        ll_mentor.setOnClickListener(this);
        ll_user.setOnClickListener(this);

        iv_registration_back.setOnClickListener(this);

        // On a new instance selected_tab_value is still "", so setFeedbackData always takes its
        // isMentor_Flag branch here.
        setFeedbackData();
    }

    /**
     * Gives each RecyclerView its own LinearLayoutManager, because one layout manager cannot be
     * attached to two RecyclerViews at once. It also sets the starting tab colours.
     */
    private void initializeControl()
    {
        iv_registration_back = (ImageView) findViewById(R.id.iv_registration_back);

        ll_feedback_button = (LinearLayout) findViewById(R.id.ll_feedback_button);

        ll_main_menu_feedback = (LinearLayout) findViewById(R.id.ll_main_menu_feedback);

        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_mentor = (LinearLayout) findViewById(R.id.ll_mentor);

        rv_mentor_feedback = (RecyclerView) findViewById(R.id.rv_mentor_feedback);
        rv_user_feedback = (RecyclerView) findViewById(R.id.rv_user_feedback);

        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(Feedback_Display_Activity.this, LinearLayoutManager.VERTICAL, false);
        rv_mentor_feedback.setLayoutManager(verticalLayoutmanager);

        LinearLayoutManager verticalLayoutmanager1 = new LinearLayoutManager(Feedback_Display_Activity.this, LinearLayoutManager.VERTICAL, false);
        rv_user_feedback.setLayoutManager(verticalLayoutmanager1);

        // The casts need each tab's background in the layout to be a GradientDrawable, such as a
        // shape; any other drawable throws ClassCastException. The mentor tab starts filled with
        // request_interview_bg and the user tab white, the same pair onClick uses for the mentor
        // tab. The tab text colours are not set here and keep their layout values until the first
        // tap.
        GradientDrawable original = (GradientDrawable) ll_mentor.getBackground();
        original.setColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

        GradientDrawable suqare = (GradientDrawable) ll_user.getBackground();
        suqare.setColor(getApplicationContext().getResources().getColor(R.color.white));

        tv_notification_menu_mentor_text = (TextView) findViewById(R.id.tv_notification_menu_mentor_text);
        tv_notification_menu_user_text = (TextView) findViewById(R.id.tv_notification_menu_user_text);
    }

    /**
     * Builds a Glide chain in which an Uri is opened as an InputStream, decoded by SvgDecoder into
     * an SVG, and transcoded to a PictureDrawable with a fade-in. The sourceEncoder writes the raw
     * stream to the disk cache and the cacheDecoder reads cached files back through SvgDecoder.
     * This pairing fits DiskCacheStrategy.SOURCE below, which caches the source data rather than
     * the decoded result.
     */
    private void loadSVGImages()
    {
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

        // Builds an android.resource Uri from this package and the resource's R id.
        Uri registration_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.registration_back);
        // Only the back arrow is loaded this way. It goes through the shared builder, so it gets
        // the same SVG decoding and caching.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(registration_back)
                .into(iv_registration_back);
    }

    /**
     * Every tap on a tab, including one on the tab already selected, restyles the tabs and starts
     * a fresh request, and that request clears and refills feedback_list.
     */
    @Override
    public void onClick(View view)
    {
        if (view == ll_mentor)
        {
            selected_tab_value = "Mentor";

            // The selected tab gets a request_interview_bg fill with white text, and the other tab
            // gets the reverse pair: a white fill with request_interview_bg text.
            tv_notification_menu_mentor_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            tv_notification_menu_user_text.setTextColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable original = (GradientDrawable) ll_mentor.getBackground();
            original.setColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable suqare = (GradientDrawable) ll_user.getBackground();
            suqare.setColor(getApplicationContext().getResources().getColor(R.color.white));

            // The mentor list is shown as soon as the tap is handled, before data arrives. The
            // response handler sets visibility again once it knows whether any entries came back.
            rv_mentor_feedback.setVisibility(View.VISIBLE);
            rv_user_feedback.setVisibility(View.GONE);

            // selected_tab_value is already "Mentor" at this point, so setMentorFeedbackData picks
            // the mentor-reviews URL when the tab bar is visible.
            setMentorFeedbackData();
        }
        else if (view == ll_user)
        {
            selected_tab_value = "User";

            tv_notification_menu_user_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            tv_notification_menu_mentor_text.setTextColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable original = (GradientDrawable) ll_user.getBackground();
            original.setColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable suqare = (GradientDrawable) ll_mentor.getBackground();
            suqare.setColor(getApplicationContext().getResources().getColor(R.color.white));

            rv_mentor_feedback.setVisibility(View.GONE);
            rv_user_feedback.setVisibility(View.VISIBLE);

            setUserFeedbackData();
        }
        else if (view == iv_registration_back)
        {
            // The back arrow goes through the same onBackPressed override as the system back key.
            onBackPressed();
        }
    }

    /**
     * Chooses the tab to load from selected_tab_value. For "", Constant.isMentor_Flag decides. For
     * "Mentor", the mentor tab is used. Any other value falls through to "User". Only the mentor
     * path makes the tab bar visible. For example, with isMentor_Flag false and an empty value,
     * the bar keeps its layout visibility, the value becomes "User", and setUserFeedbackData runs.
     */
    private void setFeedbackData()
    {
        if (selected_tab_value.equals(""))
        {
            if (Constant.isMentor_Flag)
            {
                ll_main_menu_feedback.setVisibility(View.VISIBLE);
                selected_tab_value = "Mentor";
                setMentorFeedbackData();
            }
            else
            {
                selected_tab_value = "User";
                setUserFeedbackData();
            }
        }
        else if (selected_tab_value.equals("Mentor"))
        {
            ll_main_menu_feedback.setVisibility(View.VISIBLE);
            selected_tab_value = "Mentor";
            setMentorFeedbackData();
        }
        else
        {
            selected_tab_value = "User";
            setUserFeedbackData();
        }
    }

    /**
     * Picks the endpoint before sending. The mentor-reviews URL is used only when the tab bar is
     * visible and the tab is "Mentor"; every other case uses the same user-reviews URL as
     * setUserFeedbackData. For example, with user_id "42" and the bar visible on the mentor tab,
     * the URL is Urls.MAIN_URL + "/v1/rating/mentor-reviews/mentor/42". The id is appended exactly
     * as stored.
     */
    private void setMentorFeedbackData()
    {
        progressDialog.show();

        String url;

        if (ll_main_menu_feedback.getVisibility() == View.VISIBLE)
        {
            if (selected_tab_value.equals("Mentor"))
            {
                Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/rating/mentor-reviews/mentor/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id"));
                url = Urls.MAIN_URL + "/v1/rating/mentor-reviews/mentor/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id");
            }
            else
            {
                Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id"));
                url = Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id");
            }
        }
        else
        {
            Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id"));
            url = Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id");
        }

        // A GET StringRequest whose anonymous subclass adds the Authorization header. The two
        // listeners below receive either the response body as text or a VolleyError.
        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("TAG", "feedback mentor response :" + response);

                        // The list is cleared before parsing, so a non-success status or an empty
                        // array leaves it empty rather than holding entries from an earlier load.
                        feedback_list.clear();

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);

                            // A missing "status" key makes getString throw JSONException, which
                            // goes to the catch. Any value other than "success" leads to the empty
                            // state.
                            if (jsonObject.getString("status").equals("success"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                // An empty "data" array shows the same empty state as a
                                // non-success status.
                                if (jsonArray.length() != 0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        Feedback_Model feedback_model = new Feedback_Model();

                                        // "info" is an object, as in setUserFeedbackData; only
                                        // its feedback text is shown here.
                                        if (jsonObject1.has("info"))
                                        {
                                            // getString is called here without a has("feedback")
                                            // check, so a missing key throws JSONException. That
                                            // exception ends the whole response at the catch, and
                                            // any entries already added stay in the list.
                                            feedback_model.setFeedback(jsonObject1.getJSONObject("info").getString("feedback"));
                                        }

                                        // The entry's own skills, companies and roles go to
                                        // setSkills, setCompanies and setRoles. Each element is
                                        // turned to text by toString(), so a number becomes its
                                        // digits and a nested object becomes its JSON text.
                                        if (jsonObject1.has("skills"))
                                        {
                                            JSONArray skillArray = jsonObject1.getJSONArray("skills");

                                            ArrayList<String> skills_array = new ArrayList<>();

                                            for (int j = 0; j < skillArray.length(); j++)
                                            {
                                                skills_array.add(skillArray.get(j).toString());
                                            }

                                            feedback_model.setSkills(skills_array);
                                        }

                                        if (jsonObject1.has("companies"))
                                        {
                                            JSONArray companyArray = jsonObject1.getJSONArray("companies");

                                            ArrayList<String> company_array = new ArrayList<>();

                                            for (int j = 0; j < companyArray.length(); j++)
                                            {
                                                company_array.add(companyArray.get(j).toString());
                                            }

                                            feedback_model.setCompanies(company_array);
                                        }

                                        if (jsonObject1.has("roles"))
                                        {
                                            JSONArray roleArray = jsonObject1.getJSONArray("roles");

                                            ArrayList<String> role_array = new ArrayList<>();

                                            for (int j = 0; j < roleArray.length(); j++)
                                            {
                                                role_array.add(roleArray.get(j).toString());
                                            }

                                            feedback_model.setRoles(role_array);
                                        }

                                        if (jsonObject1.has("requestTime"))
                                        {
                                            // The keys "day", "time" and "timezone" are all
                                            // required. A missing one throws JSONException and
                                            // ends the parse, as with the feedback text above.
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("requestTime");

                                            feedback_model.setDay(jsonObject2.getString("day"));
                                            feedback_model.setTime(jsonObject2.getString("time"));
                                            feedback_model.setTimezone(jsonObject2.getString("timezone"));

                                            // Parses month names and the AM/PM marker in
                                            // English, as the server sends them.
                                            // The pattern needs a 12-hour time with a space before
                                            // the marker, for example "09:30 PM".
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                            try
                                            {
                                                Date newDate = simpleDateFormat.parse(jsonObject2.getString("day") + " " + jsonObject2.getString("time"));
                                                // The output pattern joins the time and the marker
                                                // with no space and is built without a Locale, so it
                                                // formats in the device default locale. If parsing
                                                // fails, the catch leaves day_time unset, while day,
                                                // time and timezone have already been stored.
                                                simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mmaaa");
                                                feedback_model.setDay_time(simpleDateFormat.format(newDate));
                                            }
                                            catch (ParseException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("userInfo"))
                                        {
                                            // "name" is required on this path because it is read
                                            // with getString. The nested skills, companies and
                                            // roles go to the setUser_ setters and stay separate
                                            // from the entry's top-level lists.
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("userInfo");

                                            feedback_model.setName(jsonObject2.getString("name"));

                                            if (jsonObject2.has("skills"))
                                            {
                                                JSONArray skillArray = jsonObject2.getJSONArray("skills");

                                                ArrayList<String> skills_array = new ArrayList<>();

                                                for (int j = 0; j < skillArray.length(); j++)
                                                {
                                                    skills_array.add(skillArray.get(j).toString());
                                                }

                                                feedback_model.setUser_skills(skills_array);
                                            }

                                            if (jsonObject2.has("companies"))
                                            {
                                                JSONArray companyArray = jsonObject2.getJSONArray("companies");

                                                ArrayList<String> company_array = new ArrayList<>();

                                                for (int j = 0; j < companyArray.length(); j++)
                                                {
                                                    company_array.add(companyArray.get(j).toString());
                                                }

                                                feedback_model.setUser_companies(company_array);
                                            }

                                            if (jsonObject2.has("roles"))
                                            {
                                                JSONArray roleArray = jsonObject2.getJSONArray("roles");

                                                ArrayList<String> role_array = new ArrayList<>();

                                                for (int j = 0; j < roleArray.length(); j++)
                                                {
                                                    role_array.add(roleArray.get(j).toString());
                                                }

                                                feedback_model.setUser_roles(role_array);
                                            }

                                            if (jsonObject2.has("rating"))
                                            {
                                                // getString also accepts a numeric "rating" and
                                                // stores it as its text, for example 4.5 becomes
                                                // "4.5".
                                                feedback_model.setRating(jsonObject2.getString("rating"));
                                            }

                                            if (jsonObject2.has("profilePictureURL"))
                                            {
                                                feedback_model.setProfilePictureURL(jsonObject2.getString("profilePictureURL"));
                                            }
                                        }

                                        // Each model is added only after all of its fields are
                                        // read, so a JSONException thrown partway through an entry
                                        // leaves that entry out of the list.
                                        feedback_list.add(feedback_model);
                                    }

                                    // The response always shows the mentor list, whichever tab is
                                    // selected when it arrives.
                                    rv_mentor_feedback.setVisibility(View.VISIBLE);
                                    rv_user_feedback.setVisibility(View.GONE);

                                    ll_feedback_button.setVisibility(View.GONE);

                                    // A new adapter and listener are created for each successful
                                    // load, over the shared feedback_list.
                                    final Feedback_Adapter feedback_adapter = new Feedback_Adapter(Feedback_Display_Activity.this, feedback_list);
                                    rv_mentor_feedback.setAdapter(feedback_adapter);

                                    feedback_adapter.setEventListener(new Feedback_Adapter.EventListener()
                                    {
                                        @Override
                                        public void onItemViewClicked(int position)
                                        {
                                            // This check runs when an item is tapped. Only a
                                            // visible tab bar together with selected_tab_value
                                            // "Mentor" opens the details screen, with the flag set
                                            // to true. Otherwise the flag is set to false and
                                            // nothing opens. The position is stored before
                                            // startActivity, so it is already set when the new
                                            // activity is launched.
                                            if (ll_main_menu_feedback.getVisibility() == View.VISIBLE)
                                            {
                                                if (selected_tab_value.equals("Mentor"))
                                                {
                                                    Constant.FEEDBACK_FLAG_MENTOR_OR_USER = true;

                                                    Constant.FEEDBACK_POSITION = position;
                                                    Intent intent = new Intent(Feedback_Display_Activity.this, Feedback_Details_Activity.class);
                                                    startActivity(intent);
                                                }
                                                else
                                                {
                                                    Constant.FEEDBACK_FLAG_MENTOR_OR_USER = false;
                                                }
                                            }
                                            else
                                            {
                                                Constant.FEEDBACK_FLAG_MENTOR_OR_USER = false;
                                            }
                                        }

                                        @Override
                                        public void onDeleteMember(int position)
                                        {

                                        }
                                    });

                                    progressDialog.dismiss();
                                }
                                else
                                {
                                    // The empty state: the dialog closes, both lists hide, and
                                    // ll_feedback_button takes their place.
                                    progressDialog.dismiss();

                                    rv_mentor_feedback.setVisibility(View.GONE);
                                    rv_user_feedback.setVisibility(View.GONE);

                                    ll_feedback_button.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                progressDialog.dismiss();

                                rv_mentor_feedback.setVisibility(View.GONE);
                                rv_user_feedback.setVisibility(View.GONE);

                                ll_feedback_button.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (JSONException e)
                        {
                            // A JSONException only closes the dialog. List and button visibility
                            // stay as they were, and feedback_list keeps whatever was added before
                            // the error.
                            progressDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        // The dialog is closed for every error. In Volley, NetworkError also
                        // covers its subclass NoConnectionError, and TimeoutError is a separate
                        // type. Other errors, such as ServerError or AuthFailureError, are only
                        // logged and get no toast.
                        Log.e("TAG", "error :" + error.toString());
                        progressDialog.dismiss();
                        if (error instanceof NetworkError)
                        {
                            Toast.makeText(Feedback_Display_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof TimeoutError)
                        {
                            Toast.makeText(Feedback_Display_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            // Volley sends no body with a GET request, so this empty map has no effect on what is
            // sent.
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            // The stored auth_token is sent as the raw Authorization value with no prefix added.
            // It is read from SharedPrefs each time the headers are built.
            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPrefs.getString(Feedback_Display_Activity.this, "auth_token"));
                return headers;
            }
        };

        // With a backoff multiplier of 1.0, DefaultRetryPolicy adds the current timeout to itself
        // before each retry, so the timeouts run T, 2T, 4T and so on, where T is
        // Urls.INITIALTIMEOUTMS. There are up to Urls.MAXNUMBERRETRIES retries after the first
        // attempt.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));

        // Adding request to request queue
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Always requests the user-reviews URL. The response handling follows the same pattern as
     * setMentorFeedbackData; the differences are that missing keys are tolerated in info and
     * userInfo, and that every tap opens the details screen.
     */
    private void setUserFeedbackData()
    {
        progressDialog.show();

        Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id"));
        String url = Urls.MAIN_URL + "/v1/rating/user-reviews/user/" + SharedPrefs.getString(Feedback_Display_Activity.this, "user_id");

        StringRequest postRequest = new StringRequest(Request.Method.GET, url,
                new com.android.volley.Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response)
                    {
                        Log.e("TAG", "feedback user response :" + response);

                        feedback_list.clear();

                        try
                        {
                            JSONObject jsonObject = new JSONObject(response);

                            if (jsonObject.getString("status").equals("success"))
                            {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");

                                if (jsonArray.length() != 0)
                                {
                                    for (int i = 0; i < jsonArray.length(); i++)
                                    {
                                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                                        Feedback_Model feedback_model = new Feedback_Model();

                                        // Here each of the four info keys is checked with has(),
                                        // so a missing key leaves that field unset instead of
                                        // aborting the parse. "workExpereience" must match the
                                        // server's key exactly as spelled.
                                        if (jsonObject1.has("info"))
                                        {
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("info");

                                            if (jsonObject2.has("feedback"))
                                            {
                                                feedback_model.setFeedback(jsonObject2.getString("feedback"));
                                            }

                                            if (jsonObject2.has("communicationSkills"))
                                            {
                                                feedback_model.setCommunicationSkills(jsonObject2.getString("communicationSkills"));
                                            }

                                            if (jsonObject2.has("workExpereience"))
                                            {
                                                feedback_model.setWorkExpereience(jsonObject2.getString("workExpereience"));
                                            }

                                            if (jsonObject2.has("technicalSkills"))
                                            {
                                                feedback_model.setTechnicalSkills(jsonObject2.getString("technicalSkills"));
                                            }
                                        }

                                        if (jsonObject1.has("skills"))
                                        {
                                            JSONArray skillArray = jsonObject1.getJSONArray("skills");

                                            ArrayList<String> skills_array = new ArrayList<>();

                                            for (int j = 0; j < skillArray.length(); j++)
                                            {
                                                skills_array.add(skillArray.get(j).toString());
                                            }

                                            feedback_model.setSkills(skills_array);
                                        }

                                        if (jsonObject1.has("companies"))
                                        {
                                            JSONArray companyArray = jsonObject1.getJSONArray("companies");

                                            ArrayList<String> company_array = new ArrayList<>();

                                            for (int j = 0; j < companyArray.length(); j++)
                                            {
                                                company_array.add(companyArray.get(j).toString());
                                            }

                                            feedback_model.setCompanies(company_array);
                                        }

                                        if (jsonObject1.has("roles"))
                                        {
                                            JSONArray roleArray = jsonObject1.getJSONArray("roles");

                                            ArrayList<String> role_array = new ArrayList<>();

                                            for (int j = 0; j < roleArray.length(); j++)
                                            {
                                                role_array.add(roleArray.get(j).toString());
                                            }

                                            feedback_model.setRoles(role_array);
                                        }

                                        // As on the mentor path, "day", "time" and "timezone" are
                                        // required here, and a missing one throws JSONException
                                        // and ends the parse.
                                        if (jsonObject1.has("requestTime"))
                                        {
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("requestTime");

                                            feedback_model.setDay(jsonObject2.getString("day"));
                                            feedback_model.setTime(jsonObject2.getString("time"));
                                            feedback_model.setTimezone(jsonObject2.getString("timezone"));

                                            // Same parse and reformat as the mentor parser. The
                                            // input is read in English, and "09:30 PM" is
                                            // written as "09:30PM".
                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                            try
                                            {
                                                Date newDate = simpleDateFormat.parse(jsonObject2.getString("day") + " " + jsonObject2.getString("time"));
                                                simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy hh:mmaaa");
                                                feedback_model.setDay_time(simpleDateFormat.format(newDate));
                                            }
                                            catch (ParseException e)
                                            {
                                                e.printStackTrace();
                                            }
                                        }

                                        if (jsonObject1.has("userInfo"))
                                        {
                                            JSONObject jsonObject2 = jsonObject1.getJSONObject("userInfo");

                                            // Unlike the mentor path, "name" is checked with has()
                                            // first, so an entry without a name is still added.
                                            if (jsonObject2.has("name"))
                                            {
                                                feedback_model.setName(jsonObject2.getString("name"));
                                            }

                                            if (jsonObject2.has("skills"))
                                            {
                                                JSONArray skillArray = jsonObject2.getJSONArray("skills");

                                                ArrayList<String> skills_array = new ArrayList<>();

                                                for (int j = 0; j < skillArray.length(); j++)
                                                {
                                                    skills_array.add(skillArray.get(j).toString());
                                                }

                                                feedback_model.setUser_skills(skills_array);
                                            }

                                            if (jsonObject2.has("companies"))
                                            {
                                                JSONArray companyArray = jsonObject2.getJSONArray("companies");

                                                ArrayList<String> company_array = new ArrayList<>();

                                                for (int j = 0; j < companyArray.length(); j++)
                                                {
                                                    company_array.add(companyArray.get(j).toString());
                                                }

                                                feedback_model.setUser_companies(company_array);
                                            }

                                            if (jsonObject2.has("roles"))
                                            {
                                                JSONArray roleArray = jsonObject2.getJSONArray("roles");

                                                ArrayList<String> role_array = new ArrayList<>();

                                                for (int j = 0; j < roleArray.length(); j++)
                                                {
                                                    role_array.add(roleArray.get(j).toString());
                                                }

                                                feedback_model.setUser_roles(role_array);
                                            }

                                            if (jsonObject2.has("rating"))
                                            {
                                                feedback_model.setRating(jsonObject2.getString("rating"));
                                            }

                                            if (jsonObject2.has("profilePictureURL"))
                                            {
                                                feedback_model.setProfilePictureURL(jsonObject2.getString("profilePictureURL"));
                                            }
                                        }

                                        feedback_list.add(feedback_model);
                                    }

                                    // Shows the user list and hides the mentor list, whichever tab
                                    // is selected when the response arrives.
                                    rv_user_feedback.setVisibility(View.VISIBLE);
                                    rv_mentor_feedback.setVisibility(View.GONE);

                                    ll_feedback_button.setVisibility(View.GONE);

                                    final Feedback_Adapter feedback_adapter = new Feedback_Adapter(Feedback_Display_Activity.this, feedback_list);
                                    rv_user_feedback.setAdapter(feedback_adapter);

                                    feedback_adapter.setEventListener(new Feedback_Adapter.EventListener()
                                    {
                                        @Override
                                        public void onItemViewClicked(int position)
                                        {
                                            // Every tap in this list opens the details screen with
                                            // the flag set to false, whatever the tab bar's state.
                                            Constant.FEEDBACK_FLAG_MENTOR_OR_USER = false;

                                            Constant.FEEDBACK_POSITION = position;
                                            Intent intent = new Intent(Feedback_Display_Activity.this, Feedback_Details_Activity.class);
                                            startActivity(intent);
                                        }

                                        @Override
                                        public void onDeleteMember(int position)
                                        {

                                        }
                                    });

                                    progressDialog.dismiss();
                                }
                                else
                                {
                                    progressDialog.dismiss();

                                    rv_mentor_feedback.setVisibility(View.GONE);
                                    rv_user_feedback.setVisibility(View.GONE);

                                    ll_feedback_button.setVisibility(View.VISIBLE);
                                }
                            }
                            else
                            {
                                progressDialog.dismiss();

                                rv_mentor_feedback.setVisibility(View.GONE);
                                rv_user_feedback.setVisibility(View.GONE);

                                ll_feedback_button.setVisibility(View.VISIBLE);
                            }
                        }
                        catch (JSONException e)
                        {
                            // As on the mentor path, only the dialog is closed; the views and any
                            // entries parsed before the error are left as they are.
                            progressDialog.dismiss();
                        }
                    }
                },
                new com.android.volley.Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        Log.e("TAG", "error :" + error.toString());
                        // Errors are handled the same way as for the mentor request: the dialog
                        // closes, and only network and timeout errors show a toast.
                        progressDialog.dismiss();
                        if (error instanceof NetworkError)
                        {
                            Toast.makeText(Feedback_Display_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                        else if (error instanceof TimeoutError)
                        {
                            Toast.makeText(Feedback_Display_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            public Map<String, String> getParams()
            {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            @Override
            public Map<String, String> getHeaders()
            {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", SharedPrefs.getString(Feedback_Display_Activity.this, "auth_token"));
                return headers;
            }
        };

        // Uses the same doubling timeout and retry limit as the mentor request.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));

        // Adding request to request queue
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Both the back arrow and the system back key end up here. finish() runs after the default
     * back handling.
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();

        finish();
    }
}
