// Stand-in for Firebase's FirebaseException, written for this project: the failure the Firebase
// Auth stand-ins report (failed sign-in, bad verification code, ...), carrying a readable message.
package com.google.firebase;

import androidx.annotation.NonNull;

public class FirebaseException extends Exception {
    public FirebaseException(@NonNull String message) {
        super(message);
    }
}
