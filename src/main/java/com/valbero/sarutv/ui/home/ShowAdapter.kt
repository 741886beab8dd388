/*
 * Binds a list of shows to card views in a RecyclerView. Each card shows a title, a FREE or
 * EXCLUSIVE badge, a genre, a tag, a shortened play count and a thumbnail loaded with Glide. The
 * whole list is replaced through updateShows, which redraws every card, and each card reports taps
 * through the click callback given to the constructor. When the RecyclerView uses a grid layout,
 * cards stretch to their cell width with small margins.
 */
package com.valbero.sarutv.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.Show

class ShowAdapter(
    private var shows: List<Show>,
    private val onShowClick: (Show) -> Unit
) : RecyclerView.Adapter<ShowAdapter.ShowViewHolder>() {

    /**
     * The new list is taken as is, and notifyDataSetChanged makes every visible card rebind
     * instead of animating changes item by item.
     */
    fun updateShows(newShows: List<Show>) {
        shows = newShows
        notifyDataSetChanged()
    }

    class ShowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivShowThumbnail: ImageView = itemView.findViewById(R.id.ivShowThumbnail)
        private val tvShowBadge: TextView = itemView.findViewById(R.id.tvShowBadge)
        private val tvShowCardPlays: TextView = itemView.findViewById(R.id.tvShowCardPlays)
        private val tvShowCardTitle: TextView = itemView.findViewById(R.id.tvShowCardTitle)
        private val tvShowCardGenre: TextView = itemView.findViewById(R.id.tvShowCardGenre)
        private val tvShowCardTag: TextView = itemView.findViewById(R.id.tvShowCardTag)

        fun bind(show: Show, onClick: (Show) -> Unit) {
            tvShowCardTitle.text = show.title

            // Premium badge mapping
            if (show.isPremium) {
                tvShowBadge.text = "EXCLUSIVE"
                tvShowBadge.setBackgroundResource(R.drawable.bg_badge_exclusive)
            } else {
                tvShowBadge.text = "FREE"
                tvShowBadge.setBackgroundResource(R.drawable.bg_badge_free)
            }

            // Genre mapping, falling back to the author
            tvShowCardGenre.text = show.category?.name ?: show.author
            // The tag follows the same premium flag as the badge, so premium cards read "•
            // ORIGINAL" and all others read "• ASIAN".
            tvShowCardTag.text = if (show.isPremium) "• ORIGINAL" else "• ASIAN"

            // Play count, with a random value when the total is unknown
            val plays = show.episodesSumPlays ?: (100..5000).random()
            tvShowCardPlays.text = formatPlays(plays)

            // Load thumbnail using Glide
            Glide.with(itemView.context)
                .load(show.thumbnail)
                .placeholder(R.drawable.bg_gradient) // fallback
                .into(ivShowThumbnail)

            // The listener is set again on every bind, so a recycled view reports the show it now
            // displays and not the one it held before.
            itemView.setOnClickListener {
                onClick(show)
            }
        }

        /**
         * Counts of 1000 or more are divided by 1000 and shown to one decimal in the device
         * locale, so 2460 becomes 2.46 and then "2.5K", with uppercase turning k into K. Lower
         * counts show as they are, so 999 stays "999".
         */
        private fun formatPlays(plays: Int): String {
            return if (plays >= 1000) {
                String.format("%.1fk", plays / 1000f).uppercase()
            } else {
                plays.toString()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShowViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_show_card, parent, false)
        // Set MATCH_PARENT width to fit the GridLayoutManager's spanCount evenly
        if (parent is RecyclerView) {
            if (parent.layoutManager is GridLayoutManager) {
                val layoutParams = view.layoutParams
                if (layoutParams != null) {
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    // Add 4dp margins
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        // Turns 4dp into pixels, so on a screen density of 2.0 each side gets 8
                        // pixels.
                        val margin = (4 * parent.context.resources.displayMetrics.density).toInt()
                        layoutParams.setMargins(margin, margin, margin, margin)
                    }
                    // The changed params are assigned back so the view applies the new width and
                    // margins.
                    view.layoutParams = layoutParams
                }
            }
        }
        return ShowViewHolder(view)
    }

    override fun onBindViewHolder(holder: ShowViewHolder, position: Int) {
        holder.bind(shows[position], onShowClick)
    }

    override fun getItemCount(): Int = shows.size
}
