/*
 * Wraps an EpisodeWithShow payload with the server's success flag.
 */
package com.valbero.sarutv.data.remote.model

data class EpisodeDetailsResponse(
    val success: Boolean,
    val data: EpisodeWithShow
)
