/*
 * Wraps a single show in a success-flagged envelope for a details response.
 */
package com.valbero.sarutv.data.remote.model

data class ShowDetailsResponse(
    val success: Boolean,
    val data: Show
)
