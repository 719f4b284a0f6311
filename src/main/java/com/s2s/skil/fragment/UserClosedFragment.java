/*
 * Shows the signed-in user's closed meetings in a vertical list, or the request-a-meeting text
 * when there are none. In onAttach the fragment registers itself as the host
 * UserMeeting_Activity's fragmentCommunicatorClosed, and the host later calls passDataToFragment.
 * That call runs getClosedUserInfo only while Constant.ALLOW_USER_CLOSED_LOAD is true.
 * getClosedUserInfo clears closed_list and sends an authorised GET through Global's Volley queue;
 * its listener rebuilds closed_list from the response's result.closed array and binds a fresh
 * ClosedUserAdapter. Tapping a row stores that meeting's id in Constant._ID and opens the
 * closed-meeting detail screen.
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
import com.s2s.skil.activity.UserClosedMeetingDetail_Activity;
import com.s2s.skil.activity.UserMeeting_Activity;
import com.s2s.skil.adapter.ClosedUserAdapter;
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
 * Lists the user's closed meetings. Nothing loads on its own; a fetch runs only when the host
 * activity calls passDataToFragment with Constant.ALLOW_USER_CLOSED_LOAD set.
 */
public class UserClosedFragment extends Fragment implements View.OnClickListener, FragmentCommunicatorClosed {

    private RecyclerView rv_closed_user;
    private TextView tv_request_a_meeting;
    /**
     * Backs the adapter and the row click handler. It is cleared at the start of each fetch and
     * refilled by the response, so click positions index into the latest load.
     */
    private ArrayList<CurrentMentor_Model> closed_list = new ArrayList<>();
    /**
     * Created in onCreateView, so getClosedUserInfo needs the view to exist first. It is not
     * cancelable, so the screen stays blocked until one of the two request listeners dismisses it.
     */
    private ProgressDialog progressDialog;

    public UserClosedFragment() {
    }

    /**
     * Attaches an empty argument Bundle; the fragment never reads any arguments.
     */
    public static UserClosedFragment newInstance() {
        Bundle args = new Bundle();
        UserClosedFragment fragment = new UserClosedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_closed_user, container, false);
        initializeControl(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        tv_request_a_meeting.setOnClickListener(this);

        return view;
    }

    private void initializeControl(View view) {
        rv_closed_user = (RecyclerView) view.findViewById(R.id.rv_closed_mentor);
        // Vertical and not reversed, so rows appear in closed_list order.
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_closed_user.setLayoutManager(verticalLayoutmanager);

        tv_request_a_meeting = (TextView) view.findViewById(R.id.tv_request_a_meeting);

    }

    private void getClosedUserInfo() {

        // Cleared before the request goes out, so rows from an earlier load are gone even if this
        // request fails.
        closed_list.clear();
        progressDialog.show();
        // The stored user id is appended to the URL; nothing is sent through getParams.
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Urls.MAIN_URL + Urls.ALL_USER_SERVICE + SharedPrefs.getString(getActivity(), "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "closed response :" + response);
                        progressDialog.dismiss();
                        // A JSONException from anywhere in this block, including a missing field
                        // in one row, ends the whole load in the empty catch below. No new adapter
                        // is bound and the visibility of the list and text is not changed.
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");

                            JSONArray jsonArray = jsonObject1.getJSONArray("closed");

                            // An empty closed array takes the else branch, which hides the list
                            // and shows the request-a-meeting text.
                            if (jsonArray.length() != 0) {
                                // Walks the array from last to first, so the rows are the server's
                                // order reversed: an array [A, B, C] becomes rows C, B, A.
                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                    // Month names are parsed in English, as the server sends
                                    // them. The pattern expects "day" to hold
                                    // month abbreviation, day and year, and "time" a 12-hour clock
                                    // with an AM/PM marker, joined by one space.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("requestTime");

                                    try {
                                        // If a row's day and time don't fit the pattern,
                                        // ParseException is thrown. That row is logged and
                                        // skipped, and the loop goes on with the next element.
                                        Date newDate = simpleDateFormat.parse(jsonObject3.getString("day") + " " + jsonObject3.getString("time"));

                                        // Reformats the date with the device's default locale and
                                        // a two-digit day, so day 5 is shown as 05.
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd yyyy hh:mm aa");

                                        CurrentMentor_Model currentMentor_model = new CurrentMentor_Model();

                                        currentMentor_model.set_id(jsonObject2.getString("_id"));

                                        // The server's timezone string is appended as text only;
                                        // it is never applied to the parsed time.
                                        currentMentor_model.setDate(simpleDateFormat1.format(newDate) + " " + jsonObject3.getString("timezone"));

                                        JSONArray skill_json_array = jsonObject2.getJSONArray("skills");
                                        JSONArray company_json_array = jsonObject2.getJSONArray("companies");
                                        JSONArray role_json_array = jsonObject2.getJSONArray("roles");

                                        ArrayList<String> skills_array = new ArrayList<>();
                                        for (int j = 0; j < skill_json_array.length(); j++) {
                                            // Each element is turned into text with toString, so a
                                            // number in the array is kept as its JSON text.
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

                                        // meetingType is optional; a row without it leaves the
                                        // model's meeting type unset.
                                        if (jsonObject2.has("meetingType")) {
                                            String meeting_type = jsonObject2.getString("meetingType");
                                            currentMentor_model.setMeetingType(meeting_type);
                                        }

                                        closed_list.add(currentMentor_model);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Every non-empty load builds a new adapter over closed_list
                                // instead of notifying an existing one.
                                ClosedUserAdapter closedMentorAdapter = new ClosedUserAdapter(UserClosedFragment.this.getActivity(), closed_list);
                                rv_closed_user.setAdapter(closedMentorAdapter);
                                rv_closed_user.setVisibility(View.VISIBLE);
                                tv_request_a_meeting.setVisibility(View.GONE);
                                closedMentorAdapter.setEventListener(new ClosedUserAdapter.EventListener() {
                                    @Override
                                    public void onItemViewClicked(int position) {
                                        Log.e("TAG", "_ID " + closed_list.get(position).get_id());
                                        // The detail screen gets the meeting id through the static
                                        // Constant._ID, not through intent extras.
                                        Constant._ID = closed_list.get(position).get_id();
                                        Intent intent = new Intent(getActivity(), UserClosedMeetingDetail_Activity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onDeleteMember(int position) {

                                    }
                                });
                            }

                            else {
                                rv_closed_user.setVisibility(View.GONE);
                                tv_request_a_meeting.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.e("TAG", "error :" + error.toString());
                        // Dismissed first, whatever the error and whether or not the screen is
                        // still attached.
                        progressDialog.dismiss();
                        // Nothing to tell once the user has left the screen.
                        if (getActivity() == null) {
                            return;
                        }

                        // Only network and timeout failures show a toast; any other VolleyError is
                        // only logged.
                        if (error instanceof NetworkError) {
                            Toast.makeText(getActivity(), "Network Problem!", Toast.LENGTH_SHORT).show();
                        } else if (error instanceof TimeoutError) {
                            Toast.makeText(getActivity(), "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                        }

                    }
                }
        ) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The token stored under auth_token is sent unchanged as the Authorization value.
                headers.put("Authorization", SharedPrefs.getString(getActivity(), "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Uses the shared timeout and retry count from Urls; a backoff multiplier of 1.0 keeps the
        // same timeout for every retry.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        // Volley delivers both listeners on the main thread, which lets them touch the views and
        // dialog directly.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    public void onClick(View v) {
        // Finishes the host activity when the empty-state text is tapped.
        if (v == tv_request_a_meeting) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // The host must be a UserMeeting_Activity or the cast below throws ClassCastException.
        // Registering here is what lets the host reach passDataToFragment.
        super.onAttach(activity);
        ((UserMeeting_Activity) getActivity()).fragmentCommunicatorClosed = this;
    }

    @Override
    public void passDataToFragment(String someValue) {
        // ALLOW_USER_CLOSED_LOAD acts as a one-shot flag. It is reset before fetching, so later
        // calls do nothing until it is set again.
        if (Constant.ALLOW_USER_CLOSED_LOAD) {
            Constant.ALLOW_USER_CLOSED_LOAD = false;
            getClosedUserInfo();
        }

    }
}
