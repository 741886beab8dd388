/*
 * Reply to an OTP send request: a success flag, an optional message and an optional provider
 * string.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class SendOtpResponse(
    @SerializedName("success")  val success: Boolean,
    @SerializedName("message")  val message: String?,
    @SerializedName("provider") val provider: String?
)
