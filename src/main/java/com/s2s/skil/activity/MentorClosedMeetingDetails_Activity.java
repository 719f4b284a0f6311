/*
 * Shows the details of one closed meeting. On creation it fetches a single JSON record for the
 * meeting and the current user with Volley. It then fills in the meeting's date, type, skills,
 * companies and roles. When the record includes a userInfo object, it also fills in that person's
 * name, fee, rating, picture, skills and companies. A non-cancelable progress dialog blocks the
 * screen from the request until either listener runs. The parsed person is kept in the static
 * mentorNotified_list, and the payment row opens NotificationUserMeetingProfile_Activity after
 * writing that person's id and two other values into Constant. The job description, resume and
 * payment rows are shown or hidden by which keys the response has, and their click handlers use
 * strings saved during parsing.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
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
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.model.MeetingDetail_Model;
import com.s2s.skil.model.MentorNotified_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.text.DecimalFormat;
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
 * Handles its own clicks through onClick, which onCreate registers for the back arrow and three
 * rows.
 */
public class MentorClosedMeetingDetails_Activity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Holds the most recently created instance, set in onCreate and returned by getFaceActivity.
     * It is null until the first onCreate and is never cleared here.
     */
    public static MentorClosedMeetingDetails_Activity mentormeeting_closed_activity;
    /**
     * Configured once in load_svg_icon and then used for both icon loads.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    private RelativeLayout rl_job_des_view;
    private ImageView iv_pdf, iv_job_dec,iv_mentor_detail_image, iv_mentor_back;
    private LinearLayout ll_details_view , ll_mentor_payment,ll_closed_mentor_details,ll_job_des_dialog,ll_resume_info,ll_job_desc;
    private TextView tv_mentor_detail_skill, tv_mentor_detail_company, tv_mentor_detail_rating, tv_mentor_detail_price, tv_mentor_detail_name,
            tv_job_description_text,tv_meeting_type, tv_mentor_company,tv_mentor_skill,tv_mentor_role, tv_mentor_date_time;
    /**
     * Receives at most one MeetingDetail_Model per response, added only when parsing succeeds. The
     * display code after parsing reads element 0.
     */
    private ArrayList<MeetingDetail_Model> meetingDetail_list = new ArrayList<>();
    /**
     * Public and static, so other classes can read it. Each userInfo parse starts from an empty
     * list and adds at most one entry. onClick reads its first element when the payment row is
     * tapped.
     */
    public static ArrayList<MentorNotified_Model> mentorNotified_list = new ArrayList<>();
    /**
     * Bottom-up animation played on the job description dialog each time it opens.
     */
    private Animation animation;
    private ProgressDialog progressDialog;

    /**
     * Filled from the response and read later by onClick. Both stay empty if the matching keys are
     * absent, and in that case the rows that use them are hidden.
     */
    private String job_desc = "",  resume_info = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentor_closed_meeting_details);

        // Published before anything else, so getFaceActivity returns this instance while the
        // request is pending.
        mentormeeting_closed_activity = this;

        // Views must be looked up before load_svg_icon loads into iv_pdf and iv_job_dec, and
        // before the listeners below are attached.
        initializeControl();
        load_svg_icon();

        // Non-cancelable, so the screen stays blocked until the response or error listener
        // dismisses it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Returns at once; the views are filled later on the main thread by the response listener.
        getMeetingDetailFromApi();

        iv_mentor_back.setOnClickListener(this);
        ll_job_desc.setOnClickListener(this);
        ll_resume_info.setOnClickListener(this);
        ll_mentor_payment.setOnClickListener(this);
        // Any touch on the overlay hides it, which closes the job description dialog. Returning
        // true consumes the event so it does not reach the views underneath.
        rl_job_des_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rl_job_des_view.setVisibility(View.GONE);
                return true;
            }
        });
    }

    /**
     * Returns the static instance set in onCreate, or null if none has been created yet.
     */
    public static MentorClosedMeetingDetails_Activity getFaceActivity() {
        return mentormeeting_closed_activity;
    }

    /**
     * Looks up every view this class uses and loads the animation. The other methods use all the
     * fields it sets, so it must run right after setContentView.
     */
    private void initializeControl(){

        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);

        rl_job_des_view = (RelativeLayout)findViewById(R.id.rl_job_des_view);
        ll_closed_mentor_details = (LinearLayout)findViewById(R.id.ll_closed_mentor_details);
        ll_mentor_payment = (LinearLayout)findViewById(R.id.ll_mentor_payment);
        ll_job_des_dialog = (LinearLayout)findViewById(R.id.ll_job_des_dialog);
        ll_resume_info = (LinearLayout)findViewById(R.id.ll_resume_info);
        ll_job_desc = (LinearLayout)findViewById(R.id.ll_job_desc);
        iv_pdf = (ImageView)findViewById(R.id.iv_pdf);
        iv_job_dec = (ImageView)findViewById(R.id.iv_job_dec);
        iv_mentor_detail_image = (ImageView)findViewById(R.id.iv_mentor_detail_image);
        iv_mentor_back = (ImageView)findViewById(R.id.iv_mentor_back);
        tv_meeting_type = (TextView)findViewById(R.id.tv_meeting_type);
        tv_job_description_text = (TextView)findViewById(R.id.tv_job_description_text);
        tv_mentor_detail_company = (TextView)findViewById(R.id.tv_mentor_detail_company);
        tv_mentor_detail_skill = (TextView)findViewById(R.id.tv_mentor_detail_skill);
        tv_mentor_detail_price = (TextView)findViewById(R.id.tv_mentor_detail_price);
        tv_mentor_detail_rating = (TextView)findViewById(R.id.tv_mentor_detail_rating);
        tv_mentor_detail_name = (TextView)findViewById(R.id.tv_mentor_detail_name);
        tv_mentor_company = (TextView)findViewById(R.id.tv_mentor_company);
        tv_mentor_skill = (TextView)findViewById(R.id.tv_mentor_skill);
        tv_mentor_role = (TextView)findViewById(R.id.tv_mentor_role);
        tv_mentor_date_time = (TextView)findViewById(R.id.tv_mentor_date_time);
        ll_details_view = (LinearLayout)findViewById(R.id.ll_details_view);
    }

    /**
     * Configures Glide to read a Uri as an InputStream, decode it as SVG with SvgDecoder and
     * transcode it into a PictureDrawable, with a fade-in and the SvgSoftwareLayerSetter listener.
     * It then loads two raw SVG resources into the pdf and link icons.
     */
    private void load_svg_icon(){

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
        // An android.resource URI made of the package name and the raw resource id lets the
        // Uri-based loader open the packaged file as a stream.
        Uri pdf_icon = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.pdf_icon);
        // SOURCE caches the undecoded SVG bytes on disk, and on a cache hit the cacheDecoder
        // configured above reads them back through SvgDecoder.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(pdf_icon)
                .into(iv_pdf);
        Uri hyper_link = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.hyper_link);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(hyper_link)
                .into(iv_job_dec);
    }

    /**
     * Sends an authenticated GET for the meeting's combined info and parses the result into the
     * views. In this class it is the only source of job_desc, resume_info and mentorNotified_list.
     */
    private void getMeetingDetailFromApi(){
        Log.e("TAG","url :"+ Urls.MAIN_URL+"/v1/service/"+ Constant._ID+"/user/"+ SharedPrefs.getString(this,"user_id")+"/allInfo");
        // The path is MAIN_URL + "/v1/service/" + Constant._ID + "/user/" + the stored user_id +
        // "/allInfo", the same string logged above.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL+"/v1/service/"+Constant._ID+"/user/"+ SharedPrefs.getString(this,"user_id")+"/allInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        Log.e("TAG","Closed mentor details response :"+response);
                        // Dismissed before parsing, so a parse failure still releases the screen.
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            // Collects the meeting's own skills, companies and roles. It is added
                            // to meetingDetail_list only at the end of the try.
                            MeetingDetail_Model meetingDetail_model = new MeetingDetail_Model();

                            // requestTime is required. A missing key throws JSONException, which
                            // skips all later parsing in the try.
                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");

                            // The day and time fields are joined with one space and must match
                            // this pattern together. Month names and the AM/PM marker are parsed
                            // in English, as the server sends them. On ParseException the date view
                            // keeps its current text and parsing of the other fields goes on.
                            SimpleDateFormat sdf = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                            try {
                                Date newDate = sdf.parse(requestObject.getString("day")+" "+requestObject.getString("time"));
                                // The output zero-pads the day and drops the space before the
                                // marker, so a time of "03:30 PM" becomes "03:30PM". Month names
                                // and the marker follow the device's default locale, and the
                                // timezone string is appended after one space.
                                SimpleDateFormat sdf1 = new SimpleDateFormat("MMM dd yyyy, hh:mmaaa");
                                tv_mentor_date_time.setText(sdf1.format(newDate)+" "+requestObject.getString("timezone"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                            // The description is only stored here; it is shown in the overlay when
                            // ll_job_desc is clicked.
                            if(jsonObject.has("jobDescription")){
                                job_desc = jsonObject.getString("jobDescription");
                                ll_job_desc.setVisibility(View.VISIBLE);
                            }else{
                                ll_job_desc.setVisibility(View.GONE);
                            }

                            // The resume row appears only when both resumeInfo and its fileInfo
                            // exist, and resumeURL inside fileInfo is then required.
                            if(jsonObject.has("resumeInfo")){
                                JSONObject resumeObject = jsonObject.getJSONObject("resumeInfo");
                                if(resumeObject.has("fileInfo")){
                                    JSONObject object = resumeObject.getJSONObject("fileInfo");
                                    resume_info = object.getString("resumeURL");
                                    ll_resume_info.setVisibility(View.VISIBLE);
                                }else{
                                    ll_resume_info.setVisibility(View.GONE);
                                }
                            }else{
                                ll_resume_info.setVisibility(View.GONE);
                            }

                            // These three top-level arrays are required. If any is missing,
                            // getJSONArray throws and the model is never added.
                            JSONArray skillArray = jsonObject.getJSONArray("skills");
                            JSONArray companyArray = jsonObject.getJSONArray("companies");
                            JSONArray roleArray = jsonObject.getJSONArray("roles");

                            ArrayList<String> skills_array = new ArrayList<>();
                            // Each element is stored through toString, so non-string values such
                            // as numbers are kept as their text form.
                            for(int i = 0; i < skillArray.length(); i++){
                                Log.e("TAG","skil :"+skillArray.get(i).toString());
                                skills_array.add(skillArray.get(i).toString());
                            }
                            meetingDetail_model.setSkill(skills_array);

                            ArrayList<String> company_array = new ArrayList<>();
                            for(int j = 0; j < companyArray.length(); j++){
                                Log.e("TAG","company_array :"+companyArray.get(j).toString());
                                company_array.add(companyArray.get(j).toString());
                            }
                            meetingDetail_model.setCompany(company_array);

                            ArrayList<String> role_array = new ArrayList<>();
                            for(int i = 0; i < roleArray.length(); i++){
                                Log.e("TAG","role_array :"+roleArray.get(i).toString());
                                role_array.add(roleArray.get(i).toString());
                            }
                            meetingDetail_model.setRole(role_array);

                            // Cleared on every response, so the list never holds a person from an
                            // earlier load, even when userInfo is absent.
                            mentorNotified_list.clear();
                            if(jsonObject.has("userInfo")) {

                                JSONObject mentorsDetails = jsonObject.getJSONObject("userInfo");
                                // Built once per response. Its fields come from userInfo and its
                                // lists from the optional arrays below.
                                MentorNotified_Model mentorNotified_model = new MentorNotified_Model();

                                // userId, name, fees and rating are required inside userInfo. A
                                // missing one throws and ends the parse before the list entry is
                                // added.
                                mentorNotified_model.setService_id(mentorsDetails.getString("userId"));
                                mentorNotified_model.setName(mentorsDetails.getString("name"));
                                mentorNotified_model.setPrice(mentorsDetails.getString("fees"));
                                // The model keeps the rating with at most two decimals, so "4.567"
                                // becomes "4.57" and "4.5" stays "4.5", while the rating view
                                // below shows the raw string. A non-numeric rating throws
                                // NumberFormatException, which is caught at the end of the try.
                                DecimalFormat precision = new DecimalFormat("##.##");
                                mentorNotified_model.setRate(precision.format(Float.parseFloat(mentorsDetails.getString("rating"))));

                                tv_mentor_detail_name.setText(mentorsDetails.getString("name"));
                                // The fee is shown as received, with only a dollar sign put in
                                // front.
                                tv_mentor_detail_price.setText("$" + mentorsDetails.getString("fees"));
                                tv_mentor_detail_rating.setText(mentorsDetails.getString("rating"));

                                // With a picture URL, Picasso loads it with the avatar
                                // placeholder; otherwise a round initials badge is drawn.
                                if (mentorsDetails.has("profilePictureURL")) {
                                    Picasso.with(MentorClosedMeetingDetails_Activity.this)
                                            .load(mentorsDetails.getString("profilePictureURL"))
                                            .placeholder(R.drawable.avatar)
                                            .into(iv_mentor_detail_image);
                                } else {

                                    // A random color is drawn on each load, so the badge color can
                                    // differ between visits.
                                    int color1 = ColorGenerator.MATERIAL.getRandomColor();

                                    TextDrawable.IBuilder builder = TextDrawable.builder()
                                            .beginConfig()
                                            .width(70)  // width in px
                                            .height(70) // height in px
                                            .endConfig()
                                            .round();

                                    TextDrawable ic1;

                                    // The initials are the first character of each space-separated
                                    // word, so "ab cd" gives "ac".
                                    String[] parts = mentorsDetails.getString("name").split(" ");
                                    StringBuilder words = new StringBuilder();
                                    for (int i = 0; i < parts.length; i++) {
                                        String part = parts[i];
                                        // Repeated spaces or an empty name give empty parts,
                                        // which have no initial.
                                        if (part.length() != 0) {
                                            words.append(part.charAt(0));
                                        }
                                    }

                                    // If no initials were found, as for an all-space name, the
                                    // image view keeps whatever it already showed.
                                    if (words.length() != 0) {
                                        ic1 = builder.build(words.toString(), color1);
                                        iv_mentor_detail_image.setImageDrawable(ic1);
                                    }
                                }

                                // Unlike the top-level arrays, the person's skills, companies and
                                // roles are optional. They default to empty arrays, which give
                                // empty lists in the model.
                                JSONArray mentorskillArray = new JSONArray();
                                JSONArray mentorcompanyArray = new JSONArray();
                                JSONArray mentorroleArray = new JSONArray();

                                if (mentorsDetails.has("skills")) {
                                    mentorskillArray = mentorsDetails.getJSONArray("skills");
                                }

                                if (mentorsDetails.has("companies")) {
                                    mentorcompanyArray = mentorsDetails.getJSONArray("companies");
                                }

                                if (mentorsDetails.has("roles")) {
                                    mentorroleArray = mentorsDetails.getJSONArray("roles");
                                }

                                // Only the presence of linkedInInfo is recorded, as the string
                                // "true" or "false".
                                if (mentorsDetails.has("linkedInInfo")) {
                                    mentorNotified_model.setLinkedInInfo("true");
                                } else {
                                    mentorNotified_model.setLinkedInInfo("false");
                                }

                                if (mentorsDetails.has("about")) {
                                    // about falls back to an empty string when the key is absent,
                                    // so the model's value is set on both branches.
                                    mentorNotified_model.setAbout(mentorsDetails.getString("about"));
                                } else {
                                    mentorNotified_model.setAbout("");
                                }

                                ArrayList<String> mentors_skills_array = new ArrayList<>();
                                for (int j = 0; j < mentorskillArray.length(); j++) {
                                    mentors_skills_array.add(mentorskillArray.get(j).toString());
                                }
                                mentorNotified_model.setSkill(mentors_skills_array);

                                ArrayList<String> mentors_company_array = new ArrayList<>();
                                for (int j = 0; j < mentorcompanyArray.length(); j++) {
                                    mentors_company_array.add(mentorcompanyArray.get(j).toString());
                                }
                                mentorNotified_model.setCompany(mentors_company_array);

                                ArrayList<String> mentors_role_array = new ArrayList<>();
                                for (int j = 0; j < mentorroleArray.length(); j++) {
                                    mentors_role_array.add(mentorroleArray.get(j).toString());
                                }
                                mentorNotified_model.setRole(mentors_role_array);

                                // The single entry is added only after all required fields have
                                // parsed, so a successful userInfo parse leaves exactly one
                                // element.
                                mentorNotified_list.add(mentorNotified_model);

                                // The payment row is made visible only after the entry is added,
                                // so when this code shows the row, get(0) in onClick finds an
                                // entry.
                                ll_mentor_payment.setVisibility(View.VISIBLE);

                            }else{
                                ll_mentor_payment.setVisibility(View.GONE);
                            }

                            // If meetingType is absent the type view keeps its current text; if it
                            // is present but empty the view is set to empty.
                            if(jsonObject.has("meetingType")){
                                String meeting_type = jsonObject.getString("meetingType");

                                if(meeting_type != null && !meeting_type.equals("")){

                                    tv_meeting_type.setText(meeting_type);

                                }else{
                                    tv_meeting_type.setText("");
                                }

                            }

                            // Fills the detail header with the person's own skills and companies,
                            // separate from the meeting's lists shown further down.
                            if(mentorNotified_list.size() != 0){
                                ArrayList<String> skill_array = new ArrayList<>();
                                for(int i = 0; i< mentorNotified_list.get(0).getSkill().size(); i++){
                                    skill_array.add(mentorNotified_list.get(0).getSkill().get(i));
                                }
                                // Joins with ", " and no trailing separator: ["x", "y", "z"] gives
                                // "x, y, z", one item gives just that item, and an empty list
                                // gives "".
                                String skill = "";
                                for(int i = 0; i< skill_array.size(); i++){
                                    if(i == skill_array.size()-1){
                                        skill = skill+skill_array.get(i);
                                    }else{
                                        skill = skill+skill_array.get(i)+", ";
                                    }
                                }
                                tv_mentor_detail_skill.setText(skill);

                                // Reassigns the company_array local. The model still holds the
                                // earlier list it was given, so the meeting's companies stored
                                // there are unaffected.
                                company_array = new ArrayList<>();
                                for(int i = 0; i< mentorNotified_list.get(0).getCompany().size(); i++){
                                    company_array.add(mentorNotified_list.get(0).getCompany().get(i));
                                }
                                String company = "";
                                for(int i = 0; i< company_array.size(); i++){
                                    if(i == company_array.size()-1){
                                        company = company+company_array.get(i);
                                    }else{
                                        company = company+company_array.get(i)+", ";
                                    }
                                }
                                tv_mentor_detail_company.setText(company);
                            }

                            // The model is added only after every getter above has succeeded. A
                            // JSONException anywhere in the try, or a rating that is not a
                            // number, therefore leaves meetingDetail_list empty, and the block
                            // below returns early.
                            meetingDetail_list.add(meetingDetail_model);

                        } catch (JSONException | NumberFormatException e1) {
                            e1.printStackTrace();
                        }

                        // Nothing to show if the response could not be parsed
                        if(meetingDetail_list.isEmpty()){
                            return;
                        }

                        // From here on, the meeting's own skills, companies and roles from the
                        // model fill the lower views, using the same comma join as above.
                        ArrayList<String> skill_array = new ArrayList<>();
                        for(int i = 0; i< meetingDetail_list.get(0).getSkill().size(); i++){
                            skill_array.add(meetingDetail_list.get(0).getSkill().get(i));
                        }
                        String skill = "";
                        for(int i = 0; i< skill_array.size(); i++){
                            if(i == skill_array.size()-1){
                                skill = skill+skill_array.get(i);
                            }else{
                                skill = skill+skill_array.get(i)+", ";
                            }
                        }
                        tv_mentor_skill.setText(skill);

                        // The text is set on each pass of the join loop, so once the loop finishes
                        // the view holds the full joined string.
                        ArrayList<String> company_array = new ArrayList<>();
                        for(int i = 0; i< meetingDetail_list.get(0).getCompany().size(); i++){
                            company_array.add(meetingDetail_list.get(0).getCompany().get(i));
                        }
                        String company = "";
                        for(int i = 0; i< company_array.size(); i++){
                            if(i == company_array.size()-1){
                                company = company+company_array.get(i);
                            }else{
                                company = company+company_array.get(i)+", ";
                            }
                            tv_mentor_company.setText(company);
                        }

                        ArrayList<String> role_array = new ArrayList<>();
                        for(int i = 0; i< meetingDetail_list.get(0).getRole().size(); i++){
                            role_array.add(meetingDetail_list.get(0).getRole().get(i));
                        }
                        String role = "";
                        for(int i = 0; i< role_array.size(); i++){
                            if(i == role_array.size()-1){
                                role = role+role_array.get(i);
                            }else{
                                role = role+role_array.get(i)+", ";
                            }
                        }
                        tv_mentor_role.setText(role);

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismissed first, so the screen is released on any failure.
                        progressDialog.dismiss();
                        Log.e("TAG", "error :"+error.toString());
                        // Only network, timeout and server errors show a toast; other VolleyError
                        // types are just logged.
                        if (error instanceof NetworkError) {
                            Toast.makeText(MentorClosedMeetingDetails_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(MentorClosedMeetingDetails_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }else if (error instanceof ServerError) {
                            Toast.makeText(MentorClosedMeetingDetails_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization",SharedPrefs.getString(MentorClosedMeetingDetails_Activity.this,"auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The timeout and retry count come from Urls constants; the backoff multiplier is Volley's
        // default.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,Urls.MAXNUMBERRETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared Volley request queue held by Global.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onClick(View v) {
        if (v == iv_mentor_back) {
            finish();
        }else if(v == ll_resume_info){
            // Hands the stored resumeURL to whichever app handles ACTION_VIEW for it.
            Intent httpIntent = new Intent(Intent.ACTION_VIEW);
            httpIntent.setData(Uri.parse(resume_info));
            startActivity(httpIntent);
        }else if(v == ll_job_desc){
            // Shows the overlay, slides the dialog up and fills it with the saved description. The
            // overlay's touch listener hides it again.
            rl_job_des_view.setVisibility(View.VISIBLE);
            ll_job_des_dialog.startAnimation(animation);
            tv_job_description_text.setText(job_desc);
        }else if(v == ll_mentor_payment){
            // These shared values are written before startActivity so they are in place when the
            // profile screen starts. Position 0 matches the single entry in mentorNotified_list.
            Constant.POSITION = 0;
            Constant.USER_CLOSED_FLAG = true;
            Constant.USER_ID = mentorNotified_list.get(0).getService_id();
            Intent intent = new Intent(MentorClosedMeetingDetails_Activity.this, NotificationUserMeetingProfile_Activity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Constant.STOP_AUTO_MENTOR_CURRENT_FRAGMENT = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.STOP_AUTO_MENTOR_CURRENT_FRAGMENT = true;
    }
}
