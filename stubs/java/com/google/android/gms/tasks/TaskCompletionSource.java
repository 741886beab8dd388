// Stand-in for Google Play services' TaskCompletionSource, written for this project: the producer
// side of a stand-in Task, used by the Firebase Auth and Google Sign-In stand-ins to finish the
// Task they hand out with a result or an exception.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class TaskCompletionSource<TResult> {
    private final Task<TResult> task = new Task<>();

    @NonNull
    public Task<TResult> getTask() {
        return task;
    }

    /**
     * Play services' trySetResult and trySetException are absent here.
     */
    public void setResult(@Nullable TResult result) {
        task.finish(result, null);
    }

    public void setException(@NonNull Exception e) {
        task.finish(null, e);
    }
}
