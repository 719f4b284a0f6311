/*
 * Loads the stored user-info JSON into three token fields, then posts the edited tokens as the
 * profile update. save builds the request body from the tokens and passes it to saveProfileInfo,
 * which other screens reuse for their own profile fields. A reply counts as success only when the
 * call succeeded and the reply's status is "success". On success this screen clears the edit flag,
 * refreshes the profile info in Constant and closes; on failure it stays open and shows a message.
 */
package com.s2s.skil.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.model.Company_Model;
import com.s2s.skil.model.MentorUpdateModel;
import com.s2s.skil.model.Role_Model;
import com.s2s.skil.model.Skill_Model;
import com.s2s.skil.services.WebServices;
import com.s2s.skil.share.Constant;
import com.s2s.skil.share.SharedPrefs;
import com.s2s.skil.share.Urls;
import com.s2s.skil.view.CompanyCompletionView;
import com.s2s.skil.view.RoleCompletionView;
import com.s2s.skil.view.SkillCompletionView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Edits the signed-in user's skills, companies and roles as tokens, prefilled from the stored
 * user info, and saves them through the profile update.
 */
public class EditProfile_Activity extends AppCompatActivity {

    /**
     * Holds the most recently created instance, which getFaceActivity hands to other classes.
     */
    private static EditProfile_Activity instance;
    private SkillCompletionView edt_skill;
    private CompanyCompletionView edt_company;
    private RoleCompletionView edt_role;
    private TextView tv_message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);
        instance = this;
        edt_skill = (SkillCompletionView) findViewById(R.id.edt_edit_profile_skill);
        edt_company = (CompanyCompletionView) findViewById(R.id.edt_edit_profile_company);
        edt_role = (RoleCompletionView) findViewById(R.id.edt_edit_profile_role);
        tv_message = (TextView) findViewById(R.id.tv_edit_profile_message);
        try {
            // If the stored string does not parse, or an entry is not a string, prefilling stops
            // there and only the tokens added before that point remain.
            JSONObject userInfo = new JSONObject(SharedPrefs.getString(this, "user_info"));
            JSONArray skills = userInfo.optJSONArray("skills");
            // The null check in each loop condition lets a missing key simply add no tokens.
            for (int i = 0; skills != null && i < skills.length(); i++) {
                edt_skill.addObject(new Skill_Model(skills.getString(i)));
            }
            JSONArray companies = userInfo.optJSONArray("companies");
            for (int i = 0; companies != null && i < companies.length(); i++) {
                edt_company.addObject(new Company_Model(companies.getString(i)));
            }
            JSONArray roles = userInfo.optJSONArray("roles");
            for (int i = 0; roles != null && i < roles.length(); i++) {
                edt_role.addObject(new Role_Model(roles.getString(i)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        findViewById(R.id.tv_edit_profile_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        findViewById(R.id.iv_edit_profile_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Returns the last created instance, which may be one that has already finished.
     */
    public static EditProfile_Activity getFaceActivity() {
        return instance;
    }

    /**
     * Writes each token's toString into a JSON array, keeping the order of the tokens.
     */
    private static JSONArray names(List<?> tokens) {
        JSONArray array = new JSONArray();
        for (Object token : tokens) {
            array.put(token.toString());
        }
        return array;
    }

    /**
     * The body carries the user id and the three name arrays; it is sent even if a put failed,
     * with whatever keys it holds by then.
     */
    private void save() {
        JSONObject profileInfo = new JSONObject();
        try {
            profileInfo.put("userId", SharedPrefs.getString(this, "user_id"));
            profileInfo.put("skills", names(edt_skill.getObjects()));
            profileInfo.put("companies", names(edt_company.getObjects()));
            profileInfo.put("roles", names(edt_role.getObjects()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        saveProfileInfo(this, profileInfo, tv_message, new Runnable() {
            @Override
            public void run() {
                // Clears the edit flag and refreshes the profile info before finishing, so the
                // flag and stored info are already updated when this screen closes.
                Constant.EDIT_PROFILE = false;
                Constant.setUserProfileInfo(EditProfile_Activity.this);
                finish();
            }
        });
    }

    /**
     * Sends profile fields through the profile update. On success onSaved runs; otherwise the
     * reply's message, or a network problem, shows in messageView.
     */
    static void saveProfileInfo(Context context, JSONObject profileInfo, final TextView messageView, final Runnable onSaved) {
        // Passes the application context rather than the activity, and always posts to the
        // edit-profile URL whatever fields profileInfo holds.
        WebServices.saveMentorTypes(context.getApplicationContext(), Urls.MAIN_URL + Urls.EDIT_PROFILE_URL, profileInfo, new WebServices.OnResultListener() {
            @Override
            public void onResult(Object obj, boolean isSuccess) {
                // The listener expects a MentorUpdateModel or null here.
                MentorUpdateModel reply = (MentorUpdateModel) obj;
                // The status is compared case-insensitively, so "Success" also counts as saved.
                if (isSuccess && reply != null && "success".equalsIgnoreCase(reply.getStatus())) {
                    onSaved.run();
                } else {
                    // A reply that arrived but failed shows its own message; only a null reply
                    // shows "Network Problem.".
                    messageView.setText(reply != null ? reply.getMessage() : "Network Problem.");
                }
            }
        });
    }
}
