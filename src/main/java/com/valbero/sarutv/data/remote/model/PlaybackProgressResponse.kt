package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

// Response from save progress endpoint
data class PlaybackProgressResponse(
    @SerializedName("success")
    val success: Boolean,

    @SerializedName("message")
    val message: String
)
