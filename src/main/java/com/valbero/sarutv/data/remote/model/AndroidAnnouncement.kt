package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

// ── Android Announcements ─────────────────────────────────────────────────────
data class AndroidAnnouncement(
    val id: Int,
    val title: String,
    val description: String?,
    val image: String?,
    @SerializedName("action_type") val actionType: String,
    @SerializedName("action_value") val actionValue: String?,
    @SerializedName("button_text") val buttonText: String?,
    val status: String,
    @SerializedName("starts_at") val startsAt: String?,
    @SerializedName("ends_at") val endsAt: String?
)
