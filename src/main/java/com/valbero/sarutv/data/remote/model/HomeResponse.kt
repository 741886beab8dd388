/*
 * Wraps the home payload together with a success flag from the server.
 */
package com.valbero.sarutv.data.remote.model

data class HomeResponse(
    val success: Boolean,
    val data: HomePayload
)
