package com.valbero.sarutv.data.remote.model

// === SUBMIT/UPDATE REVIEW ===
data class ReviewRequest(
    val rating: Int,
    val comment: String?
)
