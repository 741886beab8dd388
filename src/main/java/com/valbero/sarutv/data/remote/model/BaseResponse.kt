package com.valbero.sarutv.data.remote.model

// ── Base ──────────────────────────────────────────────────────────────────────
data class BaseResponse<T>(
    val success: Boolean,
    val message: String?,
    val data: T
)
