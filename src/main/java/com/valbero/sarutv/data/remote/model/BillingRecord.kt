/*
 * Describes one billing entry that Gson parses, with each @SerializedName mapping a snake_case
 * JSON key onto its camelCase property.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class BillingRecord(
    @SerializedName("id") val id: Long,
    @SerializedName("plan_name") val planName: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("payment_id") val paymentId: String?,
    @SerializedName("status") val status: String,
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("currency_code") val currencyCode: String,
    @SerializedName("currency_symbol") val currencySymbol: String,
    @SerializedName("formatted_date") val formattedDate: String
)
