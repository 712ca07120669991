/*
 * Two unrelated helpers: dp-to-pixel conversion, and opening an app's store page through the
 * AppGallery app, with a web page as the fallback.
 */
package com.ixbevan.adsdk.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class Utils {

    private static final String TAG = "Utils";

    private static final String HUAWEI_MARKET_PACKAGE = "com.huawei.appmarket";

    /**
     * Converts dp to pixels with the screen density, rounded to the nearest pixel.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds a positive value: 11dp at density 1.5 is 16.5, plus
        // 0.5 is 17.0, which gives 17 px.
        return (int) (dpValue * density + 0.5f);
    }

    /**
     * Opens the app's page in Huawei AppGallery, or its web page when the store app is missing.
     * The new-task flag lets any context, not only an activity, start it.
     */
    public static void openHuaweiStore(Context context, String pkgName, int appId, String adType) {
        LogUtil.d(TAG, "openHuaweiStore " + adType + " " + pkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("appmarket://details?id=" + pkgName));
        intent.setPackage(HUAWEI_MARKET_PACKAGE);
        // setPackage limits resolution to the market app, so null here means that app cannot
        // handle the link on this device.
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            // The web fallback is built from appId alone, not pkgName.
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://appgallery.huawei.com/app/C" + appId));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
