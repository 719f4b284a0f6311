/*
 * Shows a list of meeting types fetched from the server and lets the mentor save a selection to
 * their profile. onCreate binds the views, then getMeetingList requests the types asynchronously
 * and installs a MeetingTypeAdapter when the response reports success. Tapping the update button
 * reads the chosen entries from that adapter and passes them to saveMeetingDetails. That method
 * shows an animated loader popup, posts the user id and types as JSON, and on success stores the
 * types as a comma-joined string before closing the screen. The adapter field is the state these
 * steps share, and it stays null until the list arrives.
 */
package com.s2s.skil.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.s2s.skil.R;
import com.s2s.skil.adapter.MeetingTypeAdapter;
import com.s2s.skil.model.MentorTypesModel;
import com.s2s.skil.model.MentorUpdateModel;
import com.s2s.skil.services.WebServices;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.view.SF_Light_TextView;
import com.s2s.skil.view.SF_Medium_TextView;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MentorMeetingTypeActivity extends AppCompatActivity {

    private static final String TAG = "MentorMeetingType";

    private RecyclerView list_meeting_typesView;

    /**
     * Null until the type list loads successfully, so the update button checks it before reading
     * selections.
     */
    private MeetingTypeAdapter mAdapter;

    private ProgressDialog progressDialog;

    ImageView iv_rotate_circle;
    private SF_Medium_TextView tv_finding_mentor;
    private SF_Light_TextView tv_mentor_text;
    private RelativeLayout rl_loader_view, rl_popup_loader;

    /**
     * Slide-in animation for the loader popup, loaded once in setAllViews and replayed on each
     * save.
     */
    private Animation animation;

    private ProgressBar headerprogress;

    List<String> menntorlist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mentor_meeting_type);

        // Must run before getMeetingList, because the result callback uses headerprogress and
        // list_meeting_typesView.
        setAllViews();

        getMeetingList();
    }

    /**
     * Hides the header progress bar on any response, but fills the list only when obj is non-null,
     * isSuccess is true and the status equals "success" ignoring case. Otherwise the list stays
     * empty and mAdapter stays null.
     */
    private void getMeetingList() {
        WebServices.findMentorTypes(getApplicationContext(), Urls.MAIN_URL + Urls.FIND_MEETING_TYPES, new WebServices.OnResultListener() {
            @Override
            public void onResult(Object obj, boolean isSuccess) {

                headerprogress.setVisibility(View.GONE);
                final MentorTypesModel mentorTypesModel = (MentorTypesModel) obj;

                if (obj != null) {
                    if (isSuccess) {

                        if (mentorTypesModel != null && mentorTypesModel.getStatus().equalsIgnoreCase("success")) {
                            // A new adapter replaces any earlier one, so selections held by the
                            // old adapter are not carried over.
                            mAdapter = new MeetingTypeAdapter(MentorMeetingTypeActivity.this, mentorTypesModel.getData().getTypes());
                            list_meeting_typesView.setAdapter(mAdapter);
                            mAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    /**
     * Spins the loader image for 700 ms and keeps the final frame because fill-after is set.
     */
    private void loaderAnimation() {

        Animation rotation = AnimationUtils.loadAnimation(MentorMeetingTypeActivity.this, R.anim.rotate);
        rotation.setFillAfter(true);
        rotation.setDuration(700);
        iv_rotate_circle.startAnimation(rotation);

        rotation.setInterpolator(new Interpolator() {
            private final int frameCount = 8;
            @Override
            public float getInterpolation(float input) {
                // Quantizes progress into 8 equal steps so the image jumps rather than turns
                // smoothly. For example, input 0.3 gives floor(2.4)/8 = 0.25, inputs from 0.875 to
                // just under 1 give 0.875, and only 1.0 maps to 1.
                return (float) Math.floor(input * frameCount) / frameCount;
            }
        });
    }

    private void setAllViews() {
        list_meeting_typesView = (RecyclerView)findViewById(R.id.list_meeting_types);

        rl_loader_view = (RelativeLayout) findViewById(R.id.rl_loader_view);
        rl_popup_loader = (RelativeLayout) findViewById(R.id.rl_popup_loader);
        animation = AnimationUtils.loadAnimation(MentorMeetingTypeActivity.this, R.anim.bottom_up);
        iv_rotate_circle = (ImageView) findViewById(R.id.iv_rotate_circle);
        tv_mentor_text = (SF_Light_TextView) findViewById(R.id.tv_mentor_text);
        tv_finding_mentor = (SF_Medium_TextView) findViewById(R.id.tv_finding_mentor);
        headerprogress = (ProgressBar)findViewById(R.id.HeaderProgress);

        // RecyclerView lays out no items without a layout manager, so this must be set before the
        // adapter arrives.
        list_meeting_typesView.setLayoutManager(new LinearLayoutManager(MentorMeetingTypeActivity.this));

        LinearLayout bt_update = (LinearLayout) findViewById(R.id.bt_update);

        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Before the types have loaded there is no adapter and nothing is selected.
                List<String> stList = mAdapter == null ? Collections.<String>emptyList() : mAdapter.getMentorList();

                if (stList.size() > 0) {
                    // The array is sized to match the list, so toArray fills it in place; two
                    // selections yield a two-element array.
                    String[] mStringArray = new String[stList.size()];
                    mStringArray = stList.toArray(mStringArray);
                    saveMeetingDetails(mStringArray);
                } else {
                    Toast.makeText(MentorMeetingTypeActivity.this, "Please select one meeting type.", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @SuppressLint("NewApi")
    private void saveMeetingDetails(String[] stList) {

        // Clears the popup texts so status left from an earlier attempt is not shown while the
        // loader spins.
        tv_mentor_text.setText("");
        tv_finding_mentor.setText("");
        loaderAnimation();
        rl_loader_view.setVisibility(View.VISIBLE);
        rl_popup_loader.startAnimation(animation);

        JSONObject profileInfoObject = new JSONObject();
        JSONObject meetingTypeObject = new JSONObject();
        final StringBuilder meetingTypes = new StringBuilder();

        // Each type is followed by a comma, so ["a","b"] becomes "a,b," with a trailing comma.
        // This string is saved to preferences only after a successful response.
        if (stList.length > 0) {
            for (int i = 0; i < stList.length; i++) {
                meetingTypes.append(stList[i]).append(",");
            }
        }

        // If a put throws, the exception is only printed and the request is still sent with
        // whatever fields were already set.
        try {
            meetingTypeObject.put("userId", SharedPrefs.getString(MentorMeetingTypeActivity.this, "user_id"));
            // The request body holds the stored user id under "userId" and the selected type
            // strings as a JSON array under "meetingTypes".
            meetingTypeObject.put("meetingTypes", new JSONArray(stList));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.e(TAG, "mList:>" + profileInfoObject.toString());
        WebServices.saveMentorTypes(getApplicationContext(), Urls.MAIN_URL+Urls.EDIT_PROFILE_URL, meetingTypeObject, new WebServices.OnResultListener() {
            @Override
            public void onResult(Object obj, boolean isSuccess) {

                MentorUpdateModel mentorUpdateModel = (MentorUpdateModel) obj;

                if (mentorUpdateModel != null && isSuccess) {

                    if (mentorUpdateModel != null && mentorUpdateModel.getStatus().equalsIgnoreCase("success")) {
                        SharedPrefs.save(MentorMeetingTypeActivity.this, "meetingTypes", meetingTypes.toString());
                        // The success text appears 200 ms after the response and the screen closes
                        // at 1000 ms, leaving about 800 ms for the message to be read.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                tv_finding_mentor.setText("Success");
                                tv_mentor_text.setText("Thank you, your profile has been updated successfully.");
                            }
                        }, 200);

                        Handler handler1 = new Handler();
                        handler1.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                MentorMeetingTypeActivity.this.finish();
                            }
                        }, 1000);
                    } else {
                        // When the server reports a failure status, the loader is hidden and the
                        // user stays on the screen to try again.
                        rl_loader_view.setVisibility(View.GONE);
                        Toast.makeText(MentorMeetingTypeActivity.this, mentorUpdateModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // On a failed request or a missing model, any server message is shown and the
                    // activity closes without saving the types.
                    if (mentorUpdateModel != null) {
                        Toast.makeText(MentorMeetingTypeActivity.this, mentorUpdateModel.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    finish();
                }
            }
        });


    }

    // Back navigation is disabled on this screen.
    @Override
    public void onBackPressed() {
    }

}
