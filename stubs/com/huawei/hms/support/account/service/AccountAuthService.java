// Stand-in for the Huawei SDK class com.huawei.hms.support.account.service.AccountAuthService: only what this app calls.
package com.huawei.hms.support.account.service;

import android.content.Intent;

import com.huawei.hms.support.hwid.HuaweiIdAuthManager;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;

public class AccountAuthService {

    /** An Intent that already carries the signed-in account AuthHuaweiId("test_open_id"). */
    public Intent getSignInIntent() {
        // The real intent opens sign-in; this one already holds the account.
        Intent intent = new Intent("com.huawei.hms.account.SIGN_IN");
        intent.putExtra(HuaweiIdAuthManager.EXTRA_AUTH_HUAWEI_ID, new AuthHuaweiId("test_open_id"));
        return intent;
    }
}
