package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The user's saved shows; data may be null when the list is empty.
 */
data class WatchlistResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<Show>?
)
