// Stand-in for the Huawei SDK interface com.huawei.hmf.tasks.OnFailureListener: only what this app calls.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
