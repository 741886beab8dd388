package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

// Request body for saving progress
data class PlaybackProgressRequest(
    @SerializedName("episode_id")
    val episodeId: Long,

    @SerializedName("position")
    val position: Int,

    @SerializedName("completed")
    val completed: Boolean
)
