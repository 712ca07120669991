// Stand-in for the Huawei SDK interface com.huawei.hms.jos.AntiAddictionCallback: only what this app calls.
package com.huawei.hms.jos;

public interface AntiAddictionCallback {
    void onExit();
}
