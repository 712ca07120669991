// Stand-in for the Huawei SDK class com.huawei.hms.common.ApiException: only what this app calls.
package com.huawei.hms.common;

public class ApiException extends Exception {

    private final int statusCode;

    /**
     * Takes a bare code, not a Status.
     */
    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
