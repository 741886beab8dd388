package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

// ── Android Polls ─────────────────────────────────────────────────────────────
data class AndroidPoll(
    val id: Int,
    val question: String,
    val image: String?,
    @SerializedName("total_votes") val totalVotes: Int,
    @SerializedName("user_has_voted") val userHasVoted: Boolean,
    @SerializedName("user_voted_option_id") val userVotedOptionId: Int?,
    val options: List<PollOption>,
    @SerializedName("created_at") val createdAt: String
)
