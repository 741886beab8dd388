/*
 * Holds just a category's id and name, with both keys mapped explicitly.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class SimpleCategory(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String
)
