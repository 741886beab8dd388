/*
 * Shows the episodes of one show as full-screen pages in a RecyclerView, where each holder owns
 * its own ExoPlayer, an auto-hiding control overlay, like/comment/share buttons and a layer of
 * scrolling danmaku comments. onBindViewHolder records the holder in activeViewHolders and calls
 * bind, which decides whether the episode is locked and wires the listeners; for an unlocked
 * episode it also builds the player and fetches the danmakus. Once playback starts, the player's
 * listener runs a 500 ms progress loop that moves the seek bar and spawns the danmakus due at each
 * second, and it pre-caches the start of the next episode. Pausing, ending and releasing report
 * the position through onProgressSync. Players are released when a holder is recycled, or all
 * together through releaseAllPlayers.
 */
package com.valbero.sarutv.ui.player

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.SeekBar
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.core.content.ContextCompat
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.cache.VideoCache
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.model.DanmakuItem
import com.valbero.sarutv.data.remote.model.Episode
import com.valbero.sarutv.data.remote.model.Show

import java.util.Collections
import java.util.LinkedHashSet
import java.util.Locale

import kotlinx.coroutines.launch

class VerticalVideoAdapter(
    private val show: Show,
    private val episodes: List<Episode>,
    private var isUserPremium: Boolean,
    private val onUnlockClick: () -> Unit,
    private val onEpisodesClick: () -> Unit,
    private val onProgressSync: (episodeId: Long, progressSeconds: Int, isCompleted: Boolean) -> Unit,
    private val onLikeClick: (episode: Episode, callback: (isLiked: Boolean, likesCount: Int) -> Unit) -> Unit,
    private val onCommentsClick: (show: Show) -> Unit,
    private val startEpisodeId: Int = -1,
    private val startProgress: Int = 0
) : RecyclerView.Adapter<VerticalVideoAdapter.VideoViewHolder>() {

    /**
     * Runs a full rebind only when the flag actually changes, so that every visible holder works
     * out its lock state again in bind.
     */
    fun updatePremiumStatus(premium: Boolean) {
        if (isUserPremium != premium) {
            isUserPremium = premium
            notifyDataSetChanged()
        }
    }
    /**
     * Holds the holders that have been bound and not yet recycled or cleared, so the adapter can
     * pause or release their players. A set means a holder that is bound again is not counted
     * twice. Iterating a synchronizedSet needs a lock on the set, which is why pauseAllPlayers and
     * releaseAllPlayers wrap their loops in synchronized.
     */
    private val activeViewHolders = Collections.synchronizedSet(LinkedHashSet<VideoViewHolder>())

    /**
     * Changing the value triggers a rebind, because bind is the only place where the timeline and
     * side-panel margins are computed from this height.
     */
    var navigationBarHeight: Int = 0
        set(value) {
            if (field != value) {
                field = value
                notifyDataSetChanged()
            }
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_vertical_video, parent, false)
        return VideoViewHolder(view)
    }

    /**
     * Only the episode whose id matches startEpisodeId gets the resume position, and the default
     * of -1 matches no episode. The seek only takes effect if bind creates a new player, because
     * initializePlayer does nothing when the holder already has one.
     */
    override fun onBindViewHolder(holder: VideoViewHolder, position: Int) {
        val episode = episodes[position]
        activeViewHolders.add(holder)
        if (episode.id == startEpisodeId) {
            holder.bind(episode, startProgress)
        } else {
            holder.bind(episode, 0)
        }
    }

    /**
     * releasePlayer reports the playback position before freeing the player, so moving past a page
     * still records how far it was watched.
     */
    override fun onViewRecycled(holder: VideoViewHolder) {
        super.onViewRecycled(holder)
        activeViewHolders.remove(holder)
        holder.releasePlayer()
    }

    override fun getItemCount(): Int = episodes.size

    fun pauseAllPlayers() {
        synchronized(activeViewHolders) {
            for (holder in activeViewHolders) {
                holder.pauseVideo()
            }
        }
    }

    /**
     * Releases every tracked player and then empties the set. Holders bound after this call are
     * added again by onBindViewHolder.
     */
    fun releaseAllPlayers() {
        synchronized(activeViewHolders) {
            for (holder in activeViewHolders) {
                holder.releasePlayer()
            }
            activeViewHolders.clear()
        }
    }

    /**
     * Holds one episode page. The player, the progress loop, the hide timer and the danmaku state
     * all live on the holder, and bind resets the parts that belong to a single episode.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val playerView: PlayerView = itemView.findViewById(R.id.playerView)
        private val tvEpisodeOrder: TextView = itemView.findViewById(R.id.tvEpisodeOrder)
        private val tvEpisodePlays: TextView = itemView.findViewById(R.id.tvEpisodePlays)
        private val tvEpisodeTitle: TextView = itemView.findViewById(R.id.tvEpisodeTitle)
        private val btnEpisodes: ImageButton = itemView.findViewById(R.id.btnEpisodes)

        // Social Buttons & TextViews
        private val btnLike: ImageButton = itemView.findViewById(R.id.btnLike)
        private val tvLikeCount: TextView = itemView.findViewById(R.id.tvLikeCount)
        private val btnComments: ImageButton = itemView.findViewById(R.id.btnComments)
        private val btnShare: ImageButton = itemView.findViewById(R.id.btnShare)

        // Premium Lock Overlay Views
        private val lockOverlay: MaterialCardView = itemView.findViewById(R.id.lockOverlay)
        private val btnUnlockNow: MaterialButton = itemView.findViewById(R.id.btnUnlockNow)

        // Unified Custom Player Controls Views
        private val centerControls: android.widget.LinearLayout = itemView.findViewById(R.id.centerControls)
        private val btnPlayPause: ImageButton = itemView.findViewById(R.id.btnPlayPause)
        val tvCurrentTime: TextView = itemView.findViewById(R.id.tvCurrentTime)
        val tvTotalDuration: TextView = itemView.findViewById(R.id.tvTotalDuration)
        val videoSeekBar: SeekBar = itemView.findViewById(R.id.videoSeekBar)
        private val sidePanel: android.widget.LinearLayout = itemView.findViewById(R.id.sidePanel)
        private val detailCard: android.widget.LinearLayout = itemView.findViewById(R.id.detailCard)
        private val timelineContainer: android.widget.LinearLayout = itemView.findViewById(R.id.timelineContainer)
        private val danmakuControls: android.widget.LinearLayout = itemView.findViewById(R.id.danmakuControls)
        private val btnToggleDanmaku: ImageButton = itemView.findViewById(R.id.btnToggleDanmaku)
        private val tvInputDanmakuPlaceholder: TextView = itemView.findViewById(R.id.tvInputDanmakuPlaceholder)

        // Danmaku flying overlay layers
        val flDanmakuContainer: android.widget.FrameLayout = itemView.findViewById(R.id.flDanmakuContainer)
        /**
         * Not reset in bind, so an OFF choice carries over to whatever episode this holder shows
         * next.
         */
        private var isDanmakuVisible = true
        var danmakus: List<DanmakuItem> = emptyList()
        /**
         * Ids of danmakus already shown, so a danmaku appears once for each pass through its
         * second. It is cleared on bind, on a rewind and after a fetch completes.
         */
        val spawnedDanmakuIds = mutableSetOf<Long>()
        /**
         * Starts at -1 so that second 0 counts as newly reached on the first progress tick.
         */
        var lastCheckedSecond = -1

        var exoPlayer: ExoPlayer? = null
        private var currentEpisode: Episode? = null
        private var isLocked = false
        private var progressRunnable: Runnable? = null
        /**
         * Posted on playerView with a 3 s delay by showControlsTemporary and removed by
         * toggleControls and releasePlayer.
         */
        private val hideControlsRunnable = Runnable { setUiControlsVisibility(View.GONE) }

        /**
         * Shows or hides all five control groups together. The activity's top bar is switched as
         * well, but only when the holder's context is a PlayerActivity.
         */
        private fun setUiControlsVisibility(visibility: Int) {
            centerControls.visibility = visibility
            sidePanel.visibility = visibility
            detailCard.visibility = visibility
            timelineContainer.visibility = visibility
            danmakuControls.visibility = visibility
            (itemView.context as? PlayerActivity)?.setTopBarVisibility(visibility)
        }

        /**
         * The episodes button needs no episode data, so it is wired once here. The control
         * listeners set here can be replaced by the unlock taps in bind, and bind restores them
         * for unlocked episodes.
         */
        init {
            btnEpisodes.setOnClickListener {
                onEpisodesClick()
            }
            setupControlListeners()
        }

        /**
         * Clears the danmaku state of the previous episode first, so comments from the old episode
         * cannot spawn over the new one.
         */
        fun bind(episode: Episode, seekToSeconds: Int = 0) {
            currentEpisode = episode
            danmakus = emptyList()
            spawnedDanmakuIds.clear()
            lastCheckedSecond = -1
            flDanmakuContainer.removeAllViews()

            // Keep the controls above the navigation bar
            val density = itemView.context.resources.displayMetrics.density

            // Apply buffer above timeline
            val timelineParams = timelineContainer.layoutParams as ViewGroup.MarginLayoutParams
            // Example: a 48 px navigation bar at density 2.0 gives a margin of 48 + 16 = 64 px.
            timelineParams.bottomMargin = navigationBarHeight + (8 * density).toInt()
            timelineContainer.layoutParams = timelineParams

            // Apply extra buffer for action buttons
            val sidePanelParams = sidePanel.layoutParams as ViewGroup.MarginLayoutParams
            // With the same 48 px bar at density 2.0, the margin is 48 + 200 = 248 px, which keeps
            // the action buttons well above the timeline.
            sidePanelParams.bottomMargin = navigationBarHeight + (100 * density).toInt()
            sidePanel.layoutParams = sidePanelParams

            // Check if premium episode or unlocked fallback
            isLocked = shouldLockEpisode(show, episode, isUserPremium)

            // Plays and likes share formatPlays, so 1500 is shown as "1.5k".
            tvEpisodeOrder.text = "EP ${episode.sortOrder}"
            tvEpisodePlays.text = "🔥 ${formatPlays(episode.plays)} Plays"
            tvEpisodeTitle.text = episode.title

            // Click Detail Card listener
            detailCard.setOnClickListener {
                showEpisodeInfoBottomSheet(itemView.context, episode)
            }

            // Set up like button state
            updateLikeUi(episode.liked ?: false, episode.likesCount ?: 0)

            // The host reports the new state through the callback, and the callback updates this
            // holder's like icon and count.
            btnLike.setOnClickListener {
                onLikeClick(episode) { newIsLiked, newLikesCount ->
                    updateLikeUi(newIsLiked, newLikesCount)
                }
            }

            btnComments.setOnClickListener {
                onCommentsClick(show)
            }

            btnShare.setOnClickListener {
                val shareText = "Check out this episode of ${show.title}: \"${episode.title}\"! Watch now on SARU TV."
                val intent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, shareText)
                }
                itemView.context.startActivity(Intent.createChooser(intent, "Share Episode"))
            }

            // A locked episode gets no player and no danmaku fetch. The controls stay visible, but
            // tapping the video or the play button calls onUnlockClick.
            if (isLocked) {
                lockOverlay.visibility = View.GONE
                setUiControlsVisibility(View.VISIBLE)

                playerView.visibility = View.VISIBLE

                // Any tap on a locked episode asks to unlock it
                playerView.setOnClickListener {
                    onUnlockClick()
                }
                btnPlayPause.setOnClickListener {
                    onUnlockClick()
                }
            } else {
                lockOverlay.visibility = View.GONE
                setUiControlsVisibility(View.VISIBLE)
                // A holder reused from a locked page still has the unlock taps; give back its own
                setupControlListeners()
                // Tapping the video toggles the controls. initializePlayer sets the same listener
                // again when it creates a new player.
                playerView.setOnClickListener { toggleControls() }

                playerView.visibility = View.VISIBLE
                // RESIZE_MODE_FIT letterboxes the video so the whole frame stays visible.
                playerView.resizeMode = androidx.media3.ui.AspectRatioFrameLayout.RESIZE_MODE_FIT

                // Creates the player paused. Playback starts later, through playVideo or the play
                // button.
                initializePlayer(episode.sourceUrl, seekToSeconds)

                // Show controls dynamically when new episode is active
                showControlsTemporary()

                // Fetch danmakus for this episode
                fetchDanmakus(episode.id.toLong())
            }
        }

        /**
         * A liked state uses the filled heart tinted with the accent colour, and an unliked state
         * uses the outline heart tinted white. The count goes through formatPlays, so 2300 is
         * shown as "2.3k".
         */
        private fun updateLikeUi(isLiked: Boolean, count: Int) {
            if (isLiked) {
                btnLike.setImageResource(R.drawable.ic_heart_filled)
                btnLike.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.accent))
            } else {
                btnLike.setImageResource(R.drawable.ic_heart)
                btnLike.imageTintList = ColorStateList.valueOf(ContextCompat.getColor(itemView.context, R.color.white))
            }
            tvLikeCount.text = formatPlays(count)
        }

        /**
         * Does nothing when the URL is null or empty, or when the holder already has a player. In
         * those cases the old player, its media and its position stay as they are.
         */
        @OptIn(UnstableApi::class)
        private fun initializePlayer(videoUrl: String?, seekToSeconds: Int = 0) {
            if (videoUrl.isNullOrEmpty()) return
            if (exoPlayer == null) {
                val context = itemView.context
                val cache = VideoCache.get(context)

                // Upstream source with network connection capabilities
                val dataSourceFactory = DefaultDataSource.Factory(context)

                // Create cache data source factory linking cache and upstream
                val cacheDataSourceFactory = CacheDataSource.Factory()
                    .setCache(cache)
                    .setUpstreamDataSourceFactory(dataSourceFactory)
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR) // Fallback automatically on error

                // Uses the same VideoCache as preCacheNextEpisode, so bytes written there ahead of
                // time can be read here.
                val mediaItem = MediaItem.Builder()
                    .setUri(videoUrl)
                    .build()

                val player = ExoPlayer.Builder(context).build()
                
                // Progressive source for direct media file URLs
                player.setMediaSource(ProgressiveMediaSource.Factory(cacheDataSourceFactory).createMediaSource(mediaItem))
                // Resume from the specified progress position (if any)
                if (seekToSeconds > 0) {
                    // The resume position is given in seconds and seekTo takes milliseconds, so 90
                    // becomes 90000.
                    player.seekTo(seekToSeconds * 1000L)
                }
                // Prepared with playWhenReady false, so the media loads and buffers but does not
                // start until play() is called.
                player.prepare()
                // Start paused and ready
                player.playWhenReady = false
                player.repeatMode = Player.REPEAT_MODE_OFF

                // Each switch into playing restarts the progress loop and starts a pre-cache of
                // the next episode. Each switch out of playing stops the loop.
                player.addListener(object : Player.Listener {
                    override fun onIsPlayingChanged(isPlaying: Boolean) {
                        updatePlayPauseButtonIcon()
                        if (isPlaying) {
                            startProgressUpdates()
                            // When playing a new video, pre-cache 3MB of the following episode in the background
                            preCacheNextEpisode(itemView.context, bindingAdapterPosition)
                        } else {
                            stopProgressUpdates()
                        }
                    }

                    // STATE_READY is the first point at which duration is known, so the seek bar
                    // and total time are filled in there. Because repeat is off, STATE_ENDED is
                    // reached and reports the episode as completed.
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) {
                            setupSeekBar()
                        } else if (playbackState == Player.STATE_ENDED) {
                            // Trigger progress sync on finished!
                            syncProgress(true)
                        }
                    }
                })

                exoPlayer = player
                playerView.player = player

                // Click to show/hide controls
                playerView.setOnClickListener {
                    toggleControls()
                }
            }
        }

        /**
         * Writes the first 3 MiB of the next episode into the shared cache, using the same cache
         * and upstream setup as the player. Nothing happens when this is the last episode or when
         * the next episode has no URL. The coroutine runs on its own IO scope, so releasing the
         * holder does not stop it.
         */
        fun preCacheNextEpisode(context: Context, position: Int) {
            val nextPosition = position + 1
            if (nextPosition < episodes.size) {
                val nextEpisode = episodes[nextPosition]
                val nextUrl = nextEpisode.sourceUrl ?: return

                // Run network transfer on an IO background thread
                kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.IO).launch {
                    try {
                        val cache = VideoCache.get(context)
                        val upstreamFactory = DefaultDataSource.Factory(context)
                        val dataSourceFactory = CacheDataSource.Factory()
                            .setCache(cache)
                            .setUpstreamDataSourceFactory(upstreamFactory)
                            .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)

                        // Precache 3MB (3,145,728 bytes)
                        val dataSpec = DataSpec(Uri.parse(nextUrl), 0, 3 * 1024 * 1024)
                        // With a null buffer and a null progress listener, cache() blocks until
                        // the range is written, which is why this runs on Dispatchers.IO.
                        CacheWriter(
                            dataSourceFactory.createDataSource(),
                            dataSpec,
                            null,
                            null
                        ).cache()
                    } catch (e: Exception) {
                        // Pre-caching is best effort; failures are ignored
                    }
                }
            }
        }

        /**
         * The seek bar works in percent of the duration, matching the value setupSeekBar and the
         * progress loop write. Example: a 120000 ms video dragged to 25 seeks to 30000 ms and
         * shows "00:30".
         */
        private fun setupControlListeners() {
            // Handle seeking using SeekBar
            videoSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    if (fromUser) {
                        val player = exoPlayer ?: return
                        val duration = player.duration
                        if (duration > 0) {
                            val seekTo = duration * progress / 100
                            player.seekTo(seekTo)
                            tvCurrentTime.text = formatTime(seekTo)
                        }
                    }
                }

                // Stopping the loop during a drag keeps the 500 ms ticks from moving the thumb out
                // from under the user's finger.
                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    stopProgressUpdates() // Pause automatic seekbar progress updates while touching
                }

                // The loop resumes only if the video is playing. A paused video is picked up again
                // by onIsPlayingChanged once play starts.
                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    val player = exoPlayer ?: return
                    if (player.isPlaying) {
                        startProgressUpdates()
                    }
                }
            })

            // Pause/Play button listener
            btnPlayPause.setOnClickListener {
                val player = exoPlayer ?: return@setOnClickListener
                if (player.isPlaying) {
                    player.pause()
                    syncProgress(false)
                } else {
                    player.play()
                }
                // Reset hide timer when touching controls!
                showControlsTemporary()
            }

            // Danmaku On/Off Toggle listener
            btnToggleDanmaku.setOnClickListener {
                isDanmakuVisible = !isDanmakuVisible
                if (isDanmakuVisible) {
                    btnToggleDanmaku.setImageResource(R.drawable.ic_danmaku_on)
                    flDanmakuContainer.visibility = View.VISIBLE
                    android.widget.Toast.makeText(itemView.context, "Danmaku ON", android.widget.Toast.LENGTH_SHORT).show()
                } else {
                    btnToggleDanmaku.setImageResource(R.drawable.ic_danmaku_off)
                    flDanmakuContainer.removeAllViews()
                    flDanmakuContainer.visibility = View.GONE
                    android.widget.Toast.makeText(itemView.context, "Danmaku OFF", android.widget.Toast.LENGTH_SHORT).show()
                }
                showControlsTemporary()
            }

            // Uses the episode bound at tap time, so the new comment goes to the episode shown on
            // this page.
            tvInputDanmakuPlaceholder.setOnClickListener {
                currentEpisode?.let { ep ->
                    showDanmakuInputDialog(ep.id.toLong())
                }
            }
        }

        /**
         * centerControls stands for the whole overlay, because setUiControlsVisibility always sets
         * all the groups together.
         */
        private fun toggleControls() {
            val isVisible = centerControls.visibility == View.VISIBLE
            if (isVisible) {
                setUiControlsVisibility(View.GONE)
                // Cancel timer
                playerView.removeCallbacks(hideControlsRunnable)
            } else {
                showControlsTemporary()
            }
        }

        /**
         * Removing the pending hide before posting a new one leaves a single timer, so each call
         * resets the overlay to hide 3 s after the latest touch.
         */
        private fun showControlsTemporary() {
            setUiControlsVisibility(View.VISIBLE)
            updatePlayPauseButtonIcon()
            // Reset hide timer!
            playerView.removeCallbacks(hideControlsRunnable)
            playerView.postDelayed(hideControlsRunnable, 3000L)
        }

        /**
         * Does nothing without a player, as on a locked page.
         */
        fun updatePlayPauseButtonIcon() {
            val player = exoPlayer ?: return
            if (player.isPlaying) {
                btnPlayPause.setImageResource(R.drawable.ic_pause)
            } else {
                btnPlayPause.setImageResource(R.drawable.ic_play_arrow)
            }
        }

        /**
         * A duration of zero or less means it is not known yet, and nothing is filled in. Example:
         * at 45000 of 180000 ms, the bar shows 25 with "00:45" and "03:00".
         */
        fun setupSeekBar() {
            val player = exoPlayer ?: return
            val duration = player.duration
            if (duration > 0) {
                tvTotalDuration.text = formatTime(duration)
                tvCurrentTime.text = formatTime(player.currentPosition)
                videoSeekBar.progress = (player.currentPosition * 100 / duration).toInt()
            }
        }

        /**
         * Cancelling first keeps a single loop running, even though both playVideo and
         * onIsPlayingChanged call this method. The runnable posts itself again every 500 ms only
         * while playing, so the loop ends by itself once playback stops.
         */
        fun startProgressUpdates() {
            stopProgressUpdates()
            progressRunnable = object : Runnable {
                override fun run() {
                    val player = exoPlayer ?: return
                    if (player.isPlaying) {
                        val currentPos = player.currentPosition
                        val duration = player.duration
                        if (duration > 0) {
                            val progressPercent = (currentPos * 100 / duration).toInt()
                            videoSeekBar.progress = progressPercent
                            tvCurrentTime.text = formatTime(currentPos)
                            tvTotalDuration.text = formatTime(duration)

                            // Spawn the danmakus of each newly reached second
                            val currentSecond = (currentPos / 1000).toInt()
                            // Two ticks fall in most seconds, and the second check makes a second
                            // spawn its danmakus only once. A danmaku shows only if a tick lands
                            // in its exact second, so a forward seek past it skips that danmaku.
                            if (currentSecond != lastCheckedSecond) {
                                // A lower second means the position moved backwards, so the shown
                                // ids are cleared to let those danmakus fly again.
                                if (currentSecond < lastCheckedSecond) {
                                    // User seeked/rewound the video
                                    spawnedDanmakuIds.clear()
                                }
                                lastCheckedSecond = currentSecond
                                checkAndSpawnDanmakus(currentSecond)
                            }
                        }
                        playerView.postDelayed(this, 500L)
                    }
                }
            }
            progressRunnable?.let { playerView.post(it) }
        }

        fun stopProgressUpdates() {
            progressRunnable?.let { playerView.removeCallbacks(it) }
        }

        /**
         * Minutes are not wrapped into hours, so 3725000 ms gives 3725 s and is shown as "62:05".
         */
        fun formatTime(ms: Long): String {
            val totalSecs = ms / 1000
            val mins = totalSecs / 60
            val secs = totalSecs % 60
            return String.format(Locale.US, "%02d:%02d", mins, secs)
        }

        /**
         * Does nothing on a locked page. Without a player, the loop is posted but stops on its
         * first run.
         */
        fun playVideo() {
            if (!isLocked) {
                exoPlayer?.play()
                startProgressUpdates()
            }
        }

        /**
         * Progress is reported only if the video was actually playing, so pausing a page that was
         * already paused sends no duplicate sync.
         */
        fun pauseVideo() {
            exoPlayer?.let {
                if (it.isPlaying) {
                    it.pause()
                    // Sync progress when pausing
                    syncProgress(false)
                }
            }
            stopProgressUpdates()
        }

        /**
         * syncProgress reads exoPlayer, so it has to run before the player is released and nulled.
         * A position of 0 sends nothing.
         */
        fun releasePlayer() {
            val player = exoPlayer
            if (player != null && player.currentPosition > 0) {
                val curTimeSecs = (player.currentPosition / 1000).toInt()
                val durationSecs = (player.duration / 1000).toInt()
                // Played up to the last second counts as completed
                val isCompleted = durationSecs > 0 && curTimeSecs >= durationSecs - 1
                syncProgress(isCompleted)
            }
            stopProgressUpdates()
            playerView.removeCallbacks(hideControlsRunnable)
            exoPlayer?.release()
            exoPlayer = null
        }

        /**
         * Needs both a bound episode and a live player. The position is truncated to whole
         * seconds, so 4999 ms is reported as 4.
         */
        fun syncProgress(isCompleted: Boolean) {
            val episode = currentEpisode ?: return
            val player = exoPlayer ?: return
            val positionSecs = (player.currentPosition / 1000).toInt()
            if (positionSecs >= 0) {
                onProgressSync(episode.id.toLong(), positionSecs, isCompleted)
            }
        }

        /**
         * Rules are checked in order: a premium user is never locked, then an explicit per-episode
         * flag decides, then a non-premium show is open, and otherwise a premium show locks
         * episodes with sortOrder above 5. Example: sortOrder 6 with no flag is locked, while 5 is
         * open.
         */
        private fun shouldLockEpisode(show: Show, episode: Episode, isPremiumUser: Boolean): Boolean {
            if (isPremiumUser) return false
            val explicitLock = episode.isLocked
            if (explicitLock != null) return explicitLock
            if (!show.isPremium) return false
            return episode.sortOrder > 5
        }

        /**
         * Example: 999 gives "999", 1000 gives "1.0k" and 1250000 gives "1250.0k". No Locale is
         * passed, so the decimal separator follows the device locale.
         */
        private fun formatPlays(plays: Int): String {
            return if (plays >= 1000) {
                String.format("%.1fk", plays / 1000.0f)
            } else {
                plays.toString()
            }
        }

        /**
         * The dialog is built fresh on each tap and shows the episode passed in, not whatever the
         * holder shows later.
         */
        private fun showEpisodeInfoBottomSheet(context: Context, episode: Episode) {
            val dialog = BottomSheetDialog(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_episode_details, null)
            dialog.setContentView(dialogView)

            val tvTitle = dialogView.findViewById<TextView>(R.id.tvDialogTitle)
            val tvShowName = dialogView.findViewById<TextView>(R.id.tvDialogShowName)
            val tvMetadata = dialogView.findViewById<TextView>(R.id.tvDialogMetadata)
            val tvDescription = dialogView.findViewById<TextView>(R.id.tvDialogDescription)
            val btnClose = dialogView.findViewById<MaterialButton>(R.id.btnDialogClose)

            tvTitle.text = episode.title
            tvShowName.text = show.title
            
            val minutes = episode.duration / 60
            val seconds = episode.duration % 60
            // Duration is in seconds: 125 gives "2m 5s" and 45 gives "45s".
            val durationText = if (minutes > 0) "${minutes}m ${seconds}s" else "${seconds}s"
            tvMetadata.text = "Episode ${episode.sortOrder}  •  ${formatPlays(episode.plays)} Plays  •  $durationText"
            tvDescription.text = episode.description

            btnClose.setOnClickListener {
                dialog.dismiss()
            }
            dialog.show()
        }

        /**
         * The AI setting is read once, when the fetch starts, and AI danmakus are kept only when
         * both the global and the user setting are on.
         */
        private fun fetchDanmakus(episodeId: Long) {
            val context = itemView.context
            val tokenManager = TokenManager(context)
            val aiEnabled = tokenManager.isAiDanmakuGlobalEnabled() && tokenManager.isAiDanmakuEnabled()

            // The request runs on a scope not tied to the holder, so a late reply is dropped once
            // the holder is rebound to another episode.
            kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
                try {
                    val response = com.valbero.sarutv.data.remote.RetrofitClient.getApiService(context)
                        .getEpisodeDanmakus(episodeId)
                    // If the holder now shows another episode, the reply is dropped entirely,
                    // including the clearing of the shown ids below.
                    if (currentEpisode?.id?.toLong() != episodeId) return@launch
                    if (response.isSuccessful && response.body() != null) {
                        var list = response.body()!!.data
                        if (!aiEnabled) {
                            list = list.filter { !it.isAi }
                        }
                        danmakus = list
                    } else {
                        danmakus = emptyList()
                    }
                } catch (e: Exception) {
                    if (currentEpisode?.id?.toLong() != episodeId) return@launch
                    danmakus = emptyList()
                }
                // Clearing here lets the current second's danmakus spawn even if that second was
                // already checked before the list arrived.
                spawnedDanmakuIds.clear()
            }
        }

        /**
         * Matches on the exact second only, and marks each id before spawning it, so later ticks
         * in the same second skip it.
         */
        fun checkAndSpawnDanmakus(currentSeconds: Int) {
            if (!isDanmakuVisible) return

            val matching = danmakus.filter {
                it.videoTimestamp == currentSeconds && !spawnedDanmakuIds.contains(it.id)
            }

            for (item in matching) {
                spawnedDanmakuIds.add(item.id)
                spawnDanmakuView(item.userName, item.comment)
            }
        }

        /**
         * The view is added later, in a post, so that the container has a real size. A container
         * with no width or height yet drops the danmaku without adding it.
         */
        fun spawnDanmakuView(userName: String, text: String) {
            val context = itemView.context
            val danmakuTv = TextView(context)
            val lp = android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT,
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT
            )
            danmakuTv.layoutParams = lp
            danmakuTv.textAlignment = View.TEXT_ALIGNMENT_CENTER
            
            // Set padding
            val density = danmakuTv.resources.displayMetrics.density
            danmakuTv.setPadding(
                (12 * density).toInt(),
                (6 * density).toInt(),
                (12 * density).toInt(),
                (6 * density).toInt()
            )
            danmakuTv.setBackgroundResource(R.drawable.bg_danmaku_item)
            danmakuTv.setTextColor(android.graphics.Color.WHITE)
            danmakuTv.textSize = 12f
            danmakuTv.setTypeface(danmakuTv.typeface, android.graphics.Typeface.BOLD)
            danmakuTv.text = "$userName: $text"
            danmakuTv.isSingleLine = true

            // Perform view spawn on post to get container's actual updated width/height
            flDanmakuContainer.post {
                val containerHeight = flDanmakuContainer.height
                val containerWidth = flDanmakuContainer.width
                if (containerHeight <= 0 || containerWidth <= 0) return@post

                val random = java.util.Random()
                // Example: a height of 800 gives lanes of 200 px and a Y value of lane × 200 plus
                // 0 to 66. The +1 keeps the bound of nextInt positive when laneHeight / 3 is 0.
                val laneHeight = containerHeight / 4
                // Pick one of four lanes with a small random offset inside it
                val randomY = random.nextInt(4) * laneHeight + random.nextInt(laneHeight / 3 + 1)

                flDanmakuContainer.addView(danmakuTv)

                // Translate beyond right edge
                danmakuTv.translationX = containerWidth.toFloat()
                danmakuTv.translationY = randomY.toFloat()

                // Measure danmaku view to know its actual width
                danmakuTv.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                )
                val viewWidth = danmakuTv.measuredWidth

                val travelDuration = 5000L + random.nextInt(2000) // 5 to 7 second trajectory animation duration

                // Animate flying toward left
                val animator = ObjectAnimator.ofFloat(danmakuTv, "translationX", containerWidth.toFloat(), -viewWidth.toFloat())
                animator.duration = travelDuration
                animator.interpolator = LinearInterpolator()
                animator.addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        flDanmakuContainer.removeView(danmakuTv)
                    }
                })
                animator.start()
            }
        }

        /**
         * The dialog sits at the bottom of the window, spans its full width and has a transparent
         * window background.
         */
        private fun showDanmakuInputDialog(episodeId: Long) {
            val context = itemView.context
            val dialog = android.app.Dialog(context)
            val dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_input_danmaku, null)
            dialog.setContentView(dialogView)
            dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))
            dialog.window?.setGravity(android.view.Gravity.BOTTOM)
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

            val etComment = dialogView.findViewById<android.widget.EditText>(R.id.etDanmakuComment)
            val btnSend = dialogView.findViewById<MaterialButton>(R.id.btnSendDanmaku)

            etComment.requestFocus()

            btnSend.setOnClickListener {
                val text = etComment.text.toString().trim()
                if (text.isEmpty()) {
                    android.widget.Toast.makeText(context, "Comment cannot be empty", android.widget.Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }

                // The timestamp is taken when Send is tapped. Without a player it is 0.
                val currentPosSec = ((exoPlayer?.currentPosition ?: 0L) / 1000).toInt()
                // Disabling Send blocks repeated posts. Every branch below dismisses the dialog,
                // so the button is never re-enabled.
                btnSend.isEnabled = false
                btnSend.text = "..."

                kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
                    try {
                        val response = com.valbero.sarutv.data.remote.RetrofitClient.getApiService(context)
                            .postDanmaku(
                                episodeId,
                                com.valbero.sarutv.data.remote.model.PostDanmakuRequest(
                                    comment = text,
                                    videoTimestamp = currentPosSec
                                )
                            )
                        if (response.isSuccessful && response.body()?.success == true) {
                            // The server's item is appended and flown at once, but its id is not
                            // added to spawnedDanmakuIds, so a later rewind past its second can
                            // show it again.
                            val newItem = response.body()!!.data!!
                            danmakus = danmakus + newItem
                            spawnDanmakuView(newItem.userName, newItem.comment)
                            android.widget.Toast.makeText(context, "Comment flown!", android.widget.Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                        } else {
                            // Fall back to a local item when the post is not accepted
                            val tokenManager = TokenManager(context)
                            val fallbackName = tokenManager.getUserName() ?: "You"
                            // The local item takes the current time in milliseconds as its id, and
                            // "You" as the name when no user name is stored.
                            val localNewItem = DanmakuItem(
                                id = System.currentTimeMillis(),
                                episodeId = episodeId,
                                userName = fallbackName,
                                comment = text,
                                videoTimestamp = currentPosSec,
                                isAi = false
                            )
                            danmakus = danmakus + localNewItem
                            spawnDanmakuView(localNewItem.userName, localNewItem.comment)
                            android.widget.Toast.makeText(context, "Comment flown! (Demo)", android.widget.Toast.LENGTH_SHORT).show()
                            dialog.dismiss()
                        }
                    } catch (e: Exception) {
                        // Same local fallback when the request fails
                        val tokenManager = TokenManager(context)
                        val fallbackName = tokenManager.getUserName() ?: "You"
                        // The failure path builds the same local item as a rejected post, so the
                        // comment is shown either way.
                        val localNewItem = DanmakuItem(
                            id = System.currentTimeMillis(),
                            episodeId = episodeId,
                            userName = fallbackName,
                            comment = text,
                            videoTimestamp = currentPosSec,
                            isAi = false
                        )
                        danmakus = danmakus + localNewItem
                        spawnDanmakuView(localNewItem.userName, localNewItem.comment)
                        android.widget.Toast.makeText(context, "Comment flown! (Demo)", android.widget.Toast.LENGTH_SHORT).show()
                        dialog.dismiss()
                    }
                }
            }

            dialog.show()
        }
    }
}
