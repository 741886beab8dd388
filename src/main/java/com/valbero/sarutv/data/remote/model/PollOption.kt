/*
 * Describes one poll option, with the snake_case keys option_text and votes_count mapped to
 * camelCase properties.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class PollOption(
    val id: Int,
    @SerializedName("option_text") val optionText: String,
    @SerializedName("votes_count") val votesCount: Int,
    val percentage: Double
)
