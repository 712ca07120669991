/*
 * Keeps at most one Huawei native ad for interstitial-style display in the inherited adList,
 * behind an eager singleton. loadAd builds a NativeAdLoader with HW_NATIVE_INTER_ID in test mode
 * and NATIVE_INTERSTITIAL otherwise. Its NativeAdLoadedListener passes each delivered ad to
 * cacheAd, and its AdListener logs events. When onAdLeave fires, the shared AdMgr.mInterstitialAd
 * holder is asked to remove its ad.
 */
package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.AdMgr;
import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

public class NativeInterstitialLoader extends BaseAdLoader {

    private static NativeInterstitialLoader instance = new NativeInterstitialLoader();

    public static NativeInterstitialLoader getInstance() {
        return instance;
    }

    private int MAX_SIZE = 1;

    @Override
    public void loadAd() {
        // Only loaded ads count toward MAX_SIZE; a request still in flight does not, and its
        // result is dropped when the cache is full by then.
        if (adList.size() >= MAX_SIZE) return;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mContext, (AdConstant.IS_TEST?AdConstant.PLAT_AD_TEST.HW_NATIVE_INTER_ID:AdConstant.PLAT_AD.NATIVE_INTERSTITIAL));
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {

                    // 监听广告加载成功事件
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        cacheAd(nativeAd);
                    }
                }).setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                // Only logs; caching is done per ad by cacheAd.
                LogUtil.d(TAG," All ad loaded");
            }

            // 定义广告请求失败的回调事件；
            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "onAdFailed, errorCode: " + errorCode);
            }

            // 监听用户点击广告进行跳转的回调事件；
            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
            }

            // 定义用户点击负反馈或广告关闭后离开应用的回调事件；
            @Override
            public void onAdLeave() {
                LogUtil.d(TAG, "onAdLeave");
                // AdMgr.mInterstitialAd is a static field read when the callback fires. It must be
                // non-null by then, or this line throws NullPointerException.
                AdMgr.mInterstitialAd.removeAd();
            }

            // 定义广告曝光的回调事件；
            @Override
            public void onAdImpression() {
                LogUtil.d(TAG, "onAdImpression");
            }
        });
        NativeAdConfiguration adConfiguration = new
                NativeAdConfiguration
                .Builder()
                .setRequestCustomDislikeThisAd(true)
                .setChoicesPosition(4) // 设置AdChoices展示位置
                .build();
        // A fresh loader and listener pair is built on every call, so each request carries its own
        // callbacks.
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();

        AdParam adParam = new AdParam.Builder().build();
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Callback target for onNativeAdLoaded. It appends to adList only below MAX_SIZE.
     */
    public void cacheAd(NativeAd nativeAd){
        LogUtil.d(TAG, "onNativeAdLoaded");
        // Example: an ad that arrives while one is already cached finds size 1, fails 1 < 1 and is
        // dropped, so the older ad stays.
        if (adList.size() < MAX_SIZE) adList.add(nativeAd);
    }
}
