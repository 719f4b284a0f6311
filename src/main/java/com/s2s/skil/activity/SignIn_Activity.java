/*
 * Signs a user in with a phone number and country code. onCreate reads the optional "type" extra,
 * binds the views, loads the back-arrow SVG through Glide, applies fonts, starts the stepped
 * spinner and presets the country from Constant.COUNTRY_CODE. Tapping the sign-in button checks
 * the field, shows the loader overlay, disables input and posts phone, country code, time zone
 * details and the push token to the login endpoint through the shared Volley queue in Global. On
 * success the returned userId is saved in SharedPrefs and VerifyPhoneNumber_Activity opens; on
 * failure the overlay closes, input is enabled again and a message or toast appears.
 */
package com.s2s.skil.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.android.volley.ServerError;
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

public class SignIn_Activity extends AppCompatActivity implements View.OnClickListener {

    //Instance
    public static SignIn_Activity signin_instance;

    /**
     * Both typefaces are read from bundled .otf assets in setFontStyle; the light one styles the
     * prompt, error and "or" labels, the regular one the picker, number field, sign-up link and
     * button text.
     */
    private Typeface typeface_light;
    private Typeface typeface_regular;

    /**
     * Holds the launching intent's "type" extra, or "No" when it is absent, and is passed on
     * unchanged as "type" when the sign-up link opens Registration_Activity.
     */
    private String mentorRec;

    //Requestbuilder for svg image loading
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;


    //Resource
    private ImageView iv_sign_in_back;
    private ImageView iv_rotate_circle;
    private EditText et_sign_in_number;
    private ImageView iv_icon;
    private TextView tv_sign_in_with_text;
    private TextView tv_or_text;
    private TextView tv_sing_in_error;
    private TextView tv_sign_up;
    private TextView tv_sign_in_button_text;
    private LinearLayout ll_sign_in_button;
    /**
     * Full-screen overlay shown while the login request is pending; both the response and the
     * error callbacks hide it again.
     */
    private RelativeLayout rl_loader_view;
    /**
     * Popup inside the overlay that slides in with the bottom_up animation on each sign-in
     * attempt.
     */
    private RelativeLayout rl_popup_loader;
    private CountryCodePicker country_code_picker;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_in);

        //get bundle data
        getBundleExtra();

        // Published through the static field so other classes can reach this screen via
        // getFaceActivity(); each new instance replaces the previous value.
        signin_instance = SignIn_Activity.this;
        // Views must be bound before the SVG, font, animation and listener steps below, because
        // all of them dereference these fields.
        initializeController();
        loadSVGImages();
        setFontStyle();
        loaderAnimation();

        //Set click event
        iv_sign_in_back.setOnClickListener(this);
        ll_sign_in_button.setOnClickListener(this);
        tv_sign_up.setOnClickListener(this);

        editTextCursorVisible();
        setCountryCodeOnLocation();
    }

    /**
     * A missing bundle and a null "type" value both fall back to "No".
     */
    private void getBundleExtra(){
        Bundle bundle = getIntent().getExtras();
        if((bundle != null) && (bundle.getString("type")) != null)
        {
            mentorRec = bundle.getString("type");
        }
        else
        {
            mentorRec = "No";
        }
    }

    //Initialize
    private void initializeController(){

        iv_sign_in_back = (ImageView)findViewById(R.id.iv_sign_in_back);
        iv_rotate_circle = (ImageView)findViewById(R.id.iv_rotate_circle);
        iv_icon = (ImageView)findViewById(R.id.iv_icon);
        et_sign_in_number = (EditText)findViewById(R.id.et_sign_in_number);

        tv_sign_in_with_text = (TextView)findViewById(R.id.tv_sign_in_with_text);
        tv_or_text = (TextView)findViewById(R.id.tv_or_text);
        tv_sing_in_error = (TextView)findViewById(R.id.tv_sing_in_error);
        tv_sign_up = (TextView)findViewById(R.id.tv_sign_up);
        tv_sign_in_button_text = (TextView)findViewById(R.id.tv_sign_in_button_text);
        ll_sign_in_button = (LinearLayout)findViewById(R.id.ll_sign_in_button);

        rl_loader_view = (RelativeLayout)findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout)findViewById(R.id.rl_popup_loader);
        country_code_picker = (CountryCodePicker)findViewById(R.id.country_code_picker);
    }

    //Load svg images
    private void loadSVGImages()
    {
        // Builds a Glide pipeline that opens the Uri as an InputStream, decodes it with SvgDecoder
        // into an SVG and transcodes that to a PictureDrawable; cacheDecoder lets a disk-cached
        // source file be decoded the same way.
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

        Uri sing_in_back = Uri.parse("android.resource://"+getPackageName()+"/"+R.drawable.shell);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(sing_in_back).into(iv_sign_in_back);
    }

    //Load from custom font style
    private void setFontStyle()
    {
        typeface_light = Typeface.createFromAsset(getAssets(), "font/SF-UI-Display-Light.otf");
        tv_sign_in_with_text.setTypeface(typeface_light);
        tv_sing_in_error.setTypeface(typeface_light);
        tv_or_text.setTypeface(typeface_light);

        typeface_regular = Typeface.createFromAsset(getAssets(), "font/SF-UI-Display-Regular.otf");
        country_code_picker.setTypeFace(typeface_regular);
        et_sign_in_number.setTypeface(typeface_regular);
        tv_sign_up.setTypeface(typeface_regular);
        tv_sign_in_button_text.setTypeface(typeface_regular);

    }
    private void loaderAnimation()
    {

        // Plays the rotate animation on the spinner over 700 ms and keeps its final transform
        // because fillAfter is set.
        Animation animation1 = AnimationUtils.loadAnimation(this, R.anim.rotate);
        animation1.setFillAfter(true);
        animation1.setDuration(700);
        iv_rotate_circle.startAnimation(animation1);
        // The interpolator cuts progress into 8 steps so the circle jumps instead of turning
        // smoothly: input 0.3 gives floor(2.4)/8 = 0.25, and each step lasts 700/8 = 87.5 ms.
        animation1.setInterpolator(new Interpolator() {
            private final int frameCount = 8;

            @Override
            public float getInterpolation(float input) {
                return (float)Math.floor(input*frameCount)/frameCount;
            }
        });
    }

    private void editTextCursorVisible()
    {

        // Shows the cursor again on every touch; returning false leaves the event unconsumed so
        // the EditText still handles focus and the keyboard itself.
        et_sign_in_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                et_sign_in_number.setCursorVisible(true);
                return false;
            }
        });
    }

    private void setCountryCodeOnLocation()
    {
        // Only a non-empty stored code changes the picker; otherwise the picker keeps its own
        // default country.
        if(!Constant.COUNTRY_CODE.equals(""))
        {
            country_code_picker.setCountryForNameCode(Constant.COUNTRY_CODE);
        }



    }


    @Override
    public void onClick(View v) {

        // Views are matched by reference, so only the three registered views take part; the back
        // arrow just closes the screen.
        if(v == iv_sign_in_back)
        {
            finish();
        }
        else if(v == tv_sign_up){

            // When Constant.DRAWER_SIGN_IN_CLICK is set, the flag is consumed by resetting it to
            // false and registration opens with mentorRec forwarded; otherwise this screen
            // finishes and control returns to whichever activity started it.
            if(Constant.DRAWER_SIGN_IN_CLICK)
            {
                Constant.DRAWER_SIGN_IN_CLICK =false;
                Intent intent = new Intent(SignIn_Activity.this, Registration_Activity.class);
                intent.putExtra("type",mentorRec);
                startActivity(intent);
            }
            else
            {
                finish();
            }
        }
        else if(v == ll_sign_in_button){

            // Only an empty field is rejected here; any non-empty text is sent as typed, and the
            // server reports its own errors through the response message.
            if(et_sign_in_number.getText().length() != 0)
            {
                rl_loader_view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
                rl_popup_loader.startAnimation(animation);

                // Input is disabled before the request is queued so the number and country cannot
                // change while it is pending; the non-success and error paths enable it again, and
                // onResume does so after returning from verification.
                TouchDisable_Method();
                signIn();
            }
            else
            {
                tv_sing_in_error.setVisibility(View.VISIBLE);
                tv_sing_in_error.setText(getApplicationContext().getResources().getString(R.string.sign_in_number_invalid));
            }
        }
    }



    private void signIn(){

        // secondsFromGMT is the current offset including daylight saving, e.g. an offset of +5:30
        // is 19,800,000 ms and gives 19800.
        TimeZone tz = TimeZone.getDefault();
        Date now = new Date();
        int secondsFromGMT = tz.getOffset(now.getTime()) / 1000;
        String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
        String timezoneIdentifier = tz.getID();

        // The Calendar's zone has no effect on the result: getTime yields an instant, and
        // SimpleDateFormat("Z") formats it in the device default zone, giving a signed
        // hours-minutes offset such as +0530.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
        Date currentLocalTime = calendar.getTime();
        DateFormat date = new SimpleDateFormat("Z");
        String utcOffset = date.format(currentLocalTime);

        JSONObject timezone_jsonObject = new JSONObject();
        try {
            timezone_jsonObject.put("secondsFromGMT",secondsFromGMT);
            timezone_jsonObject.put("localTimeZoneAbbreviation",localTimeZoneAbbreviation);
            timezone_jsonObject.put("timezoneIdentifier",timezoneIdentifier);
            timezone_jsonObject.put("utcOffset",utcOffset);
            Log.e("TAG","Timezone Info :"+timezone_jsonObject.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The push token is fetched from Firebase only while Constant.DEVICE_TOKEN is null, and
        // the result is kept there for later requests.
        if(Constant.DEVICE_TOKEN == null)
        {
            String device_token = FirebaseInstanceId.getInstance().getToken();
            Log.e("TAG","Device Token :"+device_token);
            Constant.DEVICE_TOKEN = device_token;
        }

        JSONObject params = new JSONObject();
        try
        {
            params.put("phone",et_sign_in_number.getText().toString());
            params.put("countrycode",country_code_picker.getSelectedCountryCode());
            params.put("timezoneInfo",timezone_jsonObject);
            params.put("token", Constant.DEVICE_TOKEN);
            params.put("deviceType", "A");
        } catch(JSONException je){}

        Log.e("TAG","params :"+params.toString());
        // POSTs the JSON body to Urls.MAIN_URL + Urls.LOGIN_URL; Volley delivers both callbacks on
        // the main thread, so they can change views directly.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST,
                Urls.MAIN_URL+Urls.LOGIN_URL,
                params,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        // The overlay is hidden before parsing, so it disappears even when the
                        // body lacks "status" and the catch below only prints the exception.
                        rl_loader_view.setVisibility(View.GONE);
                        Log.e("TAG","signing response :"+response);
                        try {
                            // Parsing json object response
                            // response will be a json object
                            if(response.getString("status").equals("success"))
                            {
                                // On success the server's userId is stored under "user_id" and
                                // verification opens with a "signin" marker extra; inputs stay
                                // disabled until onResume runs on return.
                                Log.e("TAG","User id : "+response.getString("userId"));
                                SharedPrefs.save(SignIn_Activity.this,"user_id",response.getString("userId"));
                                Intent intent = new Intent(SignIn_Activity.this, VerifyPhoneNumber_Activity.class);
                                intent.putExtra("signin","signin");
                                startActivity(intent);
                            }
                            else
                            {
                                // A non-success status enables input again and shows the server's
                                // "message" text in the error label.
                                TouchEnable_Method();
                                tv_sing_in_error.setVisibility(View.VISIBLE);
                                tv_sing_in_error.setText(response.getString("message"));
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG","error :"+error.toString());
                TouchEnable_Method();
                rl_loader_view.setVisibility(View.GONE);
                // Only network, timeout and server errors produce a toast; any other Volley error
                // type ends quietly after the overlay is hidden.
                if (error instanceof NetworkError) {
                    Toast.makeText(SignIn_Activity.this,"Network Problem.",Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(SignIn_Activity.this,"Connection TimeOut! Network Problem.",Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    Toast.makeText(SignIn_Activity.this,"Server down.",Toast.LENGTH_SHORT).show();
                }
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The Authorization header carries the auth_token saved in SharedPrefs, read when
                // Volley sends the request rather than when it is built.
                HashMap<String,String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(SignIn_Activity.this,"auth_token"));
                headers.put("Content-Type","application/json; charset=utf-8");
                return headers;
            }
        };

        // Queues the request on the app-wide Volley queue held by Global.
        Global.getInstance().addToRequestQueue(jsonObjReq);

    }

    //Getter instance
    public static SignIn_Activity getFaceActivity() {
        // Returns the instance last assigned in onCreate, which may belong to an activity that has
        // already finished.
        return signin_instance;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Enables input each time the screen comes to the foreground, which undoes
        // TouchDisable_Method after the user returns from verification.
        TouchEnable_Method();
    }

    /**
     * Enables the number field, sign-up link, back arrow and country picker.
     */
    private void TouchEnable_Method(){
        //enable the screen
        et_sign_in_number.setEnabled(true);
        tv_sign_up.setEnabled(true);
        iv_sign_in_back.setEnabled(true);
        country_code_picker.setEnabled(true);

    }

    /**
     * Counterpart of TouchEnable_Method that disables the same four views while a login request is
     * pending.
     */
    private void TouchDisable_Method(){

        //disable the screen
        et_sign_in_number.setEnabled(false);
        tv_sign_up.setEnabled(false);
        iv_sign_in_back.setEnabled(false);
        country_code_picker.setEnabled(false);
    }

}
