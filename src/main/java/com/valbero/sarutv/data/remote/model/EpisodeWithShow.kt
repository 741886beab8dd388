/*
 * Holds one episode as Gson parses it from JSON, together with its parent show, play count, like
 * count, the user's like state and a lock flag.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * likesCount, liked and isLocked are nullable, and a JSON key missing for them can come through as
 * null instead of the Kotlin default, so callers must null-check them.
 */
data class EpisodeWithShow(
    val id: Int,
    @SerializedName("show_id") val showId: Int,
    val title: String,
    val description: String,
    val duration: Int,
    @SerializedName("source_url") val sourceUrl: String?,
    @SerializedName("sort_order") val sortOrder: Int,
    val plays: Int,
    val show: EpisodeParentShow,

    // Jumlah like
    @SerializedName("likes_count")
    val likesCount: Int? = 0,

    // Status apakah user sudah like
    val liked: Boolean? = false,
    @SerializedName("is_locked")
    val isLocked: Boolean? = false
)
