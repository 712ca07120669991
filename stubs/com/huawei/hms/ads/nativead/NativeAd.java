// Stand-in for the Huawei SDK class com.huawei.hms.ads.nativead.NativeAd: only what this app calls.
package com.huawei.hms.ads.nativead;

public class NativeAd {

    public interface NativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    private final String adId;

    public NativeAd(String adId) {
        this.adId = adId;
    }

    /**
     * Made from the ad id; real ads carry a served title.
     */
    public String getTitle() {
        return "Ad " + adId;
    }

    public String getDescription() {
        return "Description of ad " + adId;
    }

    public String getCallToAction() {
        return "Open ad " + adId;
    }

    public void destroy() {
        // The stand-in holds nothing to release.
    }
}
