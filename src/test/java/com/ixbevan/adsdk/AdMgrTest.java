/*
 * Exercises the ad manager through the game screen. Each test launches MainActivity with
 * GameScreen and takes the object registered on its WebView as the NativeBridge JavaScript
 * interface. It calls that object's show methods as the page would, then checks the javascript:
 * URLs loaded back into the WebView, the views added, the activities started and what the loader
 * singletons hold. Loads and broadcasts complete through the main looper, so tests idle it before
 * they look at what a load produced.
 */
package com.ixbevan.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ixbevan.GameScreen;
import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.huawei.SplashActivity;
import com.ixbevan.adsdk.huawei.adloader.BannerLoader;
import com.ixbevan.adsdk.huawei.adloader.BaseAdLoader;
import com.ixbevan.adsdk.huawei.adloader.InterstitialLoader;
import com.ixbevan.adsdk.huawei.adloader.NativeBannerLoader;
import com.ixbevan.adsdk.huawei.adloader.NativeInterstitialLoader;
import com.ixbevan.adsdk.huawei.adloader.NativeMsgLoader;
import com.ixbevan.adsdk.huawei.adloader.RewardLoader;
import com.ixbevan.adsdk.utils.HomeWatcher;
import com.huawei.hms.ads.nativead.NativeAd;
import com.ylt.aryjjs.huawei.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdMgrTest {

    private ActivityController<MainActivity> controller;

    /** The bridge object that the page calls. */
    private MainActivity page;

    @Before
    public void launch() throws InterruptedException {
        controller = GameScreen.launch();
        page = (MainActivity) shadowOf(GameScreen.webView(controller.get())).getJavascriptInterface("NativeBridge");
    }

    @After
    public void close() {
        GameScreen.close(controller);
    }

    /**
     * Runs only what is already due on the main looper; the clock does not move.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Calls takeAd until it returns null, so the count is how many ads were cached, and the loader
     * is left empty for the next step.
     */
    private static int drain(BaseAdLoader loader) {
        int count = 0;
        while (loader.takeAd() != null) {
            count++;
        }
        return count;
    }

    private void pressHomeAndReturn() {
        // Android sends this broadcast with reason "homekey" when the home key is pressed. The
        // idle delivers it to the registered receivers before the activity is stopped and brought
        // back, as when the user leaves and returns.
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        idle();
        controller.pause().stop().restart().start().resume();
    }

    private boolean splashAdStarted() {
        boolean started = false;
        // Each call empties the queue of started activities, so a second check in the same test
        // sees only starts made after the first.
        for (Intent intent; (intent = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            started |= intent.getComponent() != null
                    && SplashActivity.class.getName().equals(intent.getComponent().getClassName());
        }
        return started;
    }

    @Test
    public void rewardPausesTheGameRewardsItAndResumesIt() {
        page.showReward();
        // All three URLs are loaded before showReward returns, in this order: pause, award,
        // resume.
        assertEquals(Arrays.asList("javascript:huhu_pause_game()", "javascript:sendAwards()", "javascript:huhu_resume_game()"),
                GameScreen.loadedUrls(GameScreen.webView(controller.get())));
        assertTrue(AdMgr.isRewarded);
        // Once what the show posted has run, exactly one new reward ad sits in the cache.
        idle();
        assertEquals("the next reward ad is preloaded", 1, drain(RewardLoader.getInstance()));
    }

    @Test
    public void rewardWithNoAdReadyFailsAndPreloads() {
        // Emptying the cache first leaves showReward nothing to show.
        drain(RewardLoader.getInstance());
        page.showReward();
        assertEquals(Arrays.asList("javascript:sendFail()"), GameScreen.loadedUrls(GameScreen.webView(controller.get())));
        assertFalse(AdMgr.isRewarded);
        // One ad is cached, from the load that the failed show started.
        assertEquals(1, drain(RewardLoader.getInstance()));
    }

    @Test
    public void nativeAdShowsAndIsTakenOffByInterstitialOrItsCloseButton() {
        page.showNativeAd();
        TextView title = controller.get().findViewById(R.id.ad_source);
        // The native view's source line reads "Ad " followed by the native message slot id.
        assertEquals("Ad " + AdConstant.PLAT_AD.NATIVE_MSG_ID, title.getText().toString());
        page.showInterstitial();
        // Showing an interstitial takes the native view off the screen.
        assertNull(controller.get().findViewById(R.id.ad_source));

        // Lets posted work run before a native ad is shown again.
        idle();
        page.showNativeAd();
        // performClick is true only if the close button had a click listener.
        assertTrue(controller.get().findViewById(R.id.ad_close).performClick());
        assertNull(controller.get().findViewById(R.id.ad_source));
    }

    @Test
    public void homePressShowsTheSplashAdOnReturnButNotAfterAReward() {
        pressHomeAndReturn();
        assertTrue(splashAdStarted());
        // The static home flag is cleared once the splash has been started.
        assertFalse(HomeWatcher.HomePressed);

        page.showReward();
        idle();
        // A reward in between means this return starts no splash and clears the reward flag.
        pressHomeAndReturn();
        assertFalse(splashAdStarted());
        assertFalse(AdMgr.isRewarded);
    }

    @Test
    public void splashAdFinishesOnceDismissedOrAtOnceOnReturn() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // The dismissal falls between two and three seconds: not finished at two, finished one
        // second later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(splash.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(splash.get().isFinishing());

        ActivityController<SplashActivity> left = Robolectric.buildActivity(SplashActivity.class).setup();
        // While stopped it does not finish even after five seconds, but restart() finishes it at
        // once.
        left.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse("no finish while stopped", left.get().isFinishing());
        left.restart();
        assertTrue(left.get().isFinishing());
    }

    @Test
    public void eachLoaderCachesOneAdOnlyOnceLoaded() {
        for (BaseAdLoader loader : new BaseAdLoader[]{BannerLoader.getInstance(), InterstitialLoader.getInstance(),
                NativeBannerLoader.getInstance(), NativeInterstitialLoader.getInstance(),
                NativeMsgLoader.getInstance(), RewardLoader.getInstance()}) {
            loader.init(controller.get());
            drain(loader);
            // A load reports through the main looper, so nothing can be taken before the idle.
            loader.loadAd();
            assertNull(loader.takeAd());
            idle();
            // A second load while one ad is already held must not add another ad; the loader's
            // class name in the message tells which loader failed.
            loader.loadAd();
            idle();
            assertEquals(loader.getClass().getSimpleName(), 1, drain(loader));
        }
    }

    @Test
    public void nativeBannerRequestsANativeSlot() {
        NativeBannerLoader loader = NativeBannerLoader.getInstance();
        loader.init(controller.get());
        drain(loader);
        loader.loadAd();
        idle();
        // takeAd returns a plain object; the title shows that the native banner loader asked for
        // the native message slot.
        assertEquals("Ad " + AdConstant.PLAT_AD.NATIVE_MSG_ID, ((NativeAd) loader.takeAd()).getTitle());
    }

    @Test
    public void firstLaunchTimeIsKeptAcrossLaunches() {
        Application app = RuntimeEnvironment.getApplication();
        // On launch, the first-launch time is stored under "ActiveTime" in the "OL_APP"
        // preferences and copied to AdConstant.APP_ACTIVE_TIME.
        long first = app.getSharedPreferences("OL_APP", Context.MODE_PRIVATE).getLong("ActiveTime", 0);
        assertTrue(first > 0);
        assertEquals(first, AdConstant.APP_ACTIVE_TIME);
        AdConstant.APP_ACTIVE_TIME = 0;
        // Running onCreate again restores the stored value, not a new time.
        app.onCreate();
        assertEquals(first, AdConstant.APP_ACTIVE_TIME);
    }
}
