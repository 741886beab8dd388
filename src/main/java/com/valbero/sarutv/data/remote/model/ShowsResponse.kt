/*
 * Wraps a list of shows with a success flag; both JSON keys are named explicitly.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class ShowsResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: List<Show>
)
