/*
 * Shows the earnings of the user whose id is stored in shared preferences. On creation it builds a
 * blocking progress dialog, binds the views, loads two SVG drawables through a Glide pipeline,
 * then fetches the earnings JSON with a Volley GET request. The success callback chooses between
 * the earnings layout and the no-earnings layout by the total payout. It fills the summary text
 * views, turns each entry of the "data" array into a Your_earning_model in the shared list, and
 * hands that list to a new YourEarningAdapter on the RecyclerView. The error callback dismisses
 * the dialog and shows a toast by failure type, and one click listener serves the back image and
 * the invite button.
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
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.s2s.skil.adapter.YourEarningAdapter;
import com.s2s.skil.model.Your_earning_model;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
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

public class YourEarning_Activity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Both images get their SVG drawables in loadSVGImages, so they must be bound before it runs.
     */
    private ImageView iv_yoursavings_back,iv_telescope;
    /**
     * The success callback makes exactly one of these visible, by whether totalPayout is above
     * zero. Until then both keep their initial visibility, and a failed request leaves them that
     * way.
     */
    private LinearLayout ll_main_earning_layout,ll_main_no_earning_layout;

    private TextView tv_amount,tv_total_payout,tv_rating,tv_current_rating_text,tv_meeting,tv_meeting_text,tv_invite_friends_button;
    private RecyclerView rcv_earnings;

    /**
     * Built once in loadSVGImages and used for both SVG loads there.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    /**
     * Not cancelable, so the user cannot close it with the back key. Only the success or error
     * callback dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Cleared at the start of each fetch and filled by the success callback. The adapter is given
     * this same list instance.
     */
    private ArrayList<Your_earning_model> your_earning_list =new ArrayList<>();

    private TextView tv_hours_online_text;
    private TextView tv_hours;
    /**
     * Static, so all instances share it. It holds the relative-time text of the most recently
     * parsed entry and is overwritten for each entry.
     */
    private static String preety_time;

    // Formats a millisecond timestamp as relative text such as "3 hours ago"; empty on failure.
    public static String ConvertTimeStampintoAgo(Long timeStamp) {
        // Stays empty if anything in the try throws. A null timeStamp throws on unboxing, so it
        // also returns the empty string.
        String ago = "";
        try {
            Calendar cal = Calendar.getInstance(Locale.getDefault());
            cal.setTimeInMillis(timeStamp);
            // The timestamp goes to a seconds-precision string in the default time zone and is
            // parsed back with the same pattern and zone. The Date handed to PrettyTime therefore
            // drops the milliseconds.
            String date = DateFormat.format("yyyy-MM-dd HH:mm:ss", cal).toString();
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

            Date dateObj = sdf.parse(date);

            // With no reference date given, PrettyTime measures against the current clock. A
            // timestamp 3,600,000 ms before now yields text such as "1 hour ago".
            PrettyTime p = new PrettyTime();
            ago = p.format(dateObj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ago;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_your_earning);

        // Built before getYourEarningApi, which shows it as its first step.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        // Must run before loadSVGImages and the listener calls below, which read the fields it
        // binds; otherwise those fields are still null.
        initializeControl();
        loadSVGImages();
        iv_yoursavings_back.setOnClickListener(this);
        tv_invite_friends_button.setOnClickListener(this);

        // Runs once per creation, so a recreated activity, as after a rotation, fetches again.
        getYourEarningApi();
    }

    private void initializeControl() {
        iv_yoursavings_back=(ImageView)findViewById(R.id.iv_yoursavings_back);
        iv_telescope=(ImageView)findViewById(R.id.iv_telescope);
        tv_invite_friends_button=(TextView)findViewById(R.id.tv_invite_friends_button);
        tv_amount=(TextView)findViewById(R.id.tv_amount);
        tv_total_payout=(TextView)findViewById(R.id.tv_total_payout);
        tv_rating=(TextView)findViewById(R.id.tv_rating);
        tv_current_rating_text=(TextView)findViewById(R.id.tv_current_rating_text);
        tv_meeting=(TextView)findViewById(R.id.tv_meeting);
        tv_meeting_text=(TextView)findViewById(R.id.tv_meeting_text);
        ll_main_earning_layout=(LinearLayout)findViewById(R.id.ll_main_earning_layout);
        ll_main_no_earning_layout=(LinearLayout)findViewById(R.id.ll_main_no_earning_layout);

        rcv_earnings=(RecyclerView) findViewById(R.id.rcv_earnings);
        // Vertical and not reversed, so the first entry of "data" appears at the top.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(YourEarning_Activity.this, LinearLayoutManager.VERTICAL, false);
        rcv_earnings.setLayoutManager(verticalLayoutmanager);


    }

    private void loadSVGImages() {
        // Reads each Uri as an InputStream, decodes it to an SVG with SvgDecoder, and transcodes
        // that to a PictureDrawable for the ImageView. cacheDecoder reads a disk-cached source
        // file back as a stream through the same decoder, and each image fades in.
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

        Uri registration_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.career_bg);
        // SOURCE caches the raw SVG bytes on disk, so a later load decodes them again through
        // cacheDecoder instead of reopening the resource.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(registration_back)
                .into(iv_yoursavings_back);

        Uri profile_image = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.earning_two);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(profile_image)
                .into(iv_telescope);
    }

    private void getYourEarningApi() {
        // Shown before the request; each callback dismisses it.
        progressDialog.show();
        // Cleared so that a repeated fetch does not append the same entries again.
        your_earning_list.clear();
        Log.e("TAG","url :"+ Urls.MAIN_URL+"/v1/payment/user/"+SharedPrefs.getString(YourEarning_Activity.this,"user_id")+"/earnings");
        // For a stored user_id of "42", the request goes to MAIN_URL +
        // "/v1/payment/user/42/earnings".
        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL+"/v1/payment/user/"+SharedPrefs.getString(YourEarning_Activity.this,"user_id")+"/earnings",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                            // Dismissed first so that it closes even when parsing fails below.
                            progressDialog.dismiss();
                            Log.e("TAG", "Your Earnings response :"  + response);
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // Any payout above zero, fractions included, shows the earnings. A
                                // missing "totalPayout" throws, skips to the catch, and leaves both
                                // layouts as they were.
                                if (jsonObject.getDouble("totalPayout") > 0) {
                                    ll_main_earning_layout.setVisibility(View.VISIBLE);
                                    ll_main_no_earning_layout.setVisibility(View.GONE);
                                    if (jsonObject.has("totalPayout")) {
                                        // getString on a numeric value returns its plain text, so
                                        // a payout of 12.5 shows as "$12.5", with no padding to
                                        // two decimals.
                                        tv_amount.setText("$" + jsonObject.getString("totalPayout"));
                                    }
                                    if (jsonObject.has("totalCalls")) {
                                        tv_meeting.setText( jsonObject.getString("totalCalls"));
                                    }
                                    if (jsonObject.has("mentorProfile")) {
                                        JSONObject mentorProfile = jsonObject.getJSONObject("mentorProfile");
                                        if (mentorProfile.has("rating")) {
                                            tv_rating.setText(mentorProfile.getString("rating"));
                                        }
                                    }
                                    // "data" is required here. If it is absent, a JSONException
                                    // skips the loop, but the layout switch and the summary text
                                    // already set stay in place.
                                    JSONArray data = jsonObject.getJSONArray("data");
                                    // Each element becomes one model. A field missing from an
                                    // element leaves its setter uncalled, so that model keeps its
                                    // default value.
                                    for (int i = 0; i < data.length(); i++) {
                                        Your_earning_model your_earning_model = new Your_earning_model();

                                        Log.e("TAg", "DATA.length" + data.length() );

                                        int Meetings = data.length();
                                        Log.e("TAG", "Meetings==>"  + Meetings);


                                        // An element that is not a JSON object throws here and
                                        // ends the loop, while entries already added stay in the
                                        // list.
                                        JSONObject object = data.getJSONObject(i);
                                        if (object.has("createdAt")) {
                                            String createdAt = object.getString("createdAt");



                                            // Only dates with exactly this shape parse, with three
                                            // millisecond digits and the literal 'Z'. Any other
                                            // shape logs an exception and leaves createdAt unset
                                            // on the model. The 'Z' marks UTC.
                                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
                                            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                                            Date d = null;
                                            try {
                                                d = sdf.parse(createdAt);

                                            } catch (ParseException e3) {
                                                e3.printStackTrace();
                                            }

                                            // d is null only when the parse above failed, and then
                                            // createdAt is not set on the model.
                                            if (d != null) {
                                                preety_time = ConvertTimeStampintoAgo(d.getTime());
                                                your_earning_model.setCreatedAt( preety_time);
                                            }
                                            Log.e("TAG", "createdAt==>"  + createdAt);
                                        }
                                        if (object.has("amount")) {
                                            String amount = object.getString("amount");
                                            // Prefixed with "$" like the total, so 30 becomes
                                            // "$30".
                                            your_earning_model.setAmount("$" + object.getString("amount"));
                                            Log.e("TAG", "amount==>"  + amount);
                                        }
                                        if (object.has("skilPayout")) {

                                            String skilPayout = object.getString("skilPayout");
                                            your_earning_model.setSkilPayout("$" + object.getString("skilPayout"));
                                            Log.e("TAG", "skilPayout==>"  + skilPayout);
                                        }
                                        if (object.has("userPayout")) {
                                            String userPayout = object.getString("userPayout");
                                            your_earning_model.setUserPayout("$" + object.getString("userPayout"));
                                            Log.e("TAG", "userPayout==>"  + userPayout);
                                        }
                                        if (object.has("skills")) {
                                            String skills = object.getString("skills");
                                            // If "skills" is an array or object, getString returns
                                            // its JSON text, for example ["a","b"], as it stands.
                                            your_earning_model.setSkills(object.getString("skills"));
                                            Log.e("TAG", "skills==>"  + skills);
                                        }
                                        if (object.has("userInfo")) {
                                            // userInfo must be a JSON object, or a JSONException
                                            // ends the loop at this entry.
                                            JSONObject userInfo = object.getJSONObject("userInfo");
                                            if (userInfo.has("name")) {
                                                String name = userInfo.getString("name");
                                                your_earning_model.setname(userInfo.getString("name"));
                                                Log.e("TAG", "name==>"  + name);
                                            }
                                            if (userInfo.has("profilePictureURL")) {
                                                String profilePictureURL = userInfo.getString("profilePictureURL");
                                                your_earning_model.setProfilePictureURL( userInfo.getString("profilePictureURL"));
                                                Log.e("TAG", "profilePictureURL==>"  + profilePictureURL);
                                            }
                                        }
                                        // The model is added only after all of its fields are
                                        // read, so an exception partway through drops that entry.
                                        your_earning_list.add(your_earning_model);
                                    }

                                } else {
                                    progressDialog.dismiss();
                                    ll_main_no_earning_layout.setVisibility(View.VISIBLE);
                                    ll_main_earning_layout.setVisibility(View.GONE);

                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // Runs after the try, even when a JSONException cut parsing short, so
                            // the list shows whatever entries were collected before the failure.
                            YourEarningAdapter yourearningadapter = new YourEarningAdapter(YourEarning_Activity.this, your_earning_list);
                            rcv_earnings.setAdapter(yourearningadapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                // NoConnectionError is a subclass of NetworkError and gets this toast. Other
                // failures, such as AuthFailureError or ParseError, are only logged, with no
                // toast.
                if (error instanceof NetworkError) {
                    Toast.makeText(YourEarning_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(YourEarning_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(YourEarning_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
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
                Map<String, String> headers = new HashMap<>();
                // The stored token is sent as it stands, with no scheme prefix added here.
                headers.put("Authorization", SharedPrefs.getString(YourEarning_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // With the default backoff multiplier of 1, Volley doubles the timeout on each retry, so a
        // 10000 ms start grows to 20000 ms and then 40000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS
                , Urls.MAXNUMBERRETRIES
                , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        // The request only runs once it is added to the shared queue, and its callbacks above are
        // then invoked by Volley.
        Global.getInstance().addToRequestQueue(postRequest);
    }


    @Override
    public void onClick(View v) {
        // Compares by identity with the views bound in initializeControl, which is why those
        // fields must be set before the listeners.
        if (v == iv_yoursavings_back) {
            onBackPressed();
        } else if (v == tv_invite_friends_button) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            // Marks the share target's activity to be cleared from this task when the task is
            // reset, so returning from the launcher lands back here.
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, "Skil App: Let's empower your Skills and help the community. ");
            share.putExtra(Intent.EXTRA_TEXT, "http://applink.example/share");
            // The chooser is shown every time, even when the user has set a default app for
            // sending text.
            startActivity(Intent.createChooser(share, "Share Skil App with your friends...."));
        }
    }

    @Override
    public void onBackPressed() {
        // Reached from both the system back key and a tap on the back image, so both close this
        // screen in the same way.
        super.onBackPressed();
        finish();
    }
}
