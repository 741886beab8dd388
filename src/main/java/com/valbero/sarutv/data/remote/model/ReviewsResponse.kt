/*
 * Wraps a list of reviews with the server's success flag.
 */
package com.valbero.sarutv.data.remote.model

data class ReviewsResponse(
    val success: Boolean,
    val data: List<ReviewItem>
)
