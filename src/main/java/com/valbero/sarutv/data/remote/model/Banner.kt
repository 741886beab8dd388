package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

// ── Banner ────────────────────────────────────────────────────────────────────
data class Banner(
    val id: Int,
    val title: String,
    val image: String,
    @SerializedName("link_type") val linkType: String,
    @SerializedName("show_id") val showId: Int?,
    @SerializedName("external_url") val externalUrl: String?,
    val status: String,
    @SerializedName("created_at") val createdAt: String?,
    @SerializedName("updated_at") val updatedAt: String?,
    val show: Show?
)
