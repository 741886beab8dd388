/*
 * Gson fills a success flag plus a message and a user profile, both of which may be null.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("message")
    val message: String?,
    @SerializedName("data")
    val data: UserProfile?
)
