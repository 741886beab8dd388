/*
 * Any JSON mapping here relies on keys matching property names exactly.
 */
package com.valbero.sarutv.data.remote.model

data class Category(
    val id: Int,
    val name: String,
    val slug: String,
    val image: String,
    val status: String
)
