/*
 * Builds the Retrofit client once and hands out ApiService implementations from it; the OkHttp
 * client uses a 10 MB disk cache that clearCache empties, and every request passes through the
 * auth and cache interceptors.
 */
package com.valbero.sarutv.data.remote

import android.content.Context
import com.valbero.sarutv.data.local.TokenManager
import java.io.File
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitClient {

    /**
     * The JVM system property sarutv.baseUrl points the app at another server, such as the
     * backend replacement on this machine; without it the default stays.
     */
    private val BASE_URL = System.getProperty("sarutv.baseUrl") ?: "https://backend.example/"

    private var retrofit: Retrofit? = null
    private var httpCache: Cache? = null
    private const val HTTP_CACHE_SIZE = 10L * 1024 * 1024

    fun getApiService(context: Context): ApiService {
        if (retrofit == null) {
            val tokenManager = TokenManager(context.applicationContext)

            val loggingInterceptor = HttpLoggingInterceptor().apply {
                level = HttpLoggingInterceptor.Level.NONE
            }

            val cacheDir = File(context.applicationContext.cacheDir, "http_cache")
            val cache = Cache(cacheDir, HTTP_CACHE_SIZE).also { httpCache = it }

            // ForceCacheInterceptor is a network interceptor, so it rewrites headers before the
            // cache stores the response; the auth and logging interceptors run as application
            // interceptors in that order, so logging sees the added headers.
            val okHttpClient = OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache)
                .addNetworkInterceptor(ForceCacheInterceptor())
                .addInterceptor(AuthInterceptor(tokenManager))
                .addInterceptor(loggingInterceptor)
                .build()

            retrofit = Retrofit.Builder()
                .baseUrl(BASE_URL)
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
        }
        // create builds a new proxy on each call, but all of them share the one Retrofit and
        // OkHttp client.
        return retrofit!!.create(ApiService::class.java)
    }

    /**
     * Removes every stored HTTP response and only prints any error; it does nothing before the
     * first getApiService.
     */
    fun clearCache() {
        try {
            httpCache?.evictAll()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
