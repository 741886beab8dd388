/*
 * Request body that Gson serializes with the phone number under the "phone" key.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class SendOtpRequest(
    @SerializedName("phone") val phone: String
)
