package com.valbero.sarutv.ui.player

import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputEditText
import com.valbero.sarutv.data.remote.ApiService
import com.valbero.sarutv.data.remote.model.ReviewRequest
import com.valbero.sarutv.data.remote.model.Show
import kotlin.jvm.internal.Ref

/**
 * Sends the rating and comment for this show. The caller is expected to have shown the loader;
 * every path below hides it. On success it clears the form and reloads the list.
 */
suspend fun submitReview(
    apiService: ApiService,
    show: Show,
    selectedRating: Ref.IntRef,
    commentText: String,
    loader: ProgressBar,
    activity: PlayerActivity,
    etComment: TextInputEditText,
    stars: List<ImageView>,
    tvNoReviews: TextView,
    rvReviews: RecyclerView
) {
    try {
        val addResponse = apiService.addShowReview(
            show.id.toLong(),
            ReviewRequest(rating = selectedRating.element, comment = commentText)
        )
        // Hidden before checking the status, so a failed save also stops the spinner.
        loader.visibility = View.GONE

        if (addResponse.isSuccessful) {
            Toast.makeText(activity, "Review saved successfully!", Toast.LENGTH_SHORT).show()
            etComment.setText("")
            // Resets the star rating to zero once the review is saved.
            PlayerActivity.updateStarsHighlight(selectedRating, stars, 0)
            // Reloads from the server so the new review shows up in the list.
            PlayerActivity.loadReviews(
                loader,
                tvNoReviews,
                rvReviews,
                activity,
                apiService,
                show
            )
        } else {
            Toast.makeText(activity, "Failed to submit review", Toast.LENGTH_SHORT).show()
        }
    } catch (e: Exception) {
        // A closed screen cancels the call; that is passed on, not shown as a network error.
        if (e is kotlinx.coroutines.CancellationException) throw e
        // Any other exception, including a network failure, ends up here. The loader is hidden
        // again because the line above may not have run.
        loader.visibility = View.GONE
        Toast.makeText(activity, "Network error submitting review", Toast.LENGTH_SHORT).show()
    }
}
