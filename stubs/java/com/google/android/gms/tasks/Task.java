// Stand-in for Google Play services' Task (com.google.android.gms.tasks), written for this project:
// the result of an asynchronous call from the Firebase Auth and Google Sign-In stand-ins. It is
// completed once through TaskCompletionSource; completion listeners always run on the main thread,
// posted to the main looper, as the real ones do by default.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean complete;
    private TResult result;
    private Exception exception;
    private final List<OnCompleteListener<TResult>> waiting = new ArrayList<>();

    Task() {}

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /** The result; throws if the task has not finished, or wraps its exception if it failed. */
    @Nullable
    public synchronized TResult getResult() {
        checkComplete();
        // A failure is wrapped in a plain RuntimeException here, where Play services uses
        // RuntimeExecutionException.
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    /** As getResult(), but a failure of the given type is thrown as it is. */
    public synchronized <X extends Throwable> TResult getResult(@NonNull Class<X> type) throws X {
        checkComplete();
        if (type.isInstance(exception)) throw type.cast(exception);
        if (exception != null) throw new RuntimeException(exception);
        return result;
    }

    @Nullable
    public synchronized Exception getException() {
        return exception;
    }

    @NonNull
    public Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener) {
        synchronized (this) {
            if (!complete) {
                waiting.add(listener);
                return this;
            }
        }
        deliver(listener);
        return this;
    }

    void finish(TResult value, Exception failure) {
        List<OnCompleteListener<TResult>> toRun;
        synchronized (this) {
            if (complete) throw new IllegalStateException("Task is already complete");
            complete = true;
            result = value;
            exception = failure;
            toRun = new ArrayList<>(waiting);
            waiting.clear();
        }
        for (OnCompleteListener<TResult> listener : toRun) deliver(listener);
    }

    private void checkComplete() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
    }

    private void deliver(OnCompleteListener<TResult> listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
    }
}
