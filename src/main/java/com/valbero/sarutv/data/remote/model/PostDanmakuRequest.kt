package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

// Request untuk Danmaku
data class PostDanmakuRequest(
    val comment: String,
    @SerializedName("video_timestamp") val videoTimestamp: Int
)
