// Stand-in for the Huawei SDK class com.huawei.hms.analytics.HiAnalyticsInstance: only what this app calls.
package com.huawei.hms.analytics;

import android.os.Bundle;
import android.util.Log;

public class HiAnalyticsInstance {

    private static final String TAG = "HiAnalytics";

    HiAnalyticsInstance() {
    }

    /** Logs the event instead of sending it. */
    public void onEvent(String eventName, Bundle params) {
        Log.i(TAG, "onEvent " + eventName + " " + params);
    }
}
