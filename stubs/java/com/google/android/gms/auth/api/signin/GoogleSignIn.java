// Stand-in for Google Sign-In's GoogleSignIn, written for this project: there is no Google
// account picker here. The client's sign-in Intent (action ACTION_SIGN_IN) is handled by nothing;
// whoever plays the picker (a test) answers it with an Intent carrying the chosen account in
// these extras, which getSignedInAccountFromIntent reads:
//   "googleEmail"   (EXTRA_EMAIL)    the account's email
//   "googleName"    (EXTRA_NAME)     its display name, optional
//   "googleIdToken" (EXTRA_ID_TOKEN) the ID token to hand over as it is, optional; without it
//                   the token is the compact JSON {"email":<email or null>,"name":<name or null>}
// An answer that is null or has neither email nor ID token holds no account: the Task fails with
// ApiException status 12501 (sign-in cancelled).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import org.json.JSONObject;

public final class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.SIGN_IN";
    public static final String EXTRA_EMAIL = "googleEmail";
    public static final String EXTRA_NAME = "googleName";
    public static final String EXTRA_ID_TOKEN = "googleIdToken";
    private static final int SIGN_IN_CANCELLED = 12501;

    private GoogleSignIn() {}

    @NonNull
    public static GoogleSignInClient getClient(@NonNull Context context, @NonNull GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    @NonNull
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(@Nullable Intent data) {
        TaskCompletionSource<GoogleSignInAccount> source = new TaskCompletionSource<>();
        String email = data == null ? null : data.getStringExtra(EXTRA_EMAIL);
        String name = data == null ? null : data.getStringExtra(EXTRA_NAME);
        String idToken = data == null ? null : data.getStringExtra(EXTRA_ID_TOKEN);
        if (email == null && idToken == null) {
            source.setException(new ApiException(SIGN_IN_CANCELLED, "No Google account was chosen."));
        } else {
            if (idToken == null) {
                // A real ID token is a signed JWT; this bare JSON is not one, so JWT decoding
                // cannot read it.
                idToken = "{\"email\":" + (email == null ? "null" : JSONObject.quote(email))
                        + ",\"name\":" + (name == null ? "null" : JSONObject.quote(name)) + "}";
            }
            source.setResult(new GoogleSignInAccount(idToken));
        }
        return source.getTask();
    }
}
