/*
 * Carries the outcome of toggling a like: success, new liked state, count and message.
 */
package com.valbero.sarutv.data.remote.model

data class LikeToggleResponse(
    val success: Boolean,
    val liked: Boolean,
    val likes_count: Int,
    val message: String
)
