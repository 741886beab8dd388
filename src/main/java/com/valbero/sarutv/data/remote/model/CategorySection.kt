/*
 * Pairs a section id and title with the shows listed under it.
 */
package com.valbero.sarutv.data.remote.model

data class CategorySection(
    val id: Long,
    val title: String,
    val shows: List<Show>
)
