package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * A 2xx reply may still carry success = false, for instance on a wrong code.
 */
data class VerifyOtpResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("message") val message: String?,
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("user") val user: VerifiedUser?
)

/**
 * The user the server verified; each field may be null, including id, so readers must check before
 * use.
 */
data class VerifiedUser(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?
)
