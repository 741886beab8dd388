/*
 * Wraps the backend's authentication endpoints in suspend functions that run on the IO dispatcher
 * and return a Result instead of throwing. Firebase login and both OTP verification paths save the
 * returned access token and user fields through TokenManager when the response carries them.
 * sendOtp and the profile probe store nothing. logout clears what the login and verify paths
 * stored, then clears the RetrofitClient cache.
 */
package com.valbero.sarutv.data.repository

import android.content.Context
import com.google.firebase.auth.FirebaseUser
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.FirebaseLoginRequest
import com.valbero.sarutv.data.remote.model.FirebaseLoginResponse
import com.valbero.sarutv.data.remote.model.SendOtpRequest
import com.valbero.sarutv.data.remote.model.SendOtpResponse
import com.valbero.sarutv.data.remote.model.VerifyOtpRequest
import com.valbero.sarutv.data.remote.model.VerifyOtpResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Each instance builds its own API service and TokenManager from the given context, so all calls
 * on one instance share the same token storage.
 */
class AuthRepository(private val context: Context) {

    private val apiService = RetrofitClient.getApiService(context)
    private val tokenManager = TokenManager(context)

    suspend fun loginWithFirebaseToken(
        idToken: String,
        firebaseUser: FirebaseUser,
        provider: String
    ): Result<FirebaseLoginResponse> {
        // Network calls and token writes run on the IO dispatcher, so callers can invoke this from
        // the main thread.
        return withContext(Dispatchers.IO) {
            try {
                // The Firebase ID token is sent to the backend, which answers with its own token.
                // The firebaseUser argument is used only for the profile fields saved below.
                val response = apiService.firebaseLogin(FirebaseLoginRequest(idToken))
                if (response.isSuccessful) {
                    val body = response.body()
                    
                    // Cari token di field 'token' atau 'accessToken'
                    val finalToken = body?.token ?: body?.accessToken

                    // A success needs both a body and a token. The token field is preferred, and
                    // accessToken is used only when token is null (token null, accessToken "abc"
                    // gives "abc"). A 2xx reply with neither field becomes a failure.
                    if (body != null && finalToken != null) {
                        tokenManager.saveAuthData(
                            finalToken,
                            firebaseUser.uid,
                            firebaseUser.displayName ?: body.user?.name,
                            firebaseUser.email ?: body.user?.email,
                            firebaseUser.phoneNumber ?: body.user?.phone,
                            provider
                        )
                        Result.success(body)
                    } else {
                        Result.failure(Exception("Token or response body not found in response"))
                    }
                } else {
                    // The raw error body text becomes the exception message. Only when there is no
                    // error body does it fall back to the status code, such as "API Server Error
                    // (401)".
                    val errorMessage = response.errorBody()?.string() ?: "API Server Error (${response.code()})"
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                // Network, parsing and storage exceptions are all returned as failures rather than
                // thrown to the caller.
                Result.failure(e)
            }
        }
    }

    /**
     * Only requests the code and stores nothing. A 2xx reply with an empty body is treated as a
     * failure.
     */
    suspend fun sendOtp(phone: String): Result<SendOtpResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.sendOtp(SendOtpRequest(phone))
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    Result.success(body)
                } else {
                    val errorMessage = response.errorBody()?.string() ?: "Failed to send OTP (${response.code()})"
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun verifyOtpCustom(phone: String, otp: String, name: String?, email: String?): Result<VerifyOtpResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.verifyOtp(
                    VerifyOtpRequest(
                        phone = phone,
                        otp = otp,
                        name = name,
                        email = email
                    )
                )
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    // Selalu simpan data autentikasi jika token ditemukan dan sukses
                    val token = body.accessToken
                    // Authentication data is saved only when the body reports success and carries
                    // an accessToken. Otherwise the body is still returned as Result.success, so
                    // callers must check body.success themselves.
                    if (body.success && token != null) {
                        // A missing user or id is saved as an empty string. The provider is tagged
                        // "otp_custom".
                        tokenManager.saveAuthData(
                            token,
                            body.user?.id?.toString() ?: "",
                            body.user?.name,
                            body.user?.email,
                            body.user?.phone,
                            "otp_custom"
                        )
                    }
                    Result.success(body)
                } else {
                    val errorMessage = response.errorBody()?.string() ?: "Failed to verify OTP (${response.code()})"
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Uses the same verify endpoint as verifyOtpCustom, but sends only the Firebase ID token. Here
     * a missing phone is saved as "" rather than null.
     */
    suspend fun verifyOtpFirebase(firebaseIdToken: String): Result<VerifyOtpResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.verifyOtp(
                    VerifyOtpRequest(
                        firebase_id_token = firebaseIdToken
                    )
                )
                val body = response.body()
                if (response.isSuccessful && body != null) {
                    val token = body.accessToken
                    if (body.success && token != null) {
                        tokenManager.saveAuthData(
                            token,
                            body.user?.id?.toString() ?: "",
                            body.user?.name,
                            body.user?.email,
                            body.user?.phone ?: "",
                            "otp_firebase"
                        )
                    }
                    Result.success(body)
                } else {
                    val errorMessage = response.errorBody()?.string() ?: "Failed to verify Firebase OTP (${response.code()})"
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    suspend fun testProtectedEndpoint(): Result<String> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getUserProfile()
                if (response.isSuccessful) {
                    // Returns the raw response text unparsed. An absent body becomes "{}".
                    Result.success(response.body()?.string() ?: "{}")
                } else {
                    Result.failure(Exception("Failed to call protected API. Code: ${response.code()}"))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }

    /**
     * Works locally only: stored auth data is cleared first, then the client cache. No server call
     * is made.
     */
    fun logout() {
        tokenManager.clearAuthData()
        RetrofitClient.clearCache()
    }
}
