/*
 * Shows the user's current meetings and lets each one be opened in detail or added to the device
 * calendar. onResume fetches when there are no rows or no adapter, unless
 * Constant.STOP_AUTO_USER_CURRENT_FRAGMENT asks it to skip one resume. The host
 * UserMeeting_Activity holds this fragment as its fragmentCommunicator from onAttach and can force
 * a fetch through passDataToFragment. getCurrentUserInfo fills two lists from result.current: the
 * static current_list, which backs CurrentUserAdapter, and calender_list, which holds each
 * meeting's date and time as Calendar fields. A calendar tap reads calender_list at the tapped
 * position to prefill a new calendar event.
 */
package com.s2s.skil.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.MediaStore;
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
import com.s2s.skil.activity.UserCurrentMeetingDetail_Activity;
import com.s2s.skil.activity.UserMeeting_Activity;
import com.s2s.skil.adapter.CurrentUserAdapter;
import com.s2s.skil.interface_refresh.FragmentCommunicatorCurrent;
import com.s2s.skil.model.Add_To_Calendar_Model;
import com.s2s.skil.model.CurrentMentor_Model;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;

import java.io.File;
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

public class UserCurrentFragment extends Fragment implements View.OnClickListener, FragmentCommunicatorCurrent {

    public static final Boolean DEBUG = true;
    /**
     * Public and static, so its rows outlive any one fragment instance. Each fetch clears it and
     * refills it in place.
     */
    public static ArrayList<CurrentMentor_Model> current_list = new ArrayList<>();
    private RecyclerView rv_current_mentor;
    private TextView tv_request_a_meeting;
    private ProgressDialog progressDialog;
    /**
     * Overwritten by every row that has meetingType. After a load it holds the type from the last
     * such row the reverse loop visited.
     */
    private String meeting_type = "";
    /**
     * Meant to run parallel to current_list. callApiToAddCalendarEvent reads it with the adapter
     * position of current_list.
     */
    private ArrayList<Add_To_Calendar_Model> calender_list = new ArrayList<>();
    private String month, day, year;
    private String hours, minutes;
    /**
     * Null until the first non-empty load succeeds; onResume uses this to tell a fresh instance
     * from one that already shows rows.
     */
    private CurrentUserAdapter currentMentorAdapter;

    public UserCurrentFragment() {

    }

    public static UserCurrentFragment newInstance() {
        Bundle args = new Bundle();
        UserCurrentFragment fragment = new UserCurrentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_current_user, container, false);
        initializeControl(view);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading..");
        progressDialog.setCancelable(false);
        tv_request_a_meeting.setOnClickListener(this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Redraws the existing rows from current_list before deciding whether a fetch is needed.
        if (currentMentorAdapter != null) {
            currentMentorAdapter.notifyDataSetChanged();
        }

        // A one-shot skip: when set, this resume clears the flag and does no fetch, so the next
        // resume behaves as usual.
        if (Constant.STOP_AUTO_USER_CURRENT_FRAGMENT) {
            Constant.STOP_AUTO_USER_CURRENT_FRAGMENT = false;
            Log.e("TAG", "STOP_AUTO_USER_CURRENT_FRAGMENT :");
        } else {
            // Fetches only when nothing is loaded, so returning to the screen keeps the existing
            // rows; a new view of this screen has no rows of its own yet and fetches them.
            if (current_list.size() == 0 || currentMentorAdapter == null) {
                Log.e("TAG", "current_list :");

                getCurrentUserInfo();
            }
        }
    }

    private void getCurrentUserInfo() {
        progressDialog.show();
        // Both lists are cleared together so that, as they refill, the same position refers to the
        // same meeting.
        current_list.clear();
        calender_list.clear();
        Log.e("TAG", "url :" + Urls.MAIN_URL + Urls.ALL_USER_SERVICE + SharedPrefs.getString(getActivity(), "user_id"));
        StringRequest postRequest = new StringRequest(Request.Method.GET,
                Urls.MAIN_URL + Urls.ALL_USER_SERVICE + SharedPrefs.getString(getActivity(), "user_id"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.e("TAG", "current response :" + response);
                        progressDialog.dismiss();
                        // The rows need the screen, which the user may have left meanwhile.
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            JSONObject jsonObject1 = jsonObject.getJSONObject("result");
                            JSONArray jsonArray = jsonObject1.getJSONArray("current");

                            if (jsonArray.length() != 0) {
                                // Walks from last to first, so an array [A, B, C] gives rows C, B,
                                // A, and calender_list follows the same order.
                                for (int i = jsonArray.length() - 1; i >= 0; i--) {
                                    JSONObject jsonObject2 = jsonArray.getJSONObject(i);

                                    // Month names and the AM/PM marker are read in US English. A
                                    // row that fails this parse is logged by the outer catch and
                                    // added to neither list.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMM d yyyy hh:mm a", Locale.US);
                                    JSONObject jsonObject3 = jsonObject2.getJSONObject("requestTime");

                                    try {
                                        Date newDate = simpleDateFormat.parse(jsonObject3.getString("day") + " " + jsonObject3.getString("time"));

                                        // A two-digit day pattern. It is used to reparse the same
                                        // text for the calendar fields and to format the shown
                                        // date, so day 5 is displayed as 05.
                                        SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("MMM dd yyyy hh:mm a", Locale.US);


                                        try {
                                            // Calendar.getInstance uses the device's default time
                                            // zone, as the parse does, so the stored fields are
                                            // the wall-clock values the server sent, with no
                                            // timezone shift.
                                            Calendar calendar = Calendar.getInstance();
                                            calendar.setTime(simpleDateFormat1.parse(jsonObject3.getString("day") + " " + jsonObject3.getString("time")));

                                            // Stored in Calendar.set form: zero-based month, 24-hour clock
                                            Add_To_Calendar_Model add_to_calendar_model = new Add_To_Calendar_Model();
                                            add_to_calendar_model.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                                            add_to_calendar_model.setMonth(String.valueOf(calendar.get(Calendar.MONTH)));
                                            add_to_calendar_model.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                                            // For a 2:30 PM meeting this stores hours 14, minutes
                                            // 30 and AM_PM 1; March is stored as month 2.
                                            add_to_calendar_model.setHours(String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)));
                                            add_to_calendar_model.setMinutes(String.valueOf(calendar.get(Calendar.MINUTE)));
                                            add_to_calendar_model.setAm_pm(String.valueOf(calendar.get(Calendar.AM_PM)));
                                            calender_list.add(add_to_calendar_model);

                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        CurrentMentor_Model currentMentor_model = new CurrentMentor_Model();

                                        currentMentor_model.set_id(jsonObject2.getString("_id"));

                                        // The timezone string is appended for display only.
                                        currentMentor_model.setDate(simpleDateFormat1.format(newDate) + " " + jsonObject3.getString("timezone"));

                                        JSONArray skill_json_array = jsonObject2.getJSONArray("skills");
                                        JSONArray company_json_array = jsonObject2.getJSONArray("companies");
                                        JSONArray role_json_array = jsonObject2.getJSONArray("roles");


                                        // A mentorState of "mentor-selected" stores "true", and
                                        // any other value stores "false". Without the key, the
                                        // flag is left unset.
                                        if (jsonObject2.has("mentorState")) {
                                            if (jsonObject2.getString("mentorState").equals("mentor-selected"))
                                                currentMentor_model.setMentor_selected("true");
                                            else
                                                currentMentor_model.setMentor_selected("false");
                                        }

                                        ArrayList<String> skills_array = new ArrayList<>();
                                        for (int j = 0; j < skill_json_array.length(); j++) {
                                            // Elements are converted with toString, so non-string
                                            // entries keep their JSON text.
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

                                        if (jsonObject2.has("meetingType")) {
                                            meeting_type = jsonObject2.getString("meetingType");
                                            currentMentor_model.setMeetingType(meeting_type);
                                        }

                                        // Only rows whose day and time parsed reach this point.
                                        current_list.add(currentMentor_model);


                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }


                                }

                                // A new adapter is built on each non-empty load. The reference is
                                // kept so onResume can refresh it and knows rows exist.
                                currentMentorAdapter = new CurrentUserAdapter(UserCurrentFragment.this.getActivity(), current_list);
                                rv_current_mentor.setAdapter(currentMentorAdapter);
                                rv_current_mentor.setVisibility(View.VISIBLE);
                                tv_request_a_meeting.setVisibility(View.GONE);
                                currentMentorAdapter.setEventListener(new CurrentUserAdapter.EventListener() {
                                    @Override
                                    public void onItemViewClicked(int position) {
                                        // Position and id reach the detail screen through static
                                        // Constant fields, not intent extras.
                                        Constant.USER_MEETING_POSITION = position;
                                        Constant._ID = current_list.get(position).get_id();
                                        Intent intent = new Intent(getActivity(), UserCurrentMeetingDetail_Activity.class);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onItemViewClickedCalendar(int position) {
                                        // Uses the same position in calender_list, relying on both
                                        // lists having been appended in the same loop iterations.
                                        callApiToAddCalendarEvent(position);
                                    }

                                    @Override
                                    public void onDeleteMember(int position) {

                                    }
                                });
                            } else {
                                // With no current meetings, the list hides and the request text
                                // shows. current_list stays empty, so the next onResume fetches
                                // again unless it is told to skip.
                                rv_current_mentor.setVisibility(View.GONE);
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
                        // Dismissed before the attachment check, so the dialog closes even when
                        // the screen is gone.
                        progressDialog.dismiss();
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
                // Volley sends no body for GET, so this empty map is not transmitted.
                Map<String, String> params = new HashMap<>();
                return params;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // The stored auth_token value is sent unchanged as the Authorization header.
                headers.put("Authorization", SharedPrefs.getString(getActivity(), "auth_token"));
                headers.put("Content-Type", "application/x-www-form-urlencoded");
                return headers;
            }
        };
        // Shared timeout and retry count from Urls; a multiplier of 1.0 keeps every retry's
        // timeout the same.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(Urls.INITIALTIMEOUTMS, Urls.MAXNUMBERRETRIES, 1.0f));
        Global.getInstance().addToRequestQueue(postRequest);
    }

    private void initializeControl(View view) {
        rv_current_mentor = (RecyclerView) view.findViewById(R.id.rv_current_mentor);
        LinearLayoutManager verticalLayoutmanager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rv_current_mentor.setLayoutManager(verticalLayoutmanager);

        tv_request_a_meeting = (TextView) view.findViewById(R.id.tv_request_a_meeting);
    }

    @Override
    public void onClick(View v) {
        if (v == tv_request_a_meeting) {
            getActivity().finish();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException unless the host is a UserMeeting_Activity; registration lets
        // the host call passDataToFragment.
        super.onAttach(activity);
        ((UserMeeting_Activity) getActivity()).fragmentCommunicator = this;
    }

    @Override
    public void passDataToFragment(String someValue) {
        // Fetches on every call with no flag guard, and the string argument is ignored.
        getCurrentUserInfo();
    }


    // Opens the calendar app with a 30-minute event for the meeting
    private void callApiToAddCalendarEvent(int position) {

        // The stored strings are parsed back to int. The month is already zero-based, so it goes
        // straight into Calendar.set.
        Calendar beginTime = Calendar.getInstance();
        beginTime.set(Integer.parseInt(calender_list.get(position).getYear()), Integer.parseInt(calender_list.get(position).getMonth()), Integer.parseInt(calender_list.get(position).getDay()), Integer.parseInt(calender_list.get(position).getHours()), Integer.parseInt(calender_list.get(position).getMinutes()));
        Calendar endTime = Calendar.getInstance();

        // On the hour the event ends at half past, so 14:00 ends at 14:30; otherwise it ends at
        // the next full hour, so 14:20 and 14:45 both end at 15:00. At hour 23 the +1 gives 24,
        // which the lenient default Calendar rolls over to midnight of the next day.
        if (calender_list.get(position).getMinutes().equals("0"))
            endTime.set(Integer.parseInt(calender_list.get(position).getYear()), Integer.parseInt(calender_list.get(position).getMonth()), Integer.parseInt(calender_list.get(position).getDay()), Integer.parseInt(calender_list.get(position).getHours()), 30);
        else
            endTime.set(Integer.parseInt(calender_list.get(position).getYear()), Integer.parseInt(calender_list.get(position).getMonth()), Integer.parseInt(calender_list.get(position).getDay()), Integer.parseInt(calender_list.get(position).getHours()) + 1, 0);

        // ACTION_EDIT with the event MIME type opens a calendar app's event editor, prefilled with
        // these extras; the user still confirms the save there.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event")
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, beginTime.getTimeInMillis())
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTime.getTimeInMillis())
                .putExtra(CalendarContract.Events.TITLE, "Skil")
                .putExtra(CalendarContract.Events.DESCRIPTION, "Skil Meeting Event")
                .putExtra(CalendarContract.Events.EVENT_LOCATION, "Meeting")
                .putExtra(CalendarContract.Events.AVAILABILITY, CalendarContract.Events.AVAILABILITY_BUSY);
        startActivity(intent);

    }

    /**
     * For a content URI it queries the MediaStore DATA column; for a file URI it returns the
     * absolute path. Any other scheme returns null.
     */
    public static String getFilePathFromUri(Context c, Uri uri) {

        String filePath = null;

        if ("content".equals(uri.getScheme())) {
            String[] filePathColumn = {MediaStore.Images.Media.DATA};
            ContentResolver contentResolver = c.getContentResolver();
            Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
            // Only the first row of the query result is read.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            filePath = cursor.getString(columnIndex);
            cursor.close();


        } else if ("file".equals(uri.getScheme())) {

            filePath = new File(uri.getPath()).getAbsolutePath();
        }
        return filePath;
    }

}
