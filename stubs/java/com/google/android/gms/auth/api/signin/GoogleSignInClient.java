// Stand-in for Google Sign-In's GoogleSignInClient, written for this project: its sign-in Intent
// has action GoogleSignIn.ACTION_SIGN_IN, which nothing here handles, with the request as extras
// "googleServerClientId" (String, absent if no ID token was asked for) and "googleRequestEmail"
// (boolean). It keeps no signed-in account, so signOut simply succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class GoogleSignInClient {
    private final GoogleSignInOptions options;

    GoogleSignInClient(GoogleSignInOptions options) {
        this.options = options;
    }

    @NonNull
    public Intent getSignInIntent() {
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        if (options.serverClientId != null) intent.putExtra("googleServerClientId", options.serverClientId);
        intent.putExtra("googleRequestEmail", options.requestEmail);
        return intent;
    }

    @NonNull
    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }
}
