package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The user block of the firebase-login reply; each field may be missing.
 */
data class UserInfo(
    @SerializedName("name") val name: String?,
    @SerializedName("email") val email: String?,
    @SerializedName("phone") val phone: String?
)
