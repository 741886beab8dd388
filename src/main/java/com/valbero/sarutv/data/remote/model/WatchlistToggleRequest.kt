/*
 * Request body naming the show whose watchlist entry is toggled.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class WatchlistToggleRequest(
    @SerializedName("show_id") val showId: Int
)
