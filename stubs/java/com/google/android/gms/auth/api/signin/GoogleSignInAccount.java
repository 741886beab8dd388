// Stand-in for Google Sign-In's GoogleSignInAccount, written for this project: the account the
// GoogleSignIn stand-in read from the picker's answer; only its ID token is used by the app.
package com.google.android.gms.auth.api.signin;

import androidx.annotation.Nullable;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    @Nullable
    public String getIdToken() {
        // Never null here, even without requestIdToken; the real account gives null then.
        return idToken;
    }
}
