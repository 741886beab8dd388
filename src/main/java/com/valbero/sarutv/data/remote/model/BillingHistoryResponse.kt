/*
 * Holds a billing-history reply; callers must handle a null data list.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class BillingHistoryResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: List<BillingRecord>?
)
