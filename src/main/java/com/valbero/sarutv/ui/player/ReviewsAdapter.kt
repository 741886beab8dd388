/*
 * Turns a fixed list of review items into rows of the reviews list, one row per item in the given
 * order. Each view holder looks up its child views once when it is created and fills them on every
 * bind. Recycled rows are therefore fully overwritten, including the avatar image and its padding.
 */
package com.valbero.sarutv.ui.player

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.ReviewItem

class ReviewsAdapter(
    private val reviews: List<ReviewItem>
) : RecyclerView.Adapter<ReviewsAdapter.ReviewViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReviewViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review, parent, false)
        return ReviewViewHolder(view)
    }

    override fun onBindViewHolder(holder: ReviewViewHolder, position: Int) {
        holder.bind(reviews[position])
    }

    override fun getItemCount(): Int = reviews.size

    class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivAvatar: ImageView = itemView.findViewById(R.id.ivReviewAvatar)
        private val tvName: TextView = itemView.findViewById(R.id.tvReviewName)
        private val tvRating: TextView = itemView.findViewById(R.id.tvReviewRating)
        private val tvDate: TextView = itemView.findViewById(R.id.tvReviewDate)
        private val tvComment: TextView = itemView.findViewById(R.id.tvReviewComment)

        fun bind(item: ReviewItem) {
            tvName.text = item.user?.name ?: "Anonymous User"
            tvComment.text = item.comment ?: "No comment provided."
            
            // The rating becomes filled stars followed by empty ones up to five in total, so a
            // rating of 3 gives three filled and two empty.
            val starsString = "★".repeat(item.rating) + "☆".repeat(5 - item.rating)
            tvRating.text = starsString
            
            // Keep only the date part of an ISO timestamp
            val formattedDate = try {
                // For a value containing a T, only the text before the first T is shown. A value
                // without a T is shown unchanged.
                if (item.created_at.contains("T")) {
                    item.created_at.split("T")[0]
                } else {
                    item.created_at
                }
            } catch (e: Exception) {
                "Recent"
            }
            tvDate.text = formattedDate

            val profileImage = item.user?.profile_image
            // A non-empty image URL is loaded by Glide, with the user icon as placeholder while it
            // loads. Padding is reset to zero because a recycled row may still carry the padding
            // set for the fallback icon.
            if (!profileImage.isNullOrEmpty()) {
                ivAvatar.setPadding(0, 0, 0, 0)
                Glide.with(itemView.context)
                    .load(profileImage)
                    .centerCrop()
                    .placeholder(R.drawable.ic_user)
                    .into(ivAvatar)
            } else {
                ivAvatar.setImageResource(R.drawable.ic_user)
                ivAvatar.setPadding(4, 4, 4, 4)
            }
        }
    }
}
