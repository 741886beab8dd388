/*
 * Request body naming the poll option the user votes for.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class VoteRequest(
    @SerializedName("option_id") val optionId: Int
)
