/*
 * Checks under Robolectric when the splash screen hands over to MainActivity and finishes. It does
 * so within three seconds of main-looper time once its ad is dismissed, only on restart if it was
 * stopped meanwhile, and after five seconds when its ad view is destroyed first. Each test drives
 * the lifecycle through an ActivityController, advances the main looper's clock, then reads the
 * next started activity from the shadow.
 */
package com.ixbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.huawei.hms.ads.splash.SplashView;
import com.ylt.aryjjs.huawei.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void splashAdOpensTheGameScreenOnceDismissed() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void stoppedSplashOpensNothingUntilItIsReturnedTo() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Stopping before any looper time passes makes the dismissal fall while the splash is in
        // the background.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(splash.get().isFinishing());
        // No looper time passes after restart(), so the handover happens during the return itself.
        splash.restart();
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void stalledAdRequestOpensTheGameScreenAfterTheTimeout() {
        // Only create() runs first, so the ad view can be destroyed before start and resume; the
        // test treats its ad as one that never answers, leaving the timeout to open the game
        // screen.
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).create();
        ((SplashView) splash.get().findViewById(R.id.splash_ad_view)).destroyView();
        splash.start().resume().visible().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
