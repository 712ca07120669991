// Stand-in for the Huawei SDK class com.huawei.hms.jos.JosAppsClient: only what this app calls, plus a test hook.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;

public class JosAppsClient {

    private static boolean failNext;
    private static int failStatusCode;

    JosAppsClient() {
    }

    /** Test hook: the next init, and only that one, fails with new ApiException(statusCode). */
    public static void failNextInit(int statusCode) {
        failNext = true;
        failStatusCode = statusCode;
    }

    public Task<Void> init(AppParams appParams) {
        if (failNext) {
            failNext = false;
            return Task.failure(new ApiException(failStatusCode));
        }
        // Succeeds at once with no HMS check, unlike the real init.
        return Task.success(null);
    }
}
