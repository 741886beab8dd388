package com.valbero.sarutv.data.remote.model

/**
 * Field names match JSON keys directly, as ProfileActivity reads them.
 */
data class UserProfile(
    val name: String?,
    val email: String?,
    val phone: String?,
    val profile_image: String?,
    val is_premium: Boolean
)
