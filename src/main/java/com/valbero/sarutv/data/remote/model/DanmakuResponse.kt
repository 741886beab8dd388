/*
 * Wraps a list of danmaku items with the server's success flag.
 */
package com.valbero.sarutv.data.remote.model

data class DanmakuResponse(
    val success: Boolean,
    val data: List<DanmakuItem>
)
