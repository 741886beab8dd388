package com.valbero.sarutv.data.remote

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Overrides `Cache-Control` response headers for cacheable GET API requests so
 * OkHttp caches responses for 5 minutes. This interceptor intercepts the
 * network response and replaces the header to allow public caching for 300 seconds.
 */
class ForceCacheInterceptor : Interceptor {
    /**
     * Runs as a network interceptor, so it rewrites headers before OkHttp decides whether to store
     * the response.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val response = chain.proceed(request)
        
        // Matching is by substring on the path, so e.g. /api/shows/for-you also counts as
        // cacheable.
        val url = request.url.encodedPath
        val isGet = request.method.equals("GET", ignoreCase = true)
        
        // Target cacheable API endpoints
        val isCacheable = url.contains("/api/home") ||
                url.contains("/api/shows") ||
                url.contains("/api/episodes") ||
                url.contains("/api/plans") ||
                url.contains("/api/categories") ||
                url.contains("/api/search/trending") ||
                url.contains("/api/settings")
                
        // Exclude active social/interaction APIs from force caching
        val isDynamic = url.contains("/like") ||
                url.contains("/reviews") ||
                url.contains("/user") ||
                url.contains("/watchlist") ||
                url.contains("/billing-history") ||
                url.contains("/invoice") ||
                url.contains("/playback-progress")
                
        // Dynamic wins over cacheable: /api/shows/{id}/reviews and /api/episodes/{id}/like never
        // get the forced header.
        if (isGet && isCacheable && !isDynamic) {
            return response.newBuilder()
                .header("Cache-Control", "public, max-age=300")
                .removeHeader("Pragma")
                .build()
        }
        return response
    }
}
