// Stand-in for the Huawei SDK class com.huawei.hms.ads.HwAds: only what this app calls.
package com.huawei.hms.ads;

import android.content.Context;

public class HwAds {

    private HwAds() {
    }

    public static void init(Context context) {
        // Nothing to set up: the stand-in ads need no global state.
    }
}
