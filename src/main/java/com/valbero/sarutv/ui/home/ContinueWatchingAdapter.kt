/*
 * Adapter for the Continue Watching row. For each item it binds the show and episode titles, a
 * progress bar with its percent label, and a thumbnail, and it hands the tapped item to the
 * callback.
 */
package com.valbero.sarutv.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.ContinueWatchingItem
import com.valbero.sarutv.databinding.ItemContinueWatchingBinding

/**
 * The Continue Watching row: show, episode and how far the user got.
 */
class ContinueWatchingAdapter(
    private var items: List<ContinueWatchingItem>,
    private val onItemClick: (ContinueWatchingItem) -> Unit
) : RecyclerView.Adapter<ContinueWatchingAdapter.ContinueViewHolder>() {

    /**
     * Replaces the whole list and redraws every card.
     */
    fun updateItems(newItems: List<ContinueWatchingItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    class ContinueViewHolder(val binding: ItemContinueWatchingBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContinueViewHolder =
        ContinueViewHolder(ItemContinueWatchingBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ContinueViewHolder, position: Int) {
        val item = items[position]
        with(holder.binding) {
            tvContinueShowTitle.text = item.showTitle
            tvContinueEpisodeTitle.text = item.episodeTitle
            // A maximum of 100 lets the percentage be used directly as progress.
            pbContinueProgress.max = 100
            // toInt drops any fraction, so 42.9 shows as 42 on both the bar and the label below,
            // and the two always agree.
            pbContinueProgress.progress = item.percentageCompleted.toInt()
            tvContinueProgressText.text = "${item.percentageCompleted.toInt()}% watched"
            Glide.with(root.context)
                .load(item.showThumbnail)
                .placeholder(R.drawable.bg_gradient)
                .into(ivContinueThumbnail)
        }
        /**
         * The click reports the whole item, so the receiver gets both show and episode data.
         */
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
