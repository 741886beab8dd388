/*
 * Loads a show's reviews through the API and turns the review section from its loader into either
 * a list or a message. On every outcome except cancellation the loader is hidden and either the
 * list or the message text is made visible.
 */
package com.valbero.sarutv.ui.player

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.valbero.sarutv.data.remote.ApiService
import com.valbero.sarutv.data.remote.model.Show

suspend fun fetchReviews(
    apiService: ApiService,
    show: Show,
    loader: ProgressBar,
    tvNoReviews: TextView,
    rvReviews: RecyclerView,
    activity: PlayerActivity
) {
    try {
        val response = apiService.getShowReviews(show.id.toLong())
        loader.visibility = View.GONE

        // A successful status with no body is handled the same way as an error status and shows
        // the failure text.
        if (response.isSuccessful && response.body() != null) {
            val reviewsResponse = response.body()!!
            val reviews = reviewsResponse.data

            if (reviews.isEmpty()) {
                tvNoReviews.visibility = View.VISIBLE
                tvNoReviews.text = "No reviews yet. Be the first to share your thoughts!"
            } else {
                rvReviews.visibility = View.VISIBLE
                // A new layout manager and adapter are attached on each call, so a reload replaces
                // the previous list instead of adding to it.
                rvReviews.layoutManager = LinearLayoutManager(activity)
                rvReviews.adapter = ReviewsAdapter(reviews)
            }
        } else {
            tvNoReviews.visibility = View.VISIBLE
            tvNoReviews.text = "Failed to load reviews."
        }
    } catch (e: Exception) {
        // A closed screen cancels the call; that is passed on, not shown as a loading error.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // The loader is hidden here too because an exception from the request skips the earlier
        // hide.
        loader.visibility = View.GONE
        tvNoReviews.visibility = View.VISIBLE
        tvNoReviews.text = "Error loading reviews."
    }
}
