// Stand-in for the Huawei SDK class com.huawei.hms.jos.AppParams: only what this app calls.
package com.huawei.hms.jos;

import com.huawei.hms.support.account.request.AccountAuthParams;

public class AppParams {

    public AppParams(AccountAuthParams authParams, AntiAddictionCallback callback) {
        // The stand-in init never checks anti-addiction, so neither value is kept.
    }
}
