/*
 * Keeps at most one Huawei native ad in the inherited adList, behind an eager singleton. loadAd
 * builds a NativeAdLoader whose NativeAdLoadedListener hands each delivered ad to cacheAd, while
 * its AdListener only logs events. The request asks for custom dislike handling and a fixed
 * AdChoices position. In test mode it uses HW_NATIVE_BANNER_ID, and otherwise
 * PLAT_AD.NATIVE_MSG_ID.
 */
package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.nativead.NativeAd;
import com.huawei.hms.ads.nativead.NativeAdConfiguration;
import com.huawei.hms.ads.nativead.NativeAdLoader;

public class NativeBannerLoader extends BaseAdLoader {

    private static NativeBannerLoader instance = new NativeBannerLoader();

    public static NativeBannerLoader getInstance() {
        return instance;
    }

    private int MAX_SIZE = 1;

    @Override
    public void loadAd() {
        // Only cached ads count toward MAX_SIZE, so overlapping calls can each start a request.
        if (adList.size() >= MAX_SIZE) return;
        NativeAdLoader.Builder builder = new NativeAdLoader.Builder(mContext, (AdConstant.IS_TEST?AdConstant.PLAT_AD_TEST.HW_NATIVE_BANNER_ID:AdConstant.PLAT_AD.NATIVE_MSG_ID));
        builder.setNativeAdLoadedListener(new NativeAd.NativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        cacheAd(nativeAd);
                    }
                }).setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Only logs; ads reach adList through cacheAd, not through this callback.
                LogUtil.d(TAG, " All ad loaded");
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG, "onAdFailed, errorCode: " + errorCode);
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG, "onAdClicked");
            }

            @Override
            public void onAdLeave() {
                LogUtil.d(TAG, "onAdLeave");
            }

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
        NativeAdLoader nativeAdLoader = builder.setNativeAdOptions(adConfiguration).build();
        AdParam adParam = new AdParam.Builder().build();
        // MAX_SIZE is checked before this request starts and again when its result arrives.
        nativeAdLoader.loadAd(adParam);
    }

    /**
     * Callback target for onNativeAdLoaded. It appends to adList only below MAX_SIZE.
     */
    public void cacheAd(NativeAd nativeAd){
        LogUtil.d(TAG, "onNativeAdLoaded");
        // Example: with adList empty, a first ad takes the size from 0 to 1. A second ad is
        // dropped because 1 is not below 1.
        if (adList.size() < MAX_SIZE) adList.add(nativeAd);
    }


}
