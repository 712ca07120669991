/*
 * Runs the game's ad calls on top of three loader singletons. init must come first: it keeps the
 * activity that every other call uses, starts one load per loader and wraps the two native loaders
 * in OLNativeAd objects. showRewardAd takes a cached rewarded ad on the UI thread and routes its
 * listener events to MainActivity.instance, with a reload after every close or failure. The native
 * calls delegate to OLNativeAd, and showSplashAd starts SplashActivity.
 */
package com.ixbevan.adsdk;

import android.app.Activity;
import android.content.Intent;

import com.ixbevan.MainActivity;
import com.ixbevan.adsdk.api.OLNativeAd;
import com.ixbevan.adsdk.huawei.SplashActivity;
import com.ixbevan.adsdk.huawei.adloader.NativeInterstitialLoader;
import com.ixbevan.adsdk.huawei.adloader.NativeMsgLoader;
import com.ixbevan.adsdk.huawei.adloader.RewardLoader;
import com.ixbevan.adsdk.utils.HomeWatcher;
import com.huawei.hms.ads.reward.Reward;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdStatusListener;

/**
 * Entry point of the game's ad calls. init keeps the game activity and preloads the ads that the
 * other calls show.
 */
public class AdMgr {

    /**
     * Set only by init; every method here dereferences it, so init must have run first.
     */
    private static Activity mActivity;

    public static OLNativeAd mNativeMsgAd;

    public static OLNativeAd mInterstitialAd;

    /**
     * Set when a rewarded ad rewards, so that returning from it shows no splash ad. MyApplication
     * clears it on the next resume.
     */
    public static boolean isRewarded = false;

    /**
     * Calling it again replaces the stored activity and wrappers and starts new loads. The watcher
     * keeps a single receiver, so it does not register twice.
     */
    public static void init(Activity activity) {
        mActivity = activity;
        RewardLoader.getInstance().init(activity);
        RewardLoader.getInstance().loadAd();
        NativeMsgLoader.getInstance().init(activity);
        NativeMsgLoader.getInstance().loadAd();
        NativeInterstitialLoader.getInstance().init(activity);
        NativeInterstitialLoader.getInstance().loadAd();
        // The wrappers share the loader singletons, so an ad taken through one of them leaves that
        // loader's cache.
        mNativeMsgAd = new OLNativeAd(activity, NativeMsgLoader.getInstance());
        mInterstitialAd = new OLNativeAd(activity, NativeInterstitialLoader.getInstance());
        HomeWatcher.getInstance(activity).startWatch();
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Shows the cached rewarded ad. The game is paused while it shows, told of the reward, and
     * told of a failure when no ad is ready or it fails to show; each outcome preloads the next.
     */
    public static void showRewardAd() {
        // runOnUiThread runs the block at once when already on the UI thread and posts it
        // otherwise, so the game may call this from any thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // takeAd removes the ad from the cache, so each rewarded ad is shown at most once.
                RewardAd rewardAd = (RewardAd) RewardLoader.getInstance().takeAd();
                // With nothing cached the game hears of the failure at once and a load starts, so
                // a later call can succeed.
                if (rewardAd == null) {
                    rewardFailed();
                    return;
                }
                rewardAd.show(mActivity, new RewardAdStatusListener() {
                    @Override
                    public void onRewardAdOpened() {
                        MainActivity.instance.pauseGame();
                    }

                    @Override
                    public void onRewarded(Reward reward) {
                        // Only a granted reward sets the flag; a close without a reward does not
                        // touch it.
                        isRewarded = true;
                        MainActivity.instance.sendSuccss();
                    }

                    @Override
                    public void onRewardAdClosed() {
                        MainActivity.instance.resumeGame();
                        // The cache is refilled only after the shown ad has closed.
                        RewardLoader.getInstance().loadAd();
                    }

                    @Override
                    public void onRewardAdFailedToShow(int errorCode) {
                        rewardFailed();
                    }
                });
            }
        });
    }

    /**
     * Shared by the empty-cache path and the failed-to-show path: it tells the game and starts a
     * reload.
     */
    private static void rewardFailed() {
        MainActivity.instance.sendFail();
        RewardLoader.getInstance().loadAd();
    }

    public static void showNativeAd() {
        mNativeMsgAd.show();
    }

    public static void hideNativeAd() {
        mNativeMsgAd.removeAd();
    }

    /**
     * Starts the splash screen from the activity stored by init.
     */
    public static void showSplashAd() {
        mActivity.startActivity(new Intent(mActivity, SplashActivity.class));
    }
}
