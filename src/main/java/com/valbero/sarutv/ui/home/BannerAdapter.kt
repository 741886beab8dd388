/*
 * Adapter for the home banner slider. It binds each banner's image with Glide, using a gradient
 * placeholder, and passes the tapped banner to the callback it was given.
 */
package com.valbero.sarutv.ui.home

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.Banner
import com.valbero.sarutv.databinding.ItemBannerBinding

/**
 * Pages of the home banner slider; a tap reports the banner it shows.
 */
class BannerAdapter(
    private var banners: List<Banner>,
    private val onBannerClick: (Banner) -> Unit
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    /**
     * The adapter keeps the caller's list as it is and redraws every page, because no per-item
     * diff is worked out.
     */
    fun updateBanners(newBanners: List<Banner>) {
        banners = newBanners
        notifyDataSetChanged()
    }

    class BannerViewHolder(val binding: ItemBannerBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder =
        BannerViewHolder(ItemBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val banner = banners[position]
        Glide.with(holder.itemView.context)
            .load(banner.image)
            .placeholder(R.drawable.bg_gradient)
            .into(holder.binding.ivBannerImage)
        /**
         * The listener captures this position's banner, so a recycled view always reports the
         * banner it was last bound to.
         */
        holder.itemView.setOnClickListener { onBannerClick(banner) }
    }

    override fun getItemCount(): Int = banners.size
}
