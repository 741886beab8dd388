package com.valbero.sarutv.data.remote.model

/**
 * Model untuk response daftar show For You
 */
data class ForYouResponse(
    val success: Boolean,
    val data: List<Show>
)
