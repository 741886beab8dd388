/*
 * Holds one danmaku comment from the server, with snake_case JSON keys mapped to Kotlin properties
 * by Gson's SerializedName.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class DanmakuItem(
    val id: Long,
    @SerializedName("episode_id") val episodeId: Long,
    @SerializedName("user_name") val userName: String,
    val comment: String,
    @SerializedName("video_timestamp") val videoTimestamp: Int,
    @SerializedName("is_ai") val isAi: Boolean
)
