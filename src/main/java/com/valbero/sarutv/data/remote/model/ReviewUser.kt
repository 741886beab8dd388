/*
 * Describes a review's author; name and profile_image may be absent.
 */
package com.valbero.sarutv.data.remote.model

data class ReviewUser(
    val id: Long,
    val name: String?,
    val profile_image: String?
)
