// Stand-in for the Huawei SDK class com.huawei.hms.ads.AdParam: only what this app calls.
package com.huawei.hms.ads;

public class AdParam {

    private AdParam() {
    }

    public static class Builder {

        public AdParam build() {
            return new AdParam();
        }
    }
}
