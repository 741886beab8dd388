/*
 * Carries trending search tags and popular shows, read by Gson from snake_case JSON keys.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class SearchTrendingData(
    @SerializedName("trending_tags") val trendingTags: List<String>,
    @SerializedName("popular_shows") val popularShows: List<Show>
)
