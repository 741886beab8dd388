/*
 * Gson-mapped reply for one category's shows: the category summary plus its show list.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class CategoryShowsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("category") val category: SimpleCategory,
    @SerializedName("data") val data: List<Show>
)
