/*
 * Holds one subscription record that Gson builds from JSON; each snake_case key maps onto a
 * property of the same name.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Dates stay raw strings, so callers parse them and must handle a null expires_at or status.
 */
data class ActiveSubscriptionDetails(
    @SerializedName("id") val id: Long,
    @SerializedName("plan_name") val plan_name: String,
    @SerializedName("price") val price: Double,
    @SerializedName("starts_at") val starts_at: String,
    @SerializedName("expires_at") val expires_at: String?,
    @SerializedName("status") val status: String?
)
