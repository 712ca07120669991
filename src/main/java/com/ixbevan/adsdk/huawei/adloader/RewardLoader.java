/*
 * Keeps at most one loaded Huawei rewarded ad in the inherited adList, behind an eager singleton.
 * loadAd builds a RewardAd with the test or production id and caches it once onRewardedLoaded
 * fires.
 */
package com.ixbevan.adsdk.huawei.adloader;

import com.ixbevan.adsdk.huawei.AdConstant;
import com.ixbevan.adsdk.utils.LogUtil;
import com.huawei.hms.ads.AdParam;
import com.huawei.hms.ads.reward.RewardAd;
import com.huawei.hms.ads.reward.RewardAdLoadListener;

public class RewardLoader extends BaseAdLoader {

    private static RewardLoader instance = new RewardLoader();

    public static RewardLoader getInstance() {
        return instance;
    }

    private int MAX_SIZE = 1;

    @Override
    public void loadAd() {
        // In-flight requests do not count toward MAX_SIZE, so onRewardedLoaded checks the size
        // again before adding.
        if (adList.size() >= MAX_SIZE) return;
        final RewardAd rewardAd = new RewardAd(mContext,(AdConstant.IS_TEST?AdConstant.PLAT_AD_TEST.HW_REWARD_ID:AdConstant.PLAT_AD.REWARD_ID));
        final AdParam adParam = new AdParam.Builder().build();
        RewardAdLoadListener listener = new RewardAdLoadListener() {
            @Override
            public void onRewardedLoaded() {
                LogUtil.d(TAG,"onRewardedLoaded");
                if (adList.size() < MAX_SIZE) adList.add(rewardAd);
            }

            @Override
            public void onRewardAdFailedToLoad(int errorCode) {
                // Failures are only logged; nothing here retries, so only the next loadAd call
                // requests again.
                LogUtil.e(TAG,"onRewardAdFailedToLoad, errorCode: " + errorCode);
            }
        };
        //设置用户使用移动数据时是否弹窗提示，此处关闭
        rewardAd.setMobileDataAlertSwitch(false);
        rewardAd.loadAd(adParam, listener);
    }
}
