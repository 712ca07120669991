// Stand-in for the Huawei SDK class com.huawei.openalliance.ad.inter.HiAd: only what this app calls.
package com.huawei.openalliance.ad.inter;

import android.content.Context;

public class HiAd {

    private static final HiAd INSTANCE = new HiAd();

    private HiAd() {
    }

    public static HiAd getInstance(Context context) {
        return INSTANCE;
    }

    public void initLog(boolean enable, int level) {
        // The stand-in writes no SDK log.
    }
}
