// Stand-in for the Huawei SDK class com.huawei.hms.ads.banner.BannerView: only what this app calls.
package com.huawei.hms.ads.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;

public class BannerView extends FrameLayout {

    private static final int ERROR_EMPTY_AD_ID = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adId;
    private AdListener adListener;
    private boolean destroyed;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public void setBannerAdSize(BannerAdSize size) {
        // The stand-in draws nothing, so the size is not used.
    }

    public void setBannerRefresh(long seconds) {
        // The stand-in never refreshes.
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Posts onAdLoaded, or onAdFailed(3) when the ad id is empty. Nothing after destroy(). */
    public void loadAd(AdParam adParam) {
        if (destroyed) {
            return;
        }
        // Only an empty id fails here; the real SDK requests an ad over the network, which can
        // also fail for other reasons.
        final boolean fails = TextUtils.isEmpty(adId);
        handler.post(new Runnable() {
            @Override
            public void run() {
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

    public void pause() {
        // Nothing runs in the background to pause.
    }

    public void destroy() {
        destroyed = true;
        // Drops any report still pending, so a load posted before destroy() never reaches the
        // listener.
        handler.removeCallbacksAndMessages(null);
    }
}
