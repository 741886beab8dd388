// Stand-in for Firebase Auth's AuthCredential, written for this project: proof of identity that
// the FirebaseAuth stand-in accepts in signInWithCredential. Each kind (Google, phone) knows how
// to find or create its user in the in-memory account store, or fails with a FirebaseException.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public abstract class AuthCredential {
    AuthCredential() {}

    abstract FirebaseUser findOrCreateUser() throws FirebaseException;
}
