/*
 * Trending search reply; data is nullable, so callers check it before use.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class SearchTrendingResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: SearchTrendingData?
)
