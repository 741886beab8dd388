/*
 * One show episode as parsed by Gson, carrying per-user likes, lock and playback state.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Gson may build this without running the constructor, so an absent key can yield null rather than
 * the declared default.
 */
data class Episode(
    val id: Int,
    @SerializedName("show_id") val showId: Int,
    val title: String,
    val description: String,
    val duration: Int,
    @SerializedName("source_url") val sourceUrl: String?,
    @SerializedName("sort_order") val sortOrder: Int,
    val plays: Int,
    @SerializedName("likes_count") val likesCount: Int? = 0,
    val liked: Boolean? = false,
    @SerializedName("is_locked") val isLocked: Boolean? = false,
    @SerializedName("playback_position") val playbackPosition: Int? = 0,
    @SerializedName("is_completed") val isCompleted: Boolean? = false
)
