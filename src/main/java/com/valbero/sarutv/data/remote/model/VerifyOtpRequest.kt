package com.valbero.sarutv.data.remote.model

/**
 * Either phone and otp (custom provider) or firebase_id_token (Firebase phone auth); Gson leaves
 * out the null fields.
 */
data class VerifyOtpRequest(
    val phone: String? = null,
    val otp: String? = null,
    val name: String? = null,
    val email: String? = null,
    val firebase_id_token: String? = null
)
