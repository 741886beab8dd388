/*
 * Adds Accept: application/json to every request and, when a non-empty token is stored, a bearer
 * Authorization header; the token is read from TokenManager on each call, so login and logout
 * apply to the next request without rebuilding the client.
 */
package com.valbero.sarutv.data.remote

import com.valbero.sarutv.data.local.TokenManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val tokenManager: TokenManager) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        
        val sanctumToken = tokenManager.getSanctumToken()

        // Attach to every API request as "Authorization: Bearer {token}"
        val requestBuilder = originalRequest.newBuilder()
            .header("Accept", "application/json")

        if (!sanctumToken.isNullOrEmpty()) {
            requestBuilder.header("Authorization", "Bearer $sanctumToken")
        }

        return chain.proceed(requestBuilder.build())
    }
}
