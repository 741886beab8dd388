/*
 * Declares the backend's HTTP endpoints as Retrofit suspend functions; RetrofitClient builds the
 * implementation, so every call passes through AuthInterceptor for the bearer token and through
 * ForceCacheInterceptor. Each method returns Response, so a non-2xx status does not throw and
 * callers must check isSuccessful and read the body themselves. Paths carry no leading slash, so
 * they resolve under the base URL's path. GET paths under home, shows, episodes, plans,
 * categories, trending search and settings get a five-minute cache unless they also contain like,
 * reviews, user or another excluded segment.
 */
package com.valbero.sarutv.data.remote

import com.valbero.sarutv.data.remote.model.AndroidPoll
import com.valbero.sarutv.data.remote.model.BaseResponse
import com.valbero.sarutv.data.remote.model.BillingHistoryResponse
import com.valbero.sarutv.data.remote.model.CategoryShowsResponse
import com.valbero.sarutv.data.remote.model.DanmakuItem
import com.valbero.sarutv.data.remote.model.DanmakuResponse
import com.valbero.sarutv.data.remote.model.DeleteAccountResponse
import com.valbero.sarutv.data.remote.model.EpisodeDetailsResponse
import com.valbero.sarutv.data.remote.model.FirebaseLoginRequest
import com.valbero.sarutv.data.remote.model.FirebaseLoginResponse
import com.valbero.sarutv.data.remote.model.ForYouResponse
import com.valbero.sarutv.data.remote.model.HomeResponse
import com.valbero.sarutv.data.remote.model.InvoiceResponse
import com.valbero.sarutv.data.remote.model.LikeToggleResponse
import com.valbero.sarutv.data.remote.model.ModalAnnouncementResponse
import com.valbero.sarutv.data.remote.model.PlansResponse
import com.valbero.sarutv.data.remote.model.PlaybackProgressRequest
import com.valbero.sarutv.data.remote.model.PlaybackProgressResponse
import com.valbero.sarutv.data.remote.model.PostDanmakuRequest
import com.valbero.sarutv.data.remote.model.ProfileResponse
import com.valbero.sarutv.data.remote.model.ReviewRequest
import com.valbero.sarutv.data.remote.model.ReviewResponse
import com.valbero.sarutv.data.remote.model.ReviewsResponse
import com.valbero.sarutv.data.remote.model.SearchTrendingResponse
import com.valbero.sarutv.data.remote.model.SendOtpRequest
import com.valbero.sarutv.data.remote.model.SendOtpResponse
import com.valbero.sarutv.data.remote.model.SettingsResponse
import com.valbero.sarutv.data.remote.model.ShowDetailsResponse
import com.valbero.sarutv.data.remote.model.ShowsResponse
import com.valbero.sarutv.data.remote.model.VerifyOtpRequest
import com.valbero.sarutv.data.remote.model.VerifyOtpResponse
import com.valbero.sarutv.data.remote.model.VoteRequest
import com.valbero.sarutv.data.remote.model.VoteResultData
import com.valbero.sarutv.data.remote.model.WatchlistResponse
import com.valbero.sarutv.data.remote.model.WatchlistToggleRequest
import com.valbero.sarutv.data.remote.model.WatchlistToggleResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {

    // ── Auth ──────────────────────────────────────────────────────
    @POST("api/firebase-login")
    suspend fun firebaseLogin(
        @Body request: FirebaseLoginRequest
    ): Response<FirebaseLoginResponse>

    // ── Profile ───────────────────────────────────────────────────
    @GET("api/user/profile")
    suspend fun getProfile(): Response<ProfileResponse>
    @Multipart
    @POST("api/user/profile/update")
    suspend fun updateProfile(
        @Part("name") name: RequestBody,
        @Part("email") email: RequestBody,
        @Part("phone") phone: RequestBody,
        @Part profileImage: MultipartBody.Part?   // image file, left out when null
    ): Response<ProfileResponse>



    // ── Home ──────────────────────────────────────────────────────────
    @GET("api/home")
    suspend fun getHomeData(): Response<HomeResponse>

    /**
     * Search results are force-cached, and the query string is part of the cache key, so the same
     * keyword within five minutes is answered from the HTTP cache.
     */
    @GET("api/shows")
    suspend fun searchShows(@Query("q") keyword: String): Response<ShowsResponse>

    /**
     * Category lists are also cached for five minutes, so shows added on the server may appear
     * only after the entry expires.
     */
    @GET("api/categories/{id}/shows")
    suspend fun getCategoryShows(@Path("id") categoryId: Int): Response<CategoryShowsResponse>

    @GET("api/shows/{id}")
    suspend fun getShowDetails(@Path("id") showId: Int): Response<ShowDetailsResponse>

    @GET("api/modal-announcements")
    suspend fun getModalAnnouncements(): Response<ModalAnnouncementResponse>

    /**
     * Polls sit under /api/shows, so this GET is cached for five minutes; the vote POST goes to a
     * different URL and does not refresh that entry.
     */
    @GET("api/shows/{show_id}/polls")
    suspend fun getShowPolls(@Path("show_id") showId: Int): Response<BaseResponse<List<AndroidPoll>>>

    @POST("api/polls/{poll_id}/vote")
    suspend fun voteInPoll(
        @Path("poll_id") pollId: Int,
        @Body request: VoteRequest
    ): Response<BaseResponse<VoteResultData>>

    @GET("api/episodes/{id}")
    suspend fun getEpisodeDetails(@Path("id") episodeId: Int): Response<EpisodeDetailsResponse>

    /**
     * Cached for five minutes like other episode paths, but postDanmaku posts to this same URL,
     * and OkHttp removes the cached entry for a URL after a POST to it, so the next fetch reaches
     * the server.
     */
    @GET("api/episodes/{id}/danmakus")
    suspend fun getEpisodeDanmakus(@Path("id") episodeId: Long): Response<DanmakuResponse>

    @POST("api/episodes/{id}/danmakus")
    suspend fun postDanmaku(
        @Path("id") episodeId: Long,
        @Body request: PostDanmakuRequest
    ): Response<BaseResponse<DanmakuItem>>

    /**
     * Trending searches are force-cached for five minutes.
     */
    @GET("api/search/trending")
    suspend fun getTrendingSearchRecommendations(): Response<SearchTrendingResponse>

    @GET("api/shows/for-you")
    suspend fun getForYouShows(): Response<ForYouResponse>

    /**
     * The request-side no-cache makes OkHttp revalidate with the server each time, even though
     * ForceCacheInterceptor stored the response with max-age=300; the stored copy is still used if
     * the server answers 304.
     */
    @GET("api/plans")
    @Headers("Cache-Control: no-cache")
    suspend fun getSubscriptionPlans(): Response<PlansResponse>

    /**
     * Takes a prebuilt RequestBody and returns the raw ResponseBody, so the caller picks the
     * content type and parses the reply itself.
     */
    @POST("api/user/subscribe")
    suspend fun subscribePremium(@Body request: RequestBody): Response<ResponseBody>

    @POST("api/playback-progress")
    suspend fun savePlaybackProgress(
        @Body request: PlaybackProgressRequest
    ): Response<PlaybackProgressResponse>

    /**
     * Revalidated like the plans, so the maintenance screen's retry sees the server's current
     * state rather than the five-minute forced cache entry.
     */
    @GET("api/settings")
    @Headers("Cache-Control: no-cache")
    suspend fun getAppSettings(): Response<SettingsResponse>

    @DELETE("api/user/account")
    suspend fun deleteAccount(): Response<DeleteAccountResponse>

    /**
     * Billing history and invoice paths match excluded segments, so they follow whatever caching
     * headers the server sends.
     */
    @GET("api/user/billing-history")
    suspend fun getBillingHistory(): Response<BillingHistoryResponse>

    @GET("api/user/billing-history/{id}/invoice")
    suspend fun getInvoiceDetails(@Path("id") subscriptionId: Long): Response<InvoiceResponse>


    // ── Watchlist / Library ───────────────────────────────────────
    // GET  → all saved shows for logged-in user
    @GET("api/watchlist")
    suspend fun getWatchlist(): Response<WatchlistResponse>

    // POST → toggle add/remove
    @POST("api/watchlist")
    suspend fun toggleWatchlist(
        @Body request: WatchlistToggleRequest
    ): Response<WatchlistToggleResponse>

    // Direct user fetch
    @GET("api/user")
    suspend fun getUserProfile(): Response<ResponseBody>


    // ── Reviews ───────────────────────────────────────────────────

    // GET /api/shows/{id}/reviews
    @GET("api/shows/{id}/reviews")
    suspend fun getShowReviews(
        @Path("id") showId: Long
    ): Response<ReviewsResponse>

    // POST /api/shows/{id}/reviews
    @POST("api/shows/{id}/reviews")
    suspend fun addShowReview(
        @Path("id") showId: Long,
        @Body body: ReviewRequest
    ): Response<ReviewResponse>

    // ── Episode like toggle ───────────────────────────────────────
    @POST("api/episodes/{id}/like")
    suspend fun toggleEpisodeLike(
        @Path("id") episodeId: Long
    ): Response<LikeToggleResponse>

    // ── OTP ───────────────────────────────────────────────────────────────────

    // POST api/otp/send
    @POST("api/otp/send")
    suspend fun sendOtp(
        @Body request: SendOtpRequest
    ): Response<SendOtpResponse>

    // POST api/otp/verify
    @POST("api/otp/verify")
    suspend fun verifyOtp(
        @Body request: VerifyOtpRequest
    ): Response<VerifyOtpResponse>
}
