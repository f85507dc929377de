package com.zalveza.mainmenu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.zalveza.mainmenu.abamobmin.live.manager.ContentManager;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.Backend;

/**
 * Starts the stand-in backend (stubs/) with a fresh store and drives the app's looper and
 * background work.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        System.setProperty("java.awt.headless", "true");
        backend = Backend.start(new File("stubs/data"));
        backend.reset();
        ContentManager.contentManager = null;
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper, with the clock moving, until the condition holds (20 s at most). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Lets the looper run for the given (fake) time. */
    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type).setup().get();
    }

    protected static <T extends Activity> ActivityController<T> controller(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The activity that the given one started last, or null. */
    protected static Intent nextActivity(Activity activity) {
        return shadowOf(activity).peekNextStartedActivity();
    }

    /** Whether the stand-in recorded a report starting so. */
    protected boolean recorded(String prefix) {
        synchronized (backend) {
            return backend.records.stream().anyMatch(r -> r.startsWith(prefix));
        }
    }

    /** Live threads whose name, or the class of one of whose stack frames, starts so. */
    protected static long threads(String nameOrFrame) {
        return Thread.getAllStackTraces().entrySet().stream().filter(e -> e.getKey().isAlive()
                && (e.getKey().getName().startsWith(nameOrFrame)
                        || Arrays.stream(e.getValue()).anyMatch(f -> f.getClassName().startsWith(nameOrFrame)))).count();
    }

    protected SharedPreferences urls() {
        return app.getSharedPreferences("url_detail", Context.MODE_PRIVATE);
    }

    protected void setNetwork(boolean up) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (!up) {
            shadowOf(cm).setActiveNetworkInfo(null);
        }
    }
}
