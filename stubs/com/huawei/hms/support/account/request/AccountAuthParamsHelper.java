// Stand-in for the Huawei SDK class com.huawei.hms.support.account.request.AccountAuthParamsHelper: only what this app calls.
package com.huawei.hms.support.account.request;

public class AccountAuthParamsHelper {

    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParamsHelper setAuthorizationCode() {
        // The stand-in sign-in returns no authorization code, so this changes nothing.
        return this;
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
