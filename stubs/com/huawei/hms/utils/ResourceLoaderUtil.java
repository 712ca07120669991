// Stand-in for the Huawei SDK class com.huawei.hms.utils.ResourceLoaderUtil: only what this app calls.
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {

    private ResourceLoaderUtil() {
    }

    public static void setmContext(Context context) {
        // The stand-in loads no SDK resources, so the context is not kept.
    }
}
