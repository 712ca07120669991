/*
 * Keeps at most one loaded Huawei 320×50 banner in the inherited adList, behind an eagerly created
 * singleton. loadAd builds a BannerView with the test or production id and attaches a listener
 * that caches the view once it loads. It then issues the request and pauses the view straight
 * away. When the banner records an impression, it strips every other child from the container it
 * has been added to.
 */
package com.ixbevan.adsdk.huawei.adloader;

import android.view.View;
import android.view.ViewGroup;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdListener;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.BannerAdSize;
import com.huawei.hms.ads.banner.BannerView;

public class BannerLoader extends BaseAdLoader {

    private static BannerLoader instance = new BannerLoader();

    public static BannerLoader getInstance() {
        return instance;
    }

    private int MAX_SIZE = 1;

    @Override
    public void loadAd() {
        // Only loaded banners count toward MAX_SIZE; a request still in flight does not, and
        // its result is dropped when the cache is full by then.
        if (adList.size() >= MAX_SIZE) return;

        // Built from the inherited mActivity rather than mContext, so that field must be set
        // before loadAd runs.
        final BannerView bannerView = new BannerView(mActivity);
        bannerView.setAdId((AdConstant.IS_TEST?AdConstant.PLAT_AD_TEST.HW_BANNER_ID:AdConstant.PLAT_AD.BANNER_ID));
        bannerView.setBannerAdSize(BannerAdSize.BANNER_SIZE_320_50);
        bannerView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                LogUtil.d(TAG,"onAdLoaded");
                if (adList.size() < MAX_SIZE) adList.add(bannerView);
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
            }

            @Override
            public void onAdImpression() {
                LogUtil.d(TAG,"onAdImpression");
                // A banner that is not yet attached has no parent and is left alone. Example: a
                // parent holding [old banner, this banner] has a count of 2, so the loop keeps
                // index 1 and removes index 0, leaving only this banner.
                ViewGroup parent = (ViewGroup) bannerView.getParent();
                if (parent != null) {
                    int count = parent.getChildCount();
                    if (count > 1) {
                        // 移除父容器中除当前banner外的其他子View，倒序遍历避免下标错位
                        for (int index = count - 1; index >= 0; index--) {
                            View child = parent.getChildAt(index);
                            if (child != bannerView) {
                                parent.removeView(child);
                            }
                        }
                    }
                }

            }
        });
        AdParam adParam = new AdParam.Builder().build();
        bannerView.loadAd(adParam);
        // The view is paused right after the request is issued, and nothing in this class resumes
        // it.
        bannerView.pause();
    }
}
