package com.valbero.sarutv.ui.auth

import com.google.firebase.auth.PhoneAuthProvider

/**
 * The sign-in flow's states, as AuthViewModel sets them and LoginActivity renders them.
 */
sealed class AuthState {
    /**
     * Nothing requested yet.
     */
    object Idle : AuthState()
    /**
     * A request is in flight.
     */
    object Loading : AuthState()
    /** The server sent its own OTP; message is the server's. */
    data class OtpSentCustom(val message: String) : AuthState()
    /** Firebase sent a code; the id and token are needed to verify or resend it. */
    data class CodeSent(
        val verificationId: String,
        val token: PhoneAuthProvider.ForceResendingToken
    ) : AuthState()
    data class Success(val token: String, val message: String) : AuthState()
    /**
     * message is what LoginActivity shows for the failure.
     */
    data class Error(val message: String) : AuthState()
}
