// Stand-in for the Huawei SDK class com.huawei.hmf.tasks.Task: only what this app calls.
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

/** An already finished task: each listener that matches its outcome is posted to the main thread. */
public class Task<T> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final T result;
    private final Exception exception;

    private Task(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    /**
     * A task made here is finished from the start; a real SDK task can also be pending and call
     * its listeners only once it completes.
     */
    public static <T> Task<T> success(T result) {
        return new Task<T>(result, null);
    }

    public static <T> Task<T> failure(Exception exception) {
        return new Task<T>(null, exception);
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<T> listener) {
        if (exception == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    public Task<T> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
