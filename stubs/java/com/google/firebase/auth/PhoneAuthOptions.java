// Stand-in for Firebase Auth's PhoneAuthOptions, written for this project: the phone number and
// callbacks for a PhoneAuthProvider stand-in verification. The timeout and activity are accepted
// and not used: there is no auto-retrieval or reCAPTCHA here.
package com.google.firebase.auth;

import android.app.Activity;
import androidx.annotation.NonNull;
import java.util.concurrent.TimeUnit;

public class PhoneAuthOptions {
    final String phoneNumber;
    final PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

    private PhoneAuthOptions(Builder builder) {
        this.phoneNumber = builder.phoneNumber;
        this.callbacks = builder.callbacks;
    }

    @NonNull
    public static Builder newBuilder(@NonNull FirebaseAuth auth) {
        return new Builder();
    }

    public static final class Builder {
        private String phoneNumber;
        private PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks;

        private Builder() {}

        @NonNull
        public Builder setPhoneNumber(@NonNull String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        @NonNull
        public Builder setTimeout(@NonNull Long timeout, @NonNull TimeUnit unit) {
            return this;
        }

        @NonNull
        public Builder setActivity(@NonNull Activity activity) {
            return this;
        }

        @NonNull
        public Builder setCallbacks(@NonNull PhoneAuthProvider.OnVerificationStateChangedCallbacks callbacks) {
            this.callbacks = callbacks;
            return this;
        }

        @NonNull
        public PhoneAuthOptions build() {
            if (phoneNumber == null) throw new IllegalArgumentException("A phone number is required.");
            if (callbacks == null) throw new IllegalArgumentException("Callbacks are required.");
            return new PhoneAuthOptions(this);
        }
    }
}
