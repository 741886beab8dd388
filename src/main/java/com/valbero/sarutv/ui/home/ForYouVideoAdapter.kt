/*
 * Shows a vertically scrolling list of show trailers, each row with its own video player, caption
 * text, a like toggle and two buttons that lead to the show's details. The adapter binds each row
 * from the show list and records every bound holder in a shared set. The set lets pauseAllPlayers
 * and releaseAllPlayers reach all live players at once. A holder creates its player lazily in
 * playVideo, pauses it in pauseVideo, and frees it in releasePlayer, either when the row is
 * recycled or when every player is released.
 */
package com.valbero.sarutv.ui.home

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.Show
import java.util.Collections

/**
 * Rows come from the fixed list passed in, and onDetailsClick receives the row's show after that
 * row's video has been paused.
 */
class ForYouVideoAdapter(
    private val shows: List<Show>,
    private val onDetailsClick: (Show) -> Unit
) : RecyclerView.Adapter<ForYouVideoAdapter.VideoViewHolder>() {

    // Track active players attached to ViewHolders
    private val activeViewHolders = Collections.synchronizedSet(mutableSetOf<VideoViewHolder>())

    /**
     * Read on every bind, so a new value only reaches rows that are bound after it is set; rows
     * already on screen keep their old margins until they are rebound.
     */
    var navigationBarHeight: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_foryou_video, parent, false)
        return VideoViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val show = shows[position]
        holder.bind(show)
        // A holder that is rebound without being recycled is added again, but the set keeps only
        // one entry for it.
        activeViewHolders.add(holder)
    }

    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        // The holder is dropped from the set before its player is freed, so the bulk pause and
        // release calls do not touch a holder that is being reused.
        activeViewHolders.remove(holder)
        holder.releasePlayer()
    }

    override fun getItemCount(): Int = shows.size

    fun pauseAllPlayers() {
        // Iterating a Collections.synchronizedSet requires holding the set's own lock, which also
        // stops bind and recycle calls from changing the set during the loop.
        synchronized(activeViewHolders) {
            activeViewHolders.forEach { holder ->
                holder.pauseVideo()
            }
        }
    }

    fun releaseAllPlayers() {
        synchronized(activeViewHolders) {
            activeViewHolders.forEach { holder ->
                holder.releasePlayer()
            }
            // After this, no holder is tracked until rows are bound again; the holders' playerView
            // instances are left with no player attached.
            activeViewHolders.clear()
        }
    }

    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val playerView: PlayerView = itemView.findViewById(R.id.forYouPlayerView)
        private val tvAuthor: TextView = itemView.findViewById(R.id.tvForYouAuthor)
        private val tvTitle: TextView = itemView.findViewById(R.id.tvForYouTitle)
        private val tvDescription: TextView = itemView.findViewById(R.id.tvForYouDescription)
        private val btnWatchFullSeries: MaterialButton = itemView.findViewById(R.id.btnWatchFullSeries)
        private val btnGoToDetails: MaterialCardView = itemView.findViewById(R.id.btnForYouGoToDetails)
        private val btnLike: ImageView = itemView.findViewById(R.id.btnForYouLike)
        private val tvLikes: TextView = itemView.findViewById(R.id.tvForYouLikes)
        private val trailerBuffer: ProgressBar = itemView.findViewById(R.id.trailerBuffer)
        private val ivPlayPauseIndicator: ImageView = itemView.findViewById(R.id.ivPlayPauseIndicator)
        private val sidePanel: View = itemView.findViewById(R.id.forYouSidePanel)
        private val detailCard: View = itemView.findViewById(R.id.forYouDetailCard)

        private var exoPlayer: ExoPlayer? = null
        private var isLiked = false
        private var showItem: Show? = null

        /**
         * Every view is reset here because holders are reused across shows, and the click
         * listeners are replaced so they capture the current show.
         */
        fun bind(show: Show) {
            showItem = show
            tvAuthor.text = "@${show.author}"
            tvTitle.text = show.title
            tvDescription.text = show.description ?: "Enjoy watching vertical drama trailer now."
            
            // Reset play indicator
            ivPlayPauseIndicator.visibility = View.GONE
            ivPlayPauseIndicator.alpha = 0f

            // Edge-to-edge padding adjustments for in-app navigation bar
            val density = itemView.context.resources.displayMetrics.density
            val sidePanelParams = sidePanel.layoutParams as ViewGroup.MarginLayoutParams
            // Converts dp to pixels and adds the bar height; for example, with a density of 2.0
            // and a bar height of 96 px the margin is 96 + 240 = 336 px.
            sidePanelParams.bottomMargin = navigationBarHeight + (120 * density).toInt()
            sidePanel.layoutParams = sidePanelParams

            val detailCardParams = detailCard.layoutParams as ViewGroup.MarginLayoutParams
            detailCardParams.bottomMargin = navigationBarHeight + (110 * density).toInt()
            detailCard.layoutParams = detailCardParams

            // A recycled holder starts unliked, whatever its previous show was set to.
            isLiked = false
            btnLike.setImageResource(R.drawable.ic_star_border)
            btnLike.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))

            // Format simulated likes string
            val randomLikes = (10..99).random() / 10.0
            // An integer from 10 to 99 is divided by 10.0, so the label runs from "1.0K" to
            // "9.9K"; a draw of 57 shows "5.7K". A new value is drawn on each bind.
            tvLikes.text = "${randomLikes}K"

            // Handle click on "Watch Full Series" button
            btnWatchFullSeries.setOnClickListener {
                // Playback stops before the callback runs, so the trailer does not keep playing
                // behind whatever the callback opens.
                pauseVideo()
                onDetailsClick(show)
            }

            // Handle click on "Go to Details" card button
            btnGoToDetails.setOnClickListener {
                pauseVideo()
                onDetailsClick(show)
            }

            // Click listener for like button
            btnLike.setOnClickListener {
                // Only the icon and tint change; the liked state lives in this holder and is not
                // written back to the show.
                isLiked = !isLiked
                if (isLiked) {
                    btnLike.setImageResource(R.drawable.ic_star_filled)
                    btnLike.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(itemView.context, R.color.accent)
                    )
                } else {
                    btnLike.setImageResource(R.drawable.ic_star_border)
                    btnLike.imageTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(itemView.context, R.color.white)
                    )
                }
            }

            // Click listener on player to toggle play/pause
            playerView.setOnClickListener {
                exoPlayer?.let { player ->
                    if (player.isPlaying) {
                        // When pausing, the indicator is shown at half size and no opacity, then
                        // grows to full size and full opacity over 150 ms.
                        player.pause()
                        ivPlayPauseIndicator.visibility = View.VISIBLE
                        ivPlayPauseIndicator.alpha = 0f
                        ivPlayPauseIndicator.scaleX = 0.5f
                        ivPlayPauseIndicator.scaleY = 0.5f
                        ivPlayPauseIndicator.animate()
                            .alpha(1f)
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(150)
                            .start()
                    } else {
                        player.play()
                        // When resuming, the indicator fades out while growing to 1.5x, and it is
                        // hidden only once the animation ends. A tap does nothing before playVideo
                        // has created a player.
                        ivPlayPauseIndicator.animate()
                            .alpha(0f)
                            .scaleX(1.5f)
                            .scaleY(1.5f)
                            .setDuration(150)
                            .withEndAction {
                                ivPlayPauseIndicator.visibility = View.GONE
                            }
                            .start()
                    }
                }
            }
        }

        fun playVideo() {
            // If nothing has been bound yet, no player is built.
            val show = showItem ?: return
            // The thumbnail address is used as the media URI whenever the show has no trailer URL.
            val trailerUrl = show.trailerUrl ?: show.thumbnail
            
            // Reset pause indicator
            ivPlayPauseIndicator.visibility = View.GONE
            ivPlayPauseIndicator.alpha = 0f

            // The player is built only when none exists, so its media item and its one buffering
            // listener stay until releasePlayer sets it back to null.
            if (exoPlayer == null) {
                // The trailer loops forever, and the buffering spinner is shown only while the
                // player reports STATE_BUFFERING.
                exoPlayer = ExoPlayer.Builder(itemView.context).build().apply {
                    setMediaItem(MediaItem.fromUri(trailerUrl))
                    repeatMode = Player.REPEAT_MODE_ONE
                    prepare()
                    addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(state: Int) {
                            if (state == Player.STATE_BUFFERING) {
                                trailerBuffer.visibility = View.VISIBLE
                            } else {
                                trailerBuffer.visibility = View.GONE
                            }
                        }
                    })
                }
                playerView.player = exoPlayer
            }
            // This runs for both a new and an existing player, so calling it again resumes a
            // paused trailer without rebuilding the player.
            exoPlayer?.apply {
                playWhenReady = true
                play()
            }
        }

        fun pauseVideo() {
            // Clearing playWhenReady keeps the player from starting again on its own once it has
            // finished buffering.
            exoPlayer?.playWhenReady = false
            exoPlayer?.pause()
            
            // Show paused icon overlay
            ivPlayPauseIndicator.visibility = View.VISIBLE
            ivPlayPauseIndicator.alpha = 1f
            ivPlayPauseIndicator.scaleX = 1f
            ivPlayPauseIndicator.scaleY = 1f
        }

        fun releasePlayer() {
            exoPlayer?.apply {
                // Stop comes before release, and the holder then drops its reference, so the next
                // playVideo builds a fresh player with the current show's URI.
                stop()
                release()
            }
            exoPlayer = null
            // Detaching the view stops it from holding a released player.
            playerView.player = null
        }
    }
}
