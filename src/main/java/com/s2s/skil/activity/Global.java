package com.s2s.skil.activity;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.firebase.FirebaseApp;

import java.io.File;

/**
 * The Application: sets up Firebase and holds the one Volley queue that every screen and helper adds its requests to.
 */
public class Global extends Application {

    private static Global instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // FirebaseInitProvider does this before onCreate where the system starts providers;
        // the call keeps the default app where one does not.
        FirebaseApp.initializeApp(this);
    }

    public static synchronized Global getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        if (requestQueue == null) {
            // The queue that Volley.newRequestQueue builds on any current Android, without its
            // reference to the legacy Apache HTTP client.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")), new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        requestQueue.add(request);
    }
}
