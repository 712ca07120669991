// Stand-in for the Huawei SDK class com.huawei.hms.analytics.HiAnalytics: only what this app calls.
package com.huawei.hms.analytics;

import android.content.Context;

public class HiAnalytics {

    private HiAnalytics() {
    }

    public static HiAnalyticsInstance getInstance(Context context) {
        return new HiAnalyticsInstance();
    }
}
