/*
 * Holds one show from the remote API; @SerializedName maps its snake_case JSON keys, such as
 * category_id and is_premium, onto camelCase properties.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The first nine parameters are required; the others default to null, except orientation, which
 * defaults to portrait.
 */
data class Show(
    val id: Int,
    @SerializedName("category_id")
    val categoryId: Int,
    val title: String,
    val description: String?,
    val thumbnail: String,
    val author: String,
    val status: String,
    @SerializedName("is_premium")
    val isPremium: Boolean,
    @SerializedName("created_at")
    val createdAt: String? = null,
    val category: Category? = null, // Optional nested category
    val episodes: List<Episode>? = null, // Optional nested episodes
    
    @SerializedName("episodes_sum_plays")
    val episodesSumPlays: Int? = null,
    @SerializedName("trailer_url")
    val trailerUrl: String? = null,
    @SerializedName("first_episode_id")
    val firstEpisodeId: Int? = null,
    @SerializedName("total_episodes")
    val totalEpisodes: Int? = null,
    val orientation: String? = "portrait"
)
