/*
 * Shows a full-screen Huawei splash ad and then finishes itself. onCreate starts the load and arms
 * a 5-second timeout. The activity finishes through jump when the ad fails to load, when it is
 * dismissed, or when the timeout fires while the window has focus. onAdShowed cancels that
 * timeout, so an ad that is on screen runs to its own end. The hasPaused flag is set in onStop and
 * reset in onRestart, and it lets jump finish the activity only once.
 */
package com.ixbevan.adsdk.huawei;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;

import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.splash.SplashAdDisplayListener;
import com.huawei.hms.ads.splash.SplashView;

public class SplashActivity extends Activity {
    // 日志标签
    private static final String TAG = "SplashActivity";
    // 广告超时时间，单位ms
    private static final int AD_TIMEOUT = 5000;
    // 开屏view
    private SplashView splashView;
    // 页面是否已暂停
    private boolean hasPaused = false;

    // 定义超时msg消息
    private static final int MSG_AD_TIMEOUT = 1001;
    /**
     * Built during field initialisation on the main thread, so timeout messages run there. If the
     * window lacks focus when the message arrives, nothing happens and no retry is queued.
     */
    private Handler timeoutHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (hasWindowFocus()) {
                jump();
            }
            return false;
        }
    });

    // 开屏广告加载事件监听器
    private SplashView.SplashAdLoadListener splashAdLoadListener = new SplashView.SplashAdLoadListener() {

        @Override
        public void onAdLoaded() {
            LogUtil.d(TAG, "onAdLoaded");
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            // The error code is not inspected, so any load failure leaves the splash at once.
            LogUtil.d(TAG, "onAdFailedToLoad");
            // 开屏广告加载失败，调用jump方法
            jump();
        }

        @Override
        public void onAdDismissed() {
            LogUtil.d(TAG, "onAdDismissed");
            // 广告已关闭，调用jump方法
            jump();
        }
    };

    // 开屏广告展示事件监听器
    private SplashAdDisplayListener adDisplayListener = new SplashAdDisplayListener() {

        @Override
        public void onAdShowed() {
            LogUtil.d(TAG, "onAdShowed");
            // 开屏广告已展示，timeoutHandler不再处理消息
            timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        }

        @Override
        public void onAdClick() {
            LogUtil.d(TAG, "onAdClick");
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        splashView = new SplashView(this);
        setContentView(splashView);
        fitFullScreen(); // 适配刘海屏全面屏
        loadAd();
    }

    private void fitFullScreen() {
        // 刘海屏需要增加如下代码才为全屏宽
        // 9.0及以上版本，使能使用刘海区
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Only on API 28 and above: content is laid out under the status bar and into the
            // short-edge display cutout. Older versions keep the default window.
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN);
            final WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(attributes);
        }
    }

    // 广告加载
    private void loadAd() {
        LogUtil.d(TAG, "Start to load ad");
        // 建议竖屏开屏使用：ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // 可选，添加全局参数
        AdParam adParam = new AdParam.Builder().build();
        // 添加广告事件监听器
        splashView.setAdDisplayListener(adDisplayListener);
        // 设置开屏音频焦点类型
        splashView.setAudioFocusType(1);
        // 加载并展示广告
        splashView.load((AdConstant.IS_TEST?AdConstant.PLAT_AD_TEST.HW_SPLASH_ID:AdConstant.PLAT_AD.SPLASH_ID),
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, adParam, splashAdLoadListener);
        LogUtil.d(TAG, "End to load ad");
        // 设置超时信息
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        timeoutHandler.sendEmptyMessageDelayed(MSG_AD_TIMEOUT, AD_TIMEOUT);
    }

    // 全局变量hasPaused用于防重判断
    public void jump() {
        LogUtil.d(TAG, "jump hasPaused: " + hasPaused);
        if (hasPaused) {
            return;
        }
        hasPaused = true;

        LogUtil.d(TAG, "jump into application");
        finish();
    }

    /**
     * 如果是从别的Activity唤起开屏页面，直接结束掉开屏Activity
     */
    @Override
    protected void onRestart() {
        LogUtil.d(TAG, "SplashActivity onRestart.");
        super.onRestart();
        // onStop left hasPaused true, so without this reset jump would return early and the splash
        // would stay when the activity comes back.
        hasPaused = false; // 复位
        jump();
    }

    @Override
    protected void onResume() {
        LogUtil.d(TAG, "SplashActivity onResume.");
        super.onResume();
        if (splashView != null) {
            splashView.resumeView(); // ad loading
        }
    }

    @Override
    protected void onPause() {
        LogUtil.d(TAG, "SplashActivity onPause.");
        super.onPause();
        if (splashView != null) {
            splashView.pauseView(); // ad loading
        }
        overridePendingTransition(0, 0); // ignore activity transition animation
    }

    @Override
    protected void onStop() {
        LogUtil.d(TAG, "SplashActivity onStop.");
        timeoutHandler.removeMessages(MSG_AD_TIMEOUT);
        // Together with the removed timeout, this turns any load or dismiss callback that arrives
        // while the activity is stopped into a no-op.
        hasPaused = true; // 判断所有页面跳转
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogUtil.d(TAG, "SplashActivity onDestroy.");
        super.onDestroy();
        if (splashView != null) {
            splashView.destroyView(); // 释放资源，一旦销毁，不能再调用其他接口
        }
    }

}
