/*
 * Builds the list of legal pages in code and shows it in a RecyclerView through LegalAdapter, with
 * a back button that closes the screen.
 */
package com.s2s.skil.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.s2s.skil.R;
import com.s2s.skil.adapter.LegalAdapter;
import com.s2s.skil.model.Legalactivity_model;
import com.s2s.skil.share.Urls;

import java.util.ArrayList;

/** The legal documents; a row opens its page. */
public class Legal_Activity extends AppCompatActivity {

    /**
     * The most recently created instance, exposed through getFaceActivity.
     */
    private static Legal_Activity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal);
        instance = this;
        // Two fixed rows, each a title and a page URL made from MAIN_URL plus a path, for example
        // MAIN_URL + "/legal/terms".
        ArrayList<Legalactivity_model> list = new ArrayList<>();
        list.add(new Legalactivity_model("Terms of service", Urls.MAIN_URL + "/legal/terms"));
        list.add(new Legalactivity_model("Privacy policy", Urls.MAIN_URL + "/legal/privacy"));
        RecyclerView rv_legal = (RecyclerView) findViewById(R.id.rv_legal);
        rv_legal.setLayoutManager(new LinearLayoutManager(this));
        // LegalAdapter receives this activity together with the list and handles the rows.
        rv_legal.setAdapter(new LegalAdapter(this, list));
        findViewById(R.id.iv_legal_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static Legal_Activity getFaceActivity() {
        return instance;
    }
}
