/*
 * Turns on JavaScript and DOM storage in the game's WebView and exposes the activity to the page
 * under JS_BRIDGE.
 */
package com.ixbevan.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Sets up the WebView that hosts the game page.
 */
public class WebUtil {

    /**
     * The name under which the page reaches the activity's @JavascriptInterface methods.
     */
    public static final String JS_BRIDGE = "NativeBridge";

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    public static void initWebView(WebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Only the activity's @JavascriptInterface methods are reachable from the page, and only
        // because JavaScript was enabled above.
        webView.addJavascriptInterface(activity, JS_BRIDGE);
    }
}
