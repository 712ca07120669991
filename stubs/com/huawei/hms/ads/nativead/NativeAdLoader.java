// Stand-in for the Huawei SDK class com.huawei.hms.ads.nativead.NativeAdLoader: only what this app calls.
package com.huawei.hms.ads.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;

public class NativeAdLoader {

    private static final int ERROR_EMPTY_AD_ID = 3;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final String adId;
    private final NativeAd.NativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private NativeAdLoader(Builder builder) {
        this.adId = builder.adId;
        this.loadedListener = builder.loadedListener;
        this.adListener = builder.adListener;
    }

    public static class Builder {

        private final String adId;
        private NativeAd.NativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adId) {
            this.adId = adId;
        }

        public Builder setNativeAdLoadedListener(NativeAd.NativeAdLoadedListener listener) {
            this.loadedListener = listener;
            return this;
        }

        public Builder setAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder setNativeAdOptions(NativeAdConfiguration configuration) {
            return this;
        }

        public NativeAdLoader build() {
            return new NativeAdLoader(this);
        }
    }

    /** Posts onNativeAdLoaded(new ad) then onAdLoaded, or onAdFailed(3) when the ad id is empty. */
    public void loadAd(AdParam adParam) {
        // No request is made here, unlike the real loader: the result is posted straight to the
        // main thread, and the AdParam and ad options are ignored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(adId)) {
                    if (adListener != null) {
                        adListener.onAdFailed(ERROR_EMPTY_AD_ID);
                    }
                    return;
                }
                if (loadedListener != null) {
                    loadedListener.onNativeAdLoaded(new NativeAd(adId));
                }
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }
}
