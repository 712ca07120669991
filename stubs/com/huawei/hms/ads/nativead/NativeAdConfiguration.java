// Stand-in for the Huawei SDK class com.huawei.hms.ads.nativead.NativeAdConfiguration: only what this app calls.
package com.huawei.hms.ads.nativead;

public class NativeAdConfiguration {

    private NativeAdConfiguration() {
    }

    /** The stand-in ads show no dislike or choices UI, so the options are not kept. */
    public static class Builder {

        public Builder setRequestCustomDislikeThisAd(boolean request) {
            return this;
        }

        public Builder setChoicesPosition(int position) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
