// Stand-in for the Huawei SDK class com.huawei.hms.jos.AppUpdateClient: only what this app calls, plus test hooks.
package com.huawei.hms.jos;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.huawei.updatesdk.service.appmgr.bean.ApkUpgradeInfo;
import com.huawei.updatesdk.service.otaupdate.CheckUpdateCallBack;

public class AppUpdateClient {

    private static final int STATUS_NO_UPDATE = 3;
    private static final int STATUS_HAS_UPDATE = 7;

    private static ApkUpgradeInfo update;
    private static ApkUpgradeInfo shownUpdate;

    private final Handler handler = new Handler(Looper.getMainLooper());

    AppUpdateClient() {
    }

    /** Test hook: later checks report info (null: no update); also clears getShownUpdate(). */
    public static void setUpdate(ApkUpgradeInfo info) {
        update = info;
        shownUpdate = null;
    }

    /** Test hook: what showUpdateDialog was last asked to show, or null. */
    public static ApkUpgradeInfo getShownUpdate() {
        return shownUpdate;
    }

    /** Posts onUpdateInfo with "status", and with "updatesdk_update_info" when there is an update. */
    public void checkAppUpdate(Context context, final CheckUpdateCallBack callBack) {
        final Intent intent = new Intent();
        // No store is queried, unlike the real client; the result comes only from setUpdate.
        if (update == null) {
            intent.putExtra("status", STATUS_NO_UPDATE);
        } else {
            intent.putExtra("status", STATUS_HAS_UPDATE);
            intent.putExtra("updatesdk_update_info", update);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onUpdateInfo(intent);
            }
        });
    }

    /**
     * Only records the info for getShownUpdate; no dialog is shown, unlike the real client.
     */
    public void showUpdateDialog(Context context, ApkUpgradeInfo info, boolean mustUpdate) {
        shownUpdate = info;
    }
}
