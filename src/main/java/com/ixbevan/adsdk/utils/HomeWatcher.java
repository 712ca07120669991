/*
 * Registers at most one broadcast receiver on the application context and turns a home-key close
 * of the system dialogs into the static HomePressed flag. startWatch and stopWatch pair up, and
 * each does nothing when repeated.
 */
package com.ixbevan.adsdk.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Watches for the home key, one per process. HomePressed is set when the system dialogs close
 * because the home key was pressed; MyApplication reads and clears it.
 */
public class HomeWatcher {

    public static boolean HomePressed = false;

    private static HomeWatcher instance;

    private final Context mContext;

    private BroadcastReceiver mReceiver;

    private HomeWatcher(Context context) {
        // Keeps the application context, so the singleton does not hold on to the activity passed
        // to getInstance.
        mContext = context.getApplicationContext();
    }

    public static synchronized HomeWatcher getInstance(Context context) {
        if (instance == null) {
            instance = new HomeWatcher(context);
        }
        return instance;
    }

    public void startWatch() {
        if (mReceiver != null) {
            return;
        }
        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Other reasons for closing the dialogs, or a missing reason extra, leave the flag
                // as it is. Nothing here ever clears it.
                if ("homekey".equals(intent.getStringExtra("reason"))) {
                    HomePressed = true;
                }
            }
        };
        mContext.registerReceiver(mReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
    }

    public void stopWatch() {
        if (mReceiver != null) {
            mContext.unregisterReceiver(mReceiver);
            // Set back to null so a later startWatch registers a fresh receiver.
            mReceiver = null;
        }
    }
}
