// Stand-in for the Huawei SDK class com.huawei.hms.ads.reward.RewardAdLoadListener: only what this app calls.
package com.huawei.hms.ads.reward;

public class RewardAdLoadListener {

    public void onRewardedLoaded() {
    }

    public void onRewardAdFailedToLoad(int errorCode) {
    }
}
