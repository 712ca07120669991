// Stand-in for the Huawei SDK class com.huawei.hms.ads.InterstitialAd: only what this app calls.
package com.huawei.hms.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class InterstitialAd {

    private static final int ERROR_EMPTY_AD_ID = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;
    private boolean loaded;

    /**
     * The context is ignored here, and a load makes no network request, so only an empty ad id
     * fails.
     */
    public InterstitialAd(Context context) {
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Posts onAdLoaded, or onAdFailed(3) when the ad id is empty. */
    public void loadAd(AdParam adParam) {
        final boolean fails = TextUtils.isEmpty(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                loaded = !fails;
                if (adListener == null) {
                    return;
                }
                if (fails) {
                    adListener.onAdFailed(ERROR_EMPTY_AD_ID);
                } else {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** A loaded ad is used up by show: logs the show, then posts onAdOpened and onAdClosed. Otherwise does nothing. */
    public void show(Activity activity) {
        if (!loaded) {
            return;
        }
        loaded = false;
        // Nothing is displayed and the activity is ignored; opened and closed are posted at once,
        // whereas the real SDK shows a full-screen ad until the user closes it.
        Log.i("InterstitialAd", "show " + adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdOpened();
                }
            }
        });
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
    }
}
