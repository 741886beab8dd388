// Stand-in for Google Play services' OnCompleteListener, written for this project: called on the
// main thread once a stand-in Task has finished, successfully or not.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
