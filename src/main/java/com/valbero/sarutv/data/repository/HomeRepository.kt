/*
 * Fetches the home feed on the IO dispatcher and wraps the outcome in a Result, so callers never
 * see an exception.
 */
package com.valbero.sarutv.data.repository

import android.content.Context
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.HomeResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Loads the home feed; like AuthRepository, any thrown exception comes back as Result.failure.
 */
class HomeRepository(context: Context) {

    private val apiService = RetrofitClient.getApiService(context)

    suspend fun getHomeData(): Result<HomeResponse> {
        return withContext(Dispatchers.IO) {
            try {
                val response = apiService.getHomeData()
                val body = response.body()
                // A 2xx reply with an empty body counts as a failure, just like a non-2xx reply.
                if (response.isSuccessful && body != null) {
                    Result.success(body)
                } else {
                    // The server's raw error body becomes the message; if it has none, the status
                    // code is used, as in "Failed to load home (503)".
                    val errorMessage = response.errorBody()?.string() ?: "Failed to load home (${response.code()})"
                    Result.failure(Exception(errorMessage))
                }
            } catch (e: Exception) {
                Result.failure(e)
            }
        }
    }
}
