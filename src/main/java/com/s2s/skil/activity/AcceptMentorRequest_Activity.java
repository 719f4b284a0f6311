/*
 * Shows the chosen mentor's name and gathers a résumé and a job link, then hands them back through
 * static fields. onCreate finds the name in the request screen's static mentor list and routes all
 * three buttons to onClick. The attach button starts the system picker, whose reply comes to
 * onActivityResult and fills resumePath and mimeType. Continue copies those and both text fields
 * into Constant, while back finishes and changes nothing there.
 */
package com.s2s.skil.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.s2s.skil.R;
import com.s2s.skil.fragment.UserCurrentFragment;
import com.s2s.skil.model.MentorNotified_Model;
import com.s2s.skil.share.Constant;

/**
 * Accepts the mentor chosen on the request (Constant.SELECTED_MENTOR_ID, named from the request
 * screen's list of notified mentors) and takes what goes with the confirm: a résumé as a file or
 * as text, and a job-description link. Continue leaves them in Constant with MENTOR_CONTINUE set;
 * the request screen then asks to confirm.
 */
public class AcceptMentorRequest_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the picker; onActivityResult accepts only replies that carry it.
     */
    private static final int PICK_RESUME = 31;
    private EditText edt_resume_text, edt_job_link;
    private TextView tv_resume_file;
    /**
     * Both stay empty until a file is picked, and Continue copies them as they are, so empty means
     * no file was attached.
     */
    private String resumePath = "";
    private String mimeType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accept_mentor_request);
        // Matches the selected id against the shared list; with no match the name view keeps its
        // layout text, and if several match, the last one wins.
        for (MentorNotified_Model mentor : UserCurrentMeetingDetail_Activity.mentorNotified_list) {
            if (mentor.getSelected_mentor_id().equals(Constant.SELECTED_MENTOR_ID)) {
                ((TextView) findViewById(R.id.tv_accept_mentor_name)).setText(mentor.getName());
            }
        }
        edt_resume_text = (EditText) findViewById(R.id.edt_resume_text);
        edt_job_link = (EditText) findViewById(R.id.edt_job_link);
        tv_resume_file = (TextView) findViewById(R.id.tv_resume_file);
        findViewById(R.id.tv_attach_resume).setOnClickListener(this);
        findViewById(R.id.tv_accept_continue).setOnClickListener(this);
        findViewById(R.id.iv_accept_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_attach_resume) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            // The wildcard type together with EXTRA_MIME_TYPES limits the picker to PDF, Word and
            // plain-text files.
            pick.setType("*/*");
            pick.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"application/pdf", "application/msword", "text/plain"});
            startActivityForResult(pick, PICK_RESUME);
        } else if (v.getId() == R.id.tv_accept_continue) {
            // A file and typed text can both be set; all four values are written before the flag
            // that the request screen checks.
            Constant.RESUME_PATH = resumePath;
            Constant.MIME_TYPE = mimeType;
            Constant.RESUME_TEXT = edt_resume_text.getText().toString().trim();
            Constant.JOB_DESC_LINK = edt_job_link.getText().toString().trim();
            Constant.MENTOR_CONTINUE = true;
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a URI, leaves the previous choice as it was.
        if (requestCode == PICK_RESUME && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri uri = data.getData();
            String path = UserCurrentFragment.getFilePathFromUri(this, uri);
            // When the helper cannot turn the URI into a path, the pick is dropped and nothing
            // changes.
            if (path != null) {
                resumePath = path;
                String type = getContentResolver().getType(uri);
                // Falls back to a generic binary type when the resolver reports none.
                mimeType = type != null ? type : "application/octet-stream";
                // Shows the name after the last slash, for example "/storage/docs/cv.pdf" gives
                // "cv.pdf"; with no slash, lastIndexOf gives -1, so the whole path is shown.
                tv_resume_file.setText(path.substring(path.lastIndexOf('/') + 1));
            }
        }
    }
}
