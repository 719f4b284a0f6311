/*
 * Shows the last onboarding screen, which takes a phone number and country code, posts them to the
 * user endpoint and opens the next activity based on the reply. There are two ways in: if
 * SplashActivity.introManager says onboarding is already complete, the join request is sent at
 * once with the stored phone, and otherwise it waits for a tap on Join. joinApiCall builds the
 * JSON body from the inputs, the device id, the token, the mentor flag and time zone details. On
 * success, a first-time join saves those values to introManager, and every success stores the
 * reply in Constant.ABORDING_REG_RESPONSE before navigating. A blocking progress dialog is shown
 * when the call starts and dismissed in both Volley listeners.
 */
package com.s2s.skil.onboarding;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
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
import com.hbb20.CountryCodePicker;
import com.s2s.skil.R;
import com.s2s.skil.activity.Global;
import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.activity.UserWaitingCodeActivity;
import com.s2s.skil.activity.VerifyCodeBoardingActivity;
import com.s2s.skil.share.Constant;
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

public class OnboardingScreen5 extends Fragment
{

    /**
     * Static fields, so each onCreateView replaces them with the views of the newest instance of
     * this fragment.
     */
    public static CountryCodePicker country_code;
    public static EditText edt_phone_no;
    private TextView tv_join, tv_error_message;
    ImageView img_board_screen_5;
    /**
     * Glide 3 request chain that decodes an SVG from a Uri into a PictureDrawable; it is built in
     * loadSVGImage.
     */
    private GenericRequestBuilder<Uri, InputStream, SVG, PictureDrawable> requestBuilder;
    private ProgressDialog progressDialog;

    /**
     * Returns a new instance with no arguments bundle; the context parameter is not read.
     */
    public static Fragment newInstance(Context context)
    {
        OnboardingScreen5 f = new OnboardingScreen5();
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.boarding_screen5, null);
        // The dialog cannot be cancelled by the user, so it closes only when joinApiCall's success
        // or error listener dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        img_board_screen_5 = (ImageView)root.findViewById(R.id.img_board_screen_5);
        country_code = (CountryCodePicker) root.findViewById(R.id.country_code);
        tv_join = (TextView) root.findViewById(R.id.tv_join);
        edt_phone_no = (EditText) root.findViewById(R.id.edt_phone_no);
        tv_error_message = (TextView) root.findViewById(R.id.tv_error_message);
        loadSVGImage();
        // Returning users skip input: the request goes out right away with the values saved by
        // introManager, and no click listener is attached to Join.
        if(SplashActivity.introManager.checkOnboardCompleted())
        {
            joinApiCall(true);
        }
        else
        {
            // A known country code from Constant is preselected in the picker when it is not
            // empty; otherwise the picker keeps its own default.
            if(!Constant.COUNTRY_CODE.equals(""))
            {
                country_code.setCountryForNameCode(Constant.COUNTRY_CODE);
            }
            tv_join.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {

                   int number_length = edt_phone_no.getText().length();
                    // Only an input of exactly 10 characters is accepted, so "98765" (length 5) or
                    // a 12-digit number shows the toast and sends nothing.
                    if (number_length == 0 || number_length !=10)
                    {
                        Toast.makeText(getActivity(), "enter valid phone number", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        joinApiCall(false);
                    }
                }
            });
        }

        return root;
    }

    private void loadSVGImage()
    {
        // The pipeline reads the Uri as an InputStream, decodes it with SvgDecoder into an SVG,
        // and transcodes that into a PictureDrawable for the ImageView; the cache decoder reads
        // SVGs back from the disk cache.
        requestBuilder = Glide.with(getActivity().getApplicationContext())
                .using(Glide.buildStreamModelLoader(Uri.class, getActivity().getApplicationContext()), InputStream.class)
                .from(Uri.class)
                .as(SVG.class)
                .transcode(new SvgDrawableTranscoder(), PictureDrawable.class)
                .sourceEncoder(new StreamEncoder())
                .cacheDecoder(new FileToStreamDecoder<SVG>(new SvgDecoder())).decoder(new SvgDecoder())
                .animate(android.R.anim.fade_in)
                .listener(new SvgSoftwareLayerSetter<Uri>());

        // Builds an android.resource Uri from the package name and the raw resource id, so the
        // bundled SVG goes through the same Uri loader as any other source.
        Uri uri = Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.join_waitlist);
        // SOURCE caches the undecoded stream, which the cacheDecoder set above turns back into an
        // SVG on later loads.
        requestBuilder.diskCacheStrategy(DiskCacheStrategy.SOURCE).load(uri).into(img_board_screen_5);
    }

    /**
     * onBoardCompleted picks the data source: true uses the phone and country code saved in
     * introManager, false uses the text field and picker.
     */
    private void joinApiCall(final boolean onBoardCompleted)
    {
        progressDialog.show();
        final JSONObject jsonObject = new JSONObject();
        try
        {
            TimeZone tz = TimeZone.getDefault();
            Date now = new Date();
            // getOffset returns milliseconds including any daylight saving, so UTC+5:30 gives
            // 19800000 / 1000 = 19800 seconds.
            int offsetFromUtc = tz.getOffset(now.getTime()) / 1000;
            // Passing false asks for the short standard-time name, even while daylight saving is
            // in effect.
            String localTimeZoneAbbreviation = tz.getDisplayName(false, TimeZone.SHORT);
            String timezoneIdentifier = tz.getID();
            Calendar mCalendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());
            Date mGMTDate = mCalendar.getTime();
            // SimpleDateFormat uses the device's default time zone, not the GMT calendar's, so "Z"
            // formats the local offset, e.g. "+0530".
            DateFormat mGmtFormatter = new SimpleDateFormat("Z");
            String utcOffset = mGmtFormatter.format(mGMTDate);

            final JSONObject timezone_jsonObject = new JSONObject();
            // A failure here is only printed; the possibly partial time zone object is still
            // attached at timezoneInfo below.
            try
            {
                timezone_jsonObject.put("secondsFromGMT",offsetFromUtc);
                timezone_jsonObject.put("localTimeZoneAbbreviation",localTimeZoneAbbreviation);
                timezone_jsonObject.put("timezoneIdentifier",timezoneIdentifier);
                timezone_jsonObject.put("utcOffset",utcOffset);
                Log.e("TAG", "Timezone Info :" + timezone_jsonObject.toString());
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            if (onBoardCompleted)
            {
                // Replay path: the phone and country code come from values saved after an earlier
                // successful join.
                jsonObject.put("phone", SplashActivity.introManager.getUserOnBoardPhone());
                jsonObject.put("countrycode", SplashActivity.introManager.getUserOnBoardCountryCode());
            }
            else
            {
                jsonObject.put("phone", edt_phone_no.getText().toString());
                jsonObject.put("countrycode", country_code.getSelectedCountryCode());
            }
            // The mentor choice is read from the static field set on the previous onboarding
            // screen.
            jsonObject.put("isMentor", OnboardingScreen4.isMentor);
            jsonObject.put("deviceId", Settings.Secure.getString(getActivity().getContentResolver(),Settings.Secure.ANDROID_ID));
            jsonObject.put("token", Constant.DEVICE_TOKEN);
            jsonObject.put("timezoneInfo", timezone_jsonObject);
            Log.e("TAG", "DEVICE id @@@@ ====" + jsonObject.toString());

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }


        // POSTs the JSON body to Urls.MAIN_URL + Urls.USER_URL; Volley calls one of the two
        // listeners on the main thread.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest
                (
                        Request.Method.POST,
                        Urls.MAIN_URL + Urls.USER_URL,
                        jsonObject,

                        new Response.Listener<JSONObject>()
                        {
                            @Override
                            public void onResponse(JSONObject response)
                            {
                                Log.e("TAG", "onBoarding 5  response :" + response);
                                try
                                {
                                    // A missing status or message key throws JSONException, which
                                    // the catch below swallows; the dialog is still dismissed
                                    // because dismiss comes after the try.
                                    if (response.getString("status").equals("success"))
                                    {
                                        // Only a first-time join saves its inputs, read back from
                                        // the request body; on the replay path they are already
                                        // stored.
                                        if(!onBoardCompleted)
                                        {
                                            SplashActivity.introManager.setOnboardCompleted(true);
                                            SplashActivity.introManager.setUserOnBoardPhone((String) jsonObject.get("phone"));
                                            Log.e("TAG", "countrycode ====>>>>>>>" + jsonObject.get("countrycode"));
                                            SplashActivity.introManager.setUserOnBoardCountryCode((String) jsonObject.get("countrycode"));
                                            SplashActivity.introManager.setUserOnBoardDeviceId((String) jsonObject.get("deviceId"));
                                            SplashActivity.introManager.setUserOnBoardMentorPref((String) jsonObject.get("isMentor"));
                                        }

                                        // The whole reply is kept in a shared static field where
                                        // the next screen can read it.
                                        Constant.ABORDING_REG_RESPONSE = response;

                                        // Only a waitcode of exactly "0" opens
                                        // VerifyCodeBoardingActivity; any other value, or no
                                        // waitcode at all, opens UserWaitingCodeActivity.
                                        if(response.has("waitcode") )
                                        {
                                            if (response.getString("waitcode").equals("0"))
                                            {
                                                Intent i = new Intent(getActivity(), VerifyCodeBoardingActivity.class);
                                                startActivity(i);
                                            }
                                            else
                                            {
                                                Intent i = new Intent(getActivity(), UserWaitingCodeActivity.class);
                                                startActivity(i);
                                            }
                                        }
                                        else
                                        {
                                            Intent i = new Intent(getActivity(), UserWaitingCodeActivity.class);
                                            startActivity(i);
                                        }
                                    }
                                    else
                                    {
                                        // A non-success status keeps the user on this screen and
                                        // shows the server's message text.
                                        tv_error_message.setVisibility(View.VISIBLE);
                                        tv_error_message.setText(response.getString("message"));
                                    }
                                }
                                catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                                progressDialog.dismiss();
                            }
                        }
                        ,
                        new Response.ErrorListener()
                        {
                            @Override
                            public void onErrorResponse(VolleyError error)
                            {
                                Log.e("TAG", "error :" + error.toString());
                                progressDialog.dismiss();
                                // Only NetworkError and TimeoutError produce a toast; any other
                                // Volley error is just logged after the dialog closes.
                                if (error instanceof NetworkError)
                                {
                                    Toast.makeText(getActivity(), "Network Problem.", Toast.LENGTH_SHORT).show();
                                }

                                else if (error instanceof TimeoutError)
                                {
                                    Toast.makeText(getActivity(), "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                )
                {

                    // Every attempt, retries included, sends the stored auth token and a JSON
                    // content type.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError
                    {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("Authorization", Constant.AUTHENTICATION_TOKEN);
                        headers.put("Content-Type", "application/json");
                        return headers;
                    }
                };

        // Timeout and retry count come from Urls, with Volley's default backoff multiplier applied
        // between attempts.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,Urls.MAXNUMBERRETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request is added to the app-wide Volley queue from Global, which runs it off the
        // main thread.
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }



}
