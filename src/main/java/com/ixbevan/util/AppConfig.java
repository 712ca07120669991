/*
 * Plugs into AndServer's startup as a WebConfig whose only work is to add one website backed by
 * the app's assets.
 */
package com.ixbevan.util;

import android.content.Context;

import com.yanzhenjie.andserver.annotation.AppInfo;
import com.yanzhenjie.andserver.annotation.Config;
import com.yanzhenjie.andserver.framework.config.WebConfig;
import com.yanzhenjie.andserver.framework.website.AssetsWebsite;

/**
 * Registered through AndServer's annotation processor: the server answers from assets/web, so
 * http://127.0.0.1:8080/ is web/index.html.
 */
@AppInfo("com.ylt.aryjjs.huawei")
@Config
public class AppConfig implements WebConfig {

    @Override
    public void onConfig(Context context, Delegate delegate) {
        delegate.addWebsite(new AssetsWebsite(context, "/web"));
    }
}
