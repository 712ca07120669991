// Stand-in for the Huawei SDK interface com.huawei.hmf.tasks.OnSuccessListener: only what this app calls.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
