/*
 * Pairs a success flag with the settings payload in one JSON envelope.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class SettingsResponse(
    @SerializedName("success") val success: Boolean,
    @SerializedName("data") val data: SettingsData
)
