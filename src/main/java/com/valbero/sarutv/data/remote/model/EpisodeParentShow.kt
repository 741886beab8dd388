/*
 * Show summary with a premium flag; category is optional and null when the JSON lacks it.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class EpisodeParentShow(
    val id: Int,
    val title: String,
    val thumbnail: String,
    val author: String,
    @SerializedName("is_premium") val isPremium: Boolean,
    val category: EpisodeParentCategory? = null
)
