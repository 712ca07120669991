// Stand-in for the Huawei SDK class com.huawei.hms.jos.JosApps: only what this app calls.
package com.huawei.hms.jos;

import android.app.Activity;
import android.content.Context;

public class JosApps {

    private JosApps() {
    }

    public static JosAppsClient getJosAppsClient(Activity activity) {
        return new JosAppsClient();
    }

    public static AppUpdateClient getAppUpdateClient(Context context) {
        return new AppUpdateClient();
    }
}
