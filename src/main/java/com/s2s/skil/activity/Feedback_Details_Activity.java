/*
 * Shows one feedback entry, the one at the static index FEEDBACK_POSITION in
 * Feedback_Display_Activity's static feedback_list, so the caller must fill that list and set the
 * index before starting this screen. The static flag FEEDBACK_FLAG_MENTOR_OR_USER picks the
 * layout. When it is true, only the constructive-feedback section is shown; when false, the
 * technical, work-experience and communication sections are shown as well. List fields are joined
 * into comma-separated text. The profile image is loaded by Glide when a URL exists, and otherwise
 * drawn as coloured initials.
 */
package com.s2s.skil.activity;

import static com.s2s.skil.share.Constant.FEEDBACK_FLAG_MENTOR_OR_USER;
import static com.s2s.skil.share.Constant.FEEDBACK_POSITION;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.s2s.skil.R;
import com.s2s.skil.view.SimpleRatingBar;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class Feedback_Details_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Text targets filled by setFeedbackData; the label/desc pairs are the sections whose
     * visibility onCreate switches.
     */
    private TextView tv_feedback_time, tv_feedback_companys, tv_feedback_companys_details, tv_feedback_skills, tv_feedback_skills_details,
            tv_feedback_roles, tv_feedback_name, tv_feedback_rating, tv_constructive_feedback_label, tv_constructive_feedback_desc,
            tv_technical_skill_label, tv_technical_skill_desc, tv_wrok_experience_label, tv_wrok_experience_desc,
            tv_communication_skill_label, tv_communication_skill_desc;

    private ImageView iv_back, iv_feedback_image;
    private SimpleRatingBar ratingbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback__details);

        initializeControl();

        iv_back.setOnClickListener(this);

        // The flag is one-shot. It is reset to false at once, so a later opening where the caller
        // does not set it again falls back to the full view.
        if (FEEDBACK_FLAG_MENTOR_OR_USER) {

            FEEDBACK_FLAG_MENTOR_OR_USER = false;

            // Hides the three skill-rating sections and leaves only the constructive feedback.
            tv_technical_skill_label.setVisibility(View.GONE);
            tv_technical_skill_desc.setVisibility(View.GONE);
            tv_wrok_experience_label.setVisibility(View.GONE);
            tv_wrok_experience_desc.setVisibility(View.GONE);
            tv_communication_skill_label.setVisibility(View.GONE);
            tv_communication_skill_desc.setVisibility(View.GONE);
            tv_constructive_feedback_label.setVisibility(View.VISIBLE);
            tv_constructive_feedback_desc.setVisibility(View.VISIBLE);

            // Both branches fill every view, including the ones just hidden, so the data step does
            // not depend on the mode.
            setFeedbackData();
        } else {
            tv_technical_skill_label.setVisibility(View.VISIBLE);
            tv_technical_skill_desc.setVisibility(View.VISIBLE);
            tv_wrok_experience_label.setVisibility(View.VISIBLE);
            tv_wrok_experience_desc.setVisibility(View.VISIBLE);
            tv_communication_skill_label.setVisibility(View.VISIBLE);
            tv_communication_skill_desc.setVisibility(View.VISIBLE);
            tv_constructive_feedback_label.setVisibility(View.VISIBLE);
            tv_constructive_feedback_desc.setVisibility(View.VISIBLE);

            setFeedbackData();
        }
    }

    /**
     * Must run before anything else in onCreate uses these fields, since they stay null until
     * findViewById assigns them.
     */
    private void initializeControl() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_feedback_image = (ImageView) findViewById(R.id.iv_feedback_image);
        ratingbar = (SimpleRatingBar) findViewById(R.id.ratingbar);
        tv_feedback_time = (TextView) findViewById(R.id.tv_feedback_time);
        tv_feedback_skills = (TextView) findViewById(R.id.tv_feedback_skills);
        tv_feedback_companys = (TextView) findViewById(R.id.tv_feedback_companys);
        tv_feedback_roles = (TextView) findViewById(R.id.tv_feedback_roles);
        tv_feedback_name = (TextView) findViewById(R.id.tv_feedback_name);
        tv_feedback_rating = (TextView) findViewById(R.id.tv_feedback_rating);
        tv_feedback_companys_details = (TextView) findViewById(R.id.tv_feedback_companys_details);
        tv_feedback_skills_details = (TextView) findViewById(R.id.tv_feedback_skills_details);

        tv_technical_skill_label = (TextView) findViewById(R.id.tv_technical_skill_label);
        tv_technical_skill_desc = (TextView) findViewById(R.id.tv_technical_skill_desc);
        tv_wrok_experience_label = (TextView) findViewById(R.id.tv_wrok_experience_label);
        tv_wrok_experience_desc = (TextView) findViewById(R.id.tv_wrok_experience_desc);
        tv_communication_skill_label = (TextView) findViewById(R.id.tv_communication_skill_label);
        tv_communication_skill_desc = (TextView) findViewById(R.id.tv_communication_skill_desc);
        tv_constructive_feedback_label = (TextView) findViewById(R.id.tv_constructive_feedback_label);
        tv_constructive_feedback_desc = (TextView) findViewById(R.id.tv_constructive_feedback_desc);
    }

    /**
     * Reads the selected entry afresh from the shared list on every access, so FEEDBACK_POSITION
     * must be a valid index into feedback_list. A field that is empty is skipped, and its view
     * keeps whatever text the layout gave it.
     */
    private void setFeedbackData() {
        tv_feedback_time.setText(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getDay_time());

        // Joins the skills with ", " and no trailing separator: ["Java", "SQL"] gives "Java, SQL",
        // and a single item gives just "Java".
        if (Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getSkills().size() != 0) {
            String s = "";
            ArrayList<String> skill_array = new ArrayList<>();
            // Copies the entry's list into a local list first, and the join then runs over that
            // copy.
            for (int i = 0; i < Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getSkills().size(); i++) {
                skill_array.add(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getSkills().get(i));
            }
            for (int i = 0; i < skill_array.size(); i++) {
                // Only the last element is appended without the ", " suffix, which is what
                // prevents a trailing comma.
                if (i == skill_array.size() - 1) {
                    s = s + skill_array.get(i);
                } else {
                    s = s + skill_array.get(i) + ", ";
                }
            }
            tv_feedback_skills.setText(s);
        }

        // Same join as the skills above, written into the companies view.
        if (Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getCompanies().size() != 0) {
            String s = "";
            ArrayList<String> companys_array = new ArrayList<>();
            for (int i = 0; i < Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getCompanies().size(); i++) {
                companys_array.add(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getCompanies().get(i));
            }
            for (int i = 0; i < companys_array.size(); i++) {
                if (i == companys_array.size() - 1) {
                    s = s + companys_array.get(i);
                } else {
                    s = s + companys_array.get(i) + ", ";
                }
            }
            tv_feedback_companys.setText(s);
        }

        // Same join again, for the roles.
        if (Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getRoles().size() != 0) {
            String s = "";
            ArrayList<String> roles_array = new ArrayList<>();
            for (int i = 0; i < Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getRoles().size(); i++) {
                roles_array.add(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getRoles().get(i));
            }
            for (int i = 0; i < roles_array.size(); i++) {
                if (i == roles_array.size() - 1) {
                    s = s + roles_array.get(i);
                } else {
                    s = s + roles_array.get(i) + ", ";
                }
            }
            tv_feedback_roles.setText(s);
        }

        // With a URL, Glide decodes a 300x300 bitmap and shows the avatar placeholder until it
        // arrives; the SimpleTarget puts the bitmap straight into the image view.
        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getProfilePictureURL().equals("")) {
            Glide.with(this)
                    .load(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getProfilePictureURL())
                    .asBitmap()
                    .override(300, 300)
                    .placeholder(R.drawable.avatar)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            iv_feedback_image.setImageBitmap(resource);
                        }
                    });
        } else {
            // A random material colour is picked on each call, so the same person's initials can
            // show in a different colour each time.
            int myColor = ColorGenerator.MATERIAL.getRandomColor();
            TextDrawable.IBuilder mBuilder = TextDrawable.builder()
                    .beginConfig()
                    .width(70)  // width in px
                    .height(70) // height in px
                    .endConfig()
                    .round();
            // Splits the name on single spaces; the empty pieces left by repeated spaces are
            // skipped. For "ann  lee" the split gives ["ann", "", "lee"], and the result is "AL"
            // after upper-casing.
            String[] myName = Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getName().split(" ");
            StringBuilder first_name = new StringBuilder();
            for (String name : myName) {
                if (name.length() != 0) {
                    first_name.append(name.charAt(0));
                }
            }
            // A blank name yields no initials, so no drawable is set and the image view keeps its
            // layout default.
            if (first_name.length() != 0) {
                TextDrawable ic1 = mBuilder.build(first_name.toString().toUpperCase(), myColor);
                iv_feedback_image.setImageDrawable(ic1);
            }
        }

        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getName().equals("")) {
            tv_feedback_name.setText(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getName());
        }

        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getRating().equals("")) {
            // The rating must be a numeric string. "##.##" keeps at most two decimals and drops
            // trailing zeros, so "4.0" shows as "4" and "3.456" as "3.46".
            tv_feedback_rating.setText(new DecimalFormat("##.##").format(Double.parseDouble(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getRating())));
            // The rating bar gets the unrounded value parsed straight from the string.
            ratingbar.setRating(Float.parseFloat(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getRating()));
        }

        // The entry's user_companies are joined the same way, into the details view. This is
        // separate from the companies list shown above.
        if (Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getUser_companies().size() != 0) {
            String s = "";
            ArrayList<String> companys_array = new ArrayList<>();
            for (int i = 0; i < Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getUser_companies().size(); i++) {
                companys_array.add(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getUser_companies().get(i));
            }
            for (int i = 0; i < companys_array.size(); i++) {
                if (i == companys_array.size() - 1) {
                    s = s + companys_array.get(i);
                } else {
                    s = s + companys_array.get(i) + ", ";
                }
            }
            tv_feedback_companys_details.setText(s);
        }

        // The entry's user_skills are joined the same way, into the skills details view.
        if (Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getUser_skills().size() != 0) {
            String s = "";
            ArrayList<String> skill_array = new ArrayList<>();
            for (int i = 0; i < Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getUser_skills().size(); i++) {
                skill_array.add(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getUser_skills().get(i));
            }
            for (int i = 0; i < skill_array.size(); i++) {
                if (i == skill_array.size() - 1) {
                    s = s + skill_array.get(i);
                } else {
                    s = s + skill_array.get(i) + ", ";
                }
            }
            tv_feedback_skills_details.setText(s);
        }

        // The four free-text sections are filled only when their text is non-empty. In the
        // constructive-only mode three of these views are hidden, but they are still set.
        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getTechnicalSkills().equals("")) {
            tv_technical_skill_desc.setText(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getTechnicalSkills());
        }
        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getWorkExpereience().equals("")) {
            tv_wrok_experience_desc.setText(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getWorkExpereience());
        }
        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getCommunicationSkills().equals("")) {
            tv_communication_skill_desc.setText(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getCommunicationSkills());
        }
        if (!Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getFeedback().equals("")) {
            tv_constructive_feedback_desc.setText(Feedback_Display_Activity.feedback_list.get(FEEDBACK_POSITION).getFeedback());
        }
    }

    /**
     * The back icon is the only view registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v == iv_back) {
            onBackPressed();
        }
    }

    /**
     * Shared by the hardware back key and the back icon.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
