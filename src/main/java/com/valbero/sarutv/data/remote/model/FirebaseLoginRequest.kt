/*
 * Request body that sends an ID token under the JSON key token.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class FirebaseLoginRequest(
    @SerializedName("token") val idToken: String
)
