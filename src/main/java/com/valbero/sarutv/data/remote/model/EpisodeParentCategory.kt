/*
 * Minimal id and name pair, used as the category of EpisodeParentShow.
 */
package com.valbero.sarutv.data.remote.model

data class EpisodeParentCategory(val id: Int, val name: String)
