/*
 * Describes a purchasable subscription plan from the API, mapping snake_case keys such as
 * duration_days and google_play_product_id onto properties.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Price and trial price stay strings; id, name, price and durationDays have no defaults, though
 * durationDays is nullable.
 */
data class SubscriptionPlan(
    @SerializedName("id")
    val id: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("price")
    val price: String,
    @SerializedName("duration_days")
    val durationDays: Int?,
    @SerializedName("currency_code")
    val currencyCode: String? = "USD",
    @SerializedName("currency_symbol")
    val currencySymbol: String? = "$",
    @SerializedName("trial_days")
    val trialDays: Int? = 0,
    @SerializedName("trial_price")
    val trialPrice: String? = null,
    @SerializedName("is_recurring")
    val isRecurring: Boolean? = false,
    @SerializedName("google_play_product_id")
    val googlePlayProductId: String? = null
)
