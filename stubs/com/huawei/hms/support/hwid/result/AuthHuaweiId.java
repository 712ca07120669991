// Stand-in for the Huawei SDK class com.huawei.hms.support.hwid.result.AuthHuaweiId: only what this app calls.
package com.huawei.hms.support.hwid.result;

import java.io.Serializable;

public class AuthHuaweiId implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String openId;

    public AuthHuaweiId(String openId) {
        this.openId = openId;
    }

    public String getOpenId() {
        return openId;
    }

    @Override
    public String toString() {
        return "AuthHuaweiId{openId=" + openId + "}";
    }
}
