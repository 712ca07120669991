/*
 * Loads a portrait splash ad into the layout's splash view and schedules a timeout message beside
 * it. A load failure, a dismissal, or the timeout while the window has focus all call jump, which
 * starts MainActivity and finishes this activity. hasPaused marks that jump has run and also
 * blocks it while the activity is stopped; onRestart clears it and jumps at once.
 */
package com.ixbevan;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashView;
import com.ylt.aryjjs.huawei.R;

/**
 * Shows a Huawei splash ad, then opens MainActivity exactly once.
 */
public class SplashActivity extends Activity {

    public static String TAG = "splash";
    private static final int MSG_AD_TIMEOUT = 1001;
    // Time allowed for the ad request to answer, in ms.
    private static final int AD_TIMEOUT = 5000;
    /**
     * Despite the name, this is set by the first jump and by onStop; while it is true, jump does
     * nothing.
     */
    private boolean hasPaused = false;

    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Without window focus the timeout is dropped, not retried; the splash then leaves by
            // dismissal, failure or a restart.
            if (!hasWindowFocus()) {
                return false;
            }
            jump();
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadAd();
    }

    private void loadAd() {
        AdParam adParam = new AdParam.Builder().build();
        SplashView.SplashAdLoadListener listener = new SplashView.SplashAdLoadListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "onAdLoaded: ");
                // The request has answered; the dismissal now leaves the splash.
                timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "onAdFailedToLoad: ");
                jump();
            }

            @Override
            public void onAdDismissed() {
                Log.e(TAG, "onAdDismissed: ");
                jump();
            }
        };

        SplashView splashAdView = findViewById(R.id.splash_ad_view);
        splashAdView.setLogoResId(R.drawable.app_icon);
        splashAdView.setMediaNameResId(com.huawei.hms.pay.R.string.app_name);
        splashAdView.setAudioFocusType(1);
        if (AdConstant.IS_TEST) {
            splashAdView.load(AdConstant.PLAT_AD_TEST.HW_SPLASH_ID, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, listener);
        } else {
            splashAdView.load("YOUR_HMS_SPLASH_AD_ID", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, listener);
        }
        // Scheduled after the load request; onAdLoaded cancels it, so only a request that never
        // answers times out.
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    private void jump() {
        Log.e(TAG, "jump: ");
        if (!hasPaused) {
            hasPaused = true;
            Log.e(TAG, "jump: 开始跳转");
            startActivity(new Intent(this, MainActivity.class));
            // finish removes the splash, so Back does not return to it.
            finish();
        }
    }

    @Override
    protected void onStop() {
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        hasPaused = true;
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        hasPaused = false;
        // Coming back to a stopped splash goes straight to MainActivity instead of waiting for the
        // ad.
        jump();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
