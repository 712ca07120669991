// Stand-in for the Huawei SDK class com.huawei.hms.jos.games.BuoyClient: only what this app calls, plus a test hook.
package com.huawei.hms.jos.games;

public class BuoyClient {

    private boolean floatWindowShown;

    BuoyClient() {
    }

    /**
     * Sets a flag only; no window appears.
     */
    public void showFloatWindow() {
        floatWindowShown = true;
    }

    public void hideFloatWindow() {
        floatWindowShown = false;
    }

    /** Test hook: whether the float window was last shown rather than hidden. */
    public boolean isFloatWindowShown() {
        return floatWindowShown;
    }
}
