/*
 * Runs the app's home screen: a styled map behind a bottom sheet where the user picks skill,
 * company and role tokens, chooses a time and a meeting type, and sends a mentor request. The
 * three token fields fetch suggestions from the server as the user types, and their chosen tokens
 * are mirrored into skil_list, company_list and role_list, which every request body reads. A
 * request moves from onClick's time check through findMeetingTypes, requestMatchingMentors,
 * sendCreateMeetingRequest and meetingRequestObject. The token fields are disabled during that
 * flow until a failure or onActivityResult turns them back on. Local broadcasts and the launch
 * intent turn notifications into a card or a locked rating panel, and much state is shared through
 * static fields of Constant.
 */
package com.s2s.skil.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PictureDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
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
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.caverock.androidsvg.SVG;
import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelDayPicker;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.firebase.iid.FirebaseInstanceId;
import com.s2s.skil.R;
import com.s2s.skil.adapter.CustomDrawerAdapter;
import com.s2s.skil.animation.MyBounceInterpolator;
import com.s2s.skil.map_gps.GPSTracker;
import com.s2s.skil.model.Company_Model;
import com.s2s.skil.model.DrawerItem;
import com.s2s.skil.model.FindMatchingMentorModel;
import com.s2s.skil.model.FindMeetingTypesModel;
import com.s2s.skil.model.MeetingDetail_Model;
import com.s2s.skil.model.Request_Model;
import com.s2s.skil.model.Role_Model;
import com.s2s.skil.model.Skill_Model;
import com.s2s.skil.services.WebServices;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.CountDownTimerReverse;
import com.s2s.skil.share.NetworkManager;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;
import com.s2s.skil.view.CompanyCompletionView;
import com.s2s.skil.view.CustomScrollView;
import com.s2s.skil.view.LockableBottomSheetBehavior;
import com.s2s.skil.view.RoleCompletionView;
import com.s2s.skil.view.SimpleRatingBar;
import com.s2s.skil.view.SkillCompletionView;
import com.tokenautocomplete.FilteredArrayAdapter;
import com.tokenautocomplete.TokenCompleteTextView;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.PreChatForm;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the map callback, as the click handler for every view registered in onCreate, and as
 * the rating bar listener; onClick tells the clicked views apart by reference.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener, SimpleRatingBar.OnRatingBarChangeListener {

    private static final String TAG = MapActivity.class.getSimpleName();
    /**
     * Request codes; only TOUCH_ENABLE is passed to startActivityForResult, and onActivityResult
     * re-enables the token fields when that result comes back.
     */
    private static final int TOUCH_ENABLE = 101, MENTORID = 102, MEETINGTYPE = 107;
    private GPSTracker gps;
    /**
     * Filled by checkAndRequestPermissions with each permission not yet granted, and cleared at
     * the start of every check so earlier results do not pile up.
     */
    private List<String> listPermissionsNeeded = new ArrayList<>();
    private int GPS_PERMISSION_CODE = 23;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private ListView mDrawerList;
    /**
     * Drawer entries rebuilt by setDrawer on every onResume; their order defines the positions the
     * drawer click switches test.
     */
    private List<DrawerItem> dataList;
    private CustomDrawerAdapter adapter;
    private ArrayAdapter<Skill_Model> skill_adapter;
    private ArrayAdapter<Company_Model> company_adapter;
    private ArrayAdapter<Role_Model> role_adapter;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Set in onMapReady; it stays null until the first map callback arrives.
     */
    private GoogleMap mGoogleMap;
    /**
     * Several places cast this to LockableBottomSheetBehavior without a type check, so the sheet's
     * layout behaviour has to be that class for those casts to succeed.
     */
    private BottomSheetBehavior bottomSheetBehavior;
    private CustomScrollView scrollView_bottomsheet;
    private LinearLayout ll_Main, ll_sub_menu, llBottomSheet, ll_become_mentor, ll_mentor_service_request_confirm;
    /**
     * Public static, like the other static views below, so code outside this class can reach them
     * through the class name; they point at this activity's views once initializeControl has run.
     */
    public static LinearLayout ll_username;
    private RoleCompletionView tv_role;
    private CompanyCompletionView tv_company;
    private SkillCompletionView tv_skill;
    private LinearLayout ll_request_time_button, ll_meeting_time_button;
    private LinearLayout ll_shadow_layer;
    private LinearLayout c;
    private ImageView iv_skill, iv_rotate_circle, iv_money, iv_role, iv_feedback_image,
            iv_company, iv_slice9, iv_close_swipe_layout;
    public static ImageView iv_drawer_icon, iv_profile_avatar;
    private TextView tv_skill_label, tv_company_label, tv_role_label, tv_become_a_mentor,
            tv_skill_message, tv_become_a_mentor_red, tv_invite_friends, tv_invite_friends_button, tv_notification_title,
            tv_notification_detail, tv_feedback_name, tv_feedback_time, tv_help_faq, tv_contact_support, tv_legal,
            tv_new_item, tv_date_time_display_label, tv_mentor_text, tv_user_name, tv_dig_error;
    public static TextView tv_login, tv_username, tv_rating;
    /**
     * Display strings of the current tokens, one list per field, rebuilt by the updateToken
     * methods on every add or remove and sent as the skills, companies and roles arrays in each
     * request body.
     */
    private ArrayList<String> skil_list = new ArrayList<String>();
    private ArrayList<String> company_list = new ArrayList<String>();
    private ArrayList<String> role_list = new ArrayList<String>();
    private CardView cv_request_time, cv_request_a_interview;
    private RelativeLayout cv_sign_in_view;
    private RelativeLayout rv_request_time, rv_meeting_time, rl_dialog_view, rv_error_info_view, ll_new_item, rl_loader_view, rl_popup_loader;
    public static LinearLayout ll_login;
    private LinearLayout ll_rating_view;
    private RelativeLayout rl_title_bar, rl_dialog_interview, rl_dialog_interview_sub_view;
    private View view_separator;
    private Typeface typeface_light, typeface_regular;
    /**
     * Set by whichever broadcast receiver fired last and read by the card's click branch in
     * onClick; while it is empty, a click on the card only cancels the notification and hides the
     * card.
     */
    private String notificationType = "";
    private SingleDateAndTimePicker date_picker_dialog;
    private LinearLayout ll_main_layout;
    private Animation animation, animation_up, animation_down;
    private ProgressDialog progressDialog;
    /**
     * Last rating value, rounded to two decimals by onRatingChanged and sent by createRatingInfo.
     */
    public static float rate;
    /**
     * Day and time strings copied from the allInfo reply and shown as the meeting line of the
     * rating panel.
     */
    private String day, time;
    private SimpleDateFormat simpleDateFormat, jsonSimpleDayFormate;
    /**
     * Picked hour in 24-hour form and picked minute, written by the request-time check in onClick
     * just before the time comparison.
     */
    public static int sel_dai_hours;
    public static int sel_dai_minutes;
    /**
     * Length of the text after the last change. All three suggestion watchers share it, so it
     * holds the length of whichever field changed last, and a new length below it marks an erase.
     */
    private int text_length = 0;
    /**
     * Picker start time, set to the current time when the request card opens and again after
     * meetingRequestObject has read the picked date.
     */
    private Date defaultDate;
    /**
     * Replaced by each Timer_Start call; static, so it is reachable without an instance.
     */
    public static CountDownTimerReverse countDownTimerReverse;
    private Dialog dialog;
    /**
     * Suggestions from the last server reply for each field. An empty array means nothing is
     * loaded, which the watchers test; the skill array is emptied when its field is cleared or a
     * request succeeds, and the company and role arrays when a skill suggestion is picked.
     */
    private Skill_Model[] skill_people = new Skill_Model[0];
    private Company_Model[] company_people = new Company_Model[0];
    private Role_Model[] role_people = new Role_Model[0];
    private Unbinder unbinder;
    private Animation bottomUpAnimation, bottomDownAnimation, bubble_animation;
    /**
     * Glide request chain built once by loadSVGImages and reused for each of its image loads.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    /**
     * Filled by ButterKnife.bind in initializeControl, so it is null before that call.
     */
    @BindView(R.id.ratingbar)
    SimpleRatingBar ratingbar;
    /**
     * Picker over meetingTypesArray; its current value is the index read by the meeting button
     * branch and again by meetingRequestObject.
     */
    NumberPicker nv_meeting_types;
    /**
     * Empty until findMeetingTypes fills it from the server reply; picker indices point into it.
     */
    private String meetingTypesArray[] = {};

    /**
     * Builds the screen in a fixed order: views are found first, the screen size reaches Constant
     * before setBottomSheetDrawer derives peek heights from it, and the progress dialog exists
     * before a feedback notification can call Mentorinfo or Userinfo. The launch intent's
     * "notification" extra then opens a meeting screen or the rating panel, and the seven local
     * receivers registered last stay registered until onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // Only writes the signing key hashes to the log; nothing in this class reads them.
        generateHashkey();

        // Screen size goes into Constant; peek heights elsewhere are fractions of screenHeight, so
        // a 1920 px tall screen gives 800 px for /2.4, 768 px for /2.5 and 480 px for /4.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        Constant.screenHeight = displayMetrics.heightPixels;
        Constant.screenWidth = displayMetrics.widthPixels;

        // onMapReady is called back later, possibly before a location is known; onResume asks for
        // the map again while Constant.latitude is still 0.0.
        MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);

        // Must run before any step below that touches a view, since it fills every view field and
        // binds the rating bar.
        initializeControl();
        // Offline, shows the network dialog; online, fetches a refresh token when none is held.
        checkNetwork();
        loadSVGImages();
        // An empty stored user_id means nobody is signed in, so the profile is loaded into the
        // shared views only for a signed-in user.
        if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
            Constant.setUserProfileInfo(MapActivity.this);
        }
        setFontStyle();
        setBottomSheetDrawer();
        setToolBar();
        setAnimation();
        setAnimationCompanyRole();
        // These three calls only attach touch and text listeners; suggestion requests happen
        // later, as the user types.
        Call_Skill_Api();
        Call_Company_Api();
        Call_Role_Api();

        // Attaches the picker label listener and the tap-to-dismiss handlers of the overlay
        // panels.
        getTimeDateFromPicker();


        // Wires the token listeners that keep skil_list, company_list and role_list in step with
        // the fields.
        updateToken();


        loaderAnimation();

        // The token can still be null at this point; meetingRequestObject fetches it again in that
        // case before sending a request.
        String device_token = FirebaseInstanceId.getInstance().getToken();
        Log.e("TAG", "Device Token :" + device_token);
        Constant.DEVICE_TOKEN = device_token;

        // Created before the intent handling below, because the feedback branch calls Mentorinfo
        // or Userinfo, which show and dismiss this dialog.
        progressDialog = new ProgressDialog(MapActivity.this);
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);


        // Each view registered here has a branch in onClick, which compares the clicked view
        // against these fields by reference.
        iv_close_swipe_layout.setOnClickListener(MapActivity.this);
        ll_become_mentor.setOnClickListener(MapActivity.this);
        iv_drawer_icon.setOnClickListener(MapActivity.this);
        tv_login.setOnClickListener(MapActivity.this);
        cv_request_a_interview.setOnClickListener(MapActivity.this);
        ll_request_time_button.setOnClickListener(MapActivity.this);
        ll_meeting_time_button.setOnClickListener(MapActivity.this);
        ll_mentor_service_request_confirm.setOnClickListener(MapActivity.this);
        tv_legal.setOnClickListener(MapActivity.this);
        tv_help_faq.setOnClickListener(MapActivity.this);
        tv_contact_support.setOnClickListener(MapActivity.this);
        tv_invite_friends_button.setOnClickListener(MapActivity.this);

        // Opening from a notification: the "notification" extra picks what to show, and each
        // branch copies the service id carried by the notification into Constant._ID for the
        // detail screen it opens.
        Intent intent = getIntent();
        if (intent != null) {

            String title = intent.getStringExtra("notification");
            Log.e("TAG", "title :" + title);

            if (title != null) {

                if (title.equals("mentor_service_request_confirm")) {
                    Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                    Intent i = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                    startActivity(i);

                } else if (title.equals("confirm_request")) {
                    Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                    Intent i = new Intent(MapActivity.this, UserCurrentMeetingDetail_Activity.class);
                    startActivity(i);

                } else if (title.equals("mentor_meeting_confirm")) {
                    Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                    Intent i = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                    startActivity(i);

                } else if (title.equals("mentor_service_call_confirm_feedback")) {
                    Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                    // The feedback case stays on this screen: it loads the meeting info for the
                    // rating panel, hides the new-item label, and locks the sheet at
                    // screenHeight/2.5 with scrolling off so only the rating can be used.
                    if (Constant.isMentor_Flag) {
                        Mentorinfo();
                    } else {
                        Userinfo();
                    }
                    tv_new_item.setVisibility(View.INVISIBLE);
                    ll_rating_view.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.5));
                    ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(true);
                    scrollView_bottomsheet.setEnableScrolling(false);

                } else if (title.equals("mentor_meeting_reminder")) {
                    Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                    Intent i = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                    startActivity(i);

                } else if (title.equals("user_meeting_reminder")) {
                    Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                    Intent i = new Intent(MapActivity.this, UserCurrentMeetingDetail_Activity.class);
                    startActivity(i);
                }
            }
        }


        // Receivers are registered by action name through LocalBroadcastManager, one receiver per
        // action, and removed in onDestroy.
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(mentor_service,
                new IntentFilter("mentor_service"));
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(user_service,
                new IntentFilter("user_service"));
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(mentor_meeting_confirm,
                new IntentFilter("mentor_meeting_confirm"));
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(mentor_service_call_confirm_feedback,
                new IntentFilter("mentor_service_call_confirm_feedback"));
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(mentor_meeting_reminder,
                new IntentFilter("mentor_meeting_reminder"));
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(user_meeting_reminder,
                new IntentFilter("user_meeting_reminder"));
        LocalBroadcastManager.getInstance(MapActivity.this).registerReceiver(user_meeting_closed,
                new IntentFilter("user_meeting_closed"));
    }

    /**
     * Sends a signed-in mentor to MentorMeetingTypeActivity when no meeting type is known yet. A
     * non-blank "meetingTypes" preference or a non-empty meetingTypes array in the stored profile
     * counts as known. Non-mentors, a missing profile and a profile that fails to parse lead to no
     * action. callTimerForCheckForMeetingTypes runs it 2000 ms after each onResume.
     */
    private void checkForMeetingTypes() {
        if (!SharedPrefs.getString(MapActivity.this, "user_info").equals("")) {
            final String user_info = SharedPrefs.getString(MapActivity.this, "user_info");
            try {
                JSONObject jsonObject = new JSONObject(user_info);
                if (jsonObject.has("isMentor") && "Y".equals(jsonObject.getString("isMentor"))) {
                    String meetingType = SharedPrefs.getString(MapActivity.this, "meetingTypes");
                    boolean showMeetingTypesVC = true;
                    // trim makes a preference made only of spaces count as empty, so the type
                    // screen still opens in that case.
                    if (!"".equals(meetingType.trim())) {
                        showMeetingTypesVC = false;
                        Log.e("TAG", "Pref has meetingType ->|||" + meetingType + "~~~");
                    }
                    if (jsonObject.has("meetingTypes")) {
                        JSONArray mArray = jsonObject.getJSONArray("meetingTypes");
                        if (mArray != null && mArray.length() > 0) {
                            Log.e("TAG", "User Profile has meetingType -> " + mArray.toString());
                            showMeetingTypesVC = false;
                        }
                    }
                    if (showMeetingTypesVC) {
                        Intent meetingTypes = new Intent(MapActivity.this, MentorMeetingTypeActivity.class);
                        startActivity(meetingTypes);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each receiver except the feedback one follows the same steps: record the type for the card's
     * click, finish the other screens, unlock the sheet, show the card with the title and body
     * held in Constant, and mark the notification read on the server. This one records
     * MENTOR_SERVICE_REQUEST_CONFIRM, which opens the mentor's current meeting details.
     */
    private BroadcastReceiver mentor_service = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "mentor_service");
            notificationType = "MENTOR_SERVICE_REQUEST_CONFIRM";
            finishAllActivity();
            unlockBottomSheetDrawerAfterHideFeedbackCard();
            ll_mentor_service_request_confirm.setVisibility(View.VISIBLE);
            tv_notification_title.setText(Constant.NOTIFICATION_TITLE);
            tv_notification_detail.setText(Constant.NOTIFICATION_BODY);
            callMarkAsSingleNotificationMentor();
        }
    };


    /**
     * Records USER_SERVICE_MENTOR_CONFIRM, which makes a card click open the user's current
     * meeting details.
     */
    private BroadcastReceiver user_service = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "user_service");
            notificationType = "USER_SERVICE_MENTOR_CONFIRM";
            finishAllActivity();
            unlockBottomSheetDrawerAfterHideFeedbackCard();
            ll_mentor_service_request_confirm.setVisibility(View.VISIBLE);
            tv_notification_title.setText(Constant.NOTIFICATION_TITLE);
            tv_notification_detail.setText(Constant.NOTIFICATION_BODY);
            callMarkAsSingleNotificationMentor();
        }
    };

    /**
     * Unlike the other receivers, shows no card: it clears the rating bar, loads the meeting info
     * for the rating panel, and locks the sheet with scrolling off until the rating flow,
     * hideNotificationCard or another receiver unlocks it.
     */
    private BroadcastReceiver mentor_service_call_confirm_feedback = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "mentor_service_call_confirm_feedback");
            notificationType = "MENTOR_SERVICE_CALL_CONFIRM_FEEDBACK";
            // Clears any earlier rating so the panel starts empty.
            ratingbar.setRating(0);
            finishAllActivity();
            callMarkAsSingleNotificationMentor();
            if (Constant.isMentor_Flag) {
                Mentorinfo();
            } else {
                Userinfo();
            }
            tv_new_item.setVisibility(View.INVISIBLE);
            ll_rating_view.setVisibility(View.VISIBLE);
            bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.5));
            ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(true);
            scrollView_bottomsheet.setEnableScrolling(false);
        }
    };


    /**
     * Records MENTOR_MEETING_CONFIRM, which makes a card click open the mentor's current meeting
     * details.
     */
    private BroadcastReceiver mentor_meeting_confirm = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "mentor_meeting_confirm");
            notificationType = "MENTOR_MEETING_CONFIRM";
            finishAllActivity();
            unlockBottomSheetDrawerAfterHideFeedbackCard();
            ll_mentor_service_request_confirm.setVisibility(View.VISIBLE);
            tv_notification_title.setText(Constant.NOTIFICATION_TITLE);
            tv_notification_detail.setText(Constant.NOTIFICATION_BODY);
            callMarkAsSingleNotificationMentor();
        }
    };

    /**
     * Records MENTOR_MEETING_REMINDER, which makes a card click open the mentor's current meeting
     * details.
     */
    private BroadcastReceiver mentor_meeting_reminder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "mentor_meeting_reminder");
            notificationType = "MENTOR_MEETING_REMINDER";
            finishAllActivity();
            unlockBottomSheetDrawerAfterHideFeedbackCard();
            ll_mentor_service_request_confirm.setVisibility(View.VISIBLE);
            tv_notification_title.setText(Constant.NOTIFICATION_TITLE);
            tv_notification_detail.setText(Constant.NOTIFICATION_BODY);
            callMarkAsSingleNotificationMentor();
        }
    };

    /**
     * Records USER_MEETING_REMINDER, which makes a card click open the user's current meeting
     * details.
     */
    private BroadcastReceiver user_meeting_reminder = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "user_meeting_reminder");
            notificationType = "USER_MEETING_REMINDER";
            finishAllActivity();
            unlockBottomSheetDrawerAfterHideFeedbackCard();
            ll_mentor_service_request_confirm.setVisibility(View.VISIBLE);
            tv_notification_title.setText(Constant.NOTIFICATION_TITLE);
            tv_notification_detail.setText(Constant.NOTIFICATION_BODY);
            callMarkAsSingleNotificationMentor();
        }
    };

    /**
     * Records USER_MEETING_CLOSED; a card click then picks the mentor or user details screen from
     * Constant.isMentor_Flag.
     */
    private BroadcastReceiver user_meeting_closed = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("TAG", "user_meeting_closed");
            notificationType = "USER_MEETING_CLOSED";
            finishAllActivity();
            unlockBottomSheetDrawerAfterHideFeedbackCard();
            ll_mentor_service_request_confirm.setVisibility(View.VISIBLE);
            tv_notification_title.setText(Constant.NOTIFICATION_TITLE);
            tv_notification_detail.setText(Constant.NOTIFICATION_BODY);
            callMarkAsSingleNotificationMentor();
        }
    };


    /**
     * Sets Constant.isMentor_Flag from the stored profile: true only when isMentor is "Y". A
     * missing profile or field gives false, while a profile that fails to parse leaves the flag as
     * it was. onResume calls it before setDrawer, which builds the menu from this flag.
     */
    private void checkUserOrMentor() {
        Log.e("TAG", "User Id : " + SharedPrefs.getString(MapActivity.this, "user_id"));
        Log.e("TAG", "user info :" + SharedPrefs.getString(MapActivity.this, "user_info"));

        if (!SharedPrefs.getString(MapActivity.this, "user_info").equals("")) {
            final String user_info = SharedPrefs.getString(MapActivity.this, "user_info");
            try {
                JSONObject jsonObject = new JSONObject(user_info);
                if (jsonObject.has("isMentor")) {
                    if ("Y".equals(jsonObject.getString("isMentor"))) {
                        Constant.isMentor_Flag = true;
                    } else {
                        Constant.isMentor_Flag = false;
                    }
                } else {
                    Constant.isMentor_Flag = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Constant.isMentor_Flag = false;
        }
    }

    private void getTimeDateFromPicker() {
        // displayed is the picker's own text for the chosen date and time and is shown unchanged.
        date_picker_dialog.setListener(new SingleDateAndTimePicker.Listener() {
            @Override
            public void onDateChanged(String displayed, Date date) {
                tv_date_time_display_label.setText("" + displayed);
            }
        });

        // Each overlay's touch listener returns true, marking the touch consumed, and hides its
        // panel; the two time panels also bring the request card back.
        rv_request_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (rv_request_time.getVisibility() == View.VISIBLE) {
                    cv_request_a_interview.setVisibility(View.VISIBLE);
                    rv_request_time.setVisibility(View.GONE);
                }
                return true;
            }
        });

        rv_meeting_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (rv_meeting_time.getVisibility() == View.VISIBLE) {
                    cv_request_a_interview.setVisibility(View.VISIBLE);
                    rv_meeting_time.setVisibility(View.GONE);
                }
                return true;
            }
        });

        rv_error_info_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (rv_error_info_view.getVisibility() == View.VISIBLE) {
                    rv_error_info_view.setVisibility(View.GONE);
                }
                return true;
            }
        });

        // Consumes every touch on the time card itself and changes nothing apart from a log line.
        cv_request_time.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Log.e("TAG", "cv_request_time");
                return true;
            }
        });
    }

    /**
     * Offline, shows a full-screen transparent dialog whose OK button tests the connection again.
     * Online, now or after OK, it asks for a refresh token only while
     * Constant.AUTHENTICATION_TOKEN is empty.
     */
    private void checkNetwork() {
        if (!NetworkManager.isInternetConnected(MapActivity.this)) {
            final Dialog dialog = new Dialog(MapActivity.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.network_alert_dialog);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            TextView tv_ok = (TextView) dialog.findViewById(R.id.tv_ok);
            tv_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (NetworkManager.isInternetConnected(MapActivity.this)) {
                        dialog.dismiss();

                        if (Constant.AUTHENTICATION_TOKEN.equals("")) {
                            Constant.getRefresh_Token(MapActivity.this);
                        }
                    } else {
                        // Still offline after OK: runs the whole check again, which builds and
                        // shows the dialog again.
                        checkNetwork();
                    }
                }
            });
            dialog.show();
        } else {
            /*Get Refresh token*/
            if (Constant.AUTHENTICATION_TOKEN.equals("")) {
                Constant.getRefresh_Token(MapActivity.this);
            }
        }
    }

    /**
     * Spins iv_rotate_circle with the rotate animation, 700 ms per run, keeping the final frame
     * when it ends.
     */
    private void loaderAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        rotation.setDuration(700);
        iv_rotate_circle.startAnimation(rotation);
        // Steps the rotation through a fixed number of frames
        rotation.setInterpolator(new Interpolator() {
            private final int frameCount = 8;

            @Override
            public float getInterpolation(float input) {
                // Worked example: input 0.3 gives floor(2.4) = 2, so 2/8 = 0.25; the output moves
                // in steps of 0.125 and reaches 1 only at input 1.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    /**
     * setAnimation's listeners read these two animations only when the user picks or types, which
     * happens after onCreate has loaded them here.
     */
    private void setAnimationCompanyRole() {
        bottomDownAnimation = AnimationUtils.loadAnimation(MapActivity.this, R.anim.slide_down);
        bottomUpAnimation = AnimationUtils.loadAnimation(MapActivity.this, R.anim.bottom_up);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
    }

    /**
     * Writes to the log, for each signing certificate of this package, the Base64 of its SHA-1
     * digest ("SHA" names SHA-1 in Java's security providers) on a single line because of NO_WRAP.
     * A missing package or algorithm is only logged.
     */
    public void generateHashkey() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.e("TAG", "Key Hash :" + Base64.encodeToString(md.digest(), Base64.NO_WRAP));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Name not found", e.getMessage(), e);

        } catch (NoSuchAlgorithmException e) {
            Log.d("Error", e.getMessage(), e);

        }
    }

    /**
     * Builds a 2000 ms bounce for the sub-menu and wires the skill field, so that picking a
     * suggestion or pressing Done opens the company and role sub-menu and shows the request card.
     */
    private void setAnimation() {
        bubble_animation = AnimationUtils.loadAnimation(this, R.anim.bounce);
        bubble_animation.setDuration(2000);
        MyBounceInterpolator interpolator = new MyBounceInterpolator(0.2, 20);
        bubble_animation.setInterpolator(interpolator);

        // Picking a skill clears the company and role suggestion arrays, so those watchers treat
        // the next company or role edit as having nothing loaded.
        tv_skill.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.e("TAG", "i :" + i);
                company_people = new Company_Model[0];
                role_people = new Role_Model[0];
                // Only a pick made while the sub-menu is hidden opens it; further picks while it
                // shows change nothing here.
                if (ll_sub_menu.getVisibility() == View.GONE) {
                    ll_sub_menu.setVisibility(View.VISIBLE);
                    ll_sub_menu.startAnimation(bubble_animation);
                    llBottomSheet.startAnimation(bottomDownAnimation);
                    // The listener is attached again on every opening pick. When the slide ends,
                    // the peek height drops to 0 unless the sub-menu was closed in the meantime.
                    bottomDownAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (ll_sub_menu.getVisibility() == View.VISIBLE) {
                                bottomSheetBehavior.setPeekHeight(0);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cv_request_a_interview.setVisibility(View.VISIBLE);
                    cv_request_a_interview.startAnimation(bottomUpAnimation);

                }


            }
        });

        // Done on a non-empty field opens the sub-menu like a pick, but sets the peek height to 0
        // at once with no slide; returning false lets the default Done handling carry on.
        tv_skill.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (!tv_skill.getText().toString().equals("")) {
                        if (ll_sub_menu.getVisibility() == View.GONE) {
                            ll_sub_menu.setVisibility(View.VISIBLE);
                            ll_sub_menu.startAnimation(bubble_animation);
                            cv_request_a_interview.setVisibility(View.VISIBLE);
                            bottomSheetBehavior.setPeekHeight(0);
                        }
                    }
                }
                return false;
            }
        });

    }

    /**
     * Approximates the device position by geocoding the locale's country code, such as "FR",
     * asking for up to five matches and using the first. Its latitude and longitude go into
     * Constant for onMapReady. Any exception, including one from an empty result, is logged and
     * leaves Constant unchanged.
     */
    private void getCurrentLocation() {
        String cCode = Locale.getDefault().getCountry();
        Geocoder geocoder = new Geocoder(this);
        try {
            List<Address> address = geocoder.getFromLocationName(cCode, 5);
            if (address != null) {
                Address location = address.get(0);
                Log.e("TAG", "CountryCode" + cCode + " ~~~ >" + location);

                Constant.latitude = location.getLatitude();
                Constant.longitude = location.getLongitude();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Styles the map from the raw map_style resource and hides the map toolbar. The marker and a
     * camera move to zoom 2, a world-scale view, happen only when Constant.latitude is not 0.0,
     * which the class treats as no location yet.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        mGoogleMap = googleMap;
        MapStyleOptions style = MapStyleOptions.loadRawResourceStyle(
                MapActivity.this, R.raw.map_style);
        mGoogleMap.setMapStyle(style);
        mGoogleMap.getUiSettings().setMapToolbarEnabled(false);
        if (Constant.latitude != 0.0) {
            mGoogleMap.addMarker(new MarkerOptions().position(new LatLng(Constant.latitude, Constant.longitude))
                    .title("Current position").icon(BitmapDescriptorFactory.fromResource(R.drawable.point)));
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(
                    new LatLng(Constant.latitude, Constant.longitude), 2);
            mGoogleMap.animateCamera(cameraUpdate);
        }
    }

    /**
     * Looks up every view field and loads the dialog animations. ButterKnife.bind fills ratingbar,
     * so the rating listener can only be attached after that call.
     */
    private void initializeControl() {

        animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        animation_up = AnimationUtils.loadAnimation(this, R.anim.dialog_up);
        animation_down = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
        unbinder = ButterKnife.bind(this);

        // Registers this activity as listener on the single bound rating bar.
        for (SimpleRatingBar srb : Arrays.asList(ratingbar)) {
            srb.setOnRatingBarChangeListener(this);
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        mDrawerList = (ListView) findViewById(R.id.left_drawer);
        date_picker_dialog = (SingleDateAndTimePicker) findViewById(R.id.date_picker_dialog);
        // The picker moves in 15-minute steps.
        date_picker_dialog.setStepMinutes(15);
        // Day format for the request body: abbreviated month, unpadded day and four-digit year, in
        // English, as the server reads it. meetingRequestObject parses strings built with it
        // using a pattern that starts with the same three fields.
        jsonSimpleDayFormate = new SimpleDateFormat("MMM d yyyy", Locale.US);
        view_separator = findViewById(R.id.view_separator);
        scrollView_bottomsheet = (CustomScrollView) findViewById(R.id.scrollView_bottomsheet);
        cv_sign_in_view = (RelativeLayout) findViewById(R.id.cv_sign_in_dialog);
        iv_feedback_image = (ImageView) findViewById(R.id.iv_feedback_image);
        iv_skill = (ImageView) findViewById(R.id.iv_skill);
        iv_company = (ImageView) findViewById(R.id.iv_company);
        iv_role = (ImageView) findViewById(R.id.iv_role);
        iv_slice9 = (ImageView) findViewById(R.id.iv_slice9);
        iv_money = (ImageView) findViewById(R.id.iv_money);
        iv_close_swipe_layout = (ImageView) findViewById(R.id.iv_close_swipe_layout);
        iv_drawer_icon = (ImageView) findViewById(R.id.iv_drawer_icon);
        iv_profile_avatar = (ImageView) findViewById(R.id.iv_profile_avatar);
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);
        rl_dialog_interview = (RelativeLayout) findViewById(R.id.rl_dialog_interview);
        rl_dialog_interview_sub_view = (RelativeLayout) findViewById(R.id.rl_dialog_interview_sub_view);
        rl_dialog_view = (RelativeLayout) findViewById(R.id.rl_dialog_view);

        rl_title_bar = (RelativeLayout) findViewById(R.id.rl_title_bar);
        rv_request_time = (RelativeLayout) findViewById(R.id.rv_request_time);
        rv_meeting_time = (RelativeLayout) findViewById(R.id.rv_meeting_time);
        nv_meeting_types = (NumberPicker) findViewById(R.id.nv_meeting_types);
        rv_error_info_view = (RelativeLayout) findViewById(R.id.rv_error_info_view);
        cv_request_a_interview = (CardView) findViewById(R.id.cv_request_a_interview);
        cv_request_time = (CardView) findViewById(R.id.cv_request_time);
        ll_new_item = (RelativeLayout) findViewById(R.id.ll_new_item);
        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);
        tv_mentor_text = (TextView) findViewById(R.id.tv_mentor_text);
        ll_login = (LinearLayout) findViewById(R.id.ll_login);
        ll_rating_view = (LinearLayout) findViewById(R.id.ll_rating_view);
        ll_main_layout = (LinearLayout) findViewById(R.id.ll_main_layout);
        llBottomSheet = (LinearLayout) findViewById(R.id.bottom_sheet);
        ll_sub_menu = (LinearLayout) findViewById(R.id.ll_sub_menu);
        ll_shadow_layer = (LinearLayout) findViewById(R.id.ll_shadow_layer);
        ll_become_mentor = (LinearLayout) findViewById(R.id.ll_become_mentor);
        ll_Main = (LinearLayout) findViewById(R.id.ll_Main);
        ll_request_time_button = (LinearLayout) findViewById(R.id.ll_request_time_button);
        ll_meeting_time_button = (LinearLayout) findViewById(R.id.ll_meeting_time_button);
        ll_mentor_service_request_confirm = (LinearLayout) findViewById(R.id.ll_mentor_service_request_confirm);
        tv_company = (CompanyCompletionView) findViewById(R.id.tv_company);
        tv_role = (RoleCompletionView) findViewById(R.id.tv_role);
        tv_skill = (SkillCompletionView) findViewById(R.id.tv_skill);
        tv_contact_support = (TextView) findViewById(R.id.tv_contact_support);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_feedback_name = (TextView) findViewById(R.id.tv_feedback_name);
        tv_feedback_time = (TextView) findViewById(R.id.tv_feedback_time);
        tv_dig_error = (TextView) findViewById(R.id.tv_dig_error);
        tv_date_time_display_label = (TextView) findViewById(R.id.tv_date_time_display_label);
        tv_new_item = (TextView) findViewById(R.id.tv_new_item);
        tv_become_a_mentor = (TextView) findViewById(R.id.tv_become_a_mentor);
        tv_skill_message = (TextView) findViewById(R.id.tv_skill_message);
        tv_become_a_mentor_red = (TextView) findViewById(R.id.tv_become_a_mentor_red);
        tv_invite_friends = (TextView) findViewById(R.id.tv_invite_friends);
        tv_invite_friends_button = (TextView) findViewById(R.id.tv_invite_friends_button);
        tv_skill_label = (TextView) findViewById(R.id.tv_skill_label);
        tv_company_label = (TextView) findViewById(R.id.tv_comapny_label);
        tv_role_label = (TextView) findViewById(R.id.tv_role_label);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_notification_title = (TextView) findViewById(R.id.tv_notification_title);
        tv_notification_detail = (TextView) findViewById(R.id.tv_notification_detail);
        tv_legal = (TextView) findViewById(R.id.tv_legal);
        tv_help_faq = (TextView) findViewById(R.id.tv_help_faq);
        tv_login = (TextView) findViewById(R.id.tv_login);
        tv_username = (TextView) findViewById(R.id.tv_username);
        tv_rating = (TextView) findViewById(R.id.tv_rating);
        ll_username = (LinearLayout) findViewById(R.id.ll_username);
    }

    /**
     * Builds one Glide request chain that opens a Uri as a stream, decodes it with SvgDecoder into
     * an SVG and transcodes that to a PictureDrawable. Source data is cached and cached files are
     * decoded through the same decoder, and SvgSoftwareLayerSetter is attached as the listener.
     * The seven drawables below are then loaded through that chain.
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

        Uri skill = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.skill);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(skill).into(iv_skill);

        Uri building = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.building);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(building).into(iv_company);

        Uri role = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.role);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(role).into(iv_role);

        Uri iv_slice = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.slice9);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(iv_slice).into(iv_slice9);

        Uri money = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.money);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(money).into(iv_money);

        Uri swipe_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.swipe_back);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(swipe_back).into(iv_close_swipe_layout);

        Uri draw_icon = Uri.parse("android.resource://" + getPackageName() + "/" + R.drawable.draw_icon);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .load(draw_icon).into(iv_drawer_icon);
    }

    /**
     * Applies the light and regular fonts from assets. For a signed-in user whose profile has a
     * sharecode, it appends a blank line and "Ref Code: <code>" to the invite text; any failure to
     * read the profile leaves the text as it was.
     */
    private void setFontStyle() {
        typeface_light = Typeface.createFromAsset(getAssets(), "font/SF-UI-Display-Light.otf");
        tv_skill.setTypeface(typeface_light);
        tv_company.setTypeface(typeface_light);
        tv_role.setTypeface(typeface_light);
        tv_become_a_mentor.setTypeface(typeface_light);
        tv_skill_message.setTypeface(typeface_light);
        tv_become_a_mentor_red.setTypeface(typeface_light);
        tv_invite_friends.setTypeface(typeface_light);
        if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
            String user_info = SharedPrefs.getString(MapActivity.this, "user_info");
            try {
                JSONObject jsonObject = new JSONObject(user_info);
                if (jsonObject.has("sharecode")) {
                    tv_invite_friends.setText(tv_invite_friends.getText() + "\n " + "\nRef Code: " + jsonObject.getString("sharecode"));
                }
            } catch (Exception e) {
            }
        }

        typeface_regular = Typeface.createFromAsset(getAssets(), "font/SF-UI-Display-Regular.otf");
        tv_invite_friends_button.setTypeface(typeface_regular);
        tv_skill_label.setTypeface(typeface_regular);
        tv_company_label.setTypeface(typeface_regular);
        tv_role_label.setTypeface(typeface_regular);
    }

    /**
     * Posts a rating only while Constant.flag_action_up is 1. The value is formatted with at most
     * two decimals using US symbols, so the decimal point survives parseFloat in any locale: 3.456
     * becomes "3.46" and then 3.46, and 4.0 becomes "4".
     */
    @Override
    public void onRatingChanged(SimpleRatingBar simpleRatingBar, float rating, boolean fromUser) {
        Log.e("TAG", "onRatingChanged :");
        if (Constant.flag_action_up == 1) {
            rate = Float.parseFloat(new DecimalFormat("##.##", DecimalFormatSymbols.getInstance(Locale.US)).format(rating));
            createRatingInfo();
        }
    }


    /**
     * Makes the sheet hideable with a peek of screenHeight/2.4 and reacts to its states. Expanded
     * locks it and shows the title bar on an opaque background; collapsed shows the new-item label
     * with a 7 px top margin; dragging makes the background transparent and shows the shadow
     * layer. onSlide handles a drag below the peek height.
     */
    private void setBottomSheetDrawer() {
        bottomSheetBehavior = BottomSheetBehavior.from(llBottomSheet);
        bottomSheetBehavior.setHideable(true);
        bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.4));
        bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Log.e("TAG", "State :" + newState);
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    // Expanding locks the sheet; the close button's click unlocks it before
                    // collapsing.
                    if (bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
                        Log.e("TAG", "Lock :");
                        ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(true);
                    }
                }
                if (newState == BottomSheetBehavior.STATE_EXPANDED) {
                    ll_main_layout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.bg_clolr_invite_friend_layout));
                    rl_title_bar.setVisibility(View.VISIBLE);
                    tv_new_item.setVisibility(View.GONE);
                    view_separator.setVisibility(View.VISIBLE);
                    ll_shadow_layer.setVisibility(View.GONE);

                }
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    tv_new_item.setVisibility(View.VISIBLE);
                    // A fresh MATCH_PARENT params object with a 7 px top margin replaces
                    // ll_main_layout's params when collapsed; dragging puts the margin back to 0
                    // the same way.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 7, 0, 0);
                    ll_main_layout.setLayoutParams(params);
                }
                if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                    ll_main_layout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));
                    rl_title_bar.setVisibility(View.INVISIBLE);
                    view_separator.setVisibility(View.GONE);
                    ll_shadow_layer.setVisibility(View.VISIBLE);
                    Log.e("TAG", "Constant.BOTTOMSHEET_NEWITEM_FLAG :" + Constant.BOTTOMSHEET_NEWITEM_FLAG);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(0, 0, 0, 0);
                    ll_main_layout.setLayoutParams(params);

                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // A negative offset means the sheet is moving below its peek toward hidden. It is
                // then made non-hideable with a smaller peek of screenHeight/4, 480 px on a 1920
                // px screen, and BOTTOMSHEET_HIDE_FLAG tells the skill watcher to use that peek
                // when the skill text is cleared.
                if (slideOffset < -0.0) {
                    Constant.BOTTOMSHEET_HIDE_FLAG = true;
                    bottomSheetBehavior.setHideable(false);
                    bottomSheetBehavior.setPeekHeight(Constant.screenHeight / 4);
                }
            }
        });
    }


    /**
     * Hides the title and navigation icon, keeps the drawer scrim transparent, and has ll_Main
     * move along with the drawer.
     */
    private void setToolBar() {
        getSupportActionBar().setTitle("");
        drawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            public void onDrawerClosed(View view) {
            }

            public void onDrawerOpened(View drawerView) {
            }

            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                if (Build.VERSION.SDK_INT >= 11) {
                    // Shifts the content by the drawer's open fraction times its width: half open
                    // on a 600 px drawer moves it 300 px.
                    ll_Main.setTranslationX(slideOffset * drawerView.getWidth());
                }
            }
        };

        drawerLayout.setDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
        toolbar.setNavigationIcon(null);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

    }

    /**
     * Rebuilds the drawer menu from Constant.isMentor_Flag. Mentors get seven entries: profile,
     * interview, meetings, mentor meetings, notifications, earnings and feedback; others get five,
     * without mentor meetings and earnings. The two drawer switches below use these positions, so
     * all three orders must stay in step.
     */
    private void setDrawer() {
        dataList = new ArrayList<>();
        dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_profile)));
        dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_interview)));
        dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_meetings)));
        if (Constant.isMentor_Flag) {
            dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_mentor_meetings)));
        }
        dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_notifications)));
        if (Constant.isMentor_Flag) {
            dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_yout_earnings)));
        }
        dataList.add(new DrawerItem(getApplicationContext().getResources().getString(R.string.drawer_feedback)));


        adapter = new CustomDrawerAdapter(MapActivity.this, R.layout.drawer_menu_layout, dataList);
        mDrawerList.setAdapter(adapter);
        // Width is screenWidth divided by 0.90, so wider than the screen: 1080 px gives 1200 px.
        mDrawerList.getLayoutParams().width = (int) (Constant.screenWidth / 0.90);
        mDrawerList.setOnItemClickListener(new DrawerItemClickListener());

        int[] abSzAttr;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            abSzAttr = new int[]{android.R.attr.actionBarSize};
        } else {
            abSzAttr = new int[]{R.attr.actionBarSize};
        }

        obtainStyledAttributes(abSzAttr);
        // Only non-mentors see the become-a-mentor entry.
        if (Constant.isMentor_Flag) {
            ll_become_mentor.setVisibility(View.GONE);
        } else {
            ll_become_mentor.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Marks the entry checked, closes the drawer, and passes the position to the mentor or user
     * switch chosen by the same flag setDrawer built the list from.
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            mDrawerList.setItemChecked(position, true);
            drawerLayout.closeDrawer(GravityCompat.START);
            if (Constant.isMentor_Flag) {
                ll_become_mentor.setVisibility(View.GONE);
                setDrawerView_MentorLogin(position);
            } else {
                ll_become_mentor.setVisibility(View.VISIBLE);
                setDrawerView_UserLogin(position);
            }

        }
    }

    /**
     * Positions follow the seven-entry mentor list from setDrawer. Every entry except the
     * interview dialog opens a screen and then calls hideNotificationCard, which clears the card
     * and the rating panel 3000 ms later.
     */
    private void setDrawerView_MentorLogin(int position) {
        switch (position) {
            case 0:
                Intent profile = new Intent(MapActivity.this, UserProfile_Activity.class);
                startActivity(profile);
                hideNotificationCard();
                break;
            case 1:
                displayDialog();

                break;
            case 2:
                Intent intent = new Intent(MapActivity.this, UserMeeting_Activity.class);
                startActivity(intent);
                hideNotificationCard();
                break;
            case 3:
                Intent intent1 = new Intent(MapActivity.this, MentorMeeting_Activity.class);
                startActivity(intent1);
                hideNotificationCard();
                break;
            case 4:

                Intent noti_intent = new Intent(MapActivity.this, Notification_Activity.class);
                startActivity(noti_intent);
                hideNotificationCard();
                break;
            case 5:

                Intent earn_intent = new Intent(MapActivity.this, YourEarning_Activity.class);
                startActivity(earn_intent);
                hideNotificationCard();
                break;
            case 6:
                Intent feedback_intent = new Intent(MapActivity.this, Feedback_Display_Activity.class);
                startActivity(feedback_intent);
                hideNotificationCard();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the interview dialog 1000 ms after the tap and starts Timer_Start, whose finish slides
     * the dialog away.
     */
    private void displayDialog() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rl_dialog_interview.setVisibility(View.VISIBLE);
                rl_dialog_interview_sub_view.startAnimation(animation_down);
                Timer_Start();
            }
        }, 1000);
    }

    /**
     * Positions follow the five-entry user list from setDrawer. Without a stored user_id, each
     * entry except the interview dialog opens MeetingUserRegister_Activity, with
     * Constant.REGISTRATION_TITLE naming the section the user wanted.
     */
    private void setDrawerView_UserLogin(int position) {

        switch (position) {
            case 0:
                if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
                    Intent profile = new Intent(MapActivity.this, UserProfile_Activity.class);
                    startActivity(profile);
                } else {
                    Constant.REGISTRATION_TITLE = "Profile";
                    Intent intent = new Intent(MapActivity.this, MeetingUserRegister_Activity.class);
                    startActivity(intent);
                }

                hideNotificationCard();
                break;
            case 1:
                displayDialog();
                break;
            case 2:
                if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
                    Intent intent = new Intent(MapActivity.this, UserMeeting_Activity.class);
                    startActivity(intent);
                } else {
                    Constant.REGISTRATION_TITLE = "Meeting";
                    Intent intent = new Intent(MapActivity.this, MeetingUserRegister_Activity.class);
                    startActivity(intent);
                }

                hideNotificationCard();
                break;
            case 3:

                // For notifications and feedback the card is hidden only for a signed-in user,
                // while the profile and meetings entries hide it either way.
                if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
                    Intent noti_intent = new Intent(MapActivity.this, Notification_Activity.class);
                    startActivity(noti_intent);
                    hideNotificationCard();
                } else {
                    Constant.REGISTRATION_TITLE = "Notification";
                    Intent intent = new Intent(MapActivity.this, MeetingUserRegister_Activity.class);
                    startActivity(intent);
                }

                break;
            case 4:
                if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
                    Intent feedback_intent = new Intent(MapActivity.this, Feedback_Display_Activity.class);
                    startActivity(feedback_intent);
                    hideNotificationCard();
                } else {
                    Constant.REGISTRATION_TITLE = "Feedback";
                    Intent intent = new Intent(MapActivity.this, MeetingUserRegister_Activity.class);
                    startActivity(intent);
                }
                break;

            default:
                break;
        }

    }

    /**
     * After 3000 ms hides the notification card and, if the rating panel is showing, restores the
     * normal sheet: new-item label back, peek screenHeight/2.5, unlocked and scrollable.
     */
    private void hideNotificationCard() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (ll_mentor_service_request_confirm.getVisibility() == View.VISIBLE) {
                    ll_mentor_service_request_confirm.setVisibility(View.GONE);
                }
                if (ll_rating_view.getVisibility() == View.VISIBLE) {
                    ll_rating_view.setVisibility(View.GONE);
                    tv_new_item.setVisibility(View.VISIBLE);
                    bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.5));
                    ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(false);
                    scrollView_bottomsheet.setEnableScrolling(true);
                }
            }
        }, 3000);

    }

    /**
     * Same sheet restore as hideNotificationCard but immediate and without checks; the receivers
     * call it so a new card replaces any rating panel.
     */
    private void unlockBottomSheetDrawerAfterHideFeedbackCard() {
        tv_new_item.setVisibility(View.VISIBLE);
        ll_rating_view.setVisibility(View.GONE);
        bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.5));
        ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(false);
        scrollView_bottomsheet.setEnableScrolling(true);
    }

    /**
     * Makes no request itself: it attaches the suggestion logic to the skill field. onTextChanged
     * sorts each edit into two flags in Constant, and afterTextChanged either consumes a flag or
     * fetches suggestions for the text after the last comma.
     */
    private void Call_Skill_Api() {
        // Shows the cursor on touch; returning false lets the field's own touch handling run as
        // well.
        tv_skill.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_skill.setCursorVisible(true);
                return false;
            }
        });

        tv_skill.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Flags per edit, first match wins: a trailing space sets AFTER_TEXT_CHANGE_FLAG;
                // one character clears the erase flag; text shorter than last time sets it; no
                // suggestions loaded clears it; an emptied field sets it. A longer edit with
                // suggestions loaded changes no flag.
                if (charSequence.length() != 0) {
                    char last;
                    last = charSequence.charAt(charSequence.length() - 1);
                    if (' ' == last) {
                        Constant.AFTER_TEXT_CHANGE_FLAG = true;
                    } else if (charSequence.length() == 1) {
                        Constant.SKILL_ERASE_TEXT_FLAG = false;
                    } else if (text_length > charSequence.length()) {
                        Constant.SKILL_ERASE_TEXT_FLAG = true;
                    } else if (skill_people.length == 0) {
                        Constant.SKILL_ERASE_TEXT_FLAG = false;
                    }
                } else {
                    Constant.SKILL_ERASE_TEXT_FLAG = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Recorded before anything else, so the next onTextChanged compares against this
                // edit's length.
                text_length = editable.length();

                String replace_space = "";

                // A set AFTER flag (trailing space, or a reply just shown by load_skill_data) or a
                // set erase flag is cleared and no request is sent for this edit. After a reply,
                // the next keystroke is therefore not searched and the one after it is.
                if (Constant.AFTER_TEXT_CHANGE_FLAG) {
                    Constant.AFTER_TEXT_CHANGE_FLAG = false;
                } else if (Constant.SKILL_ERASE_TEXT_FLAG) {
                    Constant.SKILL_ERASE_TEXT_FLAG = false;
                } else {
                    if (!editable.toString().equals("")) {
                        String str = tv_skill.getText().toString();
                        // Takes the part after the last comma and removes every space: "Java,
                        // Spring Bo" gives "SpringBo". With no comma, lastIndexOf returns -1 and
                        // the whole text is used.
                        replace_space = str.substring(str.lastIndexOf(",") + 1).replace(" ", "");
                        if (!replace_space.equals("")) {
                            load_skill_data(replace_space);
                        }
                    } else {
                        if (skill_people.length == 0) {
                            if (!replace_space.equals("")) {
                                load_skill_data(replace_space);
                            }
                        }
                    }
                }

                // Clearing the skill field undoes the search: hides the keyboard, the sub-menu,
                // the time panels and the request card, clears the company and role tokens and the
                // skill suggestions, and brings the sheet back with peek screenHeight/4 if onSlide
                // had shrunk it, else screenHeight/2.4.
                if (editable.toString().equals("")) {
                    if (ll_sub_menu.getVisibility() == View.VISIBLE) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(tv_skill.getWindowToken(), 0);
                        ll_sub_menu.setVisibility(View.GONE);

                        if (rv_request_time.getVisibility() == View.VISIBLE) {
                            rv_request_time.setVisibility(View.GONE);
                        }

                        if (rv_meeting_time.getVisibility() == View.VISIBLE) {
                            rv_meeting_time.setVisibility(View.GONE);
                        }

                        cv_request_a_interview.startAnimation(bottomDownAnimation);
                        cv_request_a_interview.setVisibility(View.GONE);
                        tv_company.clear();
                        tv_role.clear();
                        skill_people = new Skill_Model[0];

                        if (Constant.BOTTOMSHEET_HIDE_FLAG) {
                            Constant.BOTTOMSHEET_HIDE_FLAG = false;
                            bottomSheetBehavior.setPeekHeight(Constant.screenHeight / 4);
                            llBottomSheet.startAnimation(bottomUpAnimation);
                        } else {
                            bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.4));
                            llBottomSheet.startAnimation(bottomUpAnimation);
                        }
                    }
                }
            }
        });

    }


    /**
     * GETs suggestions for the query appended to the skill URL, with an Authorization header built
     * from Urls.URL_HEADER and Constant.Authorization_Value(). The reply's data.skills array
     * becomes skill_people, one Skill_Model per element's string form; if that path is missing,
     * the previous array stays. A non-empty result becomes a filtered adapter and opens the
     * dropdown.
     */
    private void load_skill_data(final String replace_space) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Urls.MAIN_URL + Urls.SKILL_URL + replace_space, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "skill response :" + response.toString());

                try {

                    JSONArray jsonArray = new JSONObject(response.toString()).getJSONObject("data").getJSONArray("skills");
                    skill_people = new Skill_Model[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Skill_Model p = new Skill_Model(jsonArray.get(i).toString());
                        skill_people[i] = p;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (skill_people.length != 0) {
                    // Rows reuse convertView when one is given and show each model's name in the
                    // name view of person_layout.
                    skill_adapter = new FilteredArrayAdapter<Skill_Model>(MapActivity.this, R.layout.person_layout, skill_people) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                convertView = l.inflate(R.layout.person_layout, parent, false);
                            }

                            Skill_Model p = getItem(position);
                            ((TextView) convertView.findViewById(R.id.name)).setText(p.getName());


                            return convertView;
                        }

                        // Case-insensitive prefix match: mask "ja" keeps "Java" but not "Ninja".
                        @Override
                        protected boolean keepObject(Skill_Model person, String mask) {
                            mask = mask.toLowerCase();
                            return person.getName().toLowerCase().startsWith(mask);
                        }
                    };
                    tv_skill.setAdapter(skill_adapter);
                    tv_skill.showDropDown();
                    // Makes the watcher skip the next edit, so the keystroke after a reply does
                    // not fetch again.
                    Constant.AFTER_TEXT_CHANGE_FLAG = true;

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                // Only network and timeout errors show a toast; other errors are only logged.
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", Urls.URL_HEADER + Constant.Authorization_Value());
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same suggestion logic as the skill field, using the _COMPANY flags and load_company_data;
     * the company field has no clearing step for an emptied field.
     */
    private void Call_Company_Api() {

        tv_company.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_company.setCursorVisible(true);
                return false;
            }
        });
        tv_company.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0) {
                    char last;
                    last = charSequence.charAt(charSequence.length() - 1);
                    if (' ' == last) {
                        Constant.AFTER_TEXT_CHANGE_FLAG_COMPANY = true;
                    } else if (charSequence.length() == 1) {
                        Constant.SKILL_ERASE_TEXT_FLAG_COMPANY = false;
                    } else if (text_length > charSequence.length()) {
                        Constant.SKILL_ERASE_TEXT_FLAG_COMPANY = true;
                    } else if (company_people.length == 0) {
                        Constant.SKILL_ERASE_TEXT_FLAG_COMPANY = false;
                    }
                } else {
                    Constant.SKILL_ERASE_TEXT_FLAG_COMPANY = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes the shared length, so the next edit in any of the three fields compares
                // against this field's length.
                text_length = editable.length();
                String replace_space = "";
                if (Constant.AFTER_TEXT_CHANGE_FLAG_COMPANY) {
                    Constant.AFTER_TEXT_CHANGE_FLAG_COMPANY = false;
                } else if (Constant.SKILL_ERASE_TEXT_FLAG_COMPANY) {
                    Constant.SKILL_ERASE_TEXT_FLAG_COMPANY = false;
                } else {
                    if (!editable.toString().equals("")) {
                        String str = tv_company.getText().toString();
                        // Same extraction as the skill watcher: text after the last comma with all
                        // spaces removed.
                        replace_space = str.substring(str.lastIndexOf(",") + 1).replace(" ", "");
                        Log.e("TAG", "Final Character :" + replace_space);
                        if (!replace_space.equals("")) {
                            load_company_data(replace_space);
                        }
                    } else {

                        if (company_people.length == 0) {
                            if (!replace_space.equals("")) {
                                load_company_data(replace_space);
                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Same as load_skill_data, reading data.companies into company_people.
     */
    private void load_company_data(final String replace_space) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Urls.MAIN_URL + Urls.COMPANY_URL + replace_space, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "company response :" + response.toString());

                try {
                    JSONArray jsonArray = new JSONObject(response.toString()).getJSONObject("data").getJSONArray("companies");
                    company_people = new Company_Model[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Company_Model p = new Company_Model(jsonArray.get(i).toString());
                        company_people[i] = p;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (company_people.length != 0) {
                    company_adapter = new FilteredArrayAdapter<Company_Model>(MapActivity.this, R.layout.person_layout, company_people) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                convertView = l.inflate(R.layout.person_layout, parent, false);
                            }

                            Company_Model p = getItem(position);
                            ((TextView) convertView.findViewById(R.id.name)).setText(p.getName());

                            return convertView;
                        }

                        @Override
                        protected boolean keepObject(Company_Model person, String mask) {
                            mask = mask.toLowerCase();
                            return person.getName().toLowerCase().startsWith(mask);
                        }
                    };
                    tv_company.setAdapter(company_adapter);
                    // The company dropdown is limited to 500 px, while the skill dropdown keeps
                    // its default height.
                    tv_company.setDropDownHeight(500);
                    tv_company.showDropDown();
                    // Makes the company watcher skip the edit that follows the reply.
                    Constant.AFTER_TEXT_CHANGE_FLAG_COMPANY = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", Urls.URL_HEADER + Constant.Authorization_Value());
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Same suggestion logic as the company field, using the _ROLE flags and load_role_data.
     */
    private void Call_Role_Api() {

        tv_role.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                tv_role.setCursorVisible(true);
                return false;
            }
        });
        tv_role.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.length() != 0) {
                    char last;
                    last = charSequence.charAt(charSequence.length() - 1);
                    if (' ' == last) {
                        Constant.AFTER_TEXT_CHANGE_FLAG_ROLE = true;
                    } else if (charSequence.length() == 1) {
                        Constant.SKILL_ERASE_TEXT_FLAG_ROLE = false;
                    } else if (text_length > charSequence.length()) {
                        Constant.SKILL_ERASE_TEXT_FLAG_ROLE = true;
                    } else if (role_people.length == 0) {
                        Constant.SKILL_ERASE_TEXT_FLAG_ROLE = false;
                    }
                } else {
                    Constant.SKILL_ERASE_TEXT_FLAG_ROLE = true;
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                text_length = editable.length();
                String replace_space = "";
                if (Constant.AFTER_TEXT_CHANGE_FLAG_ROLE) {
                    Constant.AFTER_TEXT_CHANGE_FLAG_ROLE = false;
                } else if (Constant.SKILL_ERASE_TEXT_FLAG_ROLE) {
                    Constant.SKILL_ERASE_TEXT_FLAG_ROLE = false;
                } else {
                    if (!editable.toString().equals("")) {
                        String str = tv_role.getText().toString();
                        replace_space = str.substring(str.lastIndexOf(",") + 1).replace(" ", "");
                        if (!replace_space.equals("")) {
                            load_role_data(replace_space);
                        }
                    } else {

                        if (role_people.length == 0) {
                            if (!replace_space.equals("")) {
                                load_role_data(replace_space);
                            }
                        }
                    }
                }

            }
        });
    }

    /**
     * Same as load_skill_data, reading data.roles into role_people.
     */
    private void load_role_data(final String replace_space) {

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET,
                Urls.MAIN_URL + Urls.ROLE_URL + replace_space, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "role response :" + response.toString());

                try {
                    JSONArray jsonArray = new JSONObject(response.toString()).getJSONObject("data").getJSONArray("roles");
                    role_people = new Role_Model[jsonArray.length()];
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Role_Model p = new Role_Model(jsonArray.get(i).toString());
                        role_people[i] = p;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (role_people.length != 0) {
                    role_adapter = new FilteredArrayAdapter<Role_Model>(MapActivity.this, R.layout.person_layout, role_people) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            if (convertView == null) {
                                LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                                convertView = l.inflate(R.layout.person_layout, parent, false);
                            }

                            Role_Model p = getItem(position);
                            ((TextView) convertView.findViewById(R.id.name)).setText(p.getName());


                            return convertView;
                        }

                        @Override
                        protected boolean keepObject(Role_Model person, String mask) {
                            mask = mask.toLowerCase();
                            return person.getName().toLowerCase().startsWith(mask);
                        }
                    };
                    tv_role.setAdapter(role_adapter);
                    // The role dropdown is limited to 500 px, like the company one.
                    tv_role.setDropDownHeight(500);
                    tv_role.showDropDown();
                    Constant.AFTER_TEXT_CHANGE_FLAG_ROLE = true;
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", Urls.URL_HEADER + Constant.Authorization_Value());
                return headers;
            }
        };
        // Unlike the skill and company requests, this one uses the retry policy from
        // Urls.INITIALTIMEOUTMS and Urls.MAXNUMBERRETRIES with backoff multiplier 1.0.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Single handler for every view registered in onCreate, with one branch per view.
     */
    @Override
    public void onClick(View view) {
        // Toggles the sheet: collapsed becomes expanded, any other state collapsed. The scroll
        // view returns to the top first, and an expanded sheet is unlocked, made hideable and
        // given peek screenHeight/2.4 before collapsing, because expanding had locked it.
        if (view == iv_close_swipe_layout) {
            rl_title_bar.setVisibility(View.INVISIBLE);
            view_separator.setVisibility(View.GONE);
            ll_shadow_layer.setVisibility(View.VISIBLE);
            Constant.BOTTOMSHEET_NEWITEM_FLAG = true;
            ll_main_layout.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.transparent));

            scrollView_bottomsheet.scrollTo(0, 0);
            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                if (bottomSheetBehavior instanceof LockableBottomSheetBehavior) {
                    Log.e("TAG", "UnLock :");
                    ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(false);
                    bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.4));
                    bottomSheetBehavior.setHideable(true);
                }
            }

            if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_COLLAPSED) {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            } else {
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }

        } else if (view == ll_become_mentor) {
            // Opens the become-a-mentor screen sliding up over an unchanged background.
            Intent intent = new Intent(MapActivity.this, Become_A_Mentor_Activity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.slide_up, R.anim.no_change);
        } else if (view == iv_drawer_icon) {
            // The drawer icon opens the drawer from the start edge or closes it if it is open.
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            } else {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        } else if (view == tv_login) {
            // Records in Constant that sign-in was started from the drawer before opening the
            // sign-in screen.
            Constant.DRAWER_SIGN_IN_CLICK = true;
            drawerLayout.closeDrawer(GravityCompat.START);
            Intent intent = new Intent(MapActivity.this, SignIn_Activity.class);
            startActivity(intent);
        } else if (view == cv_request_a_interview) {
            // The request card needs a signed-in user, else registration opens, and at least one
            // skill token, else the error panel shows until a tap closes it. With both, it shows
            // the time panel and starts the picker at the current time.
            tv_company.requestFocus();
            if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {

                Log.e("TAG", "skil_list ->" + skil_list);
                if (skil_list.size() > 0) {
                    cv_request_a_interview.setVisibility(View.GONE);
                    rv_meeting_time.setVisibility(View.GONE);
                    rv_request_time.setVisibility(View.VISIBLE);
                    cv_request_time.startAnimation(bottomUpAnimation);


                    defaultDate = Calendar.getInstance().getTime();
                    date_picker_dialog.setDefaultDate(defaultDate);


                    // The label rounds down to the half hour by printing a literal :30 or :00 in
                    // place of the minutes: 10:47 shows 10:30 and 10:12 shows 10:00. Digits are
                    // not pattern letters in SimpleDateFormat, so they print as written.
                    if (defaultDate.getMinutes() >= 30) {
                        simpleDateFormat = new SimpleDateFormat("EEE d MMM hh:30 a", Locale.getDefault());
                    } else {
                        simpleDateFormat = new SimpleDateFormat("EEE d MMM hh:00 a", Locale.getDefault());
                    }

                    tv_date_time_display_label.setText("" + simpleDateFormat.format(defaultDate));
                } else {
                    rv_error_info_view.setVisibility(View.VISIBLE);
                }
            } else {
                Intent intent = new Intent(MapActivity.this, Registration_Activity.class);
                startActivity(intent);
            }

        } else if (view == ll_request_time_button) {
            // Checks the picked time. The token fields are disabled first; a refused time and the
            // request callbacks re-enable them on failure, and onActivityResult does so after the
            // meetings screen.
            TouchDisable_Method();
            // The current time becomes minutes since midnight and the current date a single
            // number, for comparison with the picked values.
            Calendar rightNow = Calendar.getInstance();
            int currentHour = rightNow.get(Calendar.HOUR_OF_DAY);
            int currentmin = rightNow.get(Calendar.MINUTE);

            int current_day_of_month = rightNow.get(Calendar.DAY_OF_MONTH);
            int current_month_number = rightNow.get(Calendar.MONTH) + 1;
            int current_year = rightNow.get(Calendar.YEAR);

            String current_date, current_month;
            // The zero-padding here and below is turned back into numbers by Integer.parseInt, so
            // it does not change the comparison.
            if (current_day_of_month < 10) {
                current_date = "0" + String.valueOf(current_day_of_month);
            } else {
                current_date = String.valueOf(current_day_of_month);
            }

            if (current_month_number < 10) {
                current_month = "0" + String.valueOf(current_month_number);
            } else {
                current_month = String.valueOf(current_month_number);
            }

            // Example: 14:10 gives 14*60+10 = 850.
            int current_totalmin = currentHour * 60 + currentmin;
            String an_pm;
            // getAmPm() returning "0" is read as AM; any other value as PM.
            if (date_picker_dialog.getAmPm().equals("0")) {
                an_pm = "AM";
            } else {
                an_pm = "PM";
            }

            // getDate is called before the day, month and year are read from WheelDayPicker's
            // static fields.
            date_picker_dialog.getDate();

            int sel_dail_day_number = WheelDayPicker.sel_dai_day;
            int sel_dail_month_number = WheelDayPicker.sel_dai_month;
            int sel_dail_year = WheelDayPicker.sel_dai_year;

            String sel_dail_day, sel_dail_month;
            if (sel_dail_day_number < 10) {
                sel_dail_day = "0" + String.valueOf(sel_dail_day_number);
            } else {
                sel_dail_day = String.valueOf(sel_dail_day_number);
            }

            if (sel_dail_month_number < 10) {
                sel_dail_month = "0" + String.valueOf(sel_dail_month_number);
            } else {
                sel_dail_month = String.valueOf(sel_dail_month_number);
            }

            // PM adds 12 to the picker's hour: 2:45 PM gives 14*60+45 = 885 minutes.
            int hour = date_picker_dialog.getHours();

            if (an_pm == "PM") {
                sel_dai_hours = hour + 12;
                sel_dai_minutes = date_picker_dialog.getMinu();
            } else {
                sel_dai_hours = hour;
                sel_dai_minutes = date_picker_dialog.getMinu();
            }
            int dialouge_totalmin = sel_dai_hours * 60 + sel_dai_minutes;


            // Dates compare as yyyymmdd numbers, year*10000 + month*100 + day, so a later day
            // gives a larger number: month 3 day 7 ends in 0307 and month 4 day 1 in 0401.
            int current_combine_date = current_year * 10000 + Integer.parseInt(current_month) * 100 + Integer.parseInt(current_date);
            int dailog_combinee_date = sel_dail_year * 10000 + Integer.parseInt(sel_dail_month) * 100 + Integer.parseInt(sel_dail_day);


            // Same day: the picked time must be more than 30 minutes ahead. With now at 850
            // minutes, 885 passes (35 ahead) and 880 fails (exactly 30). A passing time moves to
            // the meeting-type panel and calls findMeetingTypes; a failing one re-enables the
            // fields and shows the error.
            if (current_combine_date == dailog_combinee_date) {
                if (dialouge_totalmin > current_totalmin) {
                    if (dialouge_totalmin - current_totalmin > 30) {
                        tv_dig_error.setVisibility(View.INVISIBLE);
                        rv_request_time.setVisibility(View.GONE);
                        rv_meeting_time.setVisibility(View.VISIBLE);
                        findMeetingTypes();
                    } else {
                        TouchEnable_Method();
                        tv_dig_error.setVisibility(View.VISIBLE);
                        tv_dig_error.setText("Please select time at least 30 minutes from now.");
                    }
                } else {
                    TouchEnable_Method();
                    tv_dig_error.setVisibility(View.VISIBLE);
                    tv_dig_error.setText("Please select time at least 30 minutes from now.");
                }
            } else {
                tv_dig_error.setText("");
                // A different day: an earlier date is refused, and any later date passes with no
                // time check.
                if (current_combine_date > dailog_combinee_date) {
                    TouchEnable_Method();
                    tv_dig_error.setVisibility(View.VISIBLE);
                    tv_dig_error.setText("Please select current or future date");
                } else {
                    rv_request_time.setVisibility(View.GONE);
                    rv_meeting_time.setVisibility(View.VISIBLE);
                    findMeetingTypes();
                }
            }

        } else if (view == ll_meeting_time_button) {
            // Hides both panels, shows the loader, and asks for matching mentors with the type at
            // the picker's index in meetingTypesArray, as filled by findMeetingTypes.
            tv_dig_error.setVisibility(View.INVISIBLE);
            rv_request_time.setVisibility(View.GONE);
            rv_meeting_time.setVisibility(View.GONE);
            tv_mentor_text.setText("");
            rl_loader_view.setVisibility(View.VISIBLE);
            rl_popup_loader.startAnimation(animation);

            int pos = nv_meeting_types.getValue();
            String selecMeetingType = meetingTypesArray[pos];
            requestMatchingMentors(selecMeetingType);

        } else if (view == ll_mentor_service_request_confirm) {

            // Cancels the notification with id 0, then opens the detail screen matching the
            // receiver that set notificationType, with Constant._ID set to the notification's
            // service id.
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.cancel(0);

            if (notificationType.equals("MENTOR_SERVICE_REQUEST_CONFIRM")) {
                Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                Intent intent = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                startActivity(intent);
            } else if (notificationType.equals("USER_SERVICE_MENTOR_CONFIRM")) {
                Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                Intent intent = new Intent(MapActivity.this, UserCurrentMeetingDetail_Activity.class);
                startActivity(intent);
            } else if (notificationType.equals("MENTOR_MEETING_CONFIRM")) {
                Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                Intent intent = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                startActivity(intent);
            } else if (notificationType.equals("MENTOR_MEETING_REMINDER")) {
                Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                Intent intent = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                startActivity(intent);
            } else if (notificationType.equals("USER_MEETING_REMINDER")) {
                Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                Intent intent = new Intent(MapActivity.this, UserCurrentMeetingDetail_Activity.class);
                startActivity(intent);
            } else if (notificationType.equals("USER_MEETING_CLOSED")) {
                Constant._ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                if (Constant.isMentor_Flag) {
                    Intent intent = new Intent(MapActivity.this, MentorMeetingCurrentDetails_Activity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(MapActivity.this, UserCurrentMeetingDetail_Activity.class);
                    startActivity(intent);
                }
            }
            // The card hides 1500 ms after the tap, whichever branch ran.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ll_mentor_service_request_confirm.setVisibility(View.GONE);
                }
            }, 1500);


        } else if (view == tv_legal) {
            Intent intent = new Intent(MapActivity.this, Legal_Activity.class);
            startActivity(intent);
        } else if (view == tv_help_faq) {
            Intent intent = new Intent(MapActivity.this, Help_Faq_Activity.class);
            startActivity(intent);
        } else if (view == tv_contact_support) {

            // Opens the live-chat screen with a pre-chat form that requires name and email and
            // asks optionally for phone and message.
            PreChatForm build = new PreChatForm.Builder()
                    .name(PreChatForm.Field.REQUIRED)
                    .email(PreChatForm.Field.REQUIRED)
                    .phoneNumber(PreChatForm.Field.OPTIONAL)
                    .message(PreChatForm.Field.OPTIONAL)
                    .build();

            ZopimChat.SessionConfig department = new ZopimChat.SessionConfig()
                    .preChatForm(build)
                    .department("The date");

            ZopimChatActivity.startActivity(MapActivity.this, department);
        } else if (view == tv_invite_friends_button) {
            // Shares plain text through the system chooser. A signed-in user whose profile has a
            // sharecode gets it appended to the subject; a profile that fails to parse leaves the
            // plain subject.
            Intent share = new Intent(android.content.Intent.ACTION_SEND);
            share.setType("text/plain");
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            share.putExtra(Intent.EXTRA_SUBJECT, "Skil App: Let's empower your Skills and help the community. ");
            if (!SharedPrefs.getString(MapActivity.this, "user_id").equals("")) {
                String user_info = SharedPrefs.getString(MapActivity.this, "user_info");
                try {
                    JSONObject jsonObject = new JSONObject(user_info);
                    if (jsonObject.has("sharecode")) {
                        share.putExtra(Intent.EXTRA_SUBJECT, "Skil App: Let's empower your Skills and help the community. " + "Ref Code: " + jsonObject.getString("sharecode"));
                    }
                } catch (Exception e) {
                }
            }

            share.putExtra(Intent.EXTRA_TEXT, "http://applink.example/app");

            startActivity(Intent.createChooser(share, "Share Skil App with your friends...."));
        }
    }

    /**
     * Posts userId and serviceInfo (the three token lists plus the chosen meetingType) to find
     * matching mentors. A reply with status "error" returns to the request card; any other
     * successful reply keeps the loader and moves on to sendCreateMeetingRequest; a failed or
     * empty reply re-enables the token fields and returns to the request card.
     */
    private void requestMatchingMentors(String selecMeetingType) {

        JSONObject serviceInfoObject = new JSONObject();
        try {
            serviceInfoObject.put("skills", new JSONArray(skil_list));
            serviceInfoObject.put("companies", new JSONArray(company_list));
            serviceInfoObject.put("roles", new JSONArray(role_list));
            serviceInfoObject.put("meetingType", selecMeetingType);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject meetingTypeObject = new JSONObject();
        try {
            meetingTypeObject.put("userId", SharedPrefs.getString(MapActivity.this, "user_id"));
            meetingTypeObject.put("serviceInfo", serviceInfoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WebServices.findMatchingMentor(getApplicationContext(), Urls.MAIN_URL + Urls.FIND_MATCHING_MENTORS,
                meetingTypeObject, new WebServices.OnResultListener() {
                    @Override
                    public void onResult(Object obj, boolean isSuccess) {
                        rl_loader_view.setVisibility(View.GONE);
                        tv_dig_error.setText("");
                        // The callback receives a FindMatchingMentorModel or null; null or a
                        // failed call takes the last branch.
                        FindMatchingMentorModel findMatchingMentorModel = (FindMatchingMentorModel) obj;
                        if (findMatchingMentorModel != null && isSuccess) {
                            if (findMatchingMentorModel != null && findMatchingMentorModel.getStatus().equalsIgnoreCase("error")) {
                                rl_loader_view.setVisibility(View.GONE);
                                cv_request_a_interview.setVisibility(View.VISIBLE);
                                rv_meeting_time.setVisibility(View.GONE);
                                rv_request_time.setVisibility(View.GONE);
                            } else {
                                rl_loader_view.setVisibility(View.VISIBLE);
                                Animation animation = AnimationUtils.loadAnimation(MapActivity.this, R.anim.bottom_up);
                                rl_popup_loader.startAnimation(animation);
                                sendCreateMeetingRequest();
                            }
                        } else {
                            TouchEnable_Method();
                            rl_loader_view.setVisibility(View.GONE);
                            cv_request_a_interview.setVisibility(View.VISIBLE);
                            rv_meeting_time.setVisibility(View.GONE);
                            rv_request_time.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Asks the server which meeting types fit the chosen skills, companies and roles, showing the
     * loader meanwhile. On success the types fill nv_meeting_types and the meeting-time panel
     * stays up for the meeting button. On an error status or a failed call the fields are
     * re-enabled and the request card returns.
     */
    private void findMeetingTypes() {
        rl_loader_view.setVisibility(View.VISIBLE);
        rl_popup_loader.startAnimation(animation);
        tv_mentor_text.setText("");


        JSONObject serviceInfoObject = new JSONObject();
        try {
            serviceInfoObject.put("skills", new JSONArray(skil_list));
            serviceInfoObject.put("companies", new JSONArray(company_list));
            serviceInfoObject.put("roles", new JSONArray(role_list));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject meetingTypeObject = new JSONObject();
        try {
            meetingTypeObject.put("userId", SharedPrefs.getString(MapActivity.this, "user_id"));
            meetingTypeObject.put("serviceInfo", serviceInfoObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WebServices.findmeetingType(getApplicationContext(), Urls.MAIN_URL + Urls.REQUEST_MEETING_TYPE,
                meetingTypeObject, new WebServices.OnResultListener() {
                    @Override
                    public void onResult(Object obj, boolean isSuccess) {
                        rl_loader_view.setVisibility(View.GONE);
                        tv_dig_error.setText("");
                        FindMeetingTypesModel findMeetingTypesModel = (FindMeetingTypesModel) obj;
                        if (findMeetingTypesModel != null && isSuccess) {
                            if (findMeetingTypesModel != null && findMeetingTypesModel.getStatus().equalsIgnoreCase("error")) {
                                Toast.makeText(MapActivity.this, "I need to do no idea in error mode", Toast.LENGTH_SHORT).show();
                                TouchEnable_Method();
                                cv_request_a_interview.setVisibility(View.VISIBLE);
                                rv_meeting_time.setVisibility(View.GONE);
                            } else {
                                // Copies the type list into an array; the picker range is 0 to
                                // size-1, so three types give indices 0, 1 and 2, shown by name
                                // instead of number.
                                meetingTypesArray = findMeetingTypesModel.getData().getTypes().toArray(new String[findMeetingTypesModel.getData().getTypes().size()]);
                                nv_meeting_types.setMinValue(0);
                                nv_meeting_types.setMaxValue(meetingTypesArray.length - 1);
                                nv_meeting_types.setDisplayedValues(meetingTypesArray);
                                // FOCUS_BLOCK_DESCENDANTS stops the picker's inner text field from
                                // taking focus, so the keyboard does not open on it.
                                nv_meeting_types.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                                nv_meeting_types.setWrapSelectorWheel(true);
                            }
                        } else {
                            TouchEnable_Method();
                            rl_loader_view.setVisibility(View.GONE);
                            cv_request_a_interview.setVisibility(View.VISIBLE);
                            rv_meeting_time.setVisibility(View.GONE);
                        }
                    }
                });

    }

    /**
     * Only the TOUCH_ENABLE result, from the meetings screen opened after a request, re-enables
     * the token fields; any exception raised here is swallowed.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == TOUCH_ENABLE) {
                TouchEnable_Method();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Unregisters the seven receivers that onCreate registered.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(mentor_service);
        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(user_service);
        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(mentor_meeting_confirm);
        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(mentor_service_call_confirm_feedback);
        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(mentor_meeting_reminder);
        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(user_meeting_reminder);
        LocalBroadcastManager.getInstance(MapActivity.this).unregisterReceiver(user_meeting_closed);
    }

    /**
     * Posts the body from meetingRequestObject. Status "error" shows the server's message on the
     * time panel with the fields re-enabled so another time can be picked. Success opens
     * UserMeeting_Activity for a result and clears all three token fields and the skill
     * suggestions. A failed call re-enables the fields and shows the request card.
     */
    private void sendCreateMeetingRequest() {
        WebServices.createRequest(getApplicationContext(), Urls.MAIN_URL + Urls.REQUEST_MENTOR_URL,
                meetingRequestObject(), new WebServices.OnResultListener() {
                    @Override
                    public void onResult(Object obj, boolean isSuccess) {
                        rl_loader_view.setVisibility(View.GONE);
                        tv_dig_error.setText("");
                        Request_Model request_model = (Request_Model) obj;
                        if (request_model != null && isSuccess) {

                            if (request_model != null && request_model.status.equalsIgnoreCase("error")) {
                                TouchEnable_Method();
                                cv_request_a_interview.setVisibility(View.GONE);
                                rv_request_time.setVisibility(View.VISIBLE);
                                rv_meeting_time.setVisibility(View.GONE);
                                tv_dig_error.setVisibility(View.VISIBLE);
                                tv_dig_error.setText(request_model.message);
                            } else {
                                tv_dig_error.setVisibility(View.INVISIBLE);
                                rv_request_time.setVisibility(View.GONE);
                                rv_meeting_time.setVisibility(View.GONE);

                                Intent intent = new Intent(MapActivity.this, UserMeeting_Activity.class);
                                // Opened for a result so onActivityResult can re-enable the token
                                // fields, which stay disabled until then.
                                startActivityForResult(intent, TOUCH_ENABLE);

                                tv_company.clear();
                                tv_role.clear();
                                tv_skill.clear();
                                skill_people = new Skill_Model[0];
                            }
                        } else {
                            rl_loader_view.setVisibility(View.GONE);
                            TouchEnable_Method();
                            cv_request_a_interview.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Lists which of the call-phone, read-calendar and write-calendar permissions are not granted
     * and returns true only when none is missing; it shows no prompt.
     */
    private boolean checkAndRequestPermissions() {
        listPermissionsNeeded.clear();
        int call_phone = ContextCompat.checkSelfPermission(MapActivity.this,
                Manifest.permission.CALL_PHONE);
        int read_calendar = ContextCompat.checkSelfPermission(MapActivity.this,
                Manifest.permission.READ_CALENDAR);
        int write_calender = ContextCompat.checkSelfPermission(MapActivity.this,
                Manifest.permission.WRITE_CALENDAR);


        if (call_phone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (read_calendar != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_CALENDAR);
        }
        if (write_calender != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.WRITE_CALENDAR);
        }

        Log.e("TAG", "listPermissionsNeeded===>" + listPermissionsNeeded);

        return listPermissionsNeeded.isEmpty();
    }


    /**
     * Removes these extras from the intent that started this activity.
     */
    @Override
    protected void onPause() {
        super.onPause();
        getIntent().removeExtra("user_meeting_reminder");
        getIntent().removeExtra("mentor_meeting_reminder");
        getIntent().removeExtra("mentor_service_call_confirm_feedback");
        getIntent().removeExtra("mentor_meeting_confirm");
        getIntent().removeExtra("confirm_request");
        getIntent().removeExtra("mentor_service_request_confirm");
        getIntent().removeExtra("user_meeting_closed");
    }

    /**
     * Runs on every return: refreshes the mentor flag and rebuilds the drawer from it, and retries
     * location and map while Constant.latitude is 0.0. One-shot flags in Constant, each cleared
     * when read, show the sign-in welcome, hide the card, reload the profile or restore the sheet
     * after a rating screen. Last, it schedules the meeting-type check.
     */
    @Override
    protected void onResume() {
        super.onResume();

        checkUserOrMentor();
        setDrawer();
        // The location is fetched before the map is requested, so the next onMapReady finds a
        // non-zero latitude and places the marker.
        if (Constant.latitude == 0.0) {
            getCurrentLocation();
            MapFragment mapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            mapFragment.getMapAsync(this);
        }

        // The welcome dialog appears 1000 ms later and slides away when Timer_Start finishes.
        if (Constant.SIGN_IN_FLAG) {
            Constant.SIGN_IN_FLAG = false;
            tv_user_name.setText(Constant.SIGN_IN_USER_NAME + " your login is successful. Let's empower the skills and help community.");
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    rl_dialog_view.setVisibility(View.VISIBLE);
                    cv_sign_in_view.startAnimation(animation_down);

                    Timer_Start();
                }
            }, 1000);
        }

        if (Constant.ACCEPT_BUTTON_FLAG_TO_HIDE_CARD) {
            Constant.ACCEPT_BUTTON_FLAG_TO_HIDE_CARD = false;
            ll_mentor_service_request_confirm.setVisibility(View.GONE);
        }

        if (Constant.UPDATE_PROFILE) {
            Constant.UPDATE_PROFILE = false;
            Constant.setUserProfileInfo(MapActivity.this);
        }

        // Set by createRatingInfo before it opens a rating screen, so coming back here ends the
        // locked rating panel.
        if (Constant.MENTOR_OR_USER_RATING_ACTIVITY_CLOSED_FLAG) {
            Constant.MENTOR_OR_USER_RATING_ACTIVITY_CLOSED_FLAG = false;
            if (ll_rating_view.getVisibility() == View.VISIBLE) {
                tv_new_item.setVisibility(View.VISIBLE);
                ll_rating_view.setVisibility(View.GONE);
                bottomSheetBehavior.setPeekHeight((int) (Constant.screenHeight / 2.5));
                ((LockableBottomSheetBehavior) bottomSheetBehavior).setLocked(false);
                scrollView_bottomsheet.setEnableScrolling(true);
            }
        }

        callTimerForCheckForMeetingTypes();

    }

    /**
     * Delays checkForMeetingTypes by 2000 ms after onResume.
     */
    private void callTimerForCheckForMeetingTypes() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkForMeetingTypes();
            }
        }, 2000);
    }

    /**
     * Starts a CountDownTimerReverse built with 3000 and 1000 and stores it in the static field.
     * On finish, both dialog views play the slide-up animation and each dialog container still
     * visible is hidden when it ends, so the welcome and the interview dialogs share this one
     * dismissal.
     */
    public void Timer_Start() {
        countDownTimerReverse = new CountDownTimerReverse(3000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                cv_sign_in_view.startAnimation(animation_up);
                rl_dialog_interview_sub_view.startAnimation(animation_up);
                // Both views run the same animation object, so this one listener serves both; it
                // is attached after the animations have started.
                animation_up.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (rl_dialog_view.getVisibility() == View.VISIBLE) {
                            rl_dialog_view.setVisibility(View.GONE);
                        }

                        if (rl_dialog_interview.getVisibility() == View.VISIBLE) {
                            rl_dialog_interview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        }.start();
    }

    /**
     * On every token added to or removed from any of the three fields, rebuilds that field's list
     * and label.
     */
    private void updateToken() {
        tv_skill.setTokenListener(new TokenCompleteTextView.TokenListener<Skill_Model>() {
            @Override
            public void onTokenAdded(Skill_Model token) {
                updateTokenSkill();
            }

            @Override
            public void onTokenRemoved(Skill_Model token) {
                updateTokenSkill();
            }
        });

        tv_company.setTokenListener(new TokenCompleteTextView.TokenListener<Company_Model>() {
            @Override
            public void onTokenAdded(Company_Model token) {
                updateTokenCompany();
            }

            @Override
            public void onTokenRemoved(Company_Model token) {
                updateTokenCompany();
            }
        });

        tv_role.setTokenListener(new TokenCompleteTextView.TokenListener<Role_Model>() {
            @Override
            public void onTokenAdded(Role_Model token) {
                updateTokenRole();
            }

            @Override
            public void onTokenRemoved(Role_Model token) {
                updateTokenRole();
            }
        });
    }

    /**
     * Copies each token's toString into skil_list and shows them comma-joined in the label: tokens
     * Java and Kotlin give "Java,Kotlin". With no tokens the list is emptied and the label keeps
     * its last text.
     */
    private void updateTokenSkill() {
        skil_list.clear();
        StringBuilder sb = new StringBuilder();
        for (Object token : tv_skill.getObjects()) {
            sb.append(token.toString());
            sb.append(",");
            skil_list.add(token.toString());
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);

            tv_skill_label.setText(sb);
        }
    }

    /**
     * Same rebuild for the company tokens into company_list and its label.
     */
    private void updateTokenCompany() {
        company_list.clear();
        StringBuilder sb = new StringBuilder();
        for (Object token : tv_company.getObjects()) {
            sb.append(token.toString());
            sb.append(",");
            company_list.add(token.toString());
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);

            tv_company_label.setText(sb);
        }
    }

    /**
     * Same rebuild for the role tokens into role_list and its label.
     */
    private void updateTokenRole() {
        role_list.clear();
        StringBuilder sb = new StringBuilder();
        for (Object token : tv_role.getObjects()) {
            sb.append(token.toString());
            sb.append(",");
            role_list.add(token.toString());
        }
        if (sb.length() != 0) {
            sb.deleteCharAt(sb.length() - 1);

            tv_role_label.setText(sb);
        }
    }

    /**
     * Turns the three token fields back on together, after a refused time, a failed request or the
     * meetings screen.
     */
    private void TouchEnable_Method() {
        tv_skill.setEnabled(true);
        tv_company.setEnabled(true);
        tv_role.setEnabled(true);
    }

    /**
     * Turns the three token fields off together while a request is being checked or sent.
     */
    private void TouchDisable_Method() {
        tv_skill.setEnabled(false);
        tv_company.setEnabled(false);
        tv_role.setEnabled(false);
    }

    /**
     * Loads a meeting's full info for the rating panel when the current user is the mentor: a GET
     * of allInfo for the notification's service id and the stored user id, sent with the stored
     * auth_token. It fills the meeting line, the other party's name from userInfo, and their
     * picture or, without one, upper-case initials on a random colour. A malformed reply leaves
     * the panel as it was.
     */
    private void Mentorinfo() {
        progressDialog.show();
        Log.e("TAG", "url_all_info :" + Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(MapActivity.this, "user_id") + "/allInfo");
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(MapActivity.this, "user_id") + "/allInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "ALL info response :" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);

                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                            day = requestObject.getString("day");
                            time = requestObject.getString("time");
                            tv_feedback_time.setText("Meeting at " + day + " from " + time);

                            JSONObject jsonObject1 = jsonObject.getJSONObject("userInfo");
                            if (jsonObject1.has("name")) {
                                tv_feedback_name.setText("Provide Feedback for " + jsonObject1.getString("name"));
                            }
                            if (jsonObject1.has("profilePictureURL")) {
                                // The picture loads as a 400x400 bitmap with no disk cache,
                                // showing the avatar drawable until it arrives.
                                Glide.with(MapActivity.this)
                                        .load(jsonObject1.getString("profilePictureURL"))
                                        .asBitmap()
                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                        .skipMemoryCache(false)
                                        .override(400, 400)
                                        .placeholder(R.drawable.avatar)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                iv_feedback_image.setImageBitmap(resource);
                                            }
                                        });
                            } else {
                                // No picture: show the name's initials on a coloured circle
                                ColorGenerator generator = ColorGenerator.MATERIAL;
                                int color = generator.getRandomColor();
                                TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(70).height(70).endConfig().round();
                                // Initials are the first letter of each non-empty word: "alex kim"
                                // gives "AK"; a name of only spaces yields no letters and no
                                // drawable.
                                String[] myName = jsonObject1.getString("name").split(" ");
                                StringBuilder stringBuilder = new StringBuilder();
                                for (String part : myName) {
                                    if (part.length() != 0) {
                                        stringBuilder.append(part.charAt(0));
                                    }
                                }
                                if (stringBuilder.length() != 0) {
                                    TextDrawable icon = builder.build(stringBuilder.toString().toUpperCase(), color);
                                    iv_feedback_image.setImageDrawable(icon);
                                }
                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MapActivity.this, "Server error", Toast.LENGTH_SHORT).show();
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
                headers.put("Authorization", SharedPrefs.getString(MapActivity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(postRequest);
    }


    /**
     * Same request as Mentorinfo, for the side that booked. Only a meeting in state "closed" with
     * a selectedMentorId fills the name and picture, taken from mentorsDetails under that id;
     * initials are not upper-cased here.
     */
    private void Userinfo() {
        progressDialog.show();
        Log.e("TAG", "url_all_info :" + Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(MapActivity.this, "user_id") + "/allInfo");
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Urls.MAIN_URL + "/v1/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(MapActivity.this, "user_id") + "/allInfo",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "ALL info response :" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            new MeetingDetail_Model();

                            JSONObject requestObject = jsonObject.getJSONObject("requestTime");
                            day = requestObject.getString("day");
                            time = requestObject.getString("time");
                            tv_feedback_time.setText("Meeting at " + day + " from " + time);

                            if (jsonObject.getString("state").equals("closed")) {
                                if (jsonObject.has("selectedMentorId")) {
                                    JSONArray jsonArray = jsonObject.getJSONArray("mentors");
                                    String selected_mentor_id = jsonObject.getString("selectedMentorId");
                                    // Walks the mentors id list and fills the panel only for the
                                    // id equal to selectedMentorId; each id is looked up in
                                    // mentorsDetails before that comparison.
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        JSONObject mentorsDetails = jsonObject.getJSONObject("mentorsDetails");
                                        JSONObject userDetail_object = mentorsDetails.getJSONObject(jsonArray.getString(i));
                                        if (jsonArray.getString(i).equals(selected_mentor_id)) {
                                            tv_feedback_name.setText("Provide Feedback for " + userDetail_object.getString("name"));
                                            if (userDetail_object.has("profilePictureURL")) {
                                                Glide.with(MapActivity.this)
                                                        .load(userDetail_object.getString("profilePictureURL"))
                                                        .asBitmap()
                                                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                                                        .skipMemoryCache(false)
                                                        .override(400, 400)
                                                        .placeholder(R.drawable.avatar)
                                                        .into(new SimpleTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                                                iv_feedback_image.setImageBitmap(resource);
                                                            }
                                                        });
                                            } else {
                                                int color = ColorGenerator.MATERIAL.getRandomColor();
                                                TextDrawable.IBuilder builder = TextDrawable.builder().beginConfig().width(70).height(70).endConfig().round();
                                                String[] myName = userDetail_object.getString("name").split(" ");
                                                StringBuilder stringBuilder = new StringBuilder();
                                                for (String part : myName) {
                                                    if (part.length() != 0) {
                                                        stringBuilder.append(part.charAt(0));
                                                    }
                                                }
                                                if (stringBuilder.length() != 0) {
                                                    TextDrawable icon = builder.build(stringBuilder.toString(), color);
                                                    iv_feedback_image.setImageDrawable(icon);
                                                }
                                            }
                                        }
                                    }

                                }
                            }

                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(MapActivity.this, "Server error", Toast.LENGTH_SHORT).show();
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
                headers.put("Authorization", SharedPrefs.getString(MapActivity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Posts the rating: userId, the notification's service id, rate, mentorFeedback "Y" for a
     * mentor or "N" otherwise, and the time-zone block. On success it stores rating and ratingId
     * in Constant, sets the flags that the feedback screens and onResume read, and opens the
     * mentor or user feedback screen.
     */
    private void createRatingInfo() {
        JSONObject jsonObject = new JSONObject();


        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // Offset of the default zone at this instant, daylight saving included, in seconds: a zone
        // 5:30 ahead gives 19800.
        int secondsFromGMT = (tz.getOffset(now.getTime()) / 1000);
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
                Locale.getDefault());
        // The GMT calendar only supplies the current instant; the "Z" formatter uses the default
        // zone, so utcOffset is the device's offset, such as "+0530".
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
        try {
            jsonObject.put("userId", SharedPrefs.getString(MapActivity.this, "user_id"));
            jsonObject.put("serviceId", Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION);
            jsonObject.put("rating", rate);
            jsonObject.put("mentorFeedback", Constant.isMentor_Flag ? "Y" : "N");
            jsonObject.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {

        }
        String url = Urls.MAIN_URL + "/v1/rating/create" + "/service/" + Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION + "/user/" + SharedPrefs.getString(MapActivity.this, "user_id");
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, jsonObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                progressDialog.dismiss();
                Log.e("TAG", "rating create response :" + response);
                Constant.SERVICE_ID = Constant.MENTOR_SERVICE_ID_FROM_NOTIFICATION;
                try {
                    Constant.RATING = response.getString("rating");
                    Constant.RATING_ID = response.getString("ratingId");

                    if (Constant.isMentor_Flag) {
                        Constant.RATING_TOUCH_FLAG = false;
                        Constant.NOTIFICATION_REDIRECT_FLAG = true;
                        Constant.NOTIFICATION_REDIRECT_FLAG_ALLINFO_API = true;
                        Constant.MENTOR_OR_USER_RATING_ACTIVITY_CLOSED_FLAG = true;
                        Constant.RATING_ACTIVITY_GO_FROM_HOME = true;
                        Intent intent = new Intent(MapActivity.this, Feedback_Mentor_Activity.class);
                        startActivity(intent);
                    } else {
                        Constant.RATING_TOUCH_FLAG = false;
                        Constant.MENTOR_OR_USER_RATING_ACTIVITY_CLOSED_FLAG = true;
                        Constant.RATING_ACTIVITY_GO_FROM_HOME = true;
                        Intent intent = new Intent(MapActivity.this, Feedback_User_Activity.class);
                        startActivity(intent);
                    }
                } catch (JSONException e) {

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(MapActivity.this, "auth_token"));
                headers.put("Content-Type", "application/json");
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Marks Constant.NOTIFICATION_ID as read for the stored user with a POST whose body holds only
     * the time-zone block. The reply is only logged, and network, timeout and auth errors show a
     * toast.
     */
    private void callMarkAsSingleNotificationMentor() {

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = (tz.getOffset(now.getTime()) / 1000);
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
                Locale.getDefault());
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

        Log.e("TAG", "Url :" + Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(MapActivity.this, "user_id") + "/notification/" + Constant.NOTIFICATION_ID);
        String url = Urls.MAIN_URL + "/v1/notification/mark-as-read/user/" + SharedPrefs.getString(MapActivity.this, "user_id") + "/notification/" + Constant.NOTIFICATION_ID;
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                url, params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e("TAG", "mark as read single notification response :" + response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                if (error instanceof NetworkError) {
                    Toast.makeText(MapActivity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(MapActivity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    Toast.makeText(MapActivity.this, "Something wrong.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(MapActivity.this, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /**
     * Finishes each screen whose class's getFaceActivity returns non-null before a receiver shows
     * its card here.
     */
    private void finishAllActivity() {
        if (Become_A_Mentor_Activity.getFaceActivity() != null) {
            Become_A_Mentor_Activity.getFaceActivity().finish();
        }
        if (Registration_Activity.getFaceActivity() != null) {
            Registration_Activity.getFaceActivity().finish();
        }
        if (SignIn_Activity.getFaceActivity() != null) {
            SignIn_Activity.getFaceActivity().finish();
        }
        if (MeetingUserRegister_Activity.getFaceActivity() != null) {
            MeetingUserRegister_Activity.getFaceActivity().finish();
        }
        if (MentorMeeting_Activity.getFaceActivity() != null) {
            MentorMeeting_Activity.getFaceActivity().finish();
        }
        if (UserMeeting_Activity.getFaceActivity() != null) {
            UserMeeting_Activity.getFaceActivity().finish();
        }
        if (UserProfile_Activity.getFaceActivity() != null) {
            UserProfile_Activity.getFaceActivity().finish();
        }
        if (EditProfile_Activity.getFaceActivity() != null) {
            EditProfile_Activity.getFaceActivity().finish();
        }
        if (Notification_Activity.getFaceActivity() != null) {
            Notification_Activity.getFaceActivity().finish();
        }
        if (MentorMeetingCurrentDetails_Activity.getFaceActivity() != null) {
            MentorMeetingCurrentDetails_Activity.getFaceActivity().finish();
        }
        if (MentorClosedMeetingDetails_Activity.getFaceActivity() != null) {
            MentorClosedMeetingDetails_Activity.getFaceActivity().finish();
        }
        if (UserCurrentMeetingDetail_Activity.getFaceActivity() != null) {
            UserCurrentMeetingDetail_Activity.getFaceActivity().finish();
        }
        if (UserClosedMeetingDetail_Activity.getFaceActivity() != null) {
            UserClosedMeetingDetail_Activity.getFaceActivity().finish();
        }
        if (Legal_Activity.getFaceActivity() != null) {
            Legal_Activity.getFaceActivity().finish();
        }
    }

    /**
     * Abbreviates the default zone's long display name by taking the first character of each
     * space-separated word: "Central European Standard Time" gives "CEST".
     */
    private static String getTimeZoneShortName() {
        String tzName = TimeZone.getDefault().getDisplayName();
        String[] tzWords = tzName.split(" ");
        StringBuilder sName = new StringBuilder();
        for (int i = 0; i < tzWords.length; i++) {
            sName.append(tzWords[i].charAt(0));
        }
        return sName.toString();
    }

    /**
     * Builds the create-request body from the picker and the token lists. requestTime holds the
     * picked day, the time text, a form with the short zone name, a form with the "Z" offset,
     * epoch milliseconds parsed from that offset form, the zone name and the offset. The outer
     * object adds userId, the device token, device type "A" and the time-zone block.
     */
    private JSONObject meetingRequestObject() {

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = (tz.getOffset(now.getTime()) / 1000);
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"),
                Locale.getDefault());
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

        // Formatting the picked date with only "Z" gives the device zone's offset, such as
        // "+0100", for the offset form below.
        DateFormat date_time = new SimpleDateFormat("Z");
        String an_pm, localTime_date, newmin_main;
        if (date_picker_dialog.getAmPm().equals("0")) {
            an_pm = "AM";
        } else {
            an_pm = "PM";
        }
        localTime_date = date_time.format(date_picker_dialog.getDate());
        newmin_main = String.valueOf(date_picker_dialog.getMinu());

        // Minute 0 would print as "0", so it becomes "00": hour 3 with minute 0 gives "3:00".
        if ("0".equals(newmin_main)) {
            newmin_main = "00";
        }

        Log.e("TAG", "getMinu :" + newmin_main);
        Log.e("TAG", "getHours :" + date_picker_dialog.getHours());

        JSONObject req_time_object = new JSONObject();
        try {
            Log.e("TAG", "jsonSimpleDayFormate 1 :" + String.format("%tQ", new Date()));

            Log.e("TAG", "jsonSimpleDayFormate 2 :" + String.format("%tQ", date_picker_dialog.getDate()));

            Log.e("TAG", "jsonSimpleDayFormate :" + date_picker_dialog.getDate().getTime());

            req_time_object.put("day", jsonSimpleDayFormate.format(date_picker_dialog.getDate()));
            // With a picked 3:15 PM, fullDateValue reads "<day> 3:15 PM CEST" and
            // inUTCOffsetFormat reads "<day> 3:15 PM +0100", where <day> comes from
            // jsonSimpleDayFormate.
            req_time_object.put("fullDateValue", jsonSimpleDayFormate.format(date_picker_dialog.getDate()) + " " + date_picker_dialog.getHours() + ":" + newmin_main + " " + an_pm + " " + getTimeZoneShortName());
            req_time_object.put("inUTCOffsetFormat", jsonSimpleDayFormate.format(date_picker_dialog.getDate()) + " " + date_picker_dialog.getHours() + ":" + newmin_main + " " + an_pm + " " + localTime_date);


            // This pattern matches inUTCOffsetFormat field by field, in US English like
            // jsonSimpleDayFormate's month names, so parsing yields the picked instant in epoch
            // milliseconds; a parse failure stores -1 instead.
            SimpleDateFormat df1 = new SimpleDateFormat("MMM d yyyy h:mm a Z", Locale.US);
            try {
                Date date2 = df1.parse((String) req_time_object.get("inUTCOffsetFormat"));
                long epoch = date2.getTime();
                req_time_object.put("inUnixTimeFormat", epoch);
                Log.e("TAG", "epoch 222 :" + epoch);
            } catch (ParseException e) {
                e.printStackTrace();
                req_time_object.put("inUnixTimeFormat", -1);
            }

            req_time_object.put("time", date_picker_dialog.getHours() + ":" + newmin_main + " " + an_pm);
            req_time_object.put("timezone", getTimeZoneShortName());
            req_time_object.put("utcOffset", localTime_date);
            Log.e("TAG", "req_time_object :" + req_time_object.toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The picker goes back to now only once the picked date has been read.
        Calendar calendar_date = Calendar.getInstance();
        defaultDate = calendar_date.getTime();
        date_picker_dialog.setDefaultDate(defaultDate);

        JSONObject jsonObject = new JSONObject();

        // Fetches the device token again when onCreate got none.
        if (Constant.DEVICE_TOKEN == null) {
            Constant.DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
            Log.e("TAG", "Device Token :" + Constant.DEVICE_TOKEN);
        }
        Log.e("TAG", "Device Token 222222 ->:" + Constant.DEVICE_TOKEN);

        try {
            jsonObject.put("skills", new JSONArray(skil_list));
            jsonObject.put("companies", new JSONArray(company_list));
            jsonObject.put("roles", new JSONArray(role_list));
            jsonObject.put("requestTime", req_time_object);
            // medium and subType are fixed values; the selected meeting type, read from the picker
            // index as in the meeting button branch, is sent as both meetingType and type.
            jsonObject.put("medium", "audio-call");
            jsonObject.put("subType", "IT");
            int pos = nv_meeting_types.getValue();
            String selectedMeetingType = meetingTypesArray[pos];
            jsonObject.put("meetingType", selectedMeetingType);
            jsonObject.put("type", selectedMeetingType);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        JSONObject params = new JSONObject();
        try {
            params.put("userId", SharedPrefs.getString(MapActivity.this, "user_id"));
            params.put("serviceInfo", jsonObject);
            params.put("token", Constant.DEVICE_TOKEN);
            params.put("deviceType", "A");
            params.put("timezoneInfo", timezone_jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        return params;
    }
}
