/*
 * Keeps a single media3 SimpleCache for video, stored in the app cache's video_cache folder and
 * trimmed least-recently-used past 200 MB; release frees it so the next get builds a fresh one.
 */
package com.valbero.sarutv.data.cache

import android.content.Context
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import java.io.File

@androidx.annotation.OptIn(markerClass = [UnstableApi::class])
object VideoCache {
    @Volatile
    private var instance: SimpleCache? = null

    // 200 MB
    private const val MAX_CACHE_BYTES = 200L * 1024L * 1024L

    fun get(context: Context): SimpleCache {
        // The instance is checked again under the lock so two threads never build two caches on
        // one folder.
        return instance ?: synchronized(this) {
            instance ?: SimpleCache(
                File(context.applicationContext.cacheDir, "video_cache"),
                LeastRecentlyUsedCacheEvictor(MAX_CACHE_BYTES)
            ).also { instance = it }
        }
    }

    fun release() {
        synchronized(this) {
            instance?.release()
            instance = null
        }
    }
}
