package com.valbero.sarutv.data.remote.model

// === REVIEWS ===
data class ReviewItem(
    val id: Long,
    val user_id: Long,
    val show_id: Long,
    val rating: Int,
    val comment: String?,
    val created_at: String,
    val updated_at: String,
    val user: ReviewUser?
)
