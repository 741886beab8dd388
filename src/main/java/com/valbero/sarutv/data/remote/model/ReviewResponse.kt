/*
 * Holds one review from the server, with a success flag and optional message.
 */
package com.valbero.sarutv.data.remote.model

data class ReviewResponse(
    val success: Boolean,
    val message: String?,
    val data: ReviewItem?
)
