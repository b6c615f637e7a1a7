// Stand-in for Google Play services' Task, as Firebase ML Vision returns it: a result computed
// off the main thread, handed to the listeners on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;

public class Task<T> {
    public interface OnSuccessListener<T> {
        void onSuccess(T result);
    }

    public interface OnFailureListener {
        void onFailure(Exception e);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnSuccessListener<? super T> successListener;
    private OnFailureListener failureListener;

    public Task(Callable<T> work) {
        new Thread(() -> {
            try {
                T result = work.call();
                main.post(() -> {
                    if (successListener != null) {
                        successListener.onSuccess(result);
                    }
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (failureListener != null) {
                        failureListener.onFailure(e);
                    }
                });
            }
        }).start();
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        successListener = listener;
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        failureListener = listener;
        return this;
    }
}
