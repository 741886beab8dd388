/*
 * Gson reads the success flag and the list of subscription plans from matching JSON keys.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class PlansResponse(
    @SerializedName("success")
    val success: Boolean,
    @SerializedName("data")
    val data: List<SubscriptionPlan>
)
