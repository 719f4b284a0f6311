/*
 * Sends the app's JSON calls to the backend through the Volley queue held by Global and hands each
 * parsed reply to an OnResultListener. Every method follows the same path: log the URL and body,
 * build a JsonObjectRequest whose headers carry the "auth_token" saved in SharedPrefs, queue it,
 * and later map the JSON reply onto a model class with Gson. Success reports the model with true,
 * and any Volley error reports null with false, so callers must check the flag before casting. A
 * token must already be saved when a request is sent, because the headers read whatever value is
 * stored at that moment.
 */
package com.s2s.skil.services;

import android.content.Context;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.s2s.skil.activity.Global;
import com.s2s.skil.model.FindMatchingMentorModel;
import com.s2s.skil.model.FindMeetingTypesModel;
import com.s2s.skil.model.MentorTypesModel;
import com.s2s.skil.model.MentorUpdateModel;
import com.s2s.skil.model.Request_Model;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WebServices  {


    private static final String TAG = WebServices.class.getSimpleName();

    /*
    *method used to post a new request and return the parsed Request_Model
     */
    public static void createRequest( final Context Context, String URL, JSONObject createObj, final OnResultListener onResultListener) {
        Log.e(TAG, "createRequest():>" + URL);
        Log.e(TAG, "createRequest():>" + createObj.toString());


        // POST with createObj as the JSON body; Volley runs the network call off the calling
        // thread and then invokes one of the two listeners below with the outcome.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, createObj, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "createRequest()response:>" + response);
                Gson gson = new Gson();
                // The whole reply is mapped onto Request_Model; JSON fields Gson cannot match are
                // ignored, and model fields absent from the reply keep their defaults.
                Request_Model requestModelResObj = gson.fromJson(response.toString(), Request_Model.class);
                onResultListener.onResult(requestModelResObj, true);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "createRequest() :" + error.toString());
                // Every failure reaches this listener, whether it is a network problem, a timeout
                // or an HTTP error status, and it yields a null result with false.
                onResultListener.onResult(null, false);
            }
        }
        ) {
            // Volley builds the headers when it sends the request, not when createRequest is
            // called, so a token refreshed in between is the one that gets sent.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(Context, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };


        // No retry policy is set here, so this call uses Volley's default timeout and retry count,
        // unlike the mentor calls below.
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }


    /*
    *method used to find the meeting types for the given input
     */
    public static void findmeetingType(final Context applicationContext, String URL, JSONObject meetingTypeObject, final OnResultListener onResultListener) {
        Log.e(TAG, "findmeetingType():>" + URL);
        Log.e(TAG, "findmeetingType():Input:>" + meetingTypeObject.toString());
        // Same flow as createRequest, with the meeting-type query as the POST body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, meetingTypeObject, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "findmeetingType()response:>" + response);
                Gson gson = new Gson();
                // The reply is parsed into FindMeetingTypesModel, which the caller receives as a
                // plain Object.
                FindMeetingTypesModel findMeetingTypesModel = gson.fromJson(response.toString(), FindMeetingTypesModel.class);
                onResultListener.onResult(findMeetingTypesModel, true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "findmeetingType() :" + error.toString());
                onResultListener.onResult(null, false);
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(applicationContext, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };


        // This call also keeps Volley's default timeout and retry count.
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }


    /*method used to find the mentors matching the given input
    */
    public static void findMatchingMentor(final Context applicationContext, String URL, JSONObject meetingTypeObject, final OnResultListener onResultListener) {
        Log.e(TAG, "findMentorMeeting():>" + URL);
        Log.e(TAG, "findMentorMeeting():Input:>" + meetingTypeObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, meetingTypeObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "findMentorMeeting()response:>" + response);
                Gson gson = new Gson();
                // The reply is parsed into FindMatchingMentorModel.
                FindMatchingMentorModel findMatchingMentorModel = gson.fromJson(response.toString(), FindMatchingMentorModel.class);
                onResultListener.onResult(findMatchingMentorModel, true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "findMentorMeeting() :" + error.toString());
                onResultListener.onResult(null, false);
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(applicationContext, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };


        // With backoff 1.0, DefaultRetryPolicy adds the current timeout to itself on each retry.
        // With an initial timeout T, the attempts wait T, then 2T, then 4T, for up to
        // Urls.MAXNUMBERRETRIES retries.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }

    /*method used to save the mentor meeting types, sent as profileInfo
    */
    public static void saveMentorTypes(final Context applicationContext, String URL, JSONObject meetingTypeObject, final OnResultListener onResultListener) {
        // The mentor types are not sent as a nested object. Their JSON text becomes a string
        // value, so {"a":1} is sent as {"profileInfo":"{\"a\":1}"}, because the map holds Strings
        // and JSONObject quotes them.
        final HashMap<String, String> params = new HashMap<>();
        params.put("profileInfo", meetingTypeObject.toString());

        Log.e(TAG, "saveMentorTypes():>" + URL);
        Log.e(TAG, "saveMentorTypes():Input:>" + meetingTypeObject.toString());
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, URL, new JSONObject(params), new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "saveMentorTypes()response:>" + response);
                Gson gson = new Gson();
                // The reply is parsed into MentorUpdateModel.
                MentorUpdateModel mentorUpdateModel = gson.fromJson(response.toString(), MentorUpdateModel.class);
                onResultListener.onResult(mentorUpdateModel, true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "findMentorMeeting() :" + error.toString());
                onResultListener.onResult(null, false);
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(applicationContext, "auth_token"));
                // Unlike the other calls, this Content-Type header omits the charset parameter.
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Same timeout growth and retry count as findMatchingMentor.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(jsonObjReq);
    }


    /*method used to get all mentor types
    */
    public static void findMentorTypes(final Context applicationContext, String URL, final OnResultListener onResultListener) {
        Log.e(TAG, "findMentorTypes():>" + URL);

        // GET with a null body, so the request carries only the URL and the headers.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e(TAG, "findMentorTypes()response:>" + response);
                Gson gson = new Gson();
                // The reply is parsed into MentorTypesModel.
                MentorTypesModel mentorTypesModel = gson.fromJson(response.toString(), MentorTypesModel.class);
                onResultListener.onResult(mentorTypesModel, true);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e(TAG, "findMentorMeeting() :" + error.toString());
                onResultListener.onResult(null, false);
            }
        }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(applicationContext, "auth_token"));
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }

        };

        // Same timeout growth and retry count as the two mentor calls above.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(jsonObjReq);

    }

    /**
     * Single callback for every call here: object is the Gson model for that call on success, and
     * it is null whenever isSuccess is false.
     */
    public interface OnResultListener {
        public void onResult(Object object, boolean isSuccess);
    }


}
