/*
 * Runs a sign-up screen that collects a name, a phone number with a country code, an email, a
 * mentor choice and an optional referral code, then posts them as JSON to the registration
 * endpoint. onCreate binds the views, loads the SVG icons through one Glide builder, applies
 * fonts, starts the loader spinner and may preselect the mentor option from an intent extra. The
 * register button leads to checkValidationToRegistration, which leads to registerInfo, and that
 * method's Volley callbacks either open phone verification or show an error. The isMentor flag is
 * shared between the radio images, the intent extra and the request body. Controls are disabled
 * while a request is in flight and re-enabled on failure or in onResume.
 */
package com.s2s.skil.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.google.firebase.iid.FirebaseInstanceId;
import com.hbb20.CountryCodePicker;
import com.s2s.skil.R;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick handles every tappable view by comparing the clicked view's identity against the
 * stored fields, so each new button needs both a setOnClickListener call in onCreate and a branch
 * in onClick.
 */
public class Registration_Activity extends AppCompatActivity implements View.OnClickListener {

    private Typeface typeface_light, typeface_regular;
    private EditText et_registration_email, et_registration_name, et_registration_number;

    TextView tv_notes_as_mentor;
    private TextView tv_registration_as_mentor;
    private TextView tv_registration_error;
    private TextView tv_registration_already_register;
    private TextView tv_registration_sing_in;

    private RelativeLayout rl_loader_view;
    private LinearLayout ll_register_button;

    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    /**
     * Static handle set in onCreate and returned by getFaceActivity, so it points at the most
     * recently created instance of this screen.
     */
    public static Registration_Activity register_instance;
    private LinearLayout ll_email_field_background, ll_name_field_background;
    private TextView tv_email_error, tv_register_button_text;

    private CountryCodePicker country_code;
    /**
     * Holds "Y" or "N" and is sent unchanged as the isMentor field; it starts as "N" and is
     * switched by the radio images or by a "type" extra of "yes".
     */
    private String isMentor = "N";

    EditText et_refferal_code;

    /**
     * Raw value of the "type" intent extra, kept only for the comparison in getBundleExtra.
     */
    private String mentorRec;
    private RelativeLayout rl_popup_loader;
    private ImageView iv_registration_back, iv_rotate_circle, radiobutton_unchecked, radiobutton_checked;

    private LinearLayout lv_notes;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Assigned first so getFaceActivity returns this instance as soon as the layout is set.
        register_instance = this;

        // Must run before the calls below, because every later step dereferences the view fields
        // it fills.
        initializeControl();

        // The mentor note starts invisible; getBundleExtra may reveal it again further down.
        tv_notes_as_mentor.setVisibility(View.INVISIBLE);


        loadSVGImages();
        setFontStyle();
        loaderAnimation();

        iv_registration_back.setOnClickListener(this);
        radiobutton_unchecked.setOnClickListener(this);
        radiobutton_checked.setOnClickListener(this);
        ll_register_button.setOnClickListener(this);
        tv_registration_sing_in.setOnClickListener(this);

        editTextCursorVisible();
        setCountryCodeOnLocation();

        // Runs last so a preselected mentor choice overrides the hidden states set during
        // initialization.
        getBundleExtra();
    }

    /**
     * A "type" extra equal to "yes" in any letter case applies the same changes as tapping the
     * unchecked radio image; a missing bundle, a missing extra or any other value leaves isMentor
     * at "N".
     */
    private void getBundleExtra() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("type") != null) {
                mentorRec = bundle.getString("type");
                if (mentorRec.equalsIgnoreCase("yes")) {
                    radiobutton_checked.setVisibility(View.VISIBLE);
                    isMentor = "Y";
                    lv_notes.setVisibility(View.VISIBLE);
                    tv_notes_as_mentor.setVisibility(View.VISIBLE);

                }
            }
        }
    }

    private void initializeControl() {
        iv_registration_back = (ImageView) findViewById(R.id.iv_registration_back);
        radiobutton_checked = (ImageView) findViewById(R.id.radiobutton_checked);
        radiobutton_unchecked = (ImageView) findViewById(R.id.radiobutton_unchecked);
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);

        et_registration_email = (EditText) findViewById(R.id.et_registration_email);
        et_registration_name = (EditText) findViewById(R.id.et_registration_name);
        et_refferal_code = (EditText) findViewById(R.id.et_refferal_code);
        tv_notes_as_mentor = (TextView) findViewById(R.id.tv_notes_as_mentor);
        et_registration_number = (EditText) findViewById(R.id.et_registration_number);
        tv_email_error = (TextView) findViewById(R.id.tv_email_error);
        tv_registration_error = (TextView) findViewById(R.id.tv_registration_error);
        tv_registration_as_mentor = (TextView) findViewById(R.id.tv_registration_as_mentor);
        tv_registration_already_register = (TextView) findViewById(R.id.tv_registration_already_register);
        tv_registration_sing_in = (TextView) findViewById(R.id.tv_registration_sing_in);
        tv_register_button_text = (TextView) findViewById(R.id.tv_register_button_text);

        lv_notes = (LinearLayout) findViewById(R.id.lv_notes);
        // The notes block starts GONE, while tv_notes_as_mentor is only made INVISIBLE in
        // onCreate, so the note keeps its layout space but the block does not.
        lv_notes.setVisibility(View.GONE);

        ll_email_field_background = (LinearLayout) findViewById(R.id.ll_email_field_background);
        ll_register_button = (LinearLayout) findViewById(R.id.ll_register_button);
        ll_name_field_background = (LinearLayout) findViewById(R.id.ll_name_field_background);

        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);

        country_code = (CountryCodePicker) findViewById(R.id.country_code);
    }


    /**
     * Builds one reusable Glide pipeline that reads a Uri as a stream, decodes it with SvgDecoder
     * and transcodes it to a PictureDrawable; each load below reuses the builder with a different
     * raw resource and target ImageView.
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

        Uri Registration_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.login_back_button);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(Registration_back).into(iv_registration_back);

        Uri unchecked = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.radiobutton_unchecked);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(unchecked).into(radiobutton_unchecked);

        Uri checked = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.radiobutton_checked);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(checked).into(radiobutton_checked);

    }

    /**
     * Fonts are read from the assets folder, so these file paths must match the asset names
     * exactly or createFromAsset throws at startup.
     */
    private void setFontStyle() {
        typeface_light = Typeface.createFromAsset(getAssets(),
                "font/SF-UI-Display-Light.otf");
        tv_registration_already_register.setTypeface(typeface_light);
        tv_registration_error.setTypeface(typeface_light);

        typeface_regular = Typeface.createFromAsset(getAssets(),
                "font/SF-UI-Display-Regular.otf");
        et_registration_email.setTypeface(typeface_regular);
        et_registration_name.setTypeface(typeface_regular);
        et_registration_number.setTypeface(typeface_regular);
        tv_registration_as_mentor.setTypeface(typeface_regular);
        tv_registration_sing_in.setTypeface(typeface_regular);
        tv_register_button_text.setTypeface(typeface_regular);

    }

    /**
     * Loads the rotate animation for the loader circle, sets its duration to 700 ms and keeps the
     * final frame with setFillAfter.
     */
    private void loaderAnimation() {
        Animation an = AnimationUtils.loadAnimation(this, R.anim.rotate);
        an.setFillAfter(true);
        an.setDuration(700);
        iv_rotate_circle.startAnimation(an);
        // Step the rotation in discrete frames instead of rotating smoothly
        an.setInterpolator(new Interpolator() {
            private final int frameCount = 8;

            @Override
            public float getInterpolation(float input) {
                // Quantizes progress into eight equal steps, e.g. input 0.3 gives floor(2.4) / 8 =
                // 0.25, so the circle jumps between eight positions.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    /**
     * Each field shows its cursor once touched; returning false leaves the event unconsumed so the
     * EditText still takes focus and opens the keyboard.
     */
    private void editTextCursorVisible() {
        et_registration_name.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_registration_name.setCursorVisible(true);
                return false;
            }
        });

        et_registration_number.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_registration_number.setCursorVisible(true);
                return false;
            }
        });

        et_registration_email.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_registration_email.setCursorVisible(true);
                return false;
            }
        });


    }

    @Override
    public void onClick(View view) {

        // Only the checked image's visibility changes: tapping the unchecked one shows the checked
        // image, sets "Y" and reveals the notes, and tapping the checked one reverses all three.
        if (view == radiobutton_unchecked) {
            radiobutton_checked.setVisibility(View.VISIBLE);
            isMentor = "Y";
            lv_notes.setVisibility(View.VISIBLE);
            tv_notes_as_mentor.setVisibility(View.VISIBLE);

        } else if (view == radiobutton_checked) {
            radiobutton_checked.setVisibility(View.GONE);
            isMentor = "N";
            lv_notes.setVisibility(View.GONE);
            tv_notes_as_mentor.setVisibility(View.GONE);
        } else if (view == tv_registration_sing_in) {
            // Opens sign-in on top of this screen without finishing it, so back returns here.
            Intent i = new Intent(Registration_Activity.this, SignIn_Activity.class);
            startActivity(i);
        } else if (view == ll_register_button) {
            // Validation decides whether any request is sent; see checkValidationToRegistration.
            checkValidationToRegistration();
        } else if (view == iv_registration_back) {
            finish();
        }

    }

    /**
     * Constant.COUNTRY_CODE is passed as a name code to the picker; an empty value leaves the
     * picker's own default selection.
     */
    private void setCountryCodeOnLocation() {
        if (!Constant.COUNTRY_CODE.equals("")) {
            country_code.setCountryForNameCode(Constant.COUNTRY_CODE);
        }
    }

    /**
     * Null or empty input returns false before matching; otherwise the whole text must match
     * Android's EMAIL_ADDRESS pattern.
     */
    public final static boolean isValidEmail(CharSequence target) {
        return TextUtils.isEmpty(target) ? false : Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    /**
     * Returns the static instance set in onCreate, or null if this screen has not been created
     * yet.
     */
    public static Registration_Activity getFaceActivity() {
        return register_instance;
    }


    /**
     * Checks name, then phone, then email, stopping at the first failure and flagging only that
     * field; when all pass it shows the loader, slides the popup up, disables input and sends the
     * request.
     */
    private void checkValidationToRegistration() {
        String et_username = et_registration_name.getText().toString();

        if (et_username.length() != 0 && isValidWord(et_username)) {
            int user_phone_number = et_registration_number.getText().length();

            // Only the character count is checked, so exactly 10 characters pass, e.g. 9
            // characters show phone_number_invalid.
            if (user_phone_number != 0 && user_phone_number == 10) {
                if (isValidEmail(et_registration_email.getText().toString())) {
                    rl_loader_view.setVisibility(View.VISIBLE);

                    Animation bottomUp_animation = AnimationUtils.loadAnimation(this,
                            R.anim.bottom_up);
                    rl_popup_loader.startAnimation(bottomUp_animation);
                    TouchDisable_Method();

                    registerInfo();

                } else {
                    // Marks the email field with the error background and shows the email error
                    // text.
                    ll_email_field_background.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
                    tv_email_error.setVisibility(View.VISIBLE);
                }

            } else {
                tv_registration_error.setVisibility(View.VISIBLE);
                tv_registration_error.setText(getApplicationContext().getResources().getString(R.string.phone_number_invalid));
            }
        } else {
            // An empty name or one failing isValidWord only changes the name field's background;
            // no message text is set.
            ll_name_field_background.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
        }
    }

    /**
     * The whole string must start with an ASCII letter and contain no period anywhere, e.g. "Abc
     * d" passes while "A.b" and "1abc" fail.
     */
    public boolean isValidWord(String word) {
        if (word.matches("[A-Za-z][^.]*")) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Builds a timezone description and the registration body, then queues a POST whose callbacks
     * decide the next screen.
     */
    private void registerInfo() {
        // Seconds from GMT

        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        // getOffset returns milliseconds including daylight saving, e.g. UTC+5:30 gives 19800000
        // ms, which becomes 19800 seconds.
        int offsetFromUtc = tz.getOffset(now.getTime()) / 1000;
        int secondsFromGMT = offsetFromUtc;

        // The false argument asks for the standard-time short name even while daylight saving is
        // in effect.
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);

        String timezoneIdentifier = TimeZone.getDefault().getID();

        // UTC offset as a string, e.g. "+0530"

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = cal.getTime();
        // SimpleDateFormat formats in the default time zone, not the calendar's GMT zone, so "Z"
        // yields the device offset such as "+0530".
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);

        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT", secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation", localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier", timezoneIdentifier);

            timezone_jsonObject.put("utcOffset", utcOffset);


            // The timezone object is built and logged even if a put fails, since the exception is
            // only printed.
            Log.e("TAG", "Timezone Info :" + timezone_jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }


        if (Constant.DEVICE_TOKEN == null) {
            // The Firebase token is fetched only when none is cached, and the result is stored
            // back into the shared constant for later requests.
            Constant.DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
        }


        JSONObject params = new JSONObject();

        try {
            params.put("phone", et_registration_number.getText().toString());
            params.put("name", et_registration_name.getText().toString());
            params.put("email", et_registration_email.getText().toString());
            params.put("countrycode", country_code.getSelectedCountryCode());
            params.put("isMentor", isMentor);
            // ANDROID_ID is read from secure settings and sent as the device identifier.
            params.put("deviceId", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            params.put("timezoneInfo", timezone_jsonObject);
            params.put("token", Constant.DEVICE_TOKEN);
            params.put("deviceType", "A");
            // The referral code falls back to "" when getText returns null, so the key is present
            // in every request.
            params.put("referralCode", (et_refferal_code.getText() != null) ? et_refferal_code.getText().toString() : "");

        } catch (JSONException e) {
        }

        // The endpoint is MAIN_URL followed by REGISTER_URL, and the JSON params become the
        // request body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Urls.MAIN_URL + Urls.REGISTER_URL,
                params, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // The loader is hidden before the status is parsed, so it disappears for both
                // outcomes and also when parsing throws.
                rl_loader_view.setVisibility(View.GONE);
                Log.e("TAG", "register response :" + response);
                try {
                    // On "success" the server's userId is saved as "user_id" and verification
                    // opens with a "register" extra; controls stay disabled until onResume runs
                    // again on return.
                    if (response.getString("status").equals("success")) {
                        SharedPrefs.save(Registration_Activity.this, "user_id", response.getString("userId"));

                        Intent phone_number_verification_screen = new Intent(Registration_Activity.this, VerifyPhoneNumber_Activity.class);
                        phone_number_verification_screen.putExtra("register", "register");
                        startActivity(phone_number_verification_screen);

                    } else {
                        // Any other status re-enables input and shows the already-registered
                        // message.
                        TouchEnable_Method();

                        tv_registration_error.setVisibility(View.VISIBLE);
                        tv_registration_error.setText(getApplicationContext().getResources().getString(R.string.user_already_exits));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                TouchEnable_Method();

                rl_loader_view.setVisibility(View.GONE);
                // Only network and timeout errors show a toast; other Volley errors are just
                // logged after the loader hides.
                if (error instanceof NetworkError) {
                    Toast.makeText(Registration_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(Registration_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                // The Authorization header carries the stored "auth_token" preference value.
                headers.put("Authorization", SharedPrefs.getString(Registration_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // The request runs through the app-wide Volley queue, which delivers both callbacks on the
        // main thread so they can touch views directly.
        Global.getInstance().addToRequestQueue(jsonObjReq);

    }

    @Override
    protected void onResume() {
        // Re-enabling here restores input when the user comes back from verification or sign-in,
        // since the success path never re-enables it.
        super.onResume();
        TouchEnable_Method();
    }

    /**
     * Enables the back arrow, name, phone, country picker and both radio images; the email and
     * referral fields are not in this list.
     */
    private void TouchEnable_Method() {
        iv_registration_back.setEnabled(true);
        et_registration_name.setEnabled(true);
        et_registration_number.setEnabled(true);
        country_code.setEnabled(true);
        radiobutton_checked.setEnabled(true);
        radiobutton_unchecked.setEnabled(true);
    }

    /**
     * Disables the same set of views as TouchEnable_Method, so a second tap on a mentor image or
     * back cannot change the in-flight request's state.
     */
    private void TouchDisable_Method() {
        iv_registration_back.setEnabled(false);
        et_registration_name.setEnabled(false);
        et_registration_number.setEnabled(false);
        country_code.setEnabled(false);
        radiobutton_checked.setEnabled(false);
        radiobutton_unchecked.setEnabled(false);
    }
}
