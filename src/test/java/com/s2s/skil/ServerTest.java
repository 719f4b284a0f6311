package com.s2s.skil;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.Signature;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.s2s.skil.activity.Global;
import com.s2s.skil.share.Urls;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.function.BooleanSupplier;

import stubserver.SkilServer;

/** Runs each test against a fresh stand-in server on this machine, with the app pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {

    protected SkilServer server;

    /** The device's language and time zone, which a test may change for itself. */
    private final Locale locale = Locale.getDefault();
    private final TimeZone zone = TimeZone.getDefault();

    /** How many of the waitlist the server admits. */
    protected int places() {
        return 1;
    }

    private static Map<Field, Object> firstState;

    /**
     * The app keeps its state in statics, which outlive a test: each test starts from the values
     * they had before the first one (lists emptied). The Application and the server settings are
     * set anew by every test.
     */
    private static void resetAppState() throws Exception {
        boolean first = firstState == null;
        if (first) {
            firstState = new HashMap<>();
        }
        Path classes = Paths.get("target", "classes");
        List<Path> files;
        try (Stream<Path> walk = Files.walk(classes.resolve("com/s2s/skil"))) {
            files = walk.filter(f -> f.toString().endsWith(".class")).collect(Collectors.toList());
        }
        for (Path file : files) {
            String name = classes.relativize(file).toString().replace('/', '.').replaceAll("\\.class$", "");
            Class<?> type = Class.forName(name, false, ServerTest.class.getClassLoader());
            if (type == Global.class || type == Urls.class || type.isInterface()) {
                continue;
            }
            for (Field field : type.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) || Modifier.isFinal(mod) || field.isSynthetic()) {
                    continue;
                }
                field.setAccessible(true);
                if (first) {
                    firstState.put(field, field.get(null));
                } else if (firstState.containsKey(field)) {
                    Object value = firstState.get(field);
                    if (value instanceof Collection) {
                        ((Collection<?>) value).clear();
                    }
                    field.set(null, value);
                }
            }
        }
    }

    @Before
    public void startServer() throws Exception {
        resetAppState();
        server = new SkilServer(0, places());
        Urls.MAIN_URL = server.url();
        Urls.REFRESH_TOKEN_URL = server.url() + "/oauth/token";
        likeADevice();
    }

    /** What every device has and Robolectric's starts without: an id, and a signed package. */
    static void likeADevice() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        Shadows.shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature("30820122300d06092a864886f70d01010105000382010f00")};
    }

    @After
    public void stopServer() {
        server.stop();
        Locale.setDefault(locale);
        TimeZone.setDefault(zone);
    }

    /** The next screen the given one started, once it has. */
    static Intent next(Activity activity) {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = Shadows.shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Opens the screen that the intent names, which must be this one. */
    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** A message from the push server, with the app's keys. */
    static RemoteMessage push(String category, String serviceId) {
        return new RemoteMessage.Builder("skil@fcm.googleapis.com")
                .addData("category]", category).addData("serviceId]", serviceId).addData("notificationId]", "n1")
                .addData("title]", "New meeting request").addData("body]", "Neel Shah needs a mentor in Java").build();
    }

    /** A reply that the server refused: its message shows, and the screen's loader is hidden again. */
    static void refused(Activity screen, String message) {
        waitFor(() -> message.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, screen.findViewById(R.id.rl_loader_view).getVisibility());
    }

    static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** A list laid out on a tall screen, so that its rows exist as views. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    /**
     * Runs the main looper until the condition holds, as replies arrive from the server; the
     * app's clock moves on 50 ms a turn, so its delayed steps run too.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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
