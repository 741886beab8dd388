/*
 * Holds one purchase invoice as Gson reads it from JSON, mapping each snake_case key to a
 * camelCase property.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * Dates, status and payment method are kept as raw strings and are not parsed here. The amount is
 * a Double paired with currencyCode and currencySymbol. Only paymentId and expiresAt are nullable.
 */
data class InvoiceDetail(
    @SerializedName("invoice_number") val invoiceNumber: String,
    @SerializedName("purchase_date") val purchaseDate: String,
    @SerializedName("buyer_name") val buyerName: String,
    @SerializedName("buyer_email") val buyerEmail: String,
    @SerializedName("buyer_phone") val buyerPhone: String,
    @SerializedName("company_name") val companyName: String,
    @SerializedName("company_email") val companyEmail: String,
    @SerializedName("payment_method") val paymentMethod: String,
    @SerializedName("payment_id") val paymentId: String?,
    @SerializedName("plan_name") val planName: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("currency_code") val currencyCode: String,
    @SerializedName("currency_symbol") val currencySymbol: String,
    @SerializedName("starts_at") val startsAt: String,
    @SerializedName("expires_at") val expiresAt: String?,
    @SerializedName("status") val status: String
)
