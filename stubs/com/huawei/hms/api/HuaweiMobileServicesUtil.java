// Stand-in for the Huawei SDK class com.huawei.hms.api.HuaweiMobileServicesUtil: only what this app calls.
package com.huawei.hms.api;

import android.app.Application;

public class HuaweiMobileServicesUtil {

    private HuaweiMobileServicesUtil() {
    }

    public static void setApplication(Application application) {
        // The stand-in services need no application.
    }
}
