/*
 * Drives the app's start by hand. Each pass starts the activity named by the last started intent,
 * advances the main looper, then collects the next intent the app started. started keeps every
 * controller, so each pass can look for MainActivity's WebView and the end can tear them all down
 * in pause, stop, destroy order.
 */
package com.ixbevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start, with Robolectric as its host (not a test: the test run leaves it out). It does
 * the OS's part: launches the launcher activity, lets time pass on the main looper, starts each
 * activity of the app's that the app starts, and stops once MainActivity's WebView has loaded the
 * local page, which it fetches and prints. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Sends the app's Log output to the console, so the run shows what the app logs.
        ShadowLog.stream = System.out;
        Application app = RuntimeEnvironment.getApplication();
        // Only the first intent comes from the launcher entry; later ones come from
        // getNextStartedActivity.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> started = new ArrayList<>();
        String url = null;
        // At most 100 passes, each sleeping 100 ms of real time and moving the looper 500 ms
        // ahead, so up to 10 s real and 50 s looper time. The loop ends early once url is set.
        for (int i = 0; i < 100 && url == null; i++) {
            // Only an intent with a component names a class that Class.forName can load; an
            // implicit one is just printed.
            if (intent != null && intent.getComponent() != null) {
                System.out.println("== start " + intent.getComponent().getClassName());
                Class<? extends Activity> activity =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup runs create, start, post-create, resume and visible, so the activity is
                // fully up before any time passes.
                started.add(Robolectric.buildActivity(activity, intent).setup());
            } else if (intent != null) {
                System.out.println("== no activity of the app's for " + intent);
            }
            // The real sleep gives background threads time to post their results before the looper
            // runs them.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            // Null when nothing new was started, which skips both branches on the next pass.
            intent = shadowOf(app).getNextStartedActivity();
            for (ActivityController<? extends Activity> controller : started) {
                if (controller.get() instanceof MainActivity) {
                    ViewGroup content = controller.get().findViewById(android.R.id.content);
                    // The WebView is taken as the content view's first child. url stays null until
                    // it has been told to load something.
                    url = shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl();
                }
            }
        }
        System.out.println("== MainActivity's WebView loaded " + url);
        // With no URL after all passes nothing is fetched, and the run goes straight to teardown.
        if (url != null) {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream body = connection.getInputStream()) {
                System.out.println("== the local server answered " + connection.getResponseCode() + ":");
                System.out.println(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Every started activity is taken down, in the order it was started.
        for (ActivityController<? extends Activity> controller : started) {
            controller.pause().stop().destroy();
        }
    }
}
