// Stand-in for the Huawei SDK class com.huawei.hms.ads.splash.SplashAdDisplayListener: only what this app calls.
package com.huawei.hms.ads.splash;

public class SplashAdDisplayListener {

    public void onAdShowed() {
    }

    public void onAdClick() {
    }
}
