/*
 * Binds a list of Show items to search result cards in a RecyclerView and reports taps through
 * onShowClick. updateShows swaps the whole list and redraws every row, with no diffing. Each view
 * holder looks up its views once, then bind fills the title, category, description, author, VIP
 * badge and a Glide thumbnail for whichever show lands in that row.
 */
package com.valbero.sarutv.ui.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.Show

/**
 * 搜索结果现代化 CardView 适配器
 * Modern CardView Adapter for Search Results
 */
class SearchResultsAdapter(
    private var shows: List<Show>,
    private val onShowClick: (Show) -> Unit
) : RecyclerView.Adapter<SearchResultsAdapter.SearchResultViewHolder>() {

    /**
     * The passed list is kept as is, not copied, so later changes to it reach the adapter without
     * any notify call.
     */
    fun updateShows(newShows: List<Show>) {
        shows = newShows
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchResultViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself; parent is still
        // passed so the layout params apply.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_search_result, parent, false)
        return SearchResultViewHolder(view)
    }

    override fun onBindViewHolder(holder: SearchResultViewHolder, position: Int) {
        holder.bind(shows[position], onShowClick)
    }

    override fun getItemCount(): Int = shows.size

    class SearchResultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val ivThumbnail: ImageView = itemView.findViewById(R.id.ivSearchShowThumbnail)
        private val vipBadge: MaterialCardView = itemView.findViewById(R.id.searchCardVipBadge)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvSearchShowTitle)
        private val tvCategory: TextView = itemView.findViewById(R.id.tvSearchShowCategory)
        private val tvDescription: TextView = itemView.findViewById(R.id.tvSearchShowDescription)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tvSearchShowAuthor)

        fun bind(show: Show, onClick: (Show) -> Unit) {
            tvTitle.text = show.title
            // A null category or description falls back to fixed text.
            tvCategory.text = show.category?.name ?: "Drama"
            tvDescription.text = show.description ?: "Enjoy watching high-quality vertical drama episodes now."
            tvAuthor.text = "By ${show.author}"

            // VIP Premium Badge visibility
            vipBadge.visibility = if (show.isPremium) View.VISIBLE else View.GONE

            // Populate Glide Thumbnail Poster
            Glide.with(itemView.context)
                .load(show.thumbnail)
                .placeholder(R.drawable.bg_gradient)
                .into(ivThumbnail)

            // Set again on each bind so a recycled row reports the show it now shows.
            itemView.setOnClickListener { onClick(show) }
        }
    }
}
