/*
 * Gives the tests a running game screen. launch builds MainActivity and waits for its WebView's
 * first load, webView finds that WebView, and loadedUrls steps the main looper to record each
 * load. close must follow every launch, as MainActivityTest's @After does.
 */
package com.ixbevan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: MainActivity as the app starts it, up once its local server has started and the
 * WebView has loaded the page. Close it with close(), which shuts the server down.
 */
public final class GameScreen {

    public static ActivityController<MainActivity> launch() throws InterruptedException {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        WebView webView = webView(controller.get());
        // Waits at most 250 rounds of 20 ms, about 5 s, alternating real sleep with draining the
        // looper. It returns even if nothing loaded, and the caller's asserts then fail.
        for (int i = 0; i < 250 && shadowOf(webView).getLastLoadedUrl() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return controller;
    }

    public static void close(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }

    public static WebView webView(Activity activity) {
        // Relies on the WebView being the first child of the content view; the cast fails
        // otherwise.
        return (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Runs the main looper's due tasks one at a time and returns each URL that the WebView is told
     * to load on the way.
     */
    public static List<String> loadedUrls(WebView webView) {
        List<String> urls = new ArrayList<>();
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        String last = shadowOf(webView).getLastLoadedUrl();
        // Stops when no due task is left; tasks posted for a later time are not run.
        while (!looper.isIdle()) {
            looper.runOneTask();
            String url = shadowOf(webView).getLastLoadedUrl();
            // Only a change is recorded, so a URL loaded twice in a row appears once, and a URL
            // already loaded before the call is not listed.
            if (url != null && !url.equals(last)) {
                urls.add(url);
            }
            last = url;
        }
        return urls;
    }
}
