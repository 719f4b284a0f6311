/*
 * Shows a user's closed meeting. onCreate binds the views, loads two SVG icons, shows a blocking
 * progress dialog and fires one authorized GET for the meeting's full info. The Volley response
 * listener parses the JSON and fills the screen directly: request time, meeting type, the
 * requested skills, companies and roles, and, unless the status is "cancel", the selected mentor's
 * card. Parsing also stores the job description and resume URL in fields and refills the static
 * mentorNotified_list. onClick reads that state when it opens the job description overlay, the
 * resume link or MentorNotifiedProfile_Activity.
 */
package com.s2s.skil.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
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
 * One onClick serves the back button and the three panels, while the meeting time panel and the
 * job description overlay use their own anonymous listeners set up in onCreate.
 */
public class UserClosedMeetingDetail_Activity extends AppCompatActivity implements View.OnClickListener{

    private ImageView iv_mentor_detail_image,iv_mentor_back,iv_pdf,iv_job_dec;
    private TextView tv_mentor_detail_company,tv_mentor_detail_skill,tv_mentor_detail_price,
            tv_mentor_detail_discprice,tv_mentor_detail_rating,
            tv_mentor_detail_name,tv_mentor_company,tv_mentor_role,tv_skills,
            tv_mentor_skill,tv_mentor_date_time,tv_job_description_text,tv_meeting_type;
    private LinearLayout ll_mentor_payment,ll_job_desc,ll_resume_info,ll_details_view,ll_job_des_dialog;
    private ProgressDialog progressDialog;
    private RelativeLayout rv_meeting_time, rl_job_des_view;
    /**
     * Gets one MeetingDetail_Model appended at the end of each response that parses without a
     * JSONException.
     */
    private ArrayList<MeetingDetail_Model> meetingDetail_list = new ArrayList<>();
    /**
     * Static, so its contents are shared by every instance and outlive this screen; each
     * non-cancelled response carrying selectedMentorId clears it and refills it with the selected
     * mentor's model.
     */
    public static ArrayList<MentorNotified_Model> mentorNotified_list = new ArrayList<>();
    private Animation animation;
    /**
     * Set in onCreate to the most recently created instance and stays null until the first
     * onCreate runs.
     */
    public static UserClosedMeetingDetail_Activity user_closed_activity;
    /**
     * Both start empty and are filled from the response: job_desc feeds the overlay text and
     * resume_info is the URL opened by onClick.
     */
    private String job_desc = "",resume_info = "";
    /**
     * True only when the response's meetingStatus is exactly "cancel"; a missing field counts as
     * not cancelled.
     */
    private boolean meetingState_flag = false;

    /**
     * Returns the instance stored by the latest onCreate, or null if none has run yet.
     */
    public static UserClosedMeetingDetail_Activity getFaceActivity(){
        return user_closed_activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_closed_meeting_detail);
        // Stored before anything else so getFaceActivity already returns this screen while
        // creation is still in progress.
        user_closed_activity = UserClosedMeetingDetail_Activity.this;
        // Views must be bound before load_svg_icon targets iv_pdf and iv_job_dec and before the
        // listeners below are attached to them.
        initializeControl();
        load_svg_icon();
        // Non-cancelable, so the user cannot dismiss it; the success and error listeners both
        // dismiss it.
        progressDialog = new ProgressDialog(UserClosedMeetingDetail_Activity.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The request runs asynchronously. Volley delivers results on the main thread, so no
        // response can be handled until onCreate has returned and all listeners below are in
        // place.
        getMeetingDetailFromApi();
        iv_mentor_back.setOnClickListener(this);
        ll_job_desc.setOnClickListener(this);
        ll_resume_info.setOnClickListener(this);
        ll_mentor_payment.setOnClickListener(this);
        // Any touch on the full-screen overlay hides it and returns true, consuming the event so
        // it does not reach the views beneath.
        rl_job_des_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                    rl_job_des_view.setVisibility(View.GONE);
                return true;
            }
        });
        // Tapping the skill text reveals the meeting time panel.
        tv_mentor_skill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    rv_meeting_time.setVisibility(View.VISIBLE);
            }
        });
        // A touch on the meeting time panel hides it but returns false, leaving the event
        // unconsumed for the view's own touch handling.
        rv_meeting_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                rv_meeting_time.setVisibility(View.GONE);
                return false;
            }
        });
    }

    /**
     * Caches view references and the bottom_up animation that onClick later plays on the job
     * description dialog.
     */
    private void initializeControl(){
        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        rl_job_des_view = (RelativeLayout) findViewById(R.id.rl_job_des_view);
        ll_mentor_payment = (LinearLayout) findViewById(R.id.ll_mentor_payment);
        ll_job_des_dialog = (LinearLayout) findViewById(R.id.ll_job_des_dialog);
        ll_resume_info = (LinearLayout) findViewById(R.id.ll_resume_info);
        ll_job_desc = (LinearLayout) findViewById(R.id.ll_job_desc);
        tv_meeting_type = (TextView) findViewById(R.id.tv_meeting_type);
        iv_pdf = (ImageView) findViewById(R.id.iv_pdf);
        iv_job_dec = (ImageView) findViewById(R.id.iv_job_dec);
        iv_mentor_detail_image = (ImageView) findViewById(R.id.iv_mentor_detail_image);
        iv_mentor_back = (ImageView) findViewById(R.id.iv_mentor_back);
        tv_skills  = (TextView) findViewById(R.id.tv_skills);
        tv_job_description_text  = (TextView) findViewById(R.id.tv_job_description_text);
        tv_mentor_detail_company  = (TextView) findViewById(R.id.tv_mentor_detail_company);
        tv_mentor_detail_skill  = (TextView) findViewById(R.id.tv_mentor_detail_skill);
        tv_mentor_detail_price  = (TextView) findViewById(R.id.tv_mentor_detail_price);
        tv_mentor_detail_discprice  = (TextView) findViewById(R.id.tv_mentor_detail_discprice);
        tv_mentor_detail_rating  = (TextView) findViewById(R.id.tv_mentor_detail_rating);
        tv_mentor_detail_name  = (TextView) findViewById(R.id.tv_mentor_detail_name);
        tv_mentor_company  = (TextView) findViewById(R.id.tv_mentor_company);
        tv_mentor_skill  = (TextView) findViewById(R.id.tv_mentor_skill);
        tv_mentor_role  = (TextView) findViewById(R.id.tv_mentor_role);
        tv_mentor_date_time  = (TextView) findViewById(R.id.tv_mentor_date_time);
        rv_meeting_time = (RelativeLayout) findViewById(R.id.rv_meeting_time);
        ll_details_view = (LinearLayout) findViewById(R.id.ll_details_view);
    }

    /**
     * Built once in load_svg_icon and reused for both icon loads.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    /**
     * Builds a Glide chain that opens a Uri as an InputStream, decodes it with SvgDecoder and
     * transcodes the result into a PictureDrawable. With DiskCacheStrategy.SOURCE the raw stream
     * is cached on disk, and cacheDecoder reads that cached file back through the same SvgDecoder.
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
     * Fetches the meeting's full info for the logged-in user. The URL combines Urls.MAIN_URL, the
     * service id in Constant._ID and the user_id from SharedPrefs, giving
     * MAIN_URL/v1/service/{id}/user/{user_id}/allInfo.
     */
    private void getMeetingDetailFromApi(){
        Log.e("TAG","url :"+Urls.MAIN_URL+"/v1/service/"+Constant._ID+"/user/" +
                SharedPrefs.getString(UserClosedMeetingDetail_Activity.this,"user_id")+ "/allInfo");
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Urls.MAIN_URL+"/v1/service/"+Constant._ID+"/user/" +
                        SharedPrefs.getString(UserClosedMeetingDetail_Activity.this,"user_id")+
                        "/allInfo",
                new Response.Listener<String>()
                {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","Closed user details response :"+response);
                        // Dismissed before parsing, so the dialog closes even when parsing throws.
                        progressDialog.dismiss();
                        try{
                            // A JSONException from any required key, such as a missing
                            // requestTime, jumps to the catch at the end. Every view not yet set
                            // then keeps its layout default.
                            JSONObject jsonObject = new JSONObject(response);
                            MeetingDetail_Model meetingDetail_model = new MeetingDetail_Model();
                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                            // Month names in "day" are read in English, as the server sends
                            // them; the output uses the device's locale. For example, day "Mar 5 2018" with
                            // time "04:30 PM" parses, then displays as "Mar 05 2018, 04:30PM" plus
                            // the timezone string.
                            SimpleDateFormat formatter = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                            Date newDate;
                            try {
                                // Day and time are joined with a space before parsing. A
                                // ParseException skips only the date line, and parsing continues
                                // with the fields below.
                                newDate = formatter.parse(requestObject.getString("day") + " " + requestObject.getString("time"));
                                SimpleDateFormat format = new SimpleDateFormat("MMM dd yyyy, hh:mmaaa");
                                tv_mentor_date_time.setText(format.format(newDate)+" "+requestObject.getString("timezone"));
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            // The job description link is shown only when the key exists, and its
                            // text is kept in job_desc for the overlay.
                            if(jsonObject.has("jobDescription")){
                                job_desc = jsonObject.getString("jobDescription");
                                ll_job_desc.setVisibility(View.VISIBLE);
                            }else {
                                ll_job_desc.setVisibility(View.GONE);
                            }
                            // When meetingType is absent, the label keeps whatever text the layout
                            // gave it.
                            if(jsonObject.has("meetingType")){
                                String meeting_type = jsonObject.getString("meetingType");
                                if(meeting_type != null && !meeting_type.equals("")){
                                    tv_meeting_type.setText(meeting_type);
                                }else {
                                    tv_meeting_type.setText("");
                                }
                            }

                            // The resume panel needs both resumeInfo and its nested fileInfo. Once
                            // fileInfo exists, resumeURL inside it is required, or a JSONException
                            // aborts the rest of the parse.
                            if(jsonObject.has("resumeInfo")){
                                JSONObject jsonObject1 = jsonObject.getJSONObject("resumeInfo");
                                if(jsonObject1.has("fileInfo")){
                                    JSONObject jsonObject2 = jsonObject1.getJSONObject("fileInfo");
                                    resume_info = jsonObject2.getString("resumeURL");
                                    ll_resume_info.setVisibility(View.VISIBLE);
                                }else {
                                    ll_resume_info.setVisibility(View.GONE);
                                }
                            }else {
                                ll_resume_info.setVisibility(View.GONE);
                            }

                            // Array entries are joined with ", " and no trailing separator:
                            // ["Java","SQL"] gives "Java, SQL", and an empty or missing array
                            // gives "". The companies, roles and mentor arrays below are joined
                            // the same way.
                            String mentor_skill = "";
                            if(jsonObject.has("skills")){
                                JSONArray skillArray = jsonObject.getJSONArray("skills");
                                ArrayList<String> skills_array = new ArrayList<>();
                                for(int j = 0 ; j < skillArray.length();j++){
                                    Log.e("TAG","skil :"+skillArray.get(j).toString());
                                    skills_array.add(skillArray.get(j).toString());
                                }

                                for(int i = 0 ; i < skills_array.size();i++){
                                    if(i == skills_array.size()-1){
                                        mentor_skill = mentor_skill + skills_array.get(i)+"";

                                    }else {
                                        mentor_skill = mentor_skill + skills_array.get(i)+", ";
                                    }
                                }
                            }
                            // The same joined string fills both skill views; tv_mentor_skill is
                            // also the view that opens the meeting time panel.
                            tv_mentor_skill.setText(mentor_skill);
                            tv_skills.setText(mentor_skill);

                            String meetingDetail = "";
                            if(jsonObject.has("companies")){
                                JSONArray companyArray = jsonObject.getJSONArray("companies");
                                ArrayList<String> company_array = new ArrayList<>();
                                for(int j = 0 ; j < companyArray.length();j++){
                                    Log.e("TAG","company_array :"+companyArray.get(j).toString());
                                    company_array.add(companyArray.get(j).toString());
                                }

                                for(int i = 0 ; i < company_array.size();i++){
                                    if(i == company_array.size()-1){
                                        meetingDetail = meetingDetail + company_array.get(i)+"";

                                    }else {
                                        meetingDetail = meetingDetail + company_array.get(i)+", ";
                                    }
                                }
                            }
                            tv_mentor_company.setText(meetingDetail);

                            String roles_detail = "";
                            if(jsonObject.has("roles")){
                                JSONArray roleArray = jsonObject.getJSONArray("roles");
                                ArrayList<String> role_array = new ArrayList<>();
                                for(int j = 0 ; j < roleArray.length();j++){
                                    Log.e("TAG","role_array :"+roleArray.get(j).toString());
                                    role_array.add(roleArray.get(j).toString());
                                }

                                for(int i = 0 ; i < role_array.size();i++){
                                    if(i == role_array.size()-1){
                                        roles_detail = roles_detail + role_array.get(i)+"";

                                    }else {
                                        roles_detail = roles_detail + role_array.get(i)+", ";
                                    }
                                }
                            }
                            tv_mentor_role.setText(roles_detail);

                            // The comparison is case-sensitive, so a status of "Cancel" counts as
                            // not cancelled.
                            if(jsonObject.has("meetingStatus")){
                                if(jsonObject.getString("meetingStatus").equals("cancel")){
                                    meetingState_flag = true;
                                }else {
                                    meetingState_flag = false;
                                }
                            }else {
                                meetingState_flag = false;
                            }
                            // Only a non-cancelled meeting that has a selectedMentorId gets a
                            // mentor card.
                            if(!meetingState_flag){
                                if(jsonObject.has("selectedMentorId")){
                                    // mentors is read only when selectedMentorId exists; it holds
                                    // mentor ids, and each id is looked up as a key in
                                    // mentorsDetails.
                                    JSONArray jsonArray = jsonObject.getJSONArray("mentors");
                                    String selected_mentor_id = jsonObject.getString("selectedMentorId");
                                    // Cleared before refilling, so models from an earlier response
                                    // or an earlier instance do not stay in the shared list.
                                    mentorNotified_list.clear();
                                    for(int i=0 ; i < jsonArray.length();i++){
                                        JSONObject mentorsDetails = jsonObject.getJSONObject("mentorsDetails");
                                        // Every id is looked up, including ids that are not
                                        // selected. An id with no mentorsDetails entry throws,
                                        // which ends the loop through the outer catch.
                                        JSONObject userDetail_object = mentorsDetails.getJSONObject(jsonArray.getString(i));
                                        // Only the entry whose id equals selectedMentorId fills
                                        // the card and becomes a model in mentorNotified_list.
                                        if(jsonArray.getString(i).equals(selected_mentor_id)){
                                            MentorNotified_Model mentorNotified_model = new MentorNotified_Model();
                                            mentorNotified_model.setSelected_mentor_id(jsonArray.getString(i));
                                            mentorNotified_model.setService_id(userDetail_object.getString("_id"));
                                            mentorNotified_model.setName(userDetail_object.getString("name"));
                                            mentorNotified_model.setPrice(userDetail_object.getString("fees"));
                                            // DecimalFormat "##.##" keeps at most two decimals and
                                            // drops trailing zeros: rating "4.666" becomes "4.67",
                                            // and "5.0" becomes "5". The same format is applied to
                                            // the on-screen rating below.
                                            mentorNotified_model.setRate(new DecimalFormat("##.##").format(Float.parseFloat(userDetail_object.getString("rating"))));
                                            tv_mentor_detail_name.setText(userDetail_object.getString("name"));
                                            tv_mentor_detail_price.setText("$"+userDetail_object.getString("fees"));
                                            // When a discount exists, the discounted price is
                                            // shown. The original price is grayed and struck
                                            // through by OR-ing STRIKE_THRU_TEXT_FLAG into its
                                            // existing paint flags.
                                            if(userDetail_object.has("feesDiscount")){
                                                tv_mentor_detail_discprice.setVisibility(View.VISIBLE);
                                                tv_mentor_detail_discprice.setText("$"+userDetail_object.getString("feesDiscount"));
                                                tv_mentor_detail_price.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.gray));
                                                tv_mentor_detail_price.setPaintFlags(tv_mentor_detail_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                                            }else {
                                                // Without a discount the field shows only "$", and
                                                // its visibility is left as it was.
                                                tv_mentor_detail_discprice.setText("$");
                                            }
                                            tv_mentor_detail_rating.setText(new DecimalFormat("##.##").format(Float.parseFloat(userDetail_object.getString("rating"))));
                                            // A picture URL loads through Picasso, with the avatar
                                            // drawable shown while loading. Otherwise a round
                                            // 70x70 initials badge in a random material color is
                                            // drawn.
                                            if(userDetail_object.has("profilePictureURL")){
                                                mentorNotified_model.setImage(userDetail_object.getString("profilePictureURL"));
                                                Picasso.with(UserClosedMeetingDetail_Activity.this).load(userDetail_object.getString("profilePictureURL"))
                                                        .placeholder(R.drawable.avatar).into(iv_mentor_detail_image);
                                            }else {
                                                int color1 = ColorGenerator.MATERIAL.getRandomColor();
                                                TextDrawable.IBuilder builder = TextDrawable.builder()
                                                        .beginConfig()
                                                        .width(70)
                                                        .height(70)
                                                        .endConfig()
                                                        .round();
                                                // The initials are the first character of each
                                                // space-separated word, skipping the empty pieces
                                                // that repeated spaces produce: "Data  Science
                                                // Mentor" gives "DSM". A blank name builds nothing
                                                // and leaves the image unchanged.
                                                String[] myName = userDetail_object.getString("name").split(" ");
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for ( String s : myName ) {
                                                    if (!s.isEmpty()) {
                                                        stringBuilder.append(s.charAt(0));
                                                    }
                                                }
                                                if(stringBuilder.length()!=0){
                                                    TextDrawable ic1 = builder.build(stringBuilder.toString(), color1);
                                                    iv_mentor_detail_image.setImageDrawable(ic1);
                                                }
                                            }
                                            // Whether LinkedIn info is present is stored as the
                                            // string "true" or "false", not as a boolean.
                                            if(userDetail_object.has("linkedInInfo")){
                                                mentorNotified_model.setLinkedInInfo("true");
                                            }else {
                                                mentorNotified_model.setLinkedInInfo("false");
                                            }
                                            if(userDetail_object.has("about")){
                                                mentorNotified_model.setAbout(userDetail_object.getString("about"));
                                            }

                                            // The mentor's own skills are joined like the user's
                                            // skills above; without the key the view is set to "".
                                            String mentor_detail = "";
                                            if(userDetail_object.has("skills")){
                                                JSONArray mentorskillArray = userDetail_object.getJSONArray("skills");
                                                ArrayList<String> mentors_skills_array = new ArrayList<>();
                                                for(int j = 0 ; j < mentorskillArray.length();j++){
                                                    mentors_skills_array.add(mentorskillArray.get(j).toString());
                                                }

                                                for(int k = 0 ; k < mentors_skills_array.size();k++){
                                                    if(k == mentors_skills_array.size()-1){
                                                        mentor_detail = mentor_detail + mentors_skills_array.get(k)+ "";

                                                    }else {
                                                        mentor_detail = mentor_detail + mentors_skills_array.get(k)+", ";
                                                    }
                                                }
                                            }
                                            tv_mentor_detail_skill.setText(mentor_detail);

                                            String mentor_detail_company = "";
                                            if(userDetail_object.has("companies")){
                                                JSONArray mentorcompanyArray = userDetail_object.getJSONArray("companies");
                                                ArrayList<String> mentors_company_array = new ArrayList<>();
                                                for(int j = 0 ; j < mentorcompanyArray.length();j++){
                                                    mentors_company_array.add(mentorcompanyArray.get(j).toString());
                                                }

                                                for(int k = 0 ; k < mentors_company_array.size();k++){
                                                    if(k == mentors_company_array.size()-1){
                                                        mentor_detail_company = mentor_detail_company + mentors_company_array.get(k)+ "";

                                                    }else {
                                                        mentor_detail_company = mentor_detail_company + mentors_company_array.get(k)+", ";
                                                    }
                                                }
                                            }

                                            tv_mentor_detail_company.setText(mentor_detail_company);

                                            // Roles are stored on the model as a list rather than
                                            // joined, and this screen does not display them.
                                            if(userDetail_object.has("roles")){
                                                JSONArray mentorroleArray = userDetail_object.getJSONArray("roles");
                                                ArrayList<String> mentors_role_array = new ArrayList<>();
                                                for(int j = 0 ; j < mentorroleArray.length();j++){
                                                    mentors_role_array.add(mentorroleArray.get(j).toString());
                                                }
                                                mentorNotified_model.setRole(mentors_role_array);
                                            }
                                            // Added through the static list, so the model stays
                                            // available to the screen that ll_mentor_payment
                                            // opens.
                                            UserClosedMeetingDetail_Activity.mentorNotified_list.add(mentorNotified_model);
                                            ll_mentor_payment.setVisibility(View.VISIBLE);
                                        }else {
                                            ll_mentor_payment.setVisibility(View.GONE);
                                        }

                                    }
                                }else {
                                    // Without a selected mentor, the payment, resume and job
                                    // description panels are hidden, overriding any visibility set
                                    // earlier in this handler.
                                    ll_mentor_payment.setVisibility(View.GONE);
                                    ll_resume_info.setVisibility(View.GONE);
                                    ll_job_desc.setVisibility(View.GONE);
                                }
                            }else {
                                // A cancelled meeting hides the same three panels, again
                                // overriding the earlier resume and job description checks.
                                ll_mentor_payment.setVisibility(View.GONE);
                                ll_resume_info.setVisibility(View.GONE);
                                ll_job_desc.setVisibility(View.GONE);
                            }
                            meetingDetail_list.add(meetingDetail_model);
                        }catch (JSONException e){
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener()
                {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismisses the dialog first. Only network, timeout and server errors show
                        // a toast; any other VolleyError type is just logged.
                        progressDialog.dismiss();
                        Log.e("TAG","error :"+error.toString());
                        if (error instanceof NetworkError) {
                            Toast.makeText(UserClosedMeetingDetail_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(UserClosedMeetingDetail_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(UserClosedMeetingDetail_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
        {
            @Override
            public Map<String,String> getParams(){
                Map<String,String> params = new HashMap<String, String>();
                return params;
            }
            @Override
            public Map<String, String> getHeaders() {
                // The auth_token stored in SharedPrefs is sent as is as the Authorization header
                // value.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(UserClosedMeetingDetail_Activity.this,"auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // The initial timeout and retry count come from Urls, and the default backoff multiplier
        // lengthens the timeout on each retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Enqueued on the request queue held by Global.getInstance().
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Dispatches by comparing the clicked view reference with the fields bound in
     * initializeControl.
     */
    @Override
    public void onClick(View v) {
            if(v == iv_mentor_back){
                finish();
            }else if(v == ll_resume_info){
                // Opens resume_info with ACTION_VIEW so the system picks an app for the URL. This
                // panel is only made visible after a resumeURL has been parsed.
                Intent httpIntent = new Intent(Intent.ACTION_VIEW);
                httpIntent.setData(Uri.parse(resume_info));
                startActivity(httpIntent);
            }else if(v == ll_job_desc){
                // Shows the overlay, plays the bottom_up animation on the inner dialog and fills
                // it with the stored job description.
                rl_job_des_view.setVisibility(View.VISIBLE);
                ll_job_des_dialog.startAnimation(animation);
                tv_job_description_text.setText(job_desc);
            }else if(v == ll_mentor_payment){
                // 0 is the index of the first model added to mentorNotified_list after the last
                // clear. Both static values are set before the profile activity starts.
                Constant.POSITION = 0;
                Constant.USER_CLOSED_FLAG = true;
                Intent intent = new Intent(UserClosedMeetingDetail_Activity.this,MentorNotifiedProfile_Activity.class);
                startActivity(intent);
            }

    }
    @Override
    protected void onPause() {
        super.onPause();
        Constant.STOP_AUTO_USER_CURRENT_FRAGMENT = true;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Constant.STOP_AUTO_USER_CURRENT_FRAGMENT = true;
    }
}
