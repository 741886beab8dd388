/*
 * Signs a user in through Firebase (an existing credential, email and password, or a phone SMS
 * code), then trades the Firebase ID token for a backend token through AuthRepository; a separate
 * OTP path talks only to the repository and skips Firebase. Every outcome is posted to one
 * AuthState LiveData that the UI observes, starting from Idle and passing through Loading. All
 * Firebase routes meet in loginWithCredential or exchangeFirebaseUserForSanctumToken. For the
 * phone route, sendVerificationCode must reach onCodeSent before verifyOtp can run, because that
 * callback stores the verification id.
 */
package com.valbero.sarutv.ui.auth

import android.app.Activity
import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.firebase.FirebaseException
import com.google.firebase.auth.AuthCredential
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.PhoneAuthOptions
import com.google.firebase.auth.PhoneAuthProvider
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.repository.AuthRepository
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.launch

class AuthViewModel(application: Application) : AndroidViewModel(application) {

    private val auth: FirebaseAuth = FirebaseAuth.getInstance()
    private val repository = AuthRepository(application)
    private val tokenManager = TokenManager(application)

    private val _authState = MutableLiveData<AuthState>(AuthState.Idle)
    val authState: LiveData<AuthState> = _authState

    /**
     * Null until the first onCodeSent, and each later onCodeSent overwrites it; verifyOtp refuses
     * to build a credential while it is null.
     */
    private var verificationId: String? = null
    private var resendToken: PhoneAuthProvider.ForceResendingToken? = null

    /**
     * Re-read from TokenManager on every access; no copy is kept in this class.
     */
    val sanctumToken: String? get() = tokenManager.getSanctumToken()
    fun isLoggedIn(): Boolean = tokenManager.isLoggedIn()

    /**
     * Exchange Firebase ID Token for Laravel Sanctum Token
     */
    fun exchangeFirebaseUserForSanctumToken(firebaseUser: FirebaseUser, provider: String) {
        _authState.value = AuthState.Loading

        // Passing true forces a fresh ID token instead of a cached one. Listeners added without an
        // executor run on the main thread, which is why _authState.value can be set directly
        // inside them.
        firebaseUser.getIdToken(true).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val idToken = task.result?.token
                if (idToken != null) {
                    // The repository calls are suspend functions, so they run in viewModelScope;
                    // that scope is cancelled when the ViewModel is cleared, so no state is posted
                    // after that.
                    viewModelScope.launch {
                        // The provider string picks the backend endpoint: only "phone" goes to
                        // verifyOtpFirebase, and only that branch checks authResponse.success.
                        if (provider == "phone") {
                            val result = repository.verifyOtpFirebase(idToken)
                            // Example: a response with success true and a null accessToken and
                            // message posts Success("", "Login Successful"); with success false
                            // and a null message it posts Error("Verification failed").
                            result.fold(
                                onSuccess = { authResponse ->
                                    val token = authResponse.accessToken ?: ""
                                    val msg = authResponse.message ?: "Login Successful"
                                    _authState.value = if (authResponse.success) AuthState.Success(token, msg) else AuthState.Error(authResponse.message ?: "Verification failed")
                                },
                                onFailure = { error ->
                                    _authState.value = AuthState.Error("Laravel Exchange Failed: ${error.localizedMessage}")
                                }
                            )
                        } else {
                            // Every other provider ends here, including "email". Success is posted
                            // whenever the call returns a response, and the token is token, then
                            // accessToken, then "": token null with accessToken "abc" gives
                            // Success("abc", …).
                            val result = repository.loginWithFirebaseToken(idToken, firebaseUser, provider)
                            result.fold(
                                onSuccess = { authResponse ->
                                    // Prefer token, fall back to accessToken
                                    val token = authResponse.token ?: authResponse.accessToken ?: ""
                                    val msg = authResponse.message ?: "Login Successful"
                                    _authState.value = AuthState.Success(token, msg)
                                },
                                onFailure = { error ->
                                    _authState.value = AuthState.Error("Laravel Exchange Failed: ${error.localizedMessage}")
                                }
                            )
                        }
                    }
                } else {
                    _authState.value = AuthState.Error("Firebase ID Token is null.")
                }
            } else {
                _authState.value = AuthState.Error("Firebase ID Token retrieval failed: ${task.exception?.localizedMessage}")
            }
        }
    }

    /**
     * Signs into Firebase with the given credential, then exchanges Firebase ID Token
     * for a Sanctum token from the Laravel backend.
     */
    fun loginWithCredential(credential: AuthCredential, provider: String) {
        _authState.value = AuthState.Loading
        
        auth.signInWithCredential(credential)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val firebaseUser = task.result?.user
                    if (firebaseUser != null) {
                        // Chains into the token exchange, which sets Loading again and owns every
                        // state posted from here on.
                        exchangeFirebaseUserForSanctumToken(firebaseUser, provider)
                    } else {
                        _authState.value = AuthState.Error("Firebase Google User is null")
                    }
                } else {
                    _authState.value = AuthState.Error("Firebase Sign-In failed: ${task.exception?.localizedMessage}")
                }
            }
    }

    fun loginWithEmail(email: String, password: String, isSignUp: Boolean) {
        _authState.value = AuthState.Loading
        
        // Both branches return a Task with an AuthResult, so account creation and sign-in share
        // the handling below.
        val authTask = if (isSignUp) {
            auth.createUserWithEmailAndPassword(email, password)
        } else {
            auth.signInWithEmailAndPassword(email, password)
        }

        authTask.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val firebaseUser = task.result?.user
                if (firebaseUser != null) {
                    // Fixed to "email", which sends the exchange down the loginWithFirebaseToken
                    // branch.
                    exchangeFirebaseUserForSanctumToken(firebaseUser, "email")
                } else {
                    _authState.value = AuthState.Error("Firebase Email User is null")
                }
            } else {
                _authState.value = AuthState.Error("Email Auth failed: ${task.exception?.localizedMessage}")
            }
        }
    }

    fun sendVerificationCode(phoneNumber: String, activity: Activity) {
        _authState.value = AuthState.Loading

        val callbacks = object : PhoneAuthProvider.OnVerificationStateChangedCallbacks() {
            // Called when Firebase verifies the number without the user typing a code, such as by
            // auto-retrieving the SMS; the credential goes straight to sign-in, so verifyOtp is
            // not needed in that case.
            override fun onVerificationCompleted(credential: PhoneAuthCredential) {
                loginWithCredential(credential, "phone")
            }

            override fun onVerificationFailed(e: FirebaseException) {
                _authState.value = AuthState.Error("Phone verification failed: ${e.localizedMessage}")
            }

            // The id is kept for verifyOtp, and the CodeSent state lets the UI switch to code
            // entry.
            override fun onCodeSent(verId: String, token: PhoneAuthProvider.ForceResendingToken) {
                verificationId = verId
                resendToken = token
                _authState.value = AuthState.CodeSent(verId, token)
            }
        }

        // The 60-second timeout limits how long Firebase waits to auto-retrieve the SMS code.
        val options = PhoneAuthOptions.newBuilder(auth)
            .setPhoneNumber(phoneNumber)
            .setTimeout(60L, TimeUnit.SECONDS)
            .setActivity(activity)
            .setCallbacks(callbacks)
            .build()

        PhoneAuthProvider.verifyPhoneNumber(options)
    }

    /**
     * Verify OTP using Firebase PhoneAuthProvider.
     */
    fun verifyOtp(otpCode: String) {
        val verId = verificationId
        // Guards against calling verifyOtp before onCodeSent has run; no Loading state is posted
        // in that case.
        if (verId == null) {
            _authState.value = AuthState.Error("No verification code sent. Please try again.")
            return
        }

        _authState.value = AuthState.Loading
        // The credential is built locally without checking the code. A wrong code only fails
        // inside signInWithCredential and shows up as a "Firebase Sign-In failed" error.
        val credential = PhoneAuthProvider.getCredential(verId, otpCode)
        loginWithCredential(credential, "phone")
    }

    /**
     * Backend-only OTP: nothing here touches Firebase. A response with success true posts
     * OtpSentCustom, after which the caller is expected to call verifyOtpCustom with the same
     * phone number.
     */
    fun sendOtpCustom(phone: String) {
        _authState.value = AuthState.Loading
        viewModelScope.launch {
            val result = repository.sendOtp(phone)
            result.fold(
                onSuccess = { resp ->
                    if (resp.success) {
                        _authState.value = AuthState.OtpSentCustom(resp.message ?: "OTP sent successfully")
                    } else {
                        _authState.value = AuthState.Error(resp.message ?: "Failed to send OTP")
                    }
                },
                onFailure = { err ->
                    _authState.value = AuthState.Error(err.localizedMessage ?: "Network error")
                }
            )
        }
    }

    /**
     * name and email may be null and are passed to the repository unchanged.
     */
    fun verifyOtpCustom(phone: String, otp: String, name: String?, email: String?) {
        _authState.value = AuthState.Loading
        viewModelScope.launch {
            val result = repository.verifyOtpCustom(phone, otp, name, email)
            result.fold(
                onSuccess = { authResponse ->
                    val token = authResponse.accessToken ?: ""
                    val msg = authResponse.message ?: "OTP Verification successful"
                    _authState.value = if (authResponse.success) AuthState.Success(token, msg) else AuthState.Error(authResponse.message ?: "Verification failed")
                },
                onFailure = { error ->
                    _authState.value = AuthState.Error(error.localizedMessage ?: "Verification failed")
                }
            )
        }
    }

    /**
     * LiveData hands its latest value to each new observer, so a finished Success or Error would
     * be handled again unless the UI resets to Idle.
     */
    fun resetState() {
        _authState.value = AuthState.Idle
    }

    /**
     * Signs out of Firebase first and then clears the backend session through the repository; the
     * state returns to Idle without a Loading step.
     */
    fun logout() {
        auth.signOut()
        repository.logout()
        _authState.value = AuthState.Idle
    }
}
