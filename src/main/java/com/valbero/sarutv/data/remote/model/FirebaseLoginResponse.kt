/*
 * Login response in which every field is nullable, so any key missing from the JSON becomes null;
 * token and access_token map to separate fields.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

data class FirebaseLoginResponse(
    @SerializedName("token") val token: String?,
    @SerializedName("access_token") val accessToken: String?,
    @SerializedName("token_type") val tokenType: String?,
    @SerializedName("message") val message: String?,
    @SerializedName("status") val status: String?,
    @SerializedName("user") val user: UserInfo?
)
