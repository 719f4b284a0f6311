/*
 * Fetches the signed-in user's mentor meetings with an authorized Volley GET request and shows the
 * "closed" group as a list in reverse server order, or a prompt when that group is empty. onAttach
 * registers the fragment with the host MentorMeeting_Activity, which later calls
 * passDataToFragment; that call checks and clears the static Constant.ALLOW_MENTOR_CLOSED_LOAD
 * flag, so each setting of the flag gives one fetch. The response listener turns each meeting into
 * a CurrentMentor_Model and builds a fresh adapter over closed_list. Tapping a row passes the
 * meeting id to the detail activity through the static Constant._ID field, not through the intent.
 */
package com.s2s.skil.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.s2s.skil.R;
import com.s2s.skil.activity.Global;
import com.s2s.skil.activity.MentorClosedMeetingDetails_Activity;
import com.s2s.skil.activity.MentorMeeting_Activity;
import com.s2s.skil.adapter.ClosedMentorAdapter;
import com.s2s.skil.interface_refresh.FragmentCommunicatorClosed;
import com.s2s.skil.model.CurrentMentor_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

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
 * Shows the signed-in user's closed mentor meetings. Nothing loads on creation; a load happens
 * only when the host activity calls passDataToFragment and Constant.ALLOW_MENTOR_CLOSED_LOAD is
 * set.
 */
public class MentorClosedFragment extends Fragment implements View.OnClickListener, FragmentCommunicatorClosed {
    private RecyclerView rv_closed_mentor;
    private ProgressDialog progressDialog;
    private TextView tv_request_a_meeting;
    /**
     * Backs the adapter and is indexed by the tap listener with adapter positions, so its order
     * must match the rows; it is cleared at the start of every load.
     */
    private ArrayList<CurrentMentor_Model> closed_list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The progress dialog is created here, so getClosedUserInfo must not run before
        // onCreateView; being non-cancelable, it stays up until the response or error listener
        // dismisses it.
        View view = inflater.inflate(R.layout.fragment_mentor_closed, container, false);
        initializeControl(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        tv_request_a_meeting.setOnClickListener(this);
        return view;
    }

    /**
     * The vertical LinearLayoutManager must be set before an adapter is attached, because a
     * RecyclerView without a layout manager lays out no rows.
     */
    private void initializeControl(View view) {
        rv_closed_mentor = (RecyclerView) view.findViewById(R.id.rv_closed_mentor);
        LinearLayoutManager verticalLayoutmanager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_closed_mentor.setLayoutManager(verticalLayoutmanager);

        tv_request_a_meeting = (TextView) view.findViewById(R.id.tv_request_a_meeting);
    }

    /**
     * Requests every mentor meeting of the user by appending the stored user_id to the service
     * path, then reads only result.closed. Clearing closed_list first makes a second load replace
     * the rows rather than append to them.
     */
    private void getClosedUserInfo() {
        closed_list.clear();
        progressDialog.show();
        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL + Urls.ALL_MENTOR_SERVICE + SharedPrefs.getString(getActivity(), "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Mentor Closed response :" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = jsonObject1.getJSONArray("closed");

                            // An empty closed array hides the list and shows the request-a-meeting
                            // prompt instead.
                            if (jsonArray.length() != 0) {
                                // Walks the array backwards, so with three meetings the indices
                                // visited are 2, 1, 0 and the last server entry becomes the first
                                // row.
                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    // Expects the day and time texts joined by a space: month
                                    // abbreviation, day, year, 12-hour time and AM/PM marker.
                                    // Locale.US keeps the month and marker names parsed as English
                                    // whatever the device language.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("requestTime");
                                    try {
                                        // Text that does not match the pattern throws
                                        // ParseException, caught at the bottom of this block, so
                                        // only that meeting is left out and the loop moves to the
                                        // next index.
                                        Date newDate = simpleDateFormat.parse(
                                                jsonObject3.getString("day")
                                                        + " " + jsonObject3.getString("time"));
                                        // Re-formats with a two-digit day and the device's default
                                        // locale, so the shown month and marker follow the device
                                        // language; the server's timezone text is appended
                                        // unchanged after it.
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd yyyy hh:mm aa");

                                        CurrentMentor_Model currentMentor_model = new CurrentMentor_Model();
                                        currentMentor_model.set_id(jsonObject2.getString("_id"));

                                        currentMentor_model.setDate(simpleDateFormat1.format(newDate)
                                                + " " + jsonObject3.getString("timezone"));

                                        // A missing skills, companies or roles array throws
                                        // JSONException, which is not caught inside the loop, so
                                        // parsing stops for the whole response and no adapter is
                                        // built.
                                        JSONArray skill_json_array = jsonObject2.getJSONArray("skills");
                                        JSONArray company_json_array = jsonObject2.getJSONArray("companies");
                                        JSONArray role_json_array = jsonObject2.getJSONArray("roles");

                                        ArrayList<String> skills_array = new ArrayList<>();
                                        // Each element is turned to text with toString, so a
                                        // number or nested object is stored as its JSON text.
                                        for (int j = 0; j < skill_json_array.length(); j++) {
                                            skills_array.add(skill_json_array.get(j).toString());
                                        }

                                        ArrayList<String> company_array = new ArrayList<>();
                                        for (int j = 0; j < company_json_array.length(); j++) {
                                            company_array.add(company_json_array.get(j).toString());
                                        }

                                        ArrayList<String> role_array = new ArrayList<>();
                                        for (int j = 0; j < role_json_array.length(); j++) {
                                            role_array.add(role_json_array.get(j).toString());
                                        }

                                        currentMentor_model.setSkill(skills_array);
                                        currentMentor_model.setCompany(company_array);
                                        currentMentor_model.setRole(role_array);

                                        // meetingType is optional; when the key is absent the
                                        // setter is simply not called.
                                        if (jsonObject2.has("meetingType")) {
                                            String meeting_type = jsonObject2.getString("meetingType");
                                            currentMentor_model.setMeetingType(meeting_type);
                                        }

                                        closed_list.add(currentMentor_model);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Each load builds a new adapter over the same closed_list
                                // instance.
                                ClosedMentorAdapter currentMentorAdapter = new ClosedMentorAdapter(getActivity(), closed_list);
                                rv_closed_mentor.setAdapter(currentMentorAdapter);
                                rv_closed_mentor.setVisibility(View.VISIBLE);
                                tv_request_a_meeting.setVisibility(View.GONE);
                                currentMentorAdapter.setEventListener(new ClosedMentorAdapter.EventListener() {
                                    @Override
                                    public void onItemViewClicked(int position) {
                                        // The id travels through the static Constant._ID, so it
                                        // must be set before startActivity.
                                        Constant._ID = closed_list.get(position).get_id();
                                        Intent intent = new Intent(getActivity(), MentorClosedMeetingDetails_Activity.class);
                                        startActivity(intent);
                                    }

                                    // Delete events from the adapter have no effect on this
                                    // screen.
                                    @Override
                                    public void onDeleteMember(int position) {
                                    }
                                });
                            } else {
                                rv_closed_mentor.setVisibility(View.GONE);
                                tv_request_a_meeting.setVisibility(View.VISIBLE);

                            }
                        } catch (JSONException e) {
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", "error :" + error.toString());
                progressDialog.dismiss();
                // Only network and timeout failures show a toast; any other Volley error, such as
                // a server error, just logs and dismisses the dialog.
                if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network Problem!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                // The stored auth_token goes into the Authorization header as is, with no scheme
                // prefix added here.
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", SharedPrefs.getString(getActivity(), "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue held by Global; Volley delivers both listeners on
        // the main thread, which lets them touch the views directly.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onClick(View v) {
        // The empty-state prompt finishes the host activity.
        if (v == tv_request_a_meeting) {
            getActivity().finish();
        }
    }

    /**
     * The host must be MentorMeeting_Activity, or the cast throws ClassCastException; registering
     * here is what lets the activity call passDataToFragment.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MentorMeeting_Activity) getActivity()).fragmentCommunicatorClosed = this;
    }

    @Override
    public void passDataToFragment(String someValue) {
        // Checking and then clearing the shared flag means repeated calls fetch only once until
        // the flag is set again; someValue is not read.
        if (Constant.ALLOW_MENTOR_CLOSED_LOAD) {
            Constant.ALLOW_MENTOR_CLOSED_LOAD = false;
            getClosedUserInfo();
        }
    }
}
