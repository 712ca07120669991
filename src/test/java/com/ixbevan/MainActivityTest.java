/*
 * Tests MainActivity through GameScreen. Each test launches the screen, drives it through activity
 * results, bridge calls or lifecycle steps, and checks the views, dialogs, toasts, logs and
 * recorded calls that follow. SDK classes such as JosAppsClient and AppUpdateClient are steered
 * through their static hooks. @Before clears the static update, and @After closes the screen so
 * the server's port is freed for the next test.
 */
package com.ixbevan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.banner.BannerView;
import com.huawei.hms.jos.AppUpdateClient;
import com.huawei.hms.jos.JosAppsClient;
import com.huawei.hms.jos.games.Games;
import com.huawei.hms.jos.games.PlayersClient;
import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;

    private MainActivity activity;

    @Before
    public void resetStandIns() {
        // The update is static, so without this the update set by reportedUpdateOpensItsDialog
        // would reach the other tests.
        AppUpdateClient.setUpdate(null);
    }

    @After
    public void closeGameScreen() {
        // A test that closes the screen itself sets controller to null so it is not closed twice.
        if (controller != null) {
            GameScreen.close(controller);
        }
    }

    private void launch() throws InterruptedException {
        controller = GameScreen.launch();
        activity = controller.get();
    }

    private static void idle() {
        // Runs only tasks that are already due; delayed ones wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Calls the bridge as the WebView does, on a thread of its own, and rethrows what it threw. */
    private static void onBridgeThread(Runnable call) throws Throwable {
        // A one-element array lets the lambda hand the throwable back to the test thread.
        Throwable[] thrown = new Throwable[1];
        Thread bridge = new Thread(() -> {
            try {
                call.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        bridge.start();
        // join makes the call finish before the test goes on. Any work it posted to the main
        // looper still waits for idle.
        bridge.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
    }

    private static long bannerLoads() {
        // Counts onAdLoaded messages under that tag, which the tests take as the number of banner
        // loads.
        return ShadowLog.getLogsForTag("zzzzzzzzzzzz").stream().filter(log -> log.msg.equals("onAdLoaded")).count();
    }

    /** The container and banner are left alone until the main looper runs, then hidden and destroyed. */
    private static void assertBannerHiddenOnlyOnTheMainThread(ViewGroup container, BannerView banner) {
        // The bridge-thread call must not have changed anything yet, which shows it posted its
        // work instead of doing it on its own thread.
        assertEquals(View.VISIBLE, container.getVisibility());
        assertSame(container, banner.getParent());
        idle();
        assertEquals(View.INVISIBLE, container.getVisibility());
        assertNull(banner.getParent());
        // Loading the detached banner again must log no new onAdLoaded.
        long loads = bannerLoads();
        banner.loadAd(new AdParam.Builder().build());
        idle();
        assertEquals("the banner is destroyed", loads, bannerLoads());
    }

    private ShadowActivity.IntentForResult nextSignIn() {
        // idle first lets the activity post the sign-in start before the test looks for it.
        idle();
        // Each call consumes one entry, so two calls see two separate sign-in starts.
        ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("sign-in started", signIn);
        // receiveResult later matches a result to this request through signIn.intent.
        assertEquals(8888, signIn.requestCode);
        return signIn;
    }

    @Test
    public void servesThePageThatCallsTheBridgeAndShutsTheServerDown() throws Exception {
        launch();
        WebView webView = GameScreen.webView(activity);
        // The WebView loads the local server's root on the port that ServerUtil sets.
        assertEquals("http://127.0.0.1:8080/", shadowOf(webView).getLastLoadedUrl());
        // The activity itself is the bridge object, under WebUtil's name.
        assertSame(activity, shadowOf(webView).getJavascriptInterface("NativeBridge"));

        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:8080/").openConnection();
        assertEquals(200, connection.getResponseCode());
        String page;
        try (InputStream body = connection.getInputStream()) {
            page = new String(body.readAllBytes(), StandardCharsets.UTF_8);
        }
        // Every "NativeBridge.name(" in the served page must name a public no-argument
        // MainActivity method marked @JavascriptInterface. getMethod with no parameter types
        // throws for anything else.
        Matcher call = Pattern.compile("NativeBridge\\.(\\w+)\\(").matcher(page);
        int calls = 0;
        while (call.find()) {
            calls++;
            assertTrue(call.group(1), MainActivity.class.getMethod(call.group(1))
                    .isAnnotationPresent(JavascriptInterface.class));
        }
        // Exactly five call sites, repeats included, so adding or removing a call in the page is
        // noticed.
        assertEquals(5, calls);
        // Checked as text only: the page must contain "function name(" for each of these names.
        for (String function : new String[]{"sendAwards", "sendFail", "huhu_pause_game", "huhu_resume_game"}) {
            assertTrue(function, page.contains("function " + function + "("));
        }

        GameScreen.close(controller);
        // Cleared so @After does not close the screen a second time.
        controller = null;
        boolean refused = false;
        // Up to 100 tries 20 ms apart, about 2 s, for the shutdown to take effect. The first
        // refused connection ends the loop.
        for (int i = 0; i < 100 && !refused; i++) {
            try {
                new URL("http://127.0.0.1:8080/").openConnection().getInputStream().close();
                Thread.sleep(20);
            } catch (IOException e) {
                refused = true;
            }
        }
        assertTrue("server shut down", refused);
    }

    @Test
    public void signedInResultAsksForThePlayer() throws Exception {
        launch();
        ShadowActivity.IntentForResult signIn = nextSignIn();
        // RESULT_OK with the request's own intent as its data counts as a signed-in result.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, signIn.intent);
        idle();
        // One player request and no dialog mark the signed-in path.
        assertEquals(1, ((PlayersClient) OtherSDK.getInstance().client).getGamePlayerCalls());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void failedSignInShowsTheDialogWhoseButtonSignsInAndChecksAgain() throws Exception {
        launch();
        ShadowActivity.IntentForResult signIn = nextSignIn();
        // Clearing the logs here means the later check sees only what the dialog's button caused.
        ShadowLog.reset();
        // A canceled result with an empty intent is the failed case. A null intent is tested
        // separately and shows nothing.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, new Intent());
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, ((PlayersClient) OtherSDK.getInstance().client).getGamePlayerCalls());

        // The positive button must start a new sign-in, dismiss the dialog and log onUpdateInfo
        // under that tag.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        nextSignIn();
        assertFalse(dialog.isShowing());
        assertTrue(ShadowLog.getLogsForTag("aaaaaaa").stream().anyMatch(log -> log.msg.startsWith("onUpdateInfo")));
    }

    @Test
    public void nullSignInResultShowsNothing() throws Exception {
        launch();
        ShadowActivity.IntentForResult signIn = nextSignIn();
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void initRefusedWith7401ShowsTheToastAndFinishes() throws Exception {
        // Set before launch, so this failure hits the activity's first init.
        JosAppsClient.failNextInit(7401);
        launch();
        assertEquals("未同意隐私协议，游戏即将退出", ShadowToast.getTextOfLatestToast());
        // The finish is delayed: the activity is not finishing until the looper moves 1 s ahead.
        assertFalse(activity.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
        // With this code the activity exits instead of retrying, so no sign-in is started.
        assertNull("no retry signs in", shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void failedInitIsRetriedUntilTheFirstSuccess() throws Exception {
        // Preset to true to show that a failed init resets it.
        OtherSDK.getInstance().isInit = true;
        JosAppsClient.failNextInit(907135000);
        // After this failure the activity retries and still reaches sign-in, which nextSignIn
        // below expects.
        launch();
        nextSignIn();
        assertFalse(OtherSDK.getInstance().isInit);

        // Once an init has succeeded, a later failing HuaweiInit starts no retry and no sign-in.
        JosAppsClient.failNextInit(907135000);
        OtherSDK.getInstance().HuaweiInit(activity);
        idle();
        assertNull("no retry once init has succeeded", shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void reportedUpdateOpensItsDialog() throws Exception {
        // The version string only makes a distinct object; assertSame below checks identity.
        ApkUpgradeInfo update = new ApkUpgradeInfo("2.0");
        AppUpdateClient.setUpdate(update);
        launch();
        assertSame(update, AppUpdateClient.getShownUpdate());
    }

    @Test
    public void showBannerPutsALoadedBannerAtTheBottomAndHideBannerHidesIt() throws Throwable {
        launch();
        activity.showBanner();
        idle();
        View first = (View) OtherSDK.getInstance().bannerView.getParent();
        // A second showBanner must replace the first container instead of adding another.
        activity.showBanner();
        idle();
        assertNull("the first container is replaced", first.getParent());
        BannerView banner = OtherSDK.getInstance().bannerView;
        ViewGroup container = (ViewGroup) banner.getParent();
        // The container sits directly in the content view, centred at the bottom.
        assertSame(activity.findViewById(android.R.id.content), container.getParent());
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) container.getLayoutParams()).gravity);
        // Each showBanner loads once, so two calls give two onAdLoaded logs.
        assertEquals(2, bannerLoads());

        // hideBanner is called from its own thread, as the WebView calls it; the helper checks
        // that the work waits for the main looper.
        onBridgeThread(activity::hideBanner);
        assertBannerHiddenOnlyOnTheMainThread(container, banner);
    }

    @Test
    public void showInterstitialShowsOneAndHidesTheBanner() throws Throwable {
        launch();
        activity.showBanner();
        idle();
        BannerView banner = OtherSDK.getInstance().bannerView;
        ViewGroup container = (ViewGroup) banner.getParent();
        // Called from its own thread, showInterstitial must hide the banner in the same way
        // hideBanner does.
        onBridgeThread(activity::showInterstitial);
        assertBannerHiddenOnlyOnTheMainThread(container, banner);
        // One log under the InterstitialAd tag counts as one interstitial shown.
        assertEquals(1, ShadowLog.getLogsForTag("InterstitialAd").size());
        // The banner's container is left with no children.
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void buoyWindowShowsOnResumeAndHidesOnPause() throws Exception {
        launch();
        // Already shown after launch, since setup resumes the activity.
        assertTrue(Games.getBuoyClient(activity).isFloatWindowShown());
        // pause alone, with no stop, is enough to hide it.
        controller.pause();
        assertFalse(Games.getBuoyClient(activity).isFloatWindowShown());
    }
}
