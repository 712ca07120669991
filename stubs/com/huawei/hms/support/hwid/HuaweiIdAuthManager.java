// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.HuaweiIdAuthManager: only what this app calls.
package com.huawei.hms.support.hwid;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

import java.io.Serializable;

public class HuaweiIdAuthManager {

    /** Intent extra that holds the signed-in AuthHuaweiId. */
    public static final String EXTRA_AUTH_HUAWEI_ID = "auth_huawei_id";

    private static final int STATUS_NOT_SIGNED_IN = 2001;

    private HuaweiIdAuthManager() {
    }

    /** Succeeds with the account the Intent carries; otherwise fails with ApiException(2001). */
    public static Task<AuthHuaweiId> parseAuthResultFromIntent(Intent intent) {
        // Reads a plain extra here; the real SDK parses the result data of its sign-in activity.
        Serializable account = intent == null ? null : intent.getSerializableExtra(EXTRA_AUTH_HUAWEI_ID);
        if (account instanceof AuthHuaweiId) {
            return Task.success((AuthHuaweiId) account);
        }
        return Task.failure(new ApiException(STATUS_NOT_SIGNED_IN));
    }
}
