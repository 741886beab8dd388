package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * added is true when the toggle saved the show, false when it removed it.
 */
data class WatchlistToggleResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("added") val added: Boolean
)
