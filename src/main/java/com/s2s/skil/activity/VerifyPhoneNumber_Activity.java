/*
 * Drives the screen where a user enters a verification code and sends it to the server. onCreate
 * binds the views, loads the back icon as an SVG through Glide, applies fonts, starts a stepped
 * loader spinner and wires the click listener. Submitting a non-empty code shows the loader
 * overlay, disables input and calls verifyCode. A "success" status from that request chains into
 * getUserInfo, which stores the profile and then either closes the sign-in and registration
 * screens or opens Linked_In_Integration. The loader overlay and the enabled state of the field,
 * re-request link and back icon are shared by every network callback: each failure path re-enables
 * them, and so does onResume.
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

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.GenericRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.model.StreamEncoder;
import com.bumptech.glide.load.resource.file.FileToStreamDecoder;
import com.caverock.androidsvg.SVG;
import com.google.firebase.iid.FirebaseInstanceId;
import com.s2s.skil.R;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.svg_classes.SvgDecoder;
import com.s2s.skil.svg_classes.SvgDrawableTranscoder;
import com.s2s.skil.svg_classes.SvgSoftwareLayerSetter;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyPhoneNumber_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * rl_loader_view is the overlay made visible while any request is in flight; rl_popup_loader
     * sits inside it and gets the bottom_up animation each time the overlay appears.
     */
    private RelativeLayout rl_loader_view, rl_popup_loader;
    private ImageView iv_rotate_circle, iv_verify_back;
    private Typeface typeface_light, typeface_regular;
    private EditText et_verify_number;
    private TextView tv_enter_your_verify_text, tv_receive_one, tv_re_request, tv_verify_button_text, tv_error_verify_text;
    private LinearLayout ll_verify_button, ll_verfy_field_background;

    /**
     * Built once in loadSVGImages so the same SVG pipeline could serve more than one raw resource.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verify_phone_number);

        // Views must be bound before the font, image and listener steps below, since those steps
        // dereference the fields directly.
        initializeControl();

        loadSVGImages();

        setFontStyle();

        loaderAnimation();

        ll_verify_button.setOnClickListener(this);
        iv_verify_back.setOnClickListener(this);
        tv_re_request.setOnClickListener(this);

        // Runs last so the touch listener is attached to the already bound field.
        editTextCursorVisible();

    }

    private void initializeControl() {
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);
        iv_verify_back = (ImageView) findViewById(R.id.iv_verify_back);

        et_verify_number = (EditText) findViewById(R.id.et_verify_number);

        tv_enter_your_verify_text = (TextView) findViewById(R.id.tv_enter_your_verify_text);
        tv_receive_one = (TextView) findViewById(R.id.tv_receive_one);
        tv_re_request = (TextView) findViewById(R.id.tv_re_request);
        tv_verify_button_text = (TextView) findViewById(R.id.tv_verify_button_text);
        tv_error_verify_text = (TextView) findViewById(R.id.tv_error_verify_text);
        ll_verify_button = (LinearLayout) findViewById(R.id.ll_verify_button);
        ll_verfy_field_background = (LinearLayout) findViewById(R.id.ll_verfy_field_background);

        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);
    }

    private void loadSVGImages() {

        // Glide reads the resource as an InputStream, decodes it into an SVG with SvgDecoder and
        // transcodes it into a PictureDrawable for the ImageView. With DiskCacheStrategy.SOURCE
        // the raw bytes are cached, and cacheDecoder turns a cached file back into a stream for
        // SvgDecoder.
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

        // Builds an android.resource URI from the package name and the raw resource id, so the SVG
        // is loaded from the APK rather than the network.
        Uri verify_back = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.back);
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(verify_back).into(iv_verify_back);
    }


    private void setFontStyle() {
        typeface_light = Typeface.createFromAsset(getAssets(), "font/SF-UI-Display-Light.otf");
        tv_error_verify_text.setTypeface(typeface_light);

        typeface_regular = Typeface.createFromAsset(getAssets(), "font/SF-UI-Display-Regular.otf");
        et_verify_number.setTypeface(typeface_regular);
        tv_error_verify_text.setTypeface(typeface_regular);
        tv_enter_your_verify_text.setTypeface(typeface_regular);
        tv_receive_one.setTypeface(typeface_regular);
        tv_re_request.setTypeface(typeface_regular);
        tv_verify_button_text.setTypeface(typeface_regular);
    }

    private void loaderAnimation() {
        Animation rotation = AnimationUtils.loadAnimation(this, R.anim.rotate);
        rotation.setFillAfter(true);
        // The 700 ms set here replaces whatever duration the rotate resource declares;
        // setFillAfter keeps the last rotation applied when the animation ends.
        rotation.setDuration(700);
        iv_rotate_circle.startAnimation(rotation);
        // The interpolator is set on the Animation object that has already been started, so it
        // still governs the frames that follow.
        rotation.setInterpolator(new Interpolator() {
            private final int frameCount = 8;

            @Override
            public float getInterpolation(float input) {
                // Quantises progress into 8 steps, so the spinner jumps instead of turning
                // smoothly: input 0.3 gives floor(2.4) / 8 = 0.25, and each step lasts 700 / 8 =
                // 87.5 ms.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    private void editTextCursorVisible() {
        // Makes the cursor visible on the first touch of the code field.
        et_verify_number.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                et_verify_number.setCursorVisible(true);
                // Returning false leaves the event unconsumed, so the EditText still takes focus
                // and opens the keyboard.
                return false;
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Views are matched by reference against the bound fields, so only the three views
        // registered in onCreate reach these branches.
        if (view == iv_verify_back) {
            finish();
        } else if (view == ll_verify_button) {
            // Only an exactly empty string counts as missing; a code made of spaces is still sent.
            if (!et_verify_number.getText().toString().equals("")) {
                Log.e("TAG", "if");
                rl_loader_view.setVisibility(View.VISIBLE);
                Animation animation = AnimationUtils.loadAnimation(VerifyPhoneNumber_Activity.this, R.anim.bottom_up);
                rl_popup_loader.startAnimation(animation);
                // Input is disabled before the request is queued; the listeners in verifyCode and
                // getUserInfo enable it again.
                TouchDisable_Method();
                verifyCode();
            } else {
                // The empty case makes no request: it only shows the error text and swaps the
                // field background to the error drawable.
                tv_error_verify_text.setVisibility(View.VISIBLE);

                tv_error_verify_text.setText(getApplicationContext().getResources().getString(R.string.error_verify_text));
                ll_verfy_field_background.setBackgroundDrawable(getApplication().getResources().getDrawable(R.drawable.error_validation_background));
            }
        }
        else if (view == tv_re_request) {
            // The re-request path shows the loader but leaves input enabled, unlike the submit
            // path.
            rl_loader_view.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(VerifyPhoneNumber_Activity.this, R.anim.bottom_up);
            rl_popup_loader.startAnimation(animation);
            re_request_Code();
        }
    }

    //  This method used for verify to API server ......
    private void verifyCode() {
        // The Firebase token is fetched lazily and cached in the static Constant.DEVICE_TOKEN;
        // getToken can still return null while the token is not ready, which getParams handles.
        if (Constant.DEVICE_TOKEN == null) {
            Constant.DEVICE_TOKEN = FirebaseInstanceId.getInstance().getToken();
            Log.e("TAG", "Device Token :" + Constant.DEVICE_TOKEN);
        }

        StringRequest postRequest = new StringRequest(Request.Method.POST, Urls.MAIN_URL + Urls.VERIFY_CODE_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // An empty or null body runs none of the code below, so the loader overlay
                        // stays visible and input stays disabled.
                        if (response != null && response.length() > 0) {

                            Log.e("TAG", "Verify response :" + response);
                            rl_loader_view.setVisibility(View.GONE);
                            // The flag is set for any non-empty response, before the status field
                            // is even parsed.
                            Constant.UPDATE_PROFILE = true;
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                // A missing "status" key throws JSONException, and the catch
                                // re-enables input; the loader was already hidden above. On
                                // success, input stays disabled until getUserInfo's listeners run.
                                if (jsonObject.getString("status").equals("success")) {
                                    getUserInfo();
                                } else {
                                    TouchEnable_Method();
                                    tv_error_verify_text.setVisibility(View.VISIBLE);
                                    // The server's own message replaces the error text, so any
                                    // wording shown here comes from the response.
                                    tv_error_verify_text.setText(jsonObject.getString("message"));
                                }
                            } catch (JSONException e) {
                                TouchEnable_Method();
                                e.printStackTrace();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        TouchEnable_Method();
                        rl_loader_view.setVisibility(View.GONE);
                        // Only network and timeout failures raise a toast; any other VolleyError
                        // just hides the loader and re-enables input silently.
                        if (error instanceof NetworkError) {
                            Toast.makeText(VerifyPhoneNumber_Activity.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(VerifyPhoneNumber_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                Log.e("TAG", "params");

                // The user id and auth token come from SharedPrefs under "user_id" and
                // "auth_token", so they must have been saved by an earlier screen before this
                // request.
                params.put("userId", SharedPrefs.getString(VerifyPhoneNumber_Activity.this, "user_id"));
                // The code is read from the field when Volley builds the body, not when the button
                // was pressed.
                params.put("verification_code", et_verify_number.getText().toString());
                params.put("timezoneInfo", Constant.getTimeZoneInfo());
                // Until Firebase has a token, an empty one is sent.
                params.put("token", Constant.DEVICE_TOKEN == null ? "" : Constant.DEVICE_TOKEN);
                params.put("deviceType", "A");

                Log.e("TAG", "params : " + params.keySet().toString());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(VerifyPhoneNumber_Activity.this, "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // DefaultRetryPolicy uses Urls.INITIALTIMEOUTMS as the first timeout, retries up to
        // Urls.MAXNUMBERRETRIES times and multiplies the timeout by the default backoff factor on
        // each retry.
        int socketTimeout = Urls.INITIALTIMEOUTMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        // Requests go through the shared queue held by the Global singleton, and the listeners run
        // on the main thread, which is why they can change views directly.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    private void getUserInfo(){
        // A GET whose URL ends with the stored user id appended directly after Urls.USER_INFO.
        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL +Urls.USER_INFO +SharedPrefs.getString(VerifyPhoneNumber_Activity.this, "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","User Info response :" +response);
                        rl_loader_view.setVisibility(View.GONE);

                        // Input is re-enabled before parsing, so it is restored even if the JSON
                        // turns out to be malformed.
                        TouchEnable_Method();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // If "name" is missing, getString throws after SIGN_IN_FLAG is already
                            // true, so the profile is not saved and the screen stays open.
                            Constant.SIGN_IN_FLAG = true;
                            Constant.SIGN_IN_USER_NAME = jsonObject.getString("name");
                            // The whole raw response is stored under "user_info" for other screens
                            // to read.
                            SharedPrefs.save(VerifyPhoneNumber_Activity.this,"user_info",response.toString());
                            // Only the presence of "profileUpdate" is tested, not its value.
                            if (jsonObject.has("profileUpdate")){
                                // Both branches finish the same three screens that have a held
                                // instance and then this one; only the order of the first two
                                // differs.
                                if (getIntent().getExtras() != null && getIntent().getExtras().containsKey("register")){
                                    if (Registration_Activity.getFaceActivity() != null) {
                                        Registration_Activity.getFaceActivity().finish();
                                    }
                                    if (SignIn_Activity.getFaceActivity() != null) {
                                        SignIn_Activity.getFaceActivity().finish();
                                    }
                                    if (MeetingUserRegister_Activity.getFaceActivity() != null) {
                                        MeetingUserRegister_Activity.getFaceActivity().finish();
                                    }
                                    finish();

                                }else {
                                    if (SignIn_Activity.getFaceActivity() != null) {
                                        SignIn_Activity.getFaceActivity().finish();
                                    }
                                    if (Registration_Activity.getFaceActivity() != null) {
                                        Registration_Activity.getFaceActivity().finish();
                                    }
                                    if (MeetingUserRegister_Activity.getFaceActivity() != null) {
                                        MeetingUserRegister_Activity.getFaceActivity().finish();
                                    }
                                    finish();
                                }
                            }else {
                                // Without "profileUpdate" the user is sent on to
                                // Linked_In_Integration, and this screen is removed from the back
                                // stack.
                                Intent intent = new Intent(VerifyPhoneNumber_Activity.this, Linked_In_Integration.class);
                                startActivity(intent);
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        TouchEnable_Method();
                        rl_loader_view.setVisibility(View.GONE);
                        if (error instanceof NetworkError) {
                            Toast.makeText(VerifyPhoneNumber_Activity.this, "Network Problem!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(VerifyPhoneNumber_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                // The map is empty; the request carries only the user id in the URL and the
                // headers below.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(VerifyPhoneNumber_Activity.this,"auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = Urls.INITIALTIMEOUTMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        Global.getInstance().addToRequestQueue(postRequest);
    }


    // this method is used to ask for verification code again
    private void re_request_Code(){
        // Asks the server to send a new code for the stored user id.
        Log.e("TAG","Url :" +Urls.MAIN_URL +Urls.RE_REQUEST_CODE_URL);

        StringRequest postRequest = new StringRequest(Request.Method.POST, Urls.MAIN_URL +Urls.RE_REQUEST_CODE_URL,
                new Response.Listener<String>() {
                    // A successful reply is only logged and hides the loader; the user gets no
                    // message and the body is not parsed.
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG","Verify response :" +response);
                        rl_loader_view.setVisibility(View.GONE);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Input was never disabled on this path, so enabling it here only restores
                        // the default state.
                        TouchEnable_Method();
                        rl_loader_view.setVisibility(View.GONE);
                        if (error instanceof NetworkError) {
                            Toast.makeText(VerifyPhoneNumber_Activity.this, "Network Problem.", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(VerifyPhoneNumber_Activity.this, "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", SharedPrefs.getString(VerifyPhoneNumber_Activity.this,"user_id"));
                params.put("timezoneInfo", Constant.getTimeZoneInfo());
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // This request takes its Authorization value from Constant.AUTHENTICATION_TOKEN,
                // while the other two read "auth_token" from SharedPrefs.
                headers.put("Authorization", Constant.AUTHENTICATION_TOKEN);
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        int socketTimeout = Urls.INITIALTIMEOUTMS;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout,Urls.MAXNUMBERRETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        postRequest.setRetryPolicy(policy);
        Global.getInstance().addToRequestQueue(postRequest);
    }

    /**
     * Runs on every return to the screen, so controls are enabled again even if a request left
     * them disabled.
     */
    @Override
    protected void onResume() {
        super.onResume();

        //  Touch Enable
        TouchEnable_Method();
    }

    //  These method use for making(ENABLE & DISABLE ) Touch event in View ....
    private void TouchEnable_Method() {
        et_verify_number.setEnabled(true);
        tv_re_request.setEnabled(true);
        iv_verify_back.setEnabled(true);
    }

    /**
     * Called only from the submit path; every error listener and the user-info success path call
     * TouchEnable_Method to reverse it.
     */
    private void TouchDisable_Method() {
        et_verify_number.setEnabled(false);
        tv_re_request.setEnabled(false);
        iv_verify_back.setEnabled(false);
    }
}
