/*
 * Loads each shipped cross-promotion ad and checks its view: texts and image sizes for each entry,
 * show and close counts once attached, the intent a click starts, errors when media can't be
 * fetched, and media that arrives while the view is shown. The last test covers the OLLaunchView
 * overlay. Most tests launch the game screen through GameScreen; the error test and the overlay
 * test use a bare Activity instead. Every load goes through load(), which hands the ad a Recorder
 * and waits on its latch while the main looper runs.
 */
package com.ixbevan.adsdk.cross;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.ixbevan.GameScreen;
import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.api.OLAdListener;
import com.ixbevan.adsdk.api.OLLaunchView;
import com.ylt.aryjjs.huawei.R;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.time.Duration;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import pl.droidsonroids.gif.GifDrawable;

/** Cross-promotion ads from the shipped cross_ad.json; MainActivity's local server serves their media. */
@RunWith(RobolectricTestRunner.class)
public class CrossAdsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set only by the tests that launch the game screen; tearDown closes it when set.
     */
    private ActivityController<MainActivity> controller;

    /**
     * Records what an ad reports. The latch opens on the first onLoad or onError. Those two fields
     * are volatile because the report may come from another thread while the test thread waits.
     * The show, click and close counters are plain ints, touched only while the test attaches or
     * clicks views.
     */
    static class Recorder implements OLAdListener {
        final CountDownLatch done = new CountDownLatch(1);
        volatile boolean loaded;
        volatile ErrorType error;
        int shows, clicks, closes;

        public void onLoad() {
            loaded = true;
            done.countDown();
        }

        public void onError(ErrorType type) {
            error = type;
            done.countDown();
        }

        public void onShow() {
            shows++;
        }

        public void onClick() {
            clicks++;
        }

        public void onClose() {
            closes++;
        }
    }

    @After
    public void tearDown() {
        if (controller != null) {
            GameScreen.close(controller);
        }
    }

    private Activity start() throws Exception {
        controller = GameScreen.launch();
        return controller.get();
    }

    /**
     * The listener is set before loadAd runs, so a report made during loadAd is not lost.
     */
    private static Recorder load(Consumer<OLAdListener> setListener, Runnable loadAd) throws Exception {
        Recorder recorder = new Recorder();
        setListener.accept(recorder);
        loadAd.run();
        // The main looper runs while waiting, for what the ad hands to the main thread.
        for (int i = 0; i < 500 && !recorder.done.await(10, TimeUnit.MILLISECONDS); i++) {
            // The waits allow up to 500 rounds of 10 ms, about five seconds in all.
            shadowOf(Looper.getMainLooper()).idle();
        }
        // A count of 0 means onLoad or onError came within the wait.
        assertEquals(0, recorder.done.getCount());
        // Runs what was posted by the time the latch opened, so the checks see the ad's view as it
        // stands after the report.
        shadowOf(Looper.getMainLooper()).idle();
        return recorder;
    }

    /** Puts the view into a box of its own in host, unless host is null, before it loads. */
    private static View shownIn(ViewGroup host, View v) {
        if (host != null) {
            FrameLayout box = new FrameLayout(host.getContext());
            host.addView(box);
            box.addView(v);
            // Lets what the attach posted run before the ad starts to load.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return v;
    }

    /** All six shipped ads: both banner and both interstitial entries, whichever comes first. */
    private static Map<View, Recorder> loadAll(Activity a, ViewGroup host) throws Exception {
        // Keyed by the ad's view, in load order.
        Map<View, Recorder> ads = new LinkedHashMap<>();
        // Two rounds, because two banners and two interstitials are needed to reach both entries
        // of each kind; which entry each one gets is not fixed.
        for (int i = 0; i < 2; i++) {
            CrossBanner banner = new CrossBanner(a);
            ads.put(shownIn(host, banner.getView()), load(banner::setAdListener, banner::loadAd));
            CrossInterstitial interstitial = new CrossInterstitial(a);
            ads.put(shownIn(host, interstitial.getView()), load(interstitial::setAdListener, interstitial::loadAd));
        }
        CrossFloat crossFloat = new CrossFloat(a);
        ads.put(shownIn(host, crossFloat.getView()), load(crossFloat::setAdListener, crossFloat::loadAd));
        CrossMsg msg = new CrossMsg(a);
        ads.put(shownIn(host, msg.getView()), load(msg::setAdListener, msg::loadAd));
        return ads;
    }

    private static String texts(View v, int... ids) {
        // Joins the texts with "|" in the order of the ids given, e.g. "Placeholder Puzzle" for a
        // banner's source.
        StringJoiner joined = new StringJoiner("|");
        for (int id : ids) {
            joined.add(((TextView) v.findViewById(id)).getText());
        }
        return joined.toString();
    }

    private static String size(View v, int id) {
        // Gives width x height of the image's bitmap, such as "320x50".
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) v.findViewById(id)).getDrawable()).getBitmap();
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    @Test
    public void bannerLoadsItsBannerAndItsIconEntry() throws Exception {
        Activity a = start();
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            CrossBanner banner = new CrossBanner(a);
            assertTrue(load(banner::setAdListener, banner::loadAd).loaded);
            View v = banner.getView();
            // A banner shows one of two layouts. The banner layout has a source and an image; the
            // icon layout has a source, a title, an action and an icon.
            seen.add(v.findViewById(R.id.banner_ad_layout).getVisibility() == View.VISIBLE
                    ? texts(v, R.id.banner_ad_source) + "|" + size(v, R.id.banner_ad_image)
                    : texts(v, R.id.icon_ad_source, R.id.icon_ad_title, R.id.icon_ad_action) + "|" + size(v, R.id.icon_ad_image));
        }
        // A set, so the check holds whichever banner got which entry.
        assertEquals(Set.of("Placeholder Puzzle|320x50", "Placeholder Runner|Run, jump and dodge.|Install|64x64"), seen);
    }

    @Test
    public void floatLoadsItsGifIcon() throws Exception {
        CrossFloat crossFloat = new CrossFloat(start());
        assertTrue(load(crossFloat::setAdListener, crossFloat::loadAd).loaded);
        View v = crossFloat.getView();
        assertEquals("Placeholder Blocks|Stack the blocks as high as you can.|Play", texts(v, R.id.ad_source, R.id.ad_title, R.id.ad_action));
        assertTrue(((ImageView) v.findViewById(R.id.ad_media)).getDrawable() instanceof GifDrawable);
        assertEquals("64x64", size(v, R.id.ad_media));
    }

    @Test
    public void interstitialLoadsItsVideoAndItsImageEntryInPortrait() throws Exception {
        Activity a = start();
        DisplayMetrics dm = new DisplayMetrics();
        a.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The expected entries are the portrait ones, so the test first confirms that the display
        // is taller than it is wide.
        assertTrue(dm.widthPixels < dm.heightPixels);
        Set<String> seen = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            CrossInterstitial interstitial = new CrossInterstitial(a);
            assertTrue(load(interstitial::setAdListener, interstitial::loadAd).loaded);
            View v = interstitial.getView();
            // The video path is null for the image entry; the video entry is checked by the size
            // of its file, 2296 bytes.
            String video = shadowOf((VideoView) v.findViewById(R.id.videoView)).getVideoPath();
            seen.add(texts(v, R.id.ad_souce, R.id.ad_title, R.id.ad_action) + "|"
                    + (video == null ? size(v, R.id.ad_media) : new File(video).length() + " bytes"));
        }
        assertEquals(Set.of("Placeholder Racer|Race down the placeholder track.|Install|2296 bytes",
                "Placeholder Farm|Grow a farm of placeholders.|Install|360x640"), seen);
    }

    @Test
    public void msgLoadsItsTextsAndImage() throws Exception {
        CrossMsg msg = new CrossMsg(start());
        assertTrue(load(msg::setAdListener, msg::loadAd).loaded);
        View v = msg.getView();
        assertEquals("Placeholder Quiz|Answer questions about nothing in particular.|Install", texts(v, R.id.ad_source, R.id.ad_title, R.id.ad_action));
        assertEquals("320x180", size(v, R.id.ad_media));
    }

    @Test
    public void attachingShowsAndCloseButtonCloses() throws Exception {
        Activity a = start();
        // A null host keeps the views detached while they load, so attaching them here is the
        // first show.
        for (Map.Entry<View, Recorder> e : loadAll(a, null).entrySet()) {
            View v = e.getKey();
            Recorder recorder = e.getValue();
            FrameLayout box = new FrameLayout(a);
            ((ViewGroup) a.findViewById(android.R.id.content)).addView(box);
            box.addView(v);
            // Attaching the view alone counts one show.
            assertEquals(1, recorder.shows);
            assertEquals(0, recorder.closes);
            v.findViewById(R.id.ad_close).performClick();
            // The close button removes the ad's view from its box and counts one close.
            assertEquals(0, box.getChildCount());
            assertEquals(1, recorder.closes);
            if (v.findViewById(R.id.banner_ad_layout) != null) {
                // Only a banner also hides its box, as INVISIBLE, not GONE.
                assertEquals(View.INVISIBLE, box.getVisibility());
            }
        }
    }

    @Test
    public void clickOpensStoreWebPageWithoutStoreApp() throws Exception {
        Map<View, Recorder> ads = loadAll(start(), null);
        // Drops the starts made during launch, so each click's intent is read on its own.
        shadowOf(app).clearNextStartedActivities();
        Set<String> urls = new HashSet<>();
        for (Map.Entry<View, Recorder> e : ads.entrySet()) {
            // A banner's click listener is on whichever of its two layouts is shown.
            View v = e.getKey();
            View banner = v.findViewById(R.id.banner_ad_layout);
            if (banner == null) {
                v.performClick();
            } else {
                (banner.getVisibility() == View.VISIBLE ? banner : v.findViewById(R.id.icon_ad_layout)).performClick();
            }
            assertEquals(1, e.getValue().clicks);
            Intent intent = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            urls.add(intent.getDataString());
        }
        // The six ads open six distinct store pages, whose ids run from 1 to 6 after the same
        // prefix.
        for (int id = 1; id <= 6; id++) {
            assertTrue(urls.remove("https://appgallery.huawei.com/app/C10000000" + id));
        }
    }

    @Test
    public void clickOpensStoreAppWhenInstalled() throws Exception {
        ComponentName store = new ComponentName("com.huawei.appmarket", "com.huawei.appmarket.Details");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("appmarket");
        // Registers a store activity that answers ACTION_VIEW for the appmarket scheme, so the app
        // sees the store app as installed.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(store, filter);
        CrossMsg msg = new CrossMsg(start());
        load(msg::setAdListener, msg::loadAd);
        shadowOf(app).clearNextStartedActivities();
        msg.getView().performClick();
        Intent intent = shadowOf(app).getNextStartedActivity();
        // With the store app installed, the intent is aimed at its package and uses an appmarket:
        // details link instead of the web page.
        assertEquals("com.huawei.appmarket", intent.getPackage());
        assertEquals("appmarket://details?id=com.example.placeholder.quiz", intent.getDataString());
    }

    @Test
    public void unreachableOrMissingMediaGivesNetworkError() throws Exception {
        // A server of an earlier test shuts down in the background: wait until nothing answers.
        for (int i = 0; i < 100; i++) {
            // A connection means something still listens on the media port, so the test sleeps and
            // retries, up to 100 times; a refused connection ends the wait.
            try (Socket socket = new Socket("127.0.0.1", 8080)) {
                Thread.sleep(50);
            } catch (IOException e) {
                break;
            }
        }
        // A bare Activity starts no media server, so every media request fails.
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        for (Recorder recorder : loadAll(a, null).values()) {
            assertEquals(OLAdListener.ErrorType.NETWORKERROR, recorder.error);
        }
        // A server that answers not found: as on a device, an empty body decodes to no image.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        HttpServer notFound = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        notFound.createContext("/", exchange -> {
            // A 404 status with a length of -1 sends no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        notFound.start();
        try {
            for (Recorder recorder : loadAll(a, null).values()) {
                assertEquals(OLAdListener.ErrorType.NETWORKERROR, recorder.error);
            }
        } finally {
            // Stops at once; a later test that needs the port free waits for it in the loop above.
            notFound.stop(0);
        }
    }

    @Test
    public void mediaArrivingWhileShownIsSetOnTheMainThread() throws Exception {
        Activity a = start();
        // Each view is shown in the content view before it loads, so its media arrives after the
        // view is on screen; all six must still report loaded.
        for (Recorder recorder : loadAll(a, a.findViewById(android.R.id.content)).values()) {
            assertTrue(recorder.loaded);
        }
    }

    @Test
    public void launchViewCoversContentForFiveSeconds() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(a);
        a.setContentView(root);
        // show() adds the overlay as the only child of the content root.
        new OLLaunchView(a).show();
        assertEquals(1, root.getChildCount());
        View overlay = root.getChildAt(0);
        // At 4.9 s the same overlay is still there; one more 100 ms, five seconds in all, removes
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4900));
        assertSame(overlay, root.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(0, root.getChildCount());
    }
}
