/*
 * Gson fills this from JSON: a success flag and a nullable invoice detail.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class InvoiceResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: InvoiceDetail?
)
