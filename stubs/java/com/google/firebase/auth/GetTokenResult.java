// Stand-in for Firebase Auth's GetTokenResult, written for this project: holds the ID token that
// FirebaseUser.getIdToken produced (a compact JSON object; see FirebaseUser).
package com.google.firebase.auth;

import androidx.annotation.Nullable;

public class GetTokenResult {
    private final String token;

    GetTokenResult(String token) {
        this.token = token;
    }

    @Nullable
    public String getToken() {
        return token;
    }
}
