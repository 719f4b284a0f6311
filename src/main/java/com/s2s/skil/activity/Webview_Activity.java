/*
 * Sets the title from the "name" extra, loads the "link" extra in a WebView, and closes on back.
 */
package com.s2s.skil.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.s2s.skil.R;

/** Shows the page of extra "link" under the title of extra "name". */
public class Webview_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ((TextView) findViewById(R.id.tv_webview_title)).setText(getIntent().getStringExtra("name"));
        WebView webView = (WebView) findViewById(R.id.webview);
        // With a WebViewClient set, links load inside this view rather than in a separate browser
        // app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("link"));
        findViewById(R.id.iv_webview_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
