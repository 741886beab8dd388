// Stand-in for Firebase Auth's AuthResult, written for this project: the user a successful
// sign-in or sign-up with the FirebaseAuth stand-in produced.
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class AuthResult {
    private final FirebaseUser user;

    AuthResult(FirebaseUser user) {
        this.user = user;
    }

    @Nullable
    public FirebaseUser getUser() {
        return user;
    }
}
