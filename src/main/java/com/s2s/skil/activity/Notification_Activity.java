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
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.s2s.skil.R;
import com.s2s.skil.adapter.MentorNotification_Adapter;
import com.s2s.skil.adapter.UserNotification_Adapter;
import com.s2s.skil.model.Notification_Model;
import com.s2s.skil.model.ReviewModel;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.text.DateFormat;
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
 * Acts as its own click and touch listener: onClick tells views apart by reference and onTouch by
 * view id, so a new interactive view needs both a branch in the matching method and a listener
 * registration in onCreate.
 */
public class Notification_Activity extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener {

    /**
     * Holds whichever instance ran onCreate most recently; nothing in this class resets it.
     */
    public static Notification_Activity notification_activity;
    /**
     * Returns the static instance above, which is null until the first onCreate has run.
     */
    public static Notification_Activity getFaceActivity() {
        return notification_activity;
    }
    private ImageView iv_registration_back, iv_more_icon, iv_rotate_circle;
    private LinearLayout ll_mentor, ll_user;
    private TextView tv_notification_menu_mentor_text, tv_notification_menu_user_text;
    /**
     * Scratch reference given a new Notification_Model for each array element in the fetch loops;
     * the lists keep the objects, so this field only ever holds the last one parsed.
     */
    private Notification_Model notification_model;
    /**
     * Backing list of the mentor adapter; positions reported by the adapter callbacks index into
     * it, so a removal has to be followed by a notify call to keep rows and indexes in step.
     */
    private ArrayList<Notification_Model> mentor_list = new ArrayList<>();
    /**
     * Backing list of the user adapter, indexed the same way; it is also the list every per-item
     * action uses whenever the tab bar ll_main_menu_notification is not visible.
     */
    private ArrayList<Notification_Model> user_list = new ArrayList<>();
    private RecyclerView rv_mentor_notification, rv_user_notification;
    private MentorNotification_Adapter mentor_notification_adapter;
    private UserNotification_Adapter user_notification_adapter;
    /**
     * rv_notification_view_bottom is the layer the more icon shows and that mark, clear or any
     * touch on it hides; rl_loader_view is the overlay shown during mark-all and clear, and its
     * visibility tells the fetch handlers whether to hide it or dismiss progressDialog instead.
     */
    private RelativeLayout rv_notification_view_bottom, rv_notification_dialog, rl_loader_view, rl_popup_loader;
    /**
     * ll_notification_button is the empty-state view shown when a fetch returns no items, and
     * while it is visible the more icon does nothing; ll_main_menu_notification is the tab bar,
     * made visible only on the mentor path, and every list and URL choice below first checks
     * whether it is showing.
     */
    private LinearLayout ll_notification_button, ll_main_menu_notification;
    private Button ll_notification_clear, ll_notification_mark;
    private ProgressDialog progressDialog;
    /**
     * Current tab: empty until the first onResume, then "Mentor" or "User"; it is set before each
     * fetch because the response handlers and item actions read it to pick a list and the
     * is-mentor-tab URL flag.
     */
    private String selected_tab_value = "";
    /**
     * Static list shared beyond this screen; GetRatingId appends one ReviewModel per rating it
     * loads and this class never removes entries.
     */
    public static ArrayList<ReviewModel> review_data = new ArrayList<>();
    /**
     * Static rating value that createRatingInfo sends as "rating"; it starts at 1.
     */
    public static float rating = 1;

    /**
     * Glide request builder set up once in loadSVGImages for the Uri to InputStream to SVG to
     * PictureDrawable chain, then reused for each SVG icon.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    /**
     * The bottom_up animation, loaded once in initializeControl and started on both the action
     * sheet dialog and the loader popup.
     */
    private Animation animation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        notification_activity = this;

        // initializeControl must run first: loadSVGImages loads into iv_registration_back and
        // iv_more_icon, and loaderAnimation starts on iv_rotate_circle, all of which it looks up.
        initializeControl();
        loadSVGImages();
        loaderAnimation();

        // The dialog cannot be cancelled by the user, so it stays up until a response or error
        // handler dismisses it; the fetch handlers dismiss it only when rl_loader_view is hidden.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);

        // Clicks on the six controls registered here all go to the single onClick below.
        ll_mentor.setOnClickListener(this);
        ll_user.setOnClickListener(this);
        iv_registration_back.setOnClickListener(this);
        ll_notification_clear.setOnClickListener(this);
        ll_notification_mark.setOnClickListener(this);
        iv_more_icon.setOnClickListener(this);

        // onTouch returns true for these three layers, so touches on them are consumed and never
        // reach the views behind.
        rv_notification_view_bottom.setOnTouchListener(this);
        rv_notification_dialog.setOnTouchListener(this);
        rl_loader_view.setOnTouchListener(this);
    }

    /**
     * Looks up every view once, paints the starting tab backgrounds and gives each RecyclerView a
     * vertical LinearLayoutManager; onResume relies on these fields being set before its first
     * fetch.
     */
    private void initializeControl() {

        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);
        iv_registration_back = (ImageView) findViewById(R.id.iv_registration_back);
        iv_more_icon = (ImageView) findViewById(R.id.iv_more_icon);
        rv_notification_dialog = (RelativeLayout) findViewById(R.id.rv_notification_dialog);
        rv_notification_view_bottom = (RelativeLayout) findViewById(R.id.rv_notification_view_bottom);
        ll_notification_button = (LinearLayout) findViewById(R.id.ll_notification_button);
        ll_main_menu_notification = (LinearLayout) findViewById(R.id.ll_main_menu_notification);

        ll_user = (LinearLayout) findViewById(R.id.ll_user);
        ll_mentor = (LinearLayout) findViewById(R.id.ll_mentor);
        ll_notification_mark = (Button) findViewById(R.id.ll_notification_mark);
        ll_notification_clear = (Button) findViewById(R.id.ll_notification_clear);

        // The tab backgrounds must be GradientDrawable shapes for these casts to succeed; the
        // mentor tab starts filled with request_interview_bg and the user tab with white, while
        // the tab text colors are left as the layout sets them.
        GradientDrawable original = (GradientDrawable) ll_mentor.getBackground();
        original.setColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

        GradientDrawable suqare = (GradientDrawable) ll_user.getBackground();
        suqare.setColor(getApplicationContext().getResources().getColor(R.color.white));

        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);

        rv_mentor_notification = (RecyclerView) findViewById(R.id.rv_mentor_notification);
        rv_user_notification = (RecyclerView) findViewById(R.id.rv_user_notification);

        // Each RecyclerView gets its own LinearLayoutManager, because a layout manager already
        // attached to one RecyclerView cannot be attached to a second.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(Notification_Activity.this, LinearLayoutManager.VERTICAL, false);
        rv_mentor_notification.setLayoutManager(verticalLayoutmanager);
        LinearLayoutManager verticalLayoutmanager1 = new LinearLayoutManager(Notification_Activity.this, LinearLayoutManager.VERTICAL, false);
        rv_user_notification.setLayoutManager(verticalLayoutmanager1);

        tv_notification_menu_mentor_text = (TextView) findViewById(R.id.tv_notification_menu_mentor_text);
        tv_notification_menu_user_text = (TextView) findViewById(R.id.tv_notification_menu_user_text);

    }

    /**
     * Builds a Glide pipeline that reads a Uri as a stream, decodes it with SvgDecoder, transcodes
     * the SVG to a PictureDrawable and fades it in, with SvgSoftwareLayerSetter as the listener on
     * every load; cacheDecoder reads cached source files back through the same SvgDecoder.
     */
    private void loadSVGImages() {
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
        // DiskCacheStrategy.SOURCE caches the undecoded SVG bytes, which cacheDecoder turns back
        // into an SVG on a cache hit.
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(registration_back)
                .into(iv_registration_back);

        // Same path for the more icon, loaded into iv_more_icon.
        Uri more_icon = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.more_icon);
        requestBuilder
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(more_icon)
                .into(iv_more_icon);

    }

    /**
     * Starts the rotate animation on iv_rotate_circle, overriding its duration and its
     * interpolator; the rotation itself comes from the rotate resource.
     */
    private void loaderAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        // setFillAfter keeps the last transformation applied when the animation ends instead of
        // snapping back to the start pose.
        rotation.setFillAfter(true);

        // One run takes 700 ms, so with the eight steps below each pose is held for about 87.5 ms.
        rotation.setDuration(700);
        // The interpolator is set after startAnimation; it still takes effect because the
        // animation asks its interpolator for the progress on every frame.
        iv_rotate_circle.startAnimation(rotation);
        // Step the rotation in discrete frames instead of a smooth spin
        rotation.setInterpolator(new Interpolator() {

            // Number of discrete steps per run.
            private final int frameCount = 8;

            public float getInterpolation(float input) {

                // Floors progress to multiples of 1/8: input 0.30 gives floor(2.4) = 2, so 0.25;
                // input 0.99 gives 7/8 = 0.875; only input 1.0 reaches 1.
                return (float) Math.floor(input * frameCount) / frameCount;

            }
        });
    }

    /**
     * Routes each click by comparing the view with the stored fields, one branch per registered
     * control.
     */
    @Override
    public void onClick(View view) {
        // Back closes the screen.
        if (view == iv_registration_back) {
            finish();
        } else if (view == ll_mentor) {
            // Set before fetching because setMentorNotificationData's handlers and the later item
            // actions read selected_tab_value.
            selected_tab_value = "Mentor";
            // Swaps both text colors and both background fills so exactly one tab looks selected.
            tv_notification_menu_mentor_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            tv_notification_menu_user_text.setTextColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable original = (GradientDrawable) ll_mentor.getBackground();
            original.setColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable suqare = (GradientDrawable) ll_user.getBackground();
            suqare.setColor(getApplicationContext().getResources().getColor(R.color.white));

            // Empties the other tab's list; the fetch below clears and refills mentor_list itself.
            if (user_list != null && user_list.size() > 0) {
                user_list.clear();
            }

            // Each tab tap refetches from the server; nothing is kept between tab switches.
            setMentorNotificationData();
        } else if (view == ll_user) {
            // Mirror of the mentor branch for the user tab.
            selected_tab_value = "User";
            tv_notification_menu_user_text.setTextColor(getApplicationContext().getResources().getColor(R.color.white));
            tv_notification_menu_mentor_text.setTextColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable original = (GradientDrawable) ll_user.getBackground();
            original.setColor(getApplicationContext().getResources().getColor(R.color.request_interview_bg));

            GradientDrawable suqare = (GradientDrawable) ll_mentor.getBackground();
            suqare.setColor(getApplicationContext().getResources().getColor(R.color.white));

            if (mentor_list != null && mentor_list.size() > 0) {
                mentor_list.clear();
            }

            setUserNotificationData();

        } else if (view == iv_more_icon) {
            // The sheet opens only while the empty-state view is hidden, so mark-all and clear
            // cannot be reached when the last fetch returned no items.
            if (ll_notification_button.getVisibility() != View.VISIBLE) {
                rv_notification_view_bottom.setVisibility(View.VISIBLE);
                // The backdrop appears at once while the inner dialog slides up with the bottom_up
                // animation.
                rv_notification_dialog.startAnimation(animation);
            }

        } else if (view == ll_notification_mark) {
            // Replaces the sheet with the loader overlay before the call; because rl_loader_view
            // is now visible, the refetch run on success hides the overlay rather than dismissing
            // progressDialog.
            rv_notification_view_bottom.setVisibility(View.GONE);
            rl_loader_view.setVisibility(View.VISIBLE);
            rl_popup_loader.startAnimation(animation);
            callMarkAsReadNotificationApi();
        } else if (view == ll_notification_clear) {
            // Same loader handover as mark-all; on error the call's own handler hides the overlay.
            rv_notification_view_bottom.setVisibility(View.GONE);
            rl_loader_view.setVisibility(View.VISIBLE);
            rl_popup_loader.startAnimation(animation);
            callClearNotificationApi();
        }
    }

    /**
     * Returning true consumes every event on the three layers; the backdrop closes on the first
     * event it gets, ACTION_DOWN included, since the action is not checked, while touches on the
     * dialog and loader are swallowed with no effect.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (view.getId() == R.id.rv_notification_view_bottom) {
            rv_notification_view_bottom.setVisibility(View.GONE);
        } else if (view.getId() == R.id.rv_notification_dialog) {

        } else if (view.getId() == R.id.rl_loader_view) {

        }
        return true;
    }

    /**
     * Chooses on each return to the screen between redrawing the current lists and refetching.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The flag is set just before this screen opens a detail or feedback screen; on return it
        // is cleared and the adapters only redraw, so read marks set locally on tap show up
        // without a new request.
        if (Constant.REFRESH_DATA_NOTIFICATION_FLAG) {
            Constant.REFRESH_DATA_NOTIFICATION_FLAG = false;
            if (mentor_notification_adapter != null) {
                mentor_notification_adapter.notifyDataSetChanged();
            }

            if (user_notification_adapter != null) {
                user_notification_adapter.notifyDataSetChanged();
            }

        } else {

            // First visit: the mentor path shows the tab bar and loads the mentor list, any other
            // user gets only the user list with the tab bar left as the layout sets it.
            if (selected_tab_value.equals("")) {
                if (Constant.isMentor_Flag) {
                    ll_main_menu_notification.setVisibility(View.VISIBLE);
                    selected_tab_value = "Mentor";
                    setMentorNotificationData();
                } else {
                    selected_tab_value = "User";
                    if (mentor_list != null && mentor_list.size() > 0) {
                        mentor_list.clear();
                    }
                    setUserNotificationData();
                }
            } else if (selected_tab_value.equals("Mentor")) {
                ll_main_menu_notification.setVisibility(View.VISIBLE);
                selected_tab_value = "Mentor";
                if (user_list != null && user_list.size() > 0) {
                    user_list.clear();
                }
                setMentorNotificationData();
            } else {
                selected_tab_value = "User";
                if (mentor_list != null && mentor_list.size() > 0) {
                    mentor_list.clear();
                }
                setUserNotificationData();
            }

        }
    }

    /**
     * Fetches the mentor-side notifications for the stored user_id, refills mentor_list in reverse
     * server order and swaps in a new MentorNotification_Adapter; an empty array shows the
     * empty-state view instead.
     */
    private void setMentorNotificationData() {
        // One-shot flag: the mark-all and clear success handlers set it while the loader overlay
        // is up, so this call skips the dialog and resets it, and the next fetch shows the dialog
        // again.
        if (Constant.DEFAULT_PROGRESS_DIALOG_HIDE) {
            Constant.DEFAULT_PROGRESS_DIALOG_HIDE = false;
        } else {
            progressDialog.show();
        }

        Log.e("TAG", "url :" + Urls.MAIN_URL + Urls.MENTOR_NOTIFICATION + SharedPrefs.getString(Notification_Activity.this, "user_id"));

        // Emptied before the request so the items are rebuilt from scratch; after an error or a
        // non-success status the list stays empty.
        mentor_list.clear();
        // GET with no body to MAIN_URL + MENTOR_NOTIFICATION with the user id appended directly to
        // the path.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, Urls.MAIN_URL + Urls.MENTOR_NOTIFICATION
                + SharedPrefs.getString(Notification_Activity.this, "user_id"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hides whichever loader this fetch started under: the overlay after
                        // mark-all or clear, otherwise the dialog.
                        if (rl_loader_view.getVisibility() == View.VISIBLE) {
                            rl_loader_view.setVisibility(View.GONE);
                        } else {
                            progressDialog.dismiss();
                        }
                        Log.e("TAG", "notification mentor response :" + response);
                        try {
                            // getString throws JSONException when "status" is absent, which the
                            // empty catch below swallows; any status other than "success", or a
                            // response without "data", changes no view.
                            if (response.getString("status").equals("success")) {
                                if (response.has("data")) {
                                    JSONArray array = response.getJSONArray("data");
                                    // An empty array is the only case that shows the empty-state
                                    // view.
                                    if (array.length() != 0) {
                                        // Walks the array from the end, so list order is the
                                        // reverse of server order: data [a, b, c] becomes [c, b,
                                        // a] and the last server item is position 0.
                                        for (int i = array.length() - 1; i >= 0; i--) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            notification_model = new Notification_Model();

                                            // The server value is a millisecond string; dividing
                                            // by 1000 and multiplying back drops the sub-second
                                            // part, so 1500000000123 becomes 1500000000000.
                                            long time = Long.parseLong(jsonObject.getString("notifiedAtUnixTime")) / 1000;
                                            Date notifiedAt=new Date(time*1000);
                                            // Formats the instant as text in the device's default
                                            // zone and locale, with the zone name (z), a 12-hour
                                            // hour field and the am/pm marker (aa).
                                            SimpleDateFormat fm1 = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa");
                                            String timeResult = fm1.format(notifiedAt);

                                            SimpleDateFormat targetFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa");
                                            // Parses that text back with a formatter set to GMT;
                                            // if parsing fails, new_date stays null and is still
                                            // handed to PrettyTime below.
                                            targetFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            Date new_date = null;
                                            try {
                                                new_date = targetFormat.parse(timeResult);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // PrettyTime renders the date relative to now, such as
                                            // "10 minutes ago" for an item ten minutes old, and
                                            // that text is stored as the send time.
                                            PrettyTime p = new PrettyTime();
                                            notification_model.setSend_time(p.format(new_date));


                                            // These five keys are required: getString throws
                                            // JSONException when one is missing, which ends the
                                            // loop, skips the adapter setup below and leaves
                                            // mentor_list partly filled.
                                            notification_model.setTitle_time(jsonObject.getString("title"));
                                            notification_model.setDetail(jsonObject.getString("desc"));
                                            notification_model.setNotification_id(jsonObject.getString("notificationId"));
                                            notification_model.setCategory(jsonObject.getString("category"));
                                            notification_model.setService_id(jsonObject.getString("serviceId"));
                                            // Optional keys are copied only when present;
                                            // otherwise the model keeps whatever value it starts
                                            // with.
                                            if (jsonObject.has("read")) {
                                                notification_model.setRead(jsonObject.getString("read"));
                                            }
                                            if (jsonObject.has("profilePictureURL")) {
                                                notification_model.setImage(jsonObject.getString("profilePictureURL"));
                                            }
                                            if (jsonObject.has("name")) {
                                                notification_model.setName(jsonObject.getString("name"));
                                            }


                                            mentor_list.add(notification_model);
                                        }
                                        // A new adapter is created on every successful fetch, over
                                        // the same mentor_list object, and replaces the previous
                                        // one.
                                        mentor_notification_adapter = new MentorNotification_Adapter(Notification_Activity.this, mentor_list);
                                        rv_mentor_notification.setAdapter(mentor_notification_adapter);

                                        mentor_notification_adapter.setEventListener(new MentorNotification_Adapter.EventListener() {
                                            // Left empty; deletion runs through onItemViewClicked.
                                            @Override
                                            public void onDeleteMember(int position) {

                                            }

                                            // Delete action: the position indexes mentor_list only
                                            // while the tab bar is visible and the Mentor tab is
                                            // selected, as decided in
                                            // callDeleteMentorNotificationApi.
                                            @Override
                                            public void onItemViewClicked(int position, ImageView delete) {
                                                callDeleteMentorNotificationApi(position);
                                            }

                                            @Override
                                            public void onItemViewClickedView(int position) {
                                                // Marks the row read locally before the server call,
                                                // so the redraw in onResume after the detail screen
                                                // shows it as read without refetching.
                                                mentor_list.get(position).setRead("true");
                                                callMarkAsSingleNotificationMentor(position);
                                            }
                                        });
                                        // Shows only the mentor list; hiding the empty-state view
                                        // lets the more icon open the sheet again.
                                        rv_mentor_notification.setVisibility(View.VISIBLE);
                                        ll_notification_button.setVisibility(View.GONE);
                                        rv_user_notification.setVisibility(View.GONE);
                                    } else {
                                        // Empty data: both lists hidden and the empty-state view
                                        // shown.
                                        Log.e("TAG", "else ");
                                        rv_mentor_notification.setVisibility(View.GONE);
                                        rv_user_notification.setVisibility(View.GONE);
                                        ll_notification_button.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            // Hides the active loader, then toasts for network, timeout and server errors;
            // NoConnectionError is a NetworkError subclass and gets the network toast, while other
            // errors such as AuthFailureError are only logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());

                if (rl_loader_view.getVisibility() == View.VISIBLE) {
                    rl_loader_view.setVisibility(View.GONE);
                } else {
                    progressDialog.dismiss();
                }

                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(Notification_Activity.this, "Server down.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Sends the stored auth_token as the Authorization header.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                return headers;
            }
        };

        // Timeout and retry count come from Urls, and Volley's default backoff multiplier
        // stretches the timeout after each retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Queued on the shared queue returned by Global.getInstance().
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Same flow as setMentorNotificationData against USER_NOTIFICATION, filling user_list,
     * building a UserNotification_Adapter and showing rv_user_notification.
     */
    private void setUserNotificationData() {
        // Same one-shot dialog skip as in the mentor fetch.
        if (Constant.DEFAULT_PROGRESS_DIALOG_HIDE) {
            Constant.DEFAULT_PROGRESS_DIALOG_HIDE = false;
        } else {
            progressDialog.show();
        }
        // Emptied before the request, as mentor_list is in the mentor fetch.
        user_list.clear();
        Log.e("TAG", "url :" + Urls.MAIN_URL + Urls.USER_NOTIFICATION + SharedPrefs.getString(Notification_Activity.this, "user_id"));
        // GET with no body to MAIN_URL + USER_NOTIFICATION with the user id appended.
        JsonObjectRequest postRequest = new JsonObjectRequest(Request.Method.GET, Urls.MAIN_URL + Urls.USER_NOTIFICATION
                + SharedPrefs.getString(Notification_Activity.this, "user_id"), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Hides the overlay after mark-all or clear, otherwise the dialog.
                        if (rl_loader_view.getVisibility() == View.VISIBLE) {
                            rl_loader_view.setVisibility(View.GONE);
                        } else {
                            progressDialog.dismiss();
                        }
                        Log.e("TAG", "notification user response :" + response);
                        try {
                            if (response.getString("status").equals("success")) {
                                if (response.has("data")) {
                                    JSONArray array = response.getJSONArray("data");
                                    if (array.length() != 0) {
                                        // Same reverse walk: the last server item becomes position
                                        // 0 in user_list.
                                        for (int i = array.length() - 1; i >= 0; i--) {
                                            JSONObject jsonObject = array.getJSONObject(i);
                                            notification_model = new Notification_Model();

                                            // Same millisecond truncation, e.g. 1500000000999
                                            // becomes 1500000000000.
                                            long time = Long.parseLong(jsonObject.getString("notifiedAtUnixTime")) / 1000;
                                            Date notifiedAt=new Date(time*1000);
                                            SimpleDateFormat fm1 = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa");
                                            String timeResult = fm1.format(notifiedAt);

                                            SimpleDateFormat targetFormat = new SimpleDateFormat("EEE MMM dd hh:mm:ss z yyyy aa");
                                            // Parsed back in GMT as in the mentor fetch; a failed
                                            // parse leaves new_date null.
                                            targetFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                                            Date new_date = null;
                                            try {
                                                new_date = targetFormat.parse(timeResult);
                                            } catch (ParseException e) {
                                                e.printStackTrace();
                                            }

                                            // Relative send time, such as "2 hours ago".
                                            PrettyTime p = new PrettyTime();
                                            notification_model.setSend_time(p.format(new_date));



                                            // Required keys; a missing one throws, stops the loop
                                            // and leaves user_list partly filled with no adapter
                                            // update.
                                            notification_model.setTitle_time(jsonObject.getString("title"));
                                            notification_model.setDetail(jsonObject.getString("desc"));
                                            notification_model.setNotification_id(jsonObject.getString("notificationId"));
                                            notification_model.setCategory(jsonObject.getString("category"));
                                            notification_model.setService_id(jsonObject.getString("serviceId"));
                                            // Optional keys, copied only when present.
                                            if (jsonObject.has("read")) {
                                                notification_model.setRead(jsonObject.getString("read"));
                                            }
                                            if (jsonObject.has("profilePictureURL")) {
                                                notification_model.setImage(jsonObject.getString("profilePictureURL"));
                                            }
                                            if (jsonObject.has("name")) {
                                                notification_model.setName(jsonObject.getString("name"));
                                            }

                                            user_list.add(notification_model);
                                        }
                                        // New adapter over the same user_list object on every
                                        // successful fetch.
                                        user_notification_adapter = new UserNotification_Adapter(Notification_Activity.this, user_list);
                                        rv_user_notification.setAdapter(user_notification_adapter);
                                        user_notification_adapter.setEventListener(new UserNotification_Adapter.EventListener() {
                                            // Left empty; deletion runs through onItemViewClicked.
                                            @Override
                                            public void onDeleteMember(int position) {
                                            }

                                            @Override
                                            public void onItemViewClicked(int position, ImageView delete) {
                                                // The user list's delete action calls the same
                                                // delete method as the mentor list; that method
                                                // picks user_list unless the Mentor tab is selected
                                                // in a visible tab bar.
                                                callDeleteMentorNotificationApi(position);
                                            }

                                            @Override
                                            public void onItemViewClickedView(int position) {
                                                // Local read mark first, so the return redraw in
                                                // onResume shows it.
                                                user_list.get(position).setRead("true");
                                                callMarkAsSingleNotificationMentor(position);
                                            }
                                        });
                                        // Shows only the user list and hides the empty-state view.
                                        ll_notification_button.setVisibility(View.GONE);
                                        rv_mentor_notification.setVisibility(View.GONE);
                                        rv_user_notification.setVisibility(View.VISIBLE);
                                    } else {
                                        // Empty data: both lists hidden and the empty-state view
                                        // shown.
                                        rv_mentor_notification.setVisibility(View.GONE);
                                        rv_user_notification.setVisibility(View.GONE);
                                        ll_notification_button.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            // Same loader handling and toasts as the mentor fetch; errors outside the three
            // checked types are only logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());

                if (rl_loader_view.getVisibility() == View.VISIBLE) {
                    rl_loader_view.setVisibility(View.GONE);
                } else {
                    progressDialog.dismiss();
                }

                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(Notification_Activity.this, "Server down.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Authorization header from the stored auth_token.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                return headers;
            }
        };

        // Same retry settings as the mentor fetch.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Deletes one notification by id with a DELETE that carries the time zone body, then removes
     * that position from the list on screen and redraws it.
     */
    private void callDeleteMentorNotificationApi(int position) {

        String url;
        // List choice: with the tab bar showing, the Mentor tab means mentor_list and anything
        // else user_list; without the tab bar it is always user_list. Every per-item method below
        // repeats this rule.
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            if (selected_tab_value.equals("Mentor")) {
                Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + mentor_list.get(position).getNotification_id());
                url = Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + mentor_list.get(position).getNotification_id();
            } else {
                Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id());
                url = Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id();
            }
        } else {
            Log.e("TAG", "url :" + Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id());
            url = Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id();
        }
        // Stays up until the response or error handler dismisses it.
        progressDialog.show();

        // Time zone block repeated in each write call: secondsFromGMT is the current offset
        // including daylight time, e.g. UTC+05:30 gives 19800000 ms / 1000 = 19800.
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        // false asks for the standard-time short name even while daylight time is in effect.
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();
        // The GMT calendar only supplies the current instant; the "Z" formatter uses the default
        // zone, so utcOffset comes out like +0530 for the example above.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);
        // A JSONException here only skips the remaining keys; the request is still sent.
        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);
            timezone_jsonObject.put("utcOffset", utcOffset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject params = new JSONObject();
        try {
            params.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // DELETE with a JSON body: the notification id travels in the URL and the body holds only
        // timezoneInfo.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.DELETE, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "response :" + response);
                progressDialog.dismiss();
                // The mentor list is edited only when it is visible and the tab label's text is
                // exactly "Mentor"; in every other case user_list loses the item.
                if (rv_mentor_notification.getVisibility() == View.VISIBLE) {
                    if (tv_notification_menu_mentor_text.getText().toString().equals("Mentor")) {
                        // remove shifts later items down one place, and notifyDataSetChanged
                        // rebinds all rows so their positions line up again.
                        mentor_list.remove(position);
                        mentor_notification_adapter.notifyDataSetChanged();
                    } else {
                        user_list.remove(position);
                        user_notification_adapter.notifyDataSetChanged();
                    }
                } else {
                    user_list.remove(position);
                    user_notification_adapter.notifyDataSetChanged();
                }
            }
        }, new Response.ErrorListener() {
            // Dismisses the dialog and toasts for network, timeout and auth failures; a
            // ServerError is only logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Notification_Activity.this, "Something wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Adds a JSON Content-Type header next to the token.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Marks every notification of the current tab as read with a POST, then refetches that tab
     * while the loader overlay opened in onClick stays up.
     */
    private void callMarkAsReadNotificationApi() {
        String url;
        // The last path segment is Y only for the Mentor tab in a visible tab bar, and N in every
        // other case.
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            if (selected_tab_value.equals("Mentor")) {
                url = Urls.MAIN_URL + "/v1/notification/mark-all-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/is-mentor-tab/Y";
            } else {
                url = Urls.MAIN_URL + "/v1/notification/mark-all-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/is-mentor-tab/N";
            }
        } else {
            url = Urls.MAIN_URL + "/v1/notification/mark-all-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/is-mentor-tab/N";
        }

        Log.e("TAG", "url :" + url);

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
        JSONObject params = new JSONObject();
        try {
            params.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // No retry policy is set on the write calls, so Volley's default policy applies to them.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "mark as read response :" + response);

                // Success refetches with DEFAULT_PROGRESS_DIALOG_HIDE set, so the fetch skips the
                // dialog and its handler hides rl_loader_view; the mentor fetch runs only when
                // rv_mentor_notification is visible and the tab is Mentor.
                if (rv_mentor_notification.getVisibility() == View.VISIBLE) {
                    if (selected_tab_value.equals("Mentor")) {
                        Constant.DEFAULT_PROGRESS_DIALOG_HIDE = true;
                        setMentorNotificationData();
                    } else {
                        Constant.DEFAULT_PROGRESS_DIALOG_HIDE = true;
                        setUserNotificationData();
                    }
                } else {
                    Constant.DEFAULT_PROGRESS_DIALOG_HIDE = true;
                    setUserNotificationData();
                }
            }
        }, new Response.ErrorListener() {
            // Errors hide the overlay directly because no refetch follows; network, timeout and
            // auth failures also toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                rl_loader_view.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Notification_Activity.this, "Something wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Token plus JSON Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Deletes all notifications of the current tab with a DELETE to the all/is-mentor-tab path,
     * then refetches the same way as the mark-all call.
     */
    private void callClearNotificationApi() {
        String url;
        // Same Y or N rule as mark-all.
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            if (selected_tab_value.equals("Mentor")) {
                url = Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/all/is-mentor-tab/Y";
            } else {
                url = Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/all/is-mentor-tab/N";
            }
        } else {
            url = Urls.MAIN_URL + "/v1/notification/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/all/is-mentor-tab/N";
        }
        Log.e("TAG", "url :" + url);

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
        JSONObject params = new JSONObject();
        try {
            params.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // DELETE with the timezoneInfo body; the tab flag is in the URL.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.DELETE, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "mark as read response :" + response);
                // Same refetch as mark-all, under the loader overlay and without the dialog.
                if (rv_mentor_notification.getVisibility() == View.VISIBLE) {
                    if (selected_tab_value.equals("Mentor")) {
                        Constant.DEFAULT_PROGRESS_DIALOG_HIDE = true;
                        setMentorNotificationData();
                    } else {
                        Constant.DEFAULT_PROGRESS_DIALOG_HIDE = true;
                        setUserNotificationData();
                    }
                } else {
                    Constant.DEFAULT_PROGRESS_DIALOG_HIDE = true;
                    setUserNotificationData();
                }
            }
        }, new Response.ErrorListener() {
            // Hides the overlay; network, timeout and auth failures also toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                rl_loader_view.setVisibility(View.GONE);
                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Notification_Activity.this, "Something wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Token plus JSON Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Marks one notification read with a POST, then routes by the tapped item's category: the two
     * feedback categories go to GetRatingId, other categories open a meeting detail screen with
     * the service id in Constant._ID.
     */
    private void callMarkAsSingleNotificationMentor(final int position) {
        // Dismissed in the response branches, or later by GetRatingId for feedback items on the
        // Mentor tab.
        progressDialog.show();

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
        JSONObject params = new JSONObject();
        try {
            params.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The notification id comes from the list chosen by the usual tab rule.
        String url;
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            if (selected_tab_value.equals("Mentor")) {
                Log.e("TAG", "Url :" + Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + mentor_list.get(position).getNotification_id());
                url = Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + mentor_list.get(position).getNotification_id();
            } else {
                Log.e("TAG", "Url :" + Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id());
                url = Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id();
            }
        } else {
            Log.e("TAG", "Url :" + Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id());
            url = Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id") + "/notification/" + user_list.get(position).getNotification_id();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "mark as read single notification response :" + response);

                // The response body is not read; only the tapped item's category decides what
                // follows.
                if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
                    if (selected_tab_value.equals("Mentor")) {
                        // Either feedback category on the Mentor tab starts the rating fetch with
                        // the dialog still showing; GetRatingId or handleNoRatings dismisses it.
                        if (mentor_list.get(position).getCategory().equals("MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK") || mentor_list.get(position).getCategory().equals("USER_SERVICE_CALL_CONFIRM_FEEDBACK")) {
                            GetRatingId(position);
                        } else {
                            progressDialog.dismiss();
                            if (selected_tab_value.equals("Mentor")) {
                                // REFRESH flag set before leaving so onResume only redraws on
                                // return; Constant._ID carries the service id to the detail
                                // screen.
                                Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                                Constant._ID = mentor_list.get(position).getService_id();
                                Intent intent = new Intent(Notification_Activity.this, MentorMeetingCurrentDetails_Activity.class);
                                startActivity(intent);
                            } else {
                                Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                                Constant._ID = user_list.get(position).getService_id();
                                Intent intent = new Intent(Notification_Activity.this, UserCurrentMeetingDetail_Activity.class);
                                startActivity(intent);
                            }
                        }
                    } else {
                        // On the User tab the dialog is dismissed before branching, so a rating
                        // fetch started here runs without it.
                        progressDialog.dismiss();
                        if (user_list.get(position).getCategory().equals("MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK") || user_list.get(position).getCategory().equals("USER_SERVICE_CALL_CONFIRM_FEEDBACK")) {
                            GetRatingId(position);
                        } else {
                            // Non-feedback items on the User tab open the user meeting detail
                            // screen with the same flag and id handover.
                            Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                            Constant._ID = user_list.get(position).getService_id();
                            Intent intent = new Intent(Notification_Activity.this, UserCurrentMeetingDetail_Activity.class);
                            startActivity(intent);
                        }
                    }
                } else {
                    // No tab bar: handled like the User tab, always on user_list.
                    progressDialog.dismiss();
                    if (user_list.get(position).getCategory().equals("MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK") || user_list.get(position).getCategory().equals("USER_SERVICE_CALL_CONFIRM_FEEDBACK")) {
                        GetRatingId(position);
                    } else {
                        Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                        Constant._ID = user_list.get(position).getService_id();
                        Intent intent = new Intent(Notification_Activity.this, UserCurrentMeetingDetail_Activity.class);
                        startActivity(intent);
                    }
                }
            }
        }, new Response.ErrorListener() {
            // Dismisses the dialog; network, timeout and auth failures toast.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(Notification_Activity.this, "Something wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Token plus JSON Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Loads the current user's rating for the tapped item's service and opens a feedback screen:
     * when a rating exists its mentorFeedback value picks the mentor or user screen, and when none
     * exists handleNoRatings decides by tab.
     */
    private void GetRatingId(int position) {

        String URL;
        // The service id comes from the list chosen by the usual tab rule.
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            if (selected_tab_value.equals("Mentor")) {
                URL = Urls.MAIN_URL + "/v1/rating/service/" + mentor_list.get(position).getService_id() + "/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id");
            } else {
                URL = Urls.MAIN_URL + "/v1/rating/service/" + user_list.get(position).getService_id() + "/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id");
            }
        } else {
            URL = Urls.MAIN_URL + "/v1/rating/service/" + user_list.get(position).getService_id() + "/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id");
        }

        Log.e("TAG", "url :" + URL);

        // A StringRequest, so the body is parsed here and JSON errors land in the catch below.
        StringRequest postRequest = new StringRequest(Request.Method.GET, URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "rating response :" + response);
                        JSONObject jobj_1;
                        try {
                            jobj_1 = new JSONObject(response);

                            // getJSONArray runs before the checks, so a "data" value that is not
                            // an array throws and only dismisses the dialog.
                            JSONArray dataArray = jobj_1.getJSONArray("data");
                            // A one-element array holding JSON null prints as [null]; it is
                            // handled the same as an empty array.
                            if ("[null]".equals(jobj_1.getString("data"))) {
                                handleNoRatings(position);
                            } else if (dataArray.length() == 0) {
                                handleNoRatings(position);
                            } else {

                                // Only the first rating in the array is used.
                                JSONObject jsonObject = jobj_1.getJSONArray("data").getJSONObject(0);

                                ReviewModel reviewModel = new ReviewModel();
                                reviewModel.setRating(jsonObject.getString("rating"));
                                reviewModel.setRatingId(jsonObject.getString("ratingId"));
                                // For mentor feedback the completion flag is set true when info
                                // has any of the four fields; if info exists but has none of them
                                // the flag is left untouched.
                                if (jsonObject.getString("mentorFeedback").equals("Y")) {
                                    if (jsonObject.has("info")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                                        if (jsonObject1.has("feedback")) {
                                            reviewModel.setFeedbackCompleteFlag(true);
                                            reviewModel.setFeedback(jsonObject1.getString("feedback"));
                                        }

                                        if (jsonObject1.has("technicalSkills")) {
                                            reviewModel.setFeedbackCompleteFlag(true);
                                            reviewModel.setTechnicalSkills(jsonObject1.getString("technicalSkills"));
                                        }
                                        if (jsonObject1.has("workExpereience")) {
                                            reviewModel.setFeedbackCompleteFlag(true);
                                            reviewModel.setWorkExpereience(jsonObject1.getString("workExpereience"));
                                        }
                                        if (jsonObject1.has("communicationSkills")) {
                                            reviewModel.setFeedbackCompleteFlag(true);
                                            reviewModel.setCommunicationSkills(jsonObject1.getString("communicationSkills"));
                                        }
                                    } else {
                                        // Mentor feedback without an info object is marked
                                        // incomplete.
                                        reviewModel.setFeedbackCompleteFlag(false);
                                    }
                                } else {
                                    // For any other mentorFeedback value only the feedback field
                                    // counts; without info the flag is left untouched.
                                    if (jsonObject.has("info")) {
                                        JSONObject jsonObject1 = jsonObject.getJSONObject("info");
                                        if (jsonObject1.has("feedback")) {
                                            reviewModel.setFeedbackCompleteFlag(true);
                                            reviewModel.setFeedback(jsonObject1.getString("feedback"));
                                        } else {
                                            reviewModel.setFeedbackCompleteFlag(false);
                                        }
                                    }
                                }
                                // Appended to the static review_data; earlier entries stay, so the
                                // newest is the last element.
                                review_data.add(reviewModel);
                                // Y opens Feedback_Mentor_Activity and any other value
                                // Feedback_User_Activity; both paths set the same flags with
                                // RATING_TOUCH_FLAG true and take SERVICE_ID from the rating, not
                                // from the list item.
                                if (jsonObject.getString("mentorFeedback").equals("Y")) {
                                    Constant.SERVICE_ID = jsonObject.getString("serviceId");
                                    Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                                    Constant.NOTIFICATION_REDIRECT_FLAG = true;
                                    Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
                                    Constant.RATING_TOUCH_FLAG = true;

                                    Intent intent = new Intent(Notification_Activity.this, Feedback_Mentor_Activity.class);
                                    startActivity(intent);
                                } else {
                                    Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                                    Constant.NOTIFICATION_REDIRECT_FLAG = true;
                                    Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
                                    Constant.RATING_TOUCH_FLAG = true;
                                    Constant.SERVICE_ID = jsonObject.getString("serviceId");

                                    Intent intent = new Intent(Notification_Activity.this, Feedback_User_Activity.class);
                                    startActivity(intent);
                                }
                                // Dismissed only after the flags are set and the next screen is
                                // started.
                                progressDialog.dismiss();

                            }
                        } catch (JSONException e) {
                            // A JSON error dismisses the dialog without navigating or showing a
                            // message.
                            progressDialog.dismiss();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Dismisses the dialog; network, timeout and server errors toast, others
                        // are only logged.
                        progressDialog.dismiss();
                        Log.e("TAG", "error :" + error.toString());

                        if (error instanceof NetworkError) {
                            Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof ServerError) {
                            Toast.makeText(Notification_Activity.this, "Server error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        ) {
            // Empty parameter map, so no form parameters are added to the GET.
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }

            // Token plus JSON Content-Type header.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Same retry settings from Urls as the fetches.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Handles a service with no rating yet: dismisses the dialog and opens the feedback screen for
     * the current tab, with SERVICE_ID taken from the tapped list item.
     */
    private void handleNoRatings(int position) {
        progressDialog.dismiss();
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            // Mentor tab: Feedback_Mentor_Activity with RATING_TOUCH_FLAG cleared.
            if (selected_tab_value.equals("Mentor")) {

                Constant.SERVICE_ID = mentor_list.get(position).getService_id();
                Constant.RATING_TOUCH_FLAG = false;
                Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                Constant.NOTIFICATION_REDIRECT_FLAG = true;
                Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;

                Intent intent1 = new Intent(Notification_Activity.this, Feedback_Mentor_Activity.class);
                startActivity(intent1);
            } else {
                // User tab inside a visible tab bar: RATING_TOUCH_FLAG keeps its previous value
                // here, unlike the other two branches.
                Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                Constant.NOTIFICATION_REDIRECT_FLAG = true;
                Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
                Constant.SERVICE_ID = user_list.get(position).getService_id();

                Intent intent = new Intent(Notification_Activity.this, Feedback_User_Activity.class);
                startActivity(intent);

            }
        } else {

            // No tab bar: same as the user branch, except that RATING_TOUCH_FLAG is cleared.
            Constant.RATING_TOUCH_FLAG = false;
            Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
            Constant.NOTIFICATION_REDIRECT_FLAG = true;
            Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
            Constant.SERVICE_ID = user_list.get(position).getService_id();

            Intent intent = new Intent(Notification_Activity.this, Feedback_User_Activity.class);
            startActivity(intent);

        }
    }


    /**
     * Creates a rating for the tapped item's service with a POST, stores the returned rating and
     * ratingId in Constant, then opens the feedback screen by the same tab rules as
     * handleNoRatings.
     */
    private void createRatingInfo(final int position) {
        // Request body, filled below with userId, serviceId, rating, mentorFeedback and
        // timezoneInfo.
        JSONObject jsonObject = new JSONObject();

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

        // Any JSONException while filling the body is swallowed, so the request goes out with the
        // keys added up to that point.
        try {
            jsonObject.put("userId", SharedPrefs.getString(Notification_Activity.this, "user_id"));
            if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
                if (selected_tab_value.equals("Mentor")) {
                    // The service id follows the usual tab rule.
                    jsonObject.put("serviceId", mentor_list.get(position).getService_id());
                } else {
                    jsonObject.put("serviceId", user_list.get(position).getService_id());
                }
            } else {
                jsonObject.put("serviceId", user_list.get(position).getService_id());
            }
            // Sends the current value of the static rating field, which starts at 1.
            jsonObject.put("rating", rating);

            // mentorFeedback is Y only when selected_tab_value is "Mentor", N in every other case,
            // whether or not the tab bar is visible.
            if (selected_tab_value.equals("Mentor")) {
                jsonObject.put("mentorFeedback", "Y");
            } else {
                jsonObject.put("mentorFeedback", "N");
            }
            jsonObject.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
        }


        // URL built from the same service id choice as the body.
        String url;
        if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
            if (selected_tab_value.equals("Mentor")) {
                url = Urls.MAIN_URL + "/v1/rating/create/service/" + mentor_list.get(position).getService_id() + "/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id");
            } else {
                url = Urls.MAIN_URL + "/v1/rating/create/service/" + user_list.get(position).getService_id() + "/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id");
            }
        } else {
            url = Urls.MAIN_URL + "/v1/rating/create/service/" + user_list.get(position).getService_id() + "/user/" + SharedPrefs.getString(Notification_Activity.this, "user_id");
        }
        // POST with the body built above.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // The dialog is dismissed before the response fields are read.
                progressDialog.dismiss();
                Log.e("TAG", "rating create response :" + response);

                // A missing rating or ratingId in the response is ignored; navigation below still
                // happens.
                try {
                    Constant.RATING = response.getString("rating");
                    Constant.RATING_ID = response.getString("ratingId");
                } catch (JSONException e) {
                }

                // Same screen choice and flags as handleNoRatings, with SERVICE_ID from the tapped
                // list item.
                if (ll_main_menu_notification.getVisibility() == View.VISIBLE) {
                    if (selected_tab_value.equals("Mentor")) {

                        Constant.SERVICE_ID = mentor_list.get(position).getService_id();
                        Constant.RATING_TOUCH_FLAG = false;
                        Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                        Constant.NOTIFICATION_REDIRECT_FLAG = true;
                        Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;

                        Intent intent1 = new Intent(Notification_Activity.this, Feedback_Mentor_Activity.class);
                        startActivity(intent1);
                    } else {
                        // User tab in a visible tab bar: RATING_TOUCH_FLAG keeps its previous
                        // value.
                        Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                        Constant.NOTIFICATION_REDIRECT_FLAG = true;
                        Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
                        Constant.SERVICE_ID = user_list.get(position).getService_id();

                        Intent intent = new Intent(Notification_Activity.this, Feedback_User_Activity.class);
                        startActivity(intent);

                    }
                } else {

                    // No tab bar: the user feedback screen with RATING_TOUCH_FLAG cleared.
                    Constant.RATING_TOUCH_FLAG = false;
                    Constant.REFRESH_DATA_NOTIFICATION_FLAG = true;
                    Constant.NOTIFICATION_REDIRECT_FLAG = true;
                    Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
                    Constant.SERVICE_ID = user_list.get(position).getService_id();

                    Intent intent = new Intent(Notification_Activity.this, Feedback_User_Activity.class);
                    startActivity(intent);

                }
            }
        }, new Response.ErrorListener() {
            // Dismisses the dialog; only network and timeout errors toast, others are only logged.
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    Toast.makeText(Notification_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Notification_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            // Token plus a plain application/json Content-Type header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Notification_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        // Queued with Volley's default retry policy, since none is set.
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }
}
