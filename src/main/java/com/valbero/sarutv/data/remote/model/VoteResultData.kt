package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The poll's counts after a vote; they replace the poll's own.
 */
data class VoteResultData(
    @SerializedName("total_votes") val totalVotes: Int,
    @SerializedName("user_has_voted") val userHasVoted: Boolean,
    @SerializedName("user_voted_option_id") val userVotedOptionId: Int,
    val options: List<PollOption>
)
