// Stand-in for Firebase Auth's PhoneAuthProvider, written for this project: there is no SMS here.
// verifyPhoneNumber draws a random 6-digit code for the number, keeps it in memory and answers
// onCodeSent(verificationId, token) on the main thread; the code itself is "delivered" only
// through lastCodeFor(phone), the SMS stand-in a test reads. getCredential(verificationId, code)
// then signs in (FirebaseAuth.signInWithCredential) only with that code. Numbers must be in
// international form (+ and 7 to 15 digits; spaces, dashes and brackets are dropped).
// Auto-retrieval (onVerificationCompleted) never happens here.
package com.google.firebase.auth;

import android.os.Handler;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.firebase.FirebaseException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class PhoneAuthProvider {
    private static final SecureRandom RANDOM = new SecureRandom();
    // verificationId -> {phone, code}; phone -> last code sent. Guarded by the class.
    private static final Map<String, String[]> pending = new HashMap<>();
    private static final Map<String, String> lastCodes = new HashMap<>();

    private PhoneAuthProvider() {}

    public static void verifyPhoneNumber(@NonNull PhoneAuthOptions options) {
        OnVerificationStateChangedCallbacks callbacks = options.callbacks;
        String phone = normalize(options.phoneNumber);
        Handler main = new Handler(Looper.getMainLooper());
        if (!phone.matches("\\+[0-9]{7,15}")) {
            // Firebase reports a FirebaseAuthInvalidCredentialsException here, and this stub uses
            // a plain FirebaseException.
            FirebaseException e = new FirebaseException(
                    "The phone number must be in international form: +, country code, number.");
            main.post(() -> callbacks.onVerificationFailed(e));
            return;
        }
        String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
        String verificationId = UUID.randomUUID().toString();
        synchronized (PhoneAuthProvider.class) {
            // A pending verification lasts until it is used or reset. It never expires, unlike a
            // Firebase SMS code.
            pending.put(verificationId, new String[] {phone, code});
            lastCodes.put(phone, code);
        }
        ForceResendingToken token = new ForceResendingToken();
        main.post(() -> callbacks.onCodeSent(verificationId, token));
    }

    @NonNull
    public static PhoneAuthCredential getCredential(@NonNull String verificationId, @NonNull String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Test hook, the SMS stand-in: the last code sent to this number (in any written form that
     * normalizes to the same number), or null if none was sent since the last reset.
     */
    @Nullable
    public static synchronized String lastCodeFor(@NonNull String phoneNumber) {
        return lastCodes.get(normalize(phoneNumber));
    }

    /** The phone number the code proves; a verification is used up by its first success. */
    static synchronized String checkCode(String verificationId, String code) throws FirebaseException {
        String[] sent = pending.get(verificationId);
        if (sent == null) {
            throw new FirebaseException("This verification is unknown or has already been used.");
        }
        if (!sent[1].equals(code == null ? null : code.trim())) {
            throw new FirebaseException("The SMS verification code is wrong.");
        }
        pending.remove(verificationId);
        return sent[0];
    }

    static synchronized void forgetAll() {
        pending.clear();
        lastCodes.clear();
    }

    private static String normalize(String phone) {
        return phone == null ? "" : phone.replaceAll("[\\s()-]", "");
    }

    /**
     * Firebase's onCodeAutoRetrievalTimeOut callback is absent here.
     */
    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(@NonNull PhoneAuthCredential credential);

        public abstract void onVerificationFailed(@NonNull FirebaseException e);

        public void onCodeSent(@NonNull String verificationId, @NonNull ForceResendingToken token) {}
    }

    /** Handed to onCodeSent; the stand-in has no resend, so it carries nothing. */
    public static class ForceResendingToken {
        ForceResendingToken() {}
    }
}
