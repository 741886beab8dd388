// Stand-in for Firebase Auth's PhoneAuthCredential, written for this project: a verification id
// with the code the user typed. Signing in with it succeeds only if the code is the one the
// PhoneAuthProvider stand-in "sent" for that verification; the user is found or created by phone.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class PhoneAuthCredential extends AuthCredential {
    private final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    @Override
    FirebaseUser findOrCreateUser() throws FirebaseException {
        return FirebaseAuth.phoneUser(PhoneAuthProvider.checkCode(verificationId, smsCode));
    }
}
