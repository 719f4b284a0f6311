package com.s2s.skil;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.s2s.skil.activity.SplashActivity;
import com.s2s.skil.share.Urls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import stubserver.SkilServer;

/**
 * Starts the app as the launcher would, under Robolectric: the launcher activity, then each
 * screen it opens in turn, printing the screen reached and the texts it shows. Run by the
 * README's start command, not by the test run. The app talks to the server named by the setting
 * skil.server, or else to a stand-in server that it starts here.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        String url = System.getProperty("skil.server", "");
        SkilServer server = url.isEmpty() ? new SkilServer(0, 1) : null;
        Urls.MAIN_URL = server != null ? server.url() : url;
        Urls.REFRESH_TOKEN_URL = Urls.MAIN_URL + "/oauth/token";
        ServerTest.likeADevice();
        Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next;
        while ((next = Shadows.shadowOf(screen).getNextStartedActivity()) != null && next.getComponent() != null) {
            screen = Robolectric.buildActivity(classOf(next), next).setup().get();
        }
        ShadowLooper.idleMainLooper();
        System.out.println("Screen: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
        if (server != null) {
            server.stop();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
