// Stand-in for the Huawei SDK class com.huawei.hms.ads.splash.SplashView: only what this app calls.
package com.huawei.hms.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.huawei.hms.ads.AdParam;

public class SplashView extends FrameLayout {

    private static final int ERROR_EMPTY_AD_ID = 3;
    private static final long SHOW_TIME_MS = 3000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private SplashAdDisplayListener displayListener;
    private boolean destroyed;

    public SplashView(Context context) {
        super(context);
    }

    public SplashView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class SplashAdLoadListener {

        public void onAdLoaded() {
        }

        public void onAdFailedToLoad(int errorCode) {
        }

        public void onAdDismissed() {
        }
    }

    public void setLogoResId(int resId) {
        // The stand-in draws nothing, so the logo is not used.
    }

    public void setMediaNameResId(int resId) {
        // The stand-in draws nothing, so the name is not used.
    }

    public void setAudioFocusType(int type) {
        // The stand-in plays no sound.
    }

    public void setAdDisplayListener(SplashAdDisplayListener listener) {
        this.displayListener = listener;
    }

    /**
     * Posts onAdLoaded and onAdShowed, then onAdDismissed 3000 ms later; or onAdFailedToLoad(3)
     * when the ad id is empty. Nothing after destroyView().
     */
    public void load(String adId, int orientation, AdParam adParam, final SplashAdLoadListener listener) {
        if (destroyed) {
            return;
        }
        final boolean fails = TextUtils.isEmpty(adId);
        // Unlike the real view, no ad is fetched or drawn; only the callbacks are posted, and the
        // AdParam and orientation are ignored.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (fails) {
                    listener.onAdFailedToLoad(ERROR_EMPTY_AD_ID);
                    return;
                }
                listener.onAdLoaded();
                if (displayListener != null && !destroyed) {
                    displayListener.onAdShowed();
                }
                if (destroyed) {
                    return;
                }
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listener.onAdDismissed();
                    }
                }, SHOW_TIME_MS);
            }
        });
    }

    public void resumeView() {
        // The stand-in has no playback to resume.
    }

    public void pauseView() {
        // The stand-in has no playback to pause.
    }

    public void destroyView() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
    }
}
