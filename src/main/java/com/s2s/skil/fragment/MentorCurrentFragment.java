/*
 * Fetches the signed-in user's mentor meetings with an authorized Volley GET request and shows the
 * "current" group in reverse server order. Two lists are filled in the same parsing loop:
 * current_list feeds the rows, and calender_list holds split date fields for adding a meeting to
 * the device calendar. A load starts from passDataToFragment, which the host
 * MentorMeeting_Activity calls once onAttach has registered the fragment, or from onResume when
 * current_list is empty, unless the static STOP_AUTO_MENTOR_CURRENT_FRAGMENT flag skips that one
 * time. A row tap hands the position, id and phone number to the detail screen through static
 * Constant fields. A calendar tap opens an event editor built from the calender_list entry at the
 * same position.
 */
package com.s2s.skil.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.CalendarContract;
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
import com.s2s.skil.activity.MentorMeetingCurrentDetails_Activity;
import com.s2s.skil.activity.MentorMeeting_Activity;
import com.s2s.skil.adapter.CurrentMentorAdapter;
import com.s2s.skil.interface_refresh.FragmentCommunicatorCurrent;
import com.s2s.skil.model.Add_To_Calendar_Model;
import com.s2s.skil.model.CurrentMentor_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentorCurrentFragment extends Fragment implements View.OnClickListener, FragmentCommunicatorCurrent {
    private RecyclerView rv_current_mentor;
    private ProgressDialog progressDialog;
    /**
     * Static, so its contents outlive this fragment instance; onResume relies on it staying filled
     * to avoid a refetch.
     */
    public static ArrayList<CurrentMentor_Model> current_list = new ArrayList<>();
    private TextView tv_request_a_meeting;
    /**
     * Gets one entry per meeting whose date parses, in the same order as current_list, so a row
     * position picks the matching calendar fields.
     */
    private ArrayList<Add_To_Calendar_Model> calender_list = new ArrayList<>();
    /**
     * Kept as a field so onResume can redraw rows from current_list; it stays null until the first
     * load that finds meetings.
     */
    private CurrentMentorAdapter currentMentorAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mentor_current, container, false);
        initializeControl(view);
        // Created here, so getCurrentMentorInfo must not run before onCreateView; non-cancelable,
        // so only the response or error listener dismisses it.
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        tv_request_a_meeting.setOnClickListener(this);
        return view;
    }

    /**
     * Clears both lists up front, so a reload replaces the data rather than appending to it, then
     * reads only result.current from the response.
     */
    private void getCurrentMentorInfo() {
        progressDialog.show();
        current_list.clear();
        calender_list.clear();
        Log.e("TAG", "url :" + Urls.MAIN_URL + Urls.ALL_MENTOR_SERVICE + SharedPrefs.getString(getActivity(), "user_id"));
        StringRequest postRequest = new StringRequest(Request.Method.GET, Urls.MAIN_URL + Urls.ALL_MENTOR_SERVICE + SharedPrefs.getString(getActivity(), "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "Mentor Current response :" + response);
                        progressDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = jsonObject1.getJSONArray("current");

                            // An empty array shows the prompt; current_list then stays empty, so
                            // the next onResume fetches again unless the skip flag is set.
                            if (jsonArray.length() != 0) {
                                Log.e("TAG", "jsonArray");
                                // Backward walk: with three meetings the indices visited are 2, 1,
                                // 0, so the last server entry becomes the first row.
                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                    Log.e("TAG", "for");
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                    // Parses the day and time texts joined by a space (month
                                    // abbreviation, day, year, 12-hour time, AM/PM marker), with
                                    // English names because of Locale.US.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("requestTime");
                                    try {
                                        // If this parse fails, the outer ParseException catch
                                        // skips the meeting, adding nothing to either list.
                                        Date newDate = simpleDateFormat.parse(
                                                jsonObject3.getString("day")
                                                        + " " + jsonObject3.getString("time"));
                                        // Pinned to Locale.US, so the shown month and marker stay
                                        // English; the two-digit day pads, for example, 5 to 05.
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd yyyy hh:mm aa", Locale.US);


                                        //for a calender
                                        Calendar calendar = Calendar.getInstance();
                                        // Calendar.getInstance uses the device's default time zone
                                        // and the server's timezone text is never applied, so the
                                        // stored fields are the wall-clock values of the text
                                        // itself.
                                        try {
                                            // Parses the same day and time text again with the
                                            // padded pattern to fill a Calendar. HOUR_OF_DAY is
                                            // the 24-hour field (0–23); 9:30 PM gives 21.
                                            calendar.setTime(simpleDateFormat1.parse(jsonObject3.getString("day")
                                                    + " " + jsonObject3.getString("time")));

                                            Log.e("date", "" + calendar.get(calendar.DAY_OF_MONTH));
                                            Log.e("month", "" + String.valueOf(calendar.get(calendar.MONTH) + 1));
                                            Log.e("year", "" + calendar.get(calendar.YEAR));
                                            Log.e("hour", "" + calendar.get(calendar.HOUR));
                                            Log.e("minutes", "" + calendar.get(calendar.MINUTE));
                                            Log.e("seconds", "" + calendar.get(calendar.SECOND));
                                            Log.e("am_pm", "" + calendar.get(calendar.AM_PM));

                                            Add_To_Calendar_Model add_to_calendar_model = new Add_To_Calendar_Model();
                                            // MONTH counts from 0, so January is stored as "1";
                                            // callApiToAddCalendarEvent subtracts the 1 again.
                                            add_to_calendar_model.setDay(String.valueOf(calendar.get(calendar.DAY_OF_MONTH)));
                                            add_to_calendar_model.setMonth(String.valueOf(calendar.get(calendar.MONTH) + 1));
                                            add_to_calendar_model.setYear(String.valueOf(calendar.get(calendar.YEAR)));
                                            // A 9:30 PM meeting is stored as hours "21" and
                                            // minutes "30"; String.valueOf gives no leading zero,
                                            // so minute 0 is stored as "0".
                                            add_to_calendar_model.setHours(String.valueOf(calendar.get(calendar.HOUR_OF_DAY)));
                                            add_to_calendar_model.setMinutes(String.valueOf(calendar.get(calendar.MINUTE)));
                                            // Stored as well, though HOUR_OF_DAY already tells
                                            // morning from evening.
                                            add_to_calendar_model.setAm_pm(String.valueOf(calendar.get(calendar.AM_PM)));
                                            calender_list.add(add_to_calendar_model);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        CurrentMentor_Model currentMentor_model = new CurrentMentor_Model();
                                        // getString throws JSONException if _id is missing, which
                                        // ends parsing of the whole response.
                                        currentMentor_model.set_id(jsonObject2.getString("_id"));

                                        currentMentor_model.setDate(simpleDateFormat1.format(newDate)
                                                + " " + jsonObject3.getString("timezone"));

                                        // A missing skills, companies or roles array throws
                                        // JSONException, which escapes the per-meeting
                                        // ParseException catch, stops the loop and leaves no
                                        // adapter built for this load.
                                        JSONArray skill_json_array = jsonObject2.getJSONArray("skills");
                                        JSONArray company_json_array = jsonObject2.getJSONArray("companies");
                                        JSONArray role_json_array = jsonObject2.getJSONArray("roles");

                                        // Only the exact state mentor-selected gives "true" and
                                        // any other state gives "false"; if the key is absent the
                                        // field is not set at all.
                                        if (jsonObject2.has("mentorState")) {
                                            if (jsonObject2.getString("mentorState").equals("mentor-selected")) {
                                                currentMentor_model.setMentor_selected("true");
                                            } else {
                                                currentMentor_model.setMentor_selected("false");
                                            }
                                        }

                                        ArrayList<String> skills_array = new ArrayList<>();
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

                                        // userInfo is optional, but when present it must hold
                                        // fullNumber, or getString throws JSONException and
                                        // parsing stops.
                                        if (jsonObject2.has("userInfo")) {
                                            JSONObject jsonObject4 = jsonObject2.getJSONObject("userInfo");
                                            currentMentor_model.setUser_phone_number(jsonObject4.getString("fullNumber"));
                                        }

                                        currentMentor_model.setSkill(skills_array);
                                        currentMentor_model.setCompany(company_array);
                                        currentMentor_model.setRole(role_array);

                                        if (jsonObject2.has("meetingType")) {
                                            String meeting_type = jsonObject2.getString("meetingType");
                                            currentMentor_model.setMeetingType(meeting_type);
                                        }

                                        current_list.add(currentMentor_model);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                }

                                // A new adapter over the same static current_list is built on each
                                // load and kept for onResume.
                                currentMentorAdapter = new CurrentMentorAdapter(getActivity(), current_list);
                                rv_current_mentor.setAdapter(currentMentorAdapter);
                                currentMentorAdapter.setEventListener(new CurrentMentorAdapter.EventListener() {
                                    @Override
                                    public void onItemViewClicked(int position) {
                                        // The detail screen gets its data through static Constant
                                        // fields, so all three must be set before startActivity;
                                        // position indexes current_list.
                                        Constant.MENTOR_MEETING_POSITION = position;
                                        Constant._ID = current_list.get(position).get_id();
                                        Constant.USER_PHONE_NUMBER = current_list.get(position).getUser_phone_number();
                                        Intent intent = new Intent(getActivity(), MentorMeetingCurrentDetails_Activity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemViewClickedCalendar(int position) {
                                        // The row position is used directly as an index into
                                        // calender_list.
                                        callApiToAddCalendarEvent(position);
                                    }

                                    // Delete events from the adapter have no effect on this
                                    // screen.
                                    @Override
                                    public void onDeleteMember(int position) {

                                    }
                                });

                                // Made visible again because an earlier empty load may have hidden
                                // the list and shown the prompt.
                                rv_current_mentor.setVisibility(View.VISIBLE);
                                tv_request_a_meeting.setVisibility(View.GONE);

                            } else {
                                rv_current_mentor.setVisibility(View.GONE);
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
                // Only network and timeout failures show a toast; any other Volley error just logs
                // and dismisses the dialog.
                if (error instanceof NetworkError) {
                    Toast.makeText(getActivity(), "Network Problem!", Toast.LENGTH_SHORT).show();
                } else if (error instanceof TimeoutError) {
                    Toast.makeText(getActivity(), "Connection TimeOut! Network Problem.", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // A GET request carries no body, so this empty map does not change the request.
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // The stored auth_token is sent as is, with no scheme prefix added here.
                headers.put("Authorization", SharedPrefs.getString(getActivity(), "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS,
                Urls.MAXNUMBERRETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Volley delivers both listeners on the main thread, which lets them update the views
        // directly.
        Global.getInstance().addToRequestQueue(postRequest);
    }

    private void initializeControl(View view) {
        rv_current_mentor = (RecyclerView) view.findViewById(R.id.rv_current_mentor);
        LinearLayoutManager verticalLayoutmanager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_current_mentor.setLayoutManager(verticalLayoutmanager);

        tv_request_a_meeting = (TextView) view.findViewById(R.id.tv_request_a_meeting);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_request_a_meeting) {
            getActivity().finish();
        }
    }

    /**
     * The host must be MentorMeeting_Activity, or the cast throws ClassCastException; this
     * fragment registers in the fragmentCommunicator field, separate from the closed screen's
     * field.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MentorMeeting_Activity) getActivity()).fragmentCommunicator = this;
    }

    @Override
    public void passDataToFragment(String someValue) {
        // Every call reloads, because no flag is checked here; someValue is not read.
        getCurrentMentorInfo();
    }

    /**
     * First redraws any existing rows, then decides whether to reload. A set
     * STOP_AUTO_MENTOR_CURRENT_FRAGMENT flag suppresses exactly one automatic reload and is
     * cleared; otherwise a reload happens only when current_list is empty. Because current_list is
     * static, a new instance finds it already filled by an earlier one and skips the fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        // The adapter is still null before the first load that found meetings.
        if (currentMentorAdapter != null) {
            currentMentorAdapter.notifyDataSetChanged();
        }
        Log.e("TAG", "current_list :" + current_list.size());
        if (Constant.STOP_AUTO_MENTOR_CURRENT_FRAGMENT) {
            Constant.STOP_AUTO_MENTOR_CURRENT_FRAGMENT = false;
        } else if (current_list.size() == 0) {
            Log.e("TAG", "current_list :");
            getCurrentMentorInfo();
        }
    }

    /**
     * Builds start and end times from the stored fields and opens an ACTION_EDIT intent on the
     * calendar event item type; nothing is written to the calendar here and no network request is
     * made. Parsing assumes position is a valid calender_list index and that every stored field
     * holds an integer.
     */
    private void callApiToAddCalendarEvent(int position) {
        // stored month is 1-based, Calendar expects 0-based
        Calendar beginTime = Calendar.getInstance();
        // Calendar.set leaves seconds and milliseconds from the current time. The hour comes from
        // the stored HOUR_OF_DAY field.
        beginTime.set(Integer.parseInt(calender_list.get(position).getYear()),
                Integer.parseInt(calender_list.get(position).getMonth()) - 1,
                Integer.parseInt(calender_list.get(position).getDay()),
                Integer.parseInt(calender_list.get(position).getHours()),
                Integer.parseInt(calender_list.get(position).getMinutes()));

        Calendar endTime = Calendar.getInstance();
        // End-time rule: a meeting starting on the hour gets 30 minutes, and any other start runs
        // to the next full hour. A 21:00 start ends at 21:30, while 21:15 ends at 22:00, only 45
        // minutes later. The check compares against "0" because minutes were stored without
        // padding.
        if (calender_list.get(position).getMinutes().equals("0")) {
            endTime.set(Integer.parseInt(calender_list.get(position).getYear()),
                    Integer.parseInt(calender_list.get(position).getMonth()) - 1,
                    Integer.parseInt(calender_list.get(position).getDay()),
                    Integer.parseInt(calender_list.get(position).getHours()),
                    30);
        } else {
            // The stored hour is at most 23, so adding one gives at most 24. The lenient Calendar
            // rolls that over to the next day.
            endTime.set(Integer.parseInt(calender_list.get(position).getYear()),
                    Integer.parseInt(calender_list.get(position).getMonth()) - 1,
                    Integer.parseInt(calender_list.get(position).getDay()),
                    Integer.parseInt(calender_list.get(position).getHours()) + 1,
                    00);
        }

        // The begin and end extras are epoch milliseconds from the two Calendars; the title,
        // description and location are fixed texts, and availability marks the slot as busy.
        Intent httpIntent = new Intent(Intent.ACTION_EDIT)
                .setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, "Skil")
                .putExtra(CalendarContract.Events.DESCRIPTION, "Skil Meeting Event")
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "Meeting")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);

        // startActivity throws ActivityNotFoundException if no installed app handles this calendar
        // edit intent.
        startActivity(httpIntent);
    }
}
