// Stand-in for the Huawei SDK class com.huawei.hms.ads.reward.RewardAd: only what this app calls.
package com.huawei.hms.ads.reward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdParam;

public class RewardAd {

    private static final int ERROR_EMPTY_AD_ID = 3;
    private static final int ERROR_NOT_LOADED = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private boolean loaded;

    public RewardAd(Context context, String adId) {
        this.adId = adId;
    }

    public void setMobileDataAlertSwitch(boolean alert) {
        // The stand-in uses no network, so there is nothing to alert about.
    }

    /** Posts onRewardedLoaded, or onRewardAdFailedToLoad(3) when the ad id is empty. */
    public void loadAd(AdParam adParam, final RewardAdLoadListener listener) {
        // Nothing is fetched here, unlike the real SDK: any non-empty ad id loads, and the AdParam
        // is ignored.
        final boolean fails = TextUtils.isEmpty(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fails;
                if (fails) {
                    listener.onRewardAdFailedToLoad(ERROR_EMPTY_AD_ID);
                } else {
                    listener.onRewardedLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * A loaded ad is used up by show: posts onRewardAdOpened, onRewarded(Reward("coin", 1)) and
     * onRewardAdClosed. Otherwise posts onRewardAdFailedToShow(2).
     */
    public void show(Activity activity, final RewardAdStatusListener listener) {
        if (!loaded) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRewardAdFailedToShow(ERROR_NOT_LOADED);
                }
            });
            return;
        }
        loaded = false;
        // The three callbacks run back to back on the main thread, with no ad shown and no wait
        // for the user.
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdOpened();
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewarded(new Reward("coin", 1));
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardAdClosed();
            }
        });
    }
}
