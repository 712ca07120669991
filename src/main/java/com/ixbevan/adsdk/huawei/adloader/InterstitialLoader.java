/*
 * Keeps at most one loaded Huawei interstitial in the inherited adList, behind an eager singleton.
 * It records in AdConstant.INTERSTITIAL_SHOWD_TIME when the loader was initialised and when each
 * interstitial was last closed. loadAd builds the ad with the test or production id and caches it
 * only once onAdLoaded fires; failures are only logged.
 */
package com.ixbevan.adsdk.huawei.adloader;

import android.app.Activity;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.InterstitialAd;

public class InterstitialLoader extends BaseAdLoader {

    private static InterstitialLoader instance = new InterstitialLoader();

    public static InterstitialLoader getInstance() {
        return instance;
    }

    private int MAX_SIZE = 1;

    @Override
    public void init(Activity activity) {
        super.init(activity);
        // The timestamp holds the init time until the first interstitial closes and overwrites it.
        AdConstant.INTERSTITIAL_SHOWD_TIME = System.currentTimeMillis();
    }

    @Override
    public void loadAd() {
        // A request still in flight does not count toward MAX_SIZE, which is why onAdLoaded checks
        // the size again before adding.
        if (adList.size() >= MAX_SIZE) return;
        final InterstitialAd interstitialAd = new InterstitialAd(mContext);
        interstitialAd.setAdId((AdConstant.IS_TEST?AdConstant.PLAT_AD_TEST.HW_INTERSTITIAL_ID:AdConstant.PLAT_AD.INTERSTITIAL_ID));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG,"onAdLoaded");
                if (adList.size() < MAX_SIZE) adList.add(interstitialAd);
            }

            @Override
            public void onAdFailed(int errorCode) {
                LogUtil.e(TAG,"onAdFailed, errorCode: " + errorCode);
            }

            @Override
            public void onAdOpened() {
                LogUtil.d(TAG,"onAdOpened");
            }

            @Override
            public void onAdClicked() {
                LogUtil.d(TAG,"onAdClicked");
            }

            @Override
            public void onAdLeave() {
                LogUtil.d(TAG,"onAdLeave");
            }

            @Override
            public void onAdClosed() {
                LogUtil.d(TAG,"onAdClosed");
                // Only the timestamp changes on close; the closed ad is not taken out of adList
                // here.
                AdConstant.INTERSTITIAL_SHOWD_TIME = System.currentTimeMillis();
            }

            @Override
            public void onAdImpression() {
                LogUtil.d(TAG,"onAdImpression");
            }
        });
        AdParam adParam = new AdParam.Builder().build();
        interstitialAd.loadAd(adParam);
    }
}
