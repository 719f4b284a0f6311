package com.s2s.skil;

import android.provider.Settings;

import com.s2s.skil.share.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.SkilServer;

/** Runs each test against a fresh stand-in server on this machine, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected SkilServer server;

    /** How many of the waitlist the server admits. */
    protected int places() {
        return 1;
    }

    @Before
    public void startServer() throws Exception {
        server = new SkilServer(0, places());
        Urls.MAIN_URL = server.url();
        Urls.REFRESH_TOKEN_URL = server.url() + "/oauth/token";
        // A device always has an id; Robolectric's starts without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server; the
     * app's clock moves on 50 ms a turn, so its delayed steps run too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
