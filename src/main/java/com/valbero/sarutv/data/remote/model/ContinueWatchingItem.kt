/*
 * Gson-mapped entry for resuming an episode, pairing show and episode details with playback
 * progress.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class ContinueWatchingItem(
    @SerializedName("show_id") val showId: Int,
    @SerializedName("show_title") val showTitle: String,
    @SerializedName("show_thumbnail") val showThumbnail: String,
    @SerializedName("episode_id") val episodeId: Int,
    @SerializedName("episode_title") val episodeTitle: String,
    @SerializedName("progress_position") val progressPosition: Int,
    @SerializedName("episode_duration") val episodeDuration: Int,
    @SerializedName("percentage_completed") val percentageCompleted: Double
)
