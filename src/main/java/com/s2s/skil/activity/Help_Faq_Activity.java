/*
 * Opens the help video in the device's video app from one button, and closes on back.
 */
package com.s2s.skil.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.s2s.skil.R;
import com.s2s.skil.share.Config;

/** Help and FAQ: the answers, and the help video, which the device's video app plays. */
public class Help_Faq_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_faq);
        findViewById(R.id.tv_help_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds a "vnd.youtube:" URI from the configured video code; Android passes it to
                // whichever installed app handles that scheme.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + Config.YOUTUBE_VIDEO_CODE)));
            }
        });
        findViewById(R.id.iv_help_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
