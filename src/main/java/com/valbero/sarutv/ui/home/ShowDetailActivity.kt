/*
 * Shows one show's detail screen: it loads the show by the id passed in the intent, fills the
 * header, tags, episode grid and polls, and decides where playback happens. Landscape shows play
 * inside this screen on one shared ExoPlayer, which switches between a looping trailer and
 * episodes and moves to the next episode when one ends. The screen swaps between portrait,
 * split-screen and fullscreen layouts by rewriting its constraints at runtime. Portrait shows hand
 * playback to PlayerActivity instead. Locked episodes open a subscription sheet that runs a Google
 * Play Billing purchase, confirms it with the backend and then rebinds the screen as premium.
 */
package com.valbero.sarutv.ui.home

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.AndroidPoll
import com.valbero.sarutv.data.remote.model.Episode
import com.valbero.sarutv.data.remote.model.Show
import com.valbero.sarutv.data.remote.model.SubscriptionPlan
import com.valbero.sarutv.data.remote.model.VoteResultData
import com.valbero.sarutv.databinding.ActivityShowDetailBinding
import com.valbero.sarutv.ui.player.PlayerActivity

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

import org.json.JSONObject

/**
 * All state lives in the fields below. bindShowDetails must run before any playback call, because
 * the play methods and playNextEpisode return early while currentShow is null.
 */
class ShowDetailActivity : AppCompatActivity() {

    private lateinit var binding: ActivityShowDetailBinding
    /**
     * The one player shared by the trailer and every episode. The play methods create it on first
     * use, later calls reuse it with a new media source, and onDestroy releases it and sets it
     * back to null.
     */
    private var exoPlayer: ExoPlayer? = null
    /**
     * Read from TokenManager in onCreate and again in onResume, and set to true after a verified
     * purchase. The episode grid adapter copies the value when it is built, so the grid only
     * follows a change after the show is bound again.
     */
    private var isUserPremium: Boolean = false
    /**
     * Null until the show details load successfully; the layout, lock and next-episode logic all
     * read the show's orientation and episodes from here.
     */
    private var currentShow: Show? = null
    /**
     * Set only when an episode actually starts, never by the trailer; playNextEpisode uses it to
     * find the episode that comes after the current one.
     */
    private var currentPlayingEpisode: Episode? = null
    /**
     * True only while the player fills the whole screen. The back button, the back gesture and the
     * orientation handler each check it before doing anything else.
     */
    private var isFullscreen: Boolean = false
    private lateinit var tokenManager: TokenManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityShowDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tokenManager = TokenManager(this)
        // Caches the premium flag before any episode cells or lock checks are built from it.
        isUserPremium = tokenManager.isPremiumUser()

        // Pushes the header bar below the status bar by setting its top margin to the system-bar
        // inset. The insets are returned unconsumed, so other views still receive them.
        ViewCompat.setOnApplyWindowInsetsListener(binding.layoutHeaderBar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            val params = v.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = systemBars.top
            v.layoutParams = params
            insets
        }

        // A missing extra gives -1, which closes the screen before any listener or network call is
        // set up.
        val showId = intent.getIntExtra("show_id", -1)
        if (showId == -1) {
            Toast.makeText(this, "Invalid Show ID", Toast.LENGTH_SHORT).show()
            finish()
            return
        }

        // While fullscreen, the on-screen back button leaves fullscreen instead of closing the
        // screen, matching the system back handling below.
        binding.btnDetailBack.setOnClickListener {
            if (isFullscreen) {
                toggleFullscreen()
            } else {
                finish()
            }
        }

        binding.btnFullscreenToggle.setOnClickListener {
            toggleFullscreen()
        }

        binding.detailPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT

        // The custom fullscreen toggle appears and hides together with the player controller. Each
        // time the controller shows, media3's own settings and fullscreen buttons are hidden
        // again, so only this screen's toggle is offered.
        binding.detailPlayerView.setControllerVisibilityListener(PlayerView.ControllerVisibilityListener { visibility ->
            binding.btnFullscreenToggle.visibility = visibility
            if (visibility == View.VISIBLE) {
                binding.detailPlayerView.findViewById<View>(androidx.media3.ui.R.id.exo_settings)?.visibility = View.GONE
                binding.detailPlayerView.findViewById<View>(androidx.media3.ui.R.id.exo_fullscreen)?.visibility = View.GONE
            }
        })

        // While fullscreen, back only leaves fullscreen. Otherwise the callback disables itself
        // and dispatches back again, so the default behaviour runs and finishes the activity.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (isFullscreen) {
                    toggleFullscreen()
                } else {
                    isEnabled = false
                    onBackPressedDispatcher.onBackPressed()
                }
            }
        })

        // Everything that depends on the show, including orientation and playback, is set up only
        // after this request returns.
        loadShowDetails(showId)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Configuration changes arrive here as orientation flags, and the layout is rebuilt for
        // the new orientation without recreating the activity state.
        val isCurrentlyLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE
        handleConfigOrientationChange(isCurrentlyLandscape)
    }

    /**
     * Only landscape shows react to rotation; portrait shows are pinned to portrait by
     * bindShowDetails and keep their layout. Landscape gives fullscreen or split screen depending
     * on isFullscreen, and portrait always gives the stacked layout.
     */
    private fun handleConfigOrientationChange(isLandscape: Boolean) {
        val show = currentShow
        if (show?.orientation == "landscape") {
            if (isLandscape) {
                if (isFullscreen) {
                    applyFullscreenLayout()
                } else {
                    applySplitScreenLayout()
                }
            } else {
                // Turning the device to portrait always ends fullscreen, so the flag cannot stay
                // true while the portrait layout is showing.
                isFullscreen = false
                applyPortraitLayout()
            }
        }
    }

    private fun loadShowDetails(showId: Int) {
        binding.detailProgress.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the scroll view's space in the layout while the spinner
        // shows; bindShowDetails makes it visible again.
        binding.detailScrollView.visibility = View.INVISIBLE

        lifecycleScope.launch {
            try {
                // Runs on lifecycleScope, so the request is cancelled if the activity is
                // destroyed. The spinner is hidden whether the request succeeds, fails or throws.
                val response = RetrofitClient.getApiService(this@ShowDetailActivity).getShowDetails(showId)

                binding.detailProgress.visibility = View.GONE
                if (response.isSuccessful && response.body() != null) {
                    // Only a successful response with a body reaches bindShowDetails; any other
                    // outcome leaves currentShow null and only shows a toast. The polls are
                    // fetched afterwards in every case.
                    val show = response.body()!!.data
                    bindShowDetails(show)
                } else {
                    Toast.makeText(this@ShowDetailActivity, "Failed to load show details.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.detailProgress.visibility = View.GONE
                Toast.makeText(this@ShowDetailActivity, "Network error. Please try again.", Toast.LENGTH_SHORT).show()
            }
            
            // Fetch and render the polls for this show
            fetchShowPolls(showId)
        }
    }

    private fun bindShowDetails(show: Show) {
        currentShow = show
        binding.detailScrollView.visibility = View.VISIBLE

        binding.tvHeaderTitle.text = show.title
        binding.tvDetailTitle.text = show.title
        // A null description is replaced by fixed text, so the field is never left blank.
        binding.tvDetailDescription.text = show.description ?: "No description available."
        
        val plays = show.episodesSumPlays ?: (1000..50000).random()
        // formatPlays shortens counts of 1000 or more, for example 12345 becomes 12.3K.
        binding.tvDetailViews.text = "${formatPlays(plays)} Views"

        Glide.with(this)
            .load(show.thumbnail)
            .placeholder(R.drawable.bg_gradient)
            .into(binding.ivDetailPoster)

        if (show.category != null) {
            binding.cardCategoryTag.visibility = View.VISIBLE
            binding.tvCategoryTagText.text = show.category.name
        } else {
            binding.cardCategoryTag.visibility = View.GONE
        }

        // The tag is visible in both branches; only its text and background colour depend on
        // whether the show is premium.
        if (show.isPremium) {
            binding.cardExclusiveTag.visibility = View.VISIBLE
            binding.tvExclusiveTagText.text = "EXCLUSIVE"
            binding.cardExclusiveTag.setCardBackgroundColor(getColor(R.color.accent))
        } else {
            binding.cardExclusiveTag.visibility = View.VISIBLE
            binding.tvExclusiveTagText.text = "FREE"
            binding.cardExclusiveTag.setCardBackgroundColor(getColor(R.color.badge_free))
        }

        // These extras are present when the screen is opened to resume a specific episode; -1 and
        // 0 mean no target episode and start from the beginning.
        val episodeId = intent.getIntExtra("episode_id", -1)
        val positionSeconds = intent.getIntExtra("progress_position", 0)

        // A target id that is not among the show's episodes gives null, which is then handled as
        // if no target had been passed.
        val targetEpisode = if (episodeId != -1) {
            show.episodes?.find { it.id == episodeId }
        } else null

        // Progress counts if a target episode was found or any episode has a stored position above
        // zero, including completed episodes. This flag decides between "Continue Watching" and
        // "Watch Now" and whether the trailer starts paused.
        val hasAnyProgress = targetEpisode != null || show.episodes?.any { (it.playbackPosition ?: 0) > 0 } == true
        // Resume choice, in order: the target episode; else, among episodes with a position above
        // zero that are not completed, the one with the highest sortOrder; else the first episode.
        // Example: episodes 1 to 3 where 1 is completed and 2 is at 120, so episode 2 is picked.
        val resumableEpisode = targetEpisode ?: show.episodes?.filter { (it.playbackPosition ?: 0) > 0 && it.isCompleted != true }?.maxByOrNull { it.sortOrder }
                             ?: show.episodes?.firstOrNull()

        // Only the exact string "landscape" selects in-screen playback; any other value, including
        // null, takes the portrait path.
        if (show.orientation == "landscape") {
            // Let the system decide the orientation so the device can rotate
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            // Applies the layout for the orientation the device is in right now, because no
            // configuration change arrives for the orientation the screen was opened in.
            handleConfigOrientationChange(resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)

            // A target episode starts at once at the passed position. Without one, the trailer
            // loops, and it starts paused when there is progress to continue.
            if (targetEpisode != null) {
                playEpisodeInDetail(targetEpisode, positionSeconds)
            } else if (!show.trailerUrl.isNullOrEmpty()) {
                playTrailerInDetail(show.trailerUrl)
                // The trailer is still loaded so that a frame shows, but autoplay is turned off so
                // it does not play over a pending "Continue Watching".
                if (hasAnyProgress) {
                    exoPlayer?.playWhenReady = false
                }
            } else {
                // Without a trailer or target episode, the empty player area is still shown in
                // place of the banner, so the layout is the same as when something is playing.
                binding.landscapePlayerContainer.visibility = View.VISIBLE
                binding.bannerContainer.visibility = View.GONE
            }
        } else {
            // Portrait shows lock the orientation and show the banner instead of the player; all
            // playback for them goes through PlayerActivity.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.landscapePlayerContainer.visibility = View.GONE
            binding.bannerContainer.visibility = View.VISIBLE
            applyPortraitLayout()
        }

        // Both branches below route landscape shows to the in-screen player and portrait shows to
        // PlayerActivity with the same three extras.
        if (hasAnyProgress && resumableEpisode != null) {
            binding.btnDetailWatchNow.text = "Continue Watching"
            binding.btnDetailWatchNow.setOnClickListener {
                // The intent's position is used only when the resume episode is the one the intent
                // named; otherwise the episode's own stored position is used. Example: intent
                // episode 7 at 95, resume episode 7, so playback starts at 95.
                val startPos = if (resumableEpisode.id == episodeId) positionSeconds else (resumableEpisode.playbackPosition ?: 0)
                if (show.orientation == "landscape") {
                    playEpisodeInDetail(resumableEpisode, startPos)
                } else {
                    val intent = Intent(this, PlayerActivity::class.java).apply {
                        putExtra("show_id", show.id)
                        putExtra("episode_id", resumableEpisode.id)
                        putExtra("progress_position", startPos)
                    }
                    startActivity(intent)
                }
            }
        } else {
            // "Watch Now" always starts the first episode from zero; with no episodes it only
            // shows a toast.
            binding.btnDetailWatchNow.text = "Watch Now"
            binding.btnDetailWatchNow.setOnClickListener {
                val firstEpisode = show.episodes?.firstOrNull()
                if (firstEpisode != null) {
                    if (show.orientation == "landscape") {
                        playEpisodeInDetail(firstEpisode, 0)
                    } else {
                        val intent = Intent(this, PlayerActivity::class.java).apply {
                            putExtra("show_id", show.id)
                            putExtra("episode_id", firstEpisode.id)
                            putExtra("progress_position", 0)
                        }
                        startActivity(intent)
                    }
                } else {
                    Toast.makeText(this, "No episodes available", Toast.LENGTH_SHORT).show()
                }
            }
        }

        // With no episodes the header and grid are hidden entirely, so no adapter is set.
        val episodes = show.episodes ?: emptyList()
        if (episodes.isEmpty()) {
            binding.tvEpisodesHeader.visibility = View.GONE
            binding.rvEpisodesGrid.visibility = View.GONE
        } else {
            binding.tvEpisodesHeader.visibility = View.VISIBLE
            binding.rvEpisodesGrid.visibility = View.VISIBLE
            // Five columns. The adapter gets the premium flag as it is now and the click callback,
            // which reuses the same landscape or portrait routing as the buttons above.
            binding.rvEpisodesGrid.layoutManager = GridLayoutManager(this, 5)
            binding.rvEpisodesGrid.adapter = EpisodeGridAdapter(show, episodes, isUserPremium) { selectedEpisode ->
                if (show.orientation == "landscape") {
                    playEpisodeInDetail(selectedEpisode, selectedEpisode.playbackPosition ?: 0)
                } else {
                    val intent = Intent(this, PlayerActivity::class.java).apply {
                        putExtra("show_id", show.id)
                        putExtra("episode_id", selectedEpisode.id)
                        putExtra("progress_position", selectedEpisode.playbackPosition ?: 0)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * Shows the player area but hides the fullscreen toggle; only playEpisodeInDetail makes the
     * toggle visible, so fullscreen is offered for episodes only.
     */
    private fun playTrailerInDetail(trailerUrl: String) {
        binding.landscapePlayerContainer.visibility = View.VISIBLE
        binding.bannerContainer.visibility = View.GONE
        binding.btnFullscreenToggle.visibility = View.GONE

        // Reads through the shared video cache and falls back to the network source when the cache
        // fails. The end listener is attached here only on first creation, because the player
        // object is kept for later calls.
        if (exoPlayer == null) {
            val cache = com.valbero.sarutv.data.cache.VideoCache.get(this)
            val cacheDataSourceFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(androidx.media3.datasource.DefaultDataSource.Factory(this))
                .setFlags(androidx.media3.datasource.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            exoPlayer = ExoPlayer.Builder(this).build()
            val mediaSource = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(trailerUrl))
            exoPlayer!!.setMediaSource(mediaSource)
            // With REPEAT_MODE_ONE the trailer restarts instead of reaching STATE_ENDED, so it
            // does not trigger the next-episode listener.
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE // Looping trailer
            exoPlayer!!.prepare()
            exoPlayer!!.playWhenReady = true
            exoPlayer!!.addListener(episodeEndListener)
            binding.detailPlayerView.player = exoPlayer
        } else {
            // Stops the current item before the new source is set. currentPlayingEpisode is left
            // as it was.
            exoPlayer!!.stop()
            val cache = com.valbero.sarutv.data.cache.VideoCache.get(this)
            val cacheDataSourceFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(androidx.media3.datasource.DefaultDataSource.Factory(this))
                .setFlags(androidx.media3.datasource.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            val mediaSource = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(trailerUrl))
            exoPlayer!!.setMediaSource(mediaSource)
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_ONE
            exoPlayer!!.prepare()
            exoPlayer!!.playWhenReady = true
        }
    }

    /**
     * Advances to the next episode whenever playback reaches STATE_ENDED. It is a property, so it
     * exists before any play method attaches it.
     */
    private val episodeEndListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            if (playbackState == Player.STATE_ENDED) {
                playNextEpisode()
            }
        }
    }

    /**
     * Every in-screen episode start passes through the lock check first. A locked episode opens
     * the subscription sheet and leaves the current playback and currentPlayingEpisode untouched.
     */
    private fun playEpisodeInDetail(episode: Episode, startPositionSeconds: Int = 0) {
        val show = currentShow ?: return
        val locked = shouldLockEpisode(show, episode, isUserPremium)
        if (locked) {
            showSubscriptionBottomSheet()
            return
        }

        // Recorded before playback starts, so that the end listener's playNextEpisode can find
        // this episode's index.
        currentPlayingEpisode = episode

        binding.landscapePlayerContainer.visibility = View.VISIBLE
        binding.bannerContainer.visibility = View.GONE
        // Episodes, unlike the trailer, offer the fullscreen toggle.
        binding.btnFullscreenToggle.visibility = View.VISIBLE

        if (exoPlayer == null) {
            val cache = com.valbero.sarutv.data.cache.VideoCache.get(this)
            val cacheDataSourceFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(androidx.media3.datasource.DefaultDataSource.Factory(this))
                .setFlags(androidx.media3.datasource.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            exoPlayer = ExoPlayer.Builder(this).build()
            val mediaSource = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(episode.sourceUrl ?: ""))
            exoPlayer!!.setMediaSource(mediaSource)
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_OFF
            // The start position is given in seconds and converted to milliseconds for seekTo;
            // zero or negative skips the seek, so playback begins at the start.
            if (startPositionSeconds > 0) {
                exoPlayer!!.seekTo(startPositionSeconds * 1000L)
            }
            exoPlayer!!.prepare()
            exoPlayer!!.playWhenReady = true

            // The end-of-playback listener is added only when the player is first built, here or
            // by the trailer. Since the same player is reused afterwards, adding it again in the
            // else branch would queue the next episode more than once.
            exoPlayer!!.addListener(episodeEndListener)
            binding.detailPlayerView.player = exoPlayer
        } else {
            exoPlayer!!.stop()
            // Repeat is turned off explicitly because the same player may have been looping the
            // trailer with REPEAT_MODE_ONE.
            exoPlayer!!.repeatMode = Player.REPEAT_MODE_OFF
            val cache = com.valbero.sarutv.data.cache.VideoCache.get(this)
            val cacheDataSourceFactory = androidx.media3.datasource.cache.CacheDataSource.Factory()
                .setCache(cache)
                .setUpstreamDataSourceFactory(androidx.media3.datasource.DefaultDataSource.Factory(this))
                .setFlags(androidx.media3.datasource.cache.CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            val mediaSource = androidx.media3.exoplayer.source.ProgressiveMediaSource.Factory(cacheDataSourceFactory)
                .createMediaSource(MediaItem.fromUri(episode.sourceUrl ?: ""))
            exoPlayer!!.setMediaSource(mediaSource)
            if (startPositionSeconds > 0) {
                exoPlayer!!.seekTo(startPositionSeconds * 1000L)
            }
            exoPlayer!!.prepare()
            exoPlayer!!.playWhenReady = true
        }
    }

    /**
     * Walks the show's episode list in its given order. Nothing happens if the current episode is
     * missing from the list or is the last one, so playback simply stops after the final episode.
     */
    private fun playNextEpisode() {
        val show = currentShow ?: return
        val episodes = show.episodes ?: return
        val current = currentPlayingEpisode ?: return
        val index = episodes.indexOfFirst { it.id == current.id }
        // For example, with 10 episodes and the current one at index 9, index + 1 equals the size
        // and nothing is played.
        if (index != -1 && index + 1 < episodes.size) {
            val nextEpisode = episodes[index + 1]
            // Starts from zero and goes through the same lock check, so reaching a locked next
            // episode opens the subscription sheet instead.
            playEpisodeInDetail(nextEpisode, 0)
        }
    }

    /**
     * Premium users are never locked. Otherwise an explicit isLocked from the server decides, and
     * without it a premium show locks episodes whose sortOrder is above 5. Example: premium show,
     * sortOrder 6, isLocked null, so locked. EpisodeViewHolder.isEpisodeLocked repeats these
     * rules, so the two must change together.
     */
    private fun shouldLockEpisode(show: Show, episode: Episode, isPremiumUser: Boolean): Boolean {
        if (isPremiumUser) return false
        episode.isLocked?.let { return it }
        return show.isPremium && episode.sortOrder > 5
    }

    private fun toggleFullscreen() {
        // The flag is flipped before the layout is chosen, so handleConfigOrientationChange, which
        // runs when the forced rotation lands, sees the new value.
        isFullscreen = !isFullscreen
        if (isFullscreen) {
            // Switch to Fullscreen (Landscape)
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            applyFullscreenLayout()
        } else {
            // Switch back to normal (Portrait or Landscape Split Screen)
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Back to split-screen landscape layout
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                applySplitScreenLayout()
            } else {
                // Back to portrait layout
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                applyPortraitLayout()
                // Then allow auto-rotation after a delay if it's a landscape show
                binding.rootLayout.postDelayed({
                    // Orientation stays pinned to portrait for one second. After that, rotation is
                    // released only if the user has not entered fullscreen again in the meantime
                    // and the show is still a landscape show.
                    if (!isFullscreen && currentShow?.orientation == "landscape") {
                        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                    }
                }, 1000)
            }
        }
    }

    /**
     * Stacked layout: header on top, a 16:9 player under it, details filling the rest. It also
     * restores the system bars and the transparent back button that the other two layouts change.
     */
    private fun applyPortraitLayout() {
        // Show header, scroll view, back button
        binding.layoutHeaderBar.visibility = View.VISIBLE
        binding.detailScrollView.visibility = View.VISIBLE
        binding.btnDetailBack.visibility = View.VISIBLE

        // Restore system UI visibility
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        // Reset constraints using ConstraintSet
        val constraintSet = ConstraintSet()
        // Cloning keeps every constraint not touched below. The clear calls remove anchors that
        // the split or fullscreen layouts set and that this layout must not keep, such as the
        // player's bottom anchor, so that the 16:9 ratio alone sets its height.
        constraintSet.clone(binding.rootLayout)

        // Clear old constraints
        constraintSet.clear(R.id.landscapePlayerContainer, ConstraintSet.BOTTOM)
        constraintSet.clear(R.id.detailScrollView, ConstraintSet.END)
        constraintSet.clear(R.id.btnDetailBack, ConstraintSet.BOTTOM)

        // Portrait Layout rules:
        // 1. landscapePlayerContainer: Anchored under layoutHeaderBar, 16:9 ratio
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.TOP, R.id.layoutHeaderBar, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // 2. detailScrollView: Anchored under landscapePlayerContainer, fills leftover height
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.TOP, R.id.landscapePlayerContainer, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // 3. btnDetailBack: Anchored at top of layoutHeaderBar
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.TOP, R.id.layoutHeaderBar, ConstraintSet.TOP)
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.BOTTOM, R.id.layoutHeaderBar, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)

        // Apply portrait layout dimensions
        constraintSet.constrainWidth(R.id.landscapePlayerContainer, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(R.id.landscapePlayerContainer, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainPercentWidth(R.id.landscapePlayerContainer, 1.0f)
        // With width and height both MATCH_CONSTRAINT and a 16:9 ratio, the width follows the
        // parent and the height is derived from it; for example 1080 px wide gives about 607 px
        // high.
        constraintSet.setDimensionRatio(R.id.landscapePlayerContainer, "16:9")

        constraintSet.constrainWidth(R.id.detailScrollView, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(R.id.detailScrollView, ConstraintSet.MATCH_CONSTRAINT)

        // Constraints take effect only when applied; margins are set afterwards on the layout
        // params that result.
        constraintSet.applyTo(binding.rootLayout)

        // Update margins using helper function
        val backParams = binding.btnDetailBack.layoutParams as ViewGroup.MarginLayoutParams
        // A zero top margin is right here because the button sits inside the visible header bar.
        backParams.topMargin = 0 // Header bar is visible, so button is inside it
        backParams.marginStart = convertDpToPx(8)
        binding.btnDetailBack.layoutParams = backParams
        binding.btnDetailBack.setBackgroundResource(android.R.color.transparent)

        binding.btnFullscreenToggle.setImageResource(R.drawable.ic_fullscreen)
    }

    /**
     * Side-by-side layout for a rotated device: player on the left at 60% width and full height,
     * details scrolling on the right. The header is hidden and the back button floats over the
     * player.
     */
    private fun applySplitScreenLayout() {
        // Hide header, show back button, scroll view
        binding.layoutHeaderBar.visibility = View.GONE
        binding.detailScrollView.visibility = View.VISIBLE
        binding.btnDetailBack.visibility = View.VISIBLE

        // Restore system UI visibility
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_VISIBLE

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootLayout)

        // Clear old constraints
        constraintSet.clear(R.id.landscapePlayerContainer, ConstraintSet.END)
        constraintSet.clear(R.id.detailScrollView, ConstraintSet.TOP)
        constraintSet.clear(R.id.detailScrollView, ConstraintSet.START)
        constraintSet.clear(R.id.btnDetailBack, ConstraintSet.BOTTOM)

        // Split Screen Landscape Layout rules:
        // 1. landscapePlayerContainer: Full height on the left, 60% width
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        // The player's end and the scroll view's start point at each other, chaining the two
        // horizontally so that the scroll view takes whatever width the player leaves.
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.END, R.id.detailScrollView, ConstraintSet.START)

        // 2. detailScrollView: Fills the remaining width on the right
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.START, R.id.landscapePlayerContainer, ConstraintSet.END)
        constraintSet.connect(R.id.detailScrollView, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // 3. btnDetailBack: Overlay on top-left of split screen player
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.TOP, R.id.landscapePlayerContainer, ConstraintSet.TOP)
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.START, R.id.landscapePlayerContainer, ConstraintSet.START)

        // Apply dimensions
        constraintSet.constrainWidth(R.id.landscapePlayerContainer, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(R.id.landscapePlayerContainer, ConstraintSet.MATCH_CONSTRAINT)
        // 60% of the parent's width; for example 2400 px wide gives the player 1440 px and the
        // details the remaining 960 px.
        constraintSet.constrainPercentWidth(R.id.landscapePlayerContainer, 0.60f)
        // The 16:9 ratio from portrait is cleared here, otherwise it would fight the full-height
        // top and bottom anchors.
        constraintSet.setDimensionRatio(R.id.landscapePlayerContainer, null)

        constraintSet.constrainWidth(R.id.detailScrollView, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(R.id.detailScrollView, ConstraintSet.MATCH_CONSTRAINT)

        constraintSet.applyTo(binding.rootLayout)

        // Margin adjustments
        val backParams = binding.btnDetailBack.layoutParams as ViewGroup.MarginLayoutParams
        backParams.topMargin = convertDpToPx(16)
        backParams.marginStart = convertDpToPx(16)
        binding.btnDetailBack.layoutParams = backParams
        // The translucent circle keeps the back button visible over video, which the transparent
        // portrait background would not.
        binding.btnDetailBack.setBackgroundResource(R.drawable.bg_circle_translucent)

        binding.btnFullscreenToggle.setImageResource(R.drawable.ic_fullscreen)
    }

    /**
     * Player fills the screen and the header, details and back button are all GONE; leaving
     * fullscreen happens through the toggle or the system back action.
     */
    private fun applyFullscreenLayout() {
        // Hide scroll view and header bar
        binding.layoutHeaderBar.visibility = View.GONE
        binding.detailScrollView.visibility = View.GONE
        binding.btnDetailBack.visibility = View.GONE

        // Hide system UI for immersive playback
        window.decorView.systemUiVisibility = (
            View.SYSTEM_UI_FLAG_FULLSCREEN
            or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        )

        val constraintSet = ConstraintSet()
        constraintSet.clone(binding.rootLayout)

        // The end anchor is cleared and then reconnected to the parent, replacing the split
        // layout's link to the scroll view, which is GONE here.
        constraintSet.clear(R.id.landscapePlayerContainer, ConstraintSet.END)
        constraintSet.clear(R.id.btnDetailBack, ConstraintSet.BOTTOM)

        // Fullscreen Layout rules:
        // 1. landscapePlayerContainer: Fill entire parent screen
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(R.id.landscapePlayerContainer, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)

        // 2. btnDetailBack: Overlay on top-left corner of player
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.TOP, R.id.landscapePlayerContainer, ConstraintSet.TOP)
        constraintSet.connect(R.id.btnDetailBack, ConstraintSet.START, R.id.landscapePlayerContainer, ConstraintSet.START)

        constraintSet.constrainWidth(R.id.landscapePlayerContainer, ConstraintSet.MATCH_CONSTRAINT)
        constraintSet.constrainHeight(R.id.landscapePlayerContainer, ConstraintSet.MATCH_CONSTRAINT)
        // Full parent width with no aspect ratio, so the video frame is the whole screen and the
        // player's fit mode letterboxes inside it.
        constraintSet.constrainPercentWidth(R.id.landscapePlayerContainer, 1.0f)
        constraintSet.setDimensionRatio(R.id.landscapePlayerContainer, null)

        constraintSet.applyTo(binding.rootLayout)

        // Margin adjustments
        val backParams = binding.btnDetailBack.layoutParams as ViewGroup.MarginLayoutParams
        backParams.topMargin = convertDpToPx(16)
        backParams.marginStart = convertDpToPx(16)
        binding.btnDetailBack.layoutParams = backParams
        binding.btnDetailBack.setBackgroundResource(R.drawable.bg_circle_translucent)

        // The toggle icon is the only place that shows which mode is active; both other layouts
        // reset it to the enter-fullscreen icon.
        binding.btnFullscreenToggle.setImageResource(R.drawable.ic_exit_fullscreen)
    }

    /**
     * Truncates rather than rounds; for example 16 dp at density 2.75 gives 44 px, and 8 dp at
     * 2.625 gives 21 px.
     */
    private fun convertDpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    /**
     * Each call builds a new sheet with its own promo player and plan cards, shows it at once, and
     * fills the plans in when the network call returns.
     */
    private fun showSubscriptionBottomSheet() {
        val bottomSheetDialog = BottomSheetDialog(this)
        val view = layoutInflater.inflate(R.layout.dialog_subscription, null)
        bottomSheetDialog.setContentView(view)

        val plansContainer = view.findViewById<LinearLayout>(R.id.plansContainer)
        val plansLoading = view.findViewById<ProgressBar>(R.id.plansLoading)
        val btnSubscribeConfirm = view.findViewById<MaterialButton>(R.id.btnSubscribeConfirm)
        val tvTrialDisclosure = view.findViewById<TextView>(R.id.tvTrialDisclosure)
        val tvBillingNote = view.findViewById<TextView>(R.id.tvBillingNote)
        val trialPackContainer = view.findViewById<FrameLayout>(R.id.trialPackContainer)
        val tvOtherPlansLabel = view.findViewById<TextView>(R.id.tvOtherPlansLabel)

        // Promo video preview
        val promoPlayerView = view.findViewById<PlayerView>(R.id.promoPlayerView)
        val btnPromoMute = view.findViewById<ImageButton>(R.id.btnPromoMute)

        var isMuted = false
        // A separate player from the episode player; it loops with REPEAT_MODE_ALL, starts unmuted
        // and lives only as long as this sheet.
        val promoPlayer = ExoPlayer.Builder(this).build()
        promoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        promoPlayer.playWhenReady = true
        promoPlayer.volume = 1.0f // Unmuted by default

        // Default promo video
        val defaultPremiumVideoUrl = "https://assets.mixkit.co/videos/preview/mixkit-holding-hands-under-the-table-41724-large.mp4"
        // A built-in promo video plays first, so the sheet has a preview even when the settings
        // request fails or returns no URL.
        promoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(defaultPremiumVideoUrl)))
        promoPlayer.prepare()
        promoPlayerView.player = promoPlayer
        btnPromoMute.setImageResource(R.drawable.ic_volume_up)

        // Replace with the promo video URL from the app settings, if one is set
        lifecycleScope.launch {
            try {
                // A non-empty URL from the app settings replaces the built-in video; failures and
                // empty values keep the built-in one.
                val response = RetrofitClient.getApiService(this@ShowDetailActivity).getAppSettings()
                if (response.isSuccessful && response.body() != null) {
                    val fetchedUrl = response.body()!!.data.subscriptionPromoVideoUrl
                    if (!fetchedUrl.isNullOrEmpty()) {
                        promoPlayer.setMediaItem(MediaItem.fromUri(Uri.parse(fetchedUrl)))
                        promoPlayer.prepare()
                    }
                }
            } catch (e: Exception) {
                // Keep default fallback URL on any network/config issue
            }
        }

        // isMuted is local to this sheet, so every newly opened sheet starts unmuted again.
        btnPromoMute.setOnClickListener {
            isMuted = !isMuted
            if (isMuted) {
                promoPlayer.volume = 0f
                btnPromoMute.setImageResource(R.drawable.ic_volume_off)
            } else {
                promoPlayer.volume = 1f
                btnPromoMute.setImageResource(R.drawable.ic_volume_up)
            }
        }

        // Releasing here is what frees the promo player; any way the sheet closes, including the
        // dismiss in launchGooglePlayBillingFlow, ends up here.
        bottomSheetDialog.setOnDismissListener {
            promoPlayer.release()
        }

        bottomSheetDialog.setOnShowListener {
            val bottomSheet = bottomSheetDialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Opens fully expanded, and skipping the collapsed state means a drag down
                // dismisses the sheet instead of leaving it half open.
                behavior.skipCollapsed = true
            }
        }

        var currentlySelectedPlanId: Int = -1
        // Filled by populatePlans with one card and one indicator per plan id; both the trial
        // button and the plan cards use them to move the highlight.
        val planCardViews = mutableMapOf<Int, MaterialCardView>()
        val planIndicators = mutableMapOf<Int, View>()

        // The sheet opens with its loading spinner before the plan request starts, so the user
        // sees it immediately.
        bottomSheetDialog.show()

        lifecycleScope.launch {
            try {
                val response = RetrofitClient.getApiService(this@ShowDetailActivity).getSubscriptionPlans()
                if (response.isSuccessful && response.body() != null) {
                    val plans = response.body()!!.data
                    // On success the spinner is swapped for plan cards; on failure the spinner
                    // stays and only a toast is shown.
                    populatePlans(
                        plans, plansContainer, plansLoading, btnSubscribeConfirm,
                        bottomSheetDialog, planCardViews, planIndicators,
                        tvTrialDisclosure, tvBillingNote, trialPackContainer, tvOtherPlansLabel
                    ) { planId -> currentlySelectedPlanId = planId }
                } else {
                    Toast.makeText(this@ShowDetailActivity, "Failed to load plans.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@ShowDetailActivity, "Network error.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Builds an optional trial pack for the plan with the longest trial, then one card per plan,
     * preselects the first plan, and wires the confirm button. Selection is kept as the highlight
     * colour on the cards, which the confirm button reads back.
     */
    private fun populatePlans(
        plans: List<SubscriptionPlan>,
        container: LinearLayout,
        loader: ProgressBar,
        confirmBtn: MaterialButton,
        dialog: BottomSheetDialog,
        cardViews: MutableMap<Int, MaterialCardView>,
        indicators: MutableMap<Int, View>,
        tvDisclosure: TextView,
        tvBillingNote: TextView,
        trialContainer: FrameLayout,
        tvOtherLabel: TextView,
        onPlanSelected: (Int) -> Unit
    ) {
        loader.visibility = View.GONE
        container.visibility = View.VISIBLE
        confirmBtn.visibility = View.VISIBLE
        // Clears earlier cards so the container holds only this call's plans.
        container.removeAllViews()

        // Filter trial plans (e.g. 7-day)
        val trialPlans = plans.filter { (it.trialDays ?: 0) > 0 }

        // Keyed by plan id; if two plans share an id, the later one replaces the earlier here and
        // in the card maps.
        val planMap = mutableMapOf<Int, SubscriptionPlan>()

        // Feature the plan with the longest trial as a trial pack
        val primaryTrialPlan = trialPlans.maxByOrNull { it.trialDays ?: 0 }
        // maxByOrNull keeps the first plan among equal trial lengths and gives null when no plan
        // has a trial, which hides the trial pack and the "other plans" label.
        if (primaryTrialPlan != null) {
            val trialPackView = layoutInflater.inflate(R.layout.item_trial_pack, trialContainer, false)

            val currSym = primaryTrialPlan.currencySymbol ?: "$"
            val tDays = primaryTrialPlan.trialDays ?: 0
            val tPrice = primaryTrialPlan.trialPrice ?: "0.00"
            // Durations up to 31 days, or a missing one read as 0, are labelled monthly and
            // anything longer yearly; for example 30 gives "mo" and 365 gives "yr".
            val isMo = (primaryTrialPlan.durationDays ?: 0) <= 31
            val durSuffix = if (isMo) "mo" else "yr"

            trialPackView.findViewById<TextView>(R.id.tvTrialPackName).text = primaryTrialPlan.name
            trialPackView.findViewById<TextView>(R.id.tvTrialPackCurrencySymbol).text = currSym
            trialPackView.findViewById<TextView>(R.id.tvTrialPackTrialPrice).text = tPrice

            // "today  •  then $49.00/mo"
            trialPackView.findViewById<TextView>(R.id.tvTrialPackPriceNote).text = "today  •  then $currSym${primaryTrialPlan.price}/$durSuffix"

            // "Billed every 31 days after 7-day trial"
            trialPackView.findViewById<TextView>(R.id.tvTrialPackBillingCycle).text = "Billed every ${primaryTrialPlan.durationDays?.toString() ?: "?"} days after $tDays-day trial"

            // Auto benefit sentence
            val benefitStr = "$tDays-day free trial, then $currSym${primaryTrialPlan.price}/${if (durSuffix == "mo") "month" else "year"}. Powered by Google Play Billing."
            // The trial plan also gets its own normal card in the list below, so the trial pack
            // and that card describe the same plan.
            trialPackView.findViewById<TextView>(R.id.tvTrialPackTagLine).text = benefitStr

            val btnTrialCta = trialPackView.findViewById<MaterialButton>(R.id.btnTrialPackCta)
            btnTrialCta.text = "Start $tDays-Day Free Trial →"
            // Highlights the trial plan's card with the same colours as a card tap, then goes
            // straight to billing without updating the disclosure text.
            btnTrialCta.setOnClickListener {
                // Select the trial plan
                onPlanSelected(primaryTrialPlan.id)

                // Highlight the matching plan card
                cardViews.forEach { (id, card) ->
                    if (id == primaryTrialPlan.id) {
                        card.strokeColor = getColor(R.color.primary)
                        card.setCardBackgroundColor(Color.parseColor("#33FF3366"))
                        indicators[id]?.setBackgroundResource(R.drawable.bg_gradient)
                    } else {
                        card.strokeColor = Color.parseColor("#1AFFFFFF")
                        card.setCardBackgroundColor(Color.parseColor("#1A1922"))
                        indicators[id]?.setBackgroundResource(R.drawable.bg_circle_translucent)
                    }
                }

                launchGooglePlayBillingFlow(primaryTrialPlan, dialog)
            }

            // Any earlier trial view is removed first, so the container holds exactly one trial
            // pack.
            trialContainer.removeAllViews()
            trialContainer.addView(trialPackView)
            trialContainer.visibility = View.VISIBLE
            tvOtherLabel.visibility = View.VISIBLE
        } else {
            trialContainer.visibility = View.GONE
            tvOtherLabel.visibility = View.GONE
        }

        // Every plan, trial plans included, becomes a card in the order the server returned them.
        for (plan in plans) {
            planMap[plan.id] = plan
            val cardView = layoutInflater.inflate(R.layout.item_subscription_plan, container, false)
            val card = cardView.findViewById<MaterialCardView>(R.id.cardPlan)
            val indicator = cardView.findViewById<View>(R.id.selectionIndicator)
            val tvName = cardView.findViewById<TextView>(R.id.tvPlanName)
            val tvDuration = cardView.findViewById<TextView>(R.id.tvPlanDuration)
            val tvPrice = cardView.findViewById<TextView>(R.id.tvPlanPrice)
            val cardTrialBadge = cardView.findViewById<MaterialCardView>(R.id.cardTrialBadge)
            val tvTrialBadge = cardView.findViewById<TextView>(R.id.tvTrialBadge)
            val cardAutopayBadge = cardView.findViewById<MaterialCardView>(R.id.cardAutopayBadge)

            val currSym = plan.currencySymbol ?: "$"
            val curCode = plan.currencyCode ?: "USD"
            val tDays = plan.trialDays ?: 0
            val tPrice = plan.trialPrice ?: "0.00"
            val isRec = plan.isRecurring ?: false

            tvName.text = plan.name
            tvDuration.text = when {
                // A null duration means a lifetime plan; otherwise recurring plans show a billing
                // interval and one-time plans show an access period.
                plan.durationDays == null -> "Lifetime VIP Access"
                isRec -> "Billed every ${plan.durationDays} days"
                else -> "${plan.durationDays} Days Access"
            }
            cardView.findViewById<TextView>(R.id.tvPlanCurrencySymbol).text = currSym
            // The price is shown with the currency code after it, while the currency symbol goes
            // in its own text view.
            tvPrice.text = "${plan.price} $curCode"

            // The trial badge uses the trial price with a fallback of "0.00", so a trial with no
            // price is shown as free.
            if (tDays > 0) {
                cardTrialBadge.visibility = View.VISIBLE
                tvTrialBadge.text = "🎁 Try $tDays days for $currSym$tPrice"
            } else {
                cardTrialBadge.visibility = View.GONE
            }

            if (isRec) {
                cardAutopayBadge.visibility = View.VISIBLE
            } else {
                cardAutopayBadge.visibility = View.GONE
            }

            cardViews[plan.id] = card
            indicators[plan.id] = indicator

            // Selecting a card updates the disclosure, then repaints every card so that exactly
            // one carries the highlight stroke and background.
            card.setOnClickListener {
                onPlanSelected(plan.id)
                // Update disclosure
                val p = planMap[plan.id]
                if (p != null) {
                    updateDisclosureForPlan(tvDisclosure, confirmBtn, tvBillingNote, p)
                }

                cardViews.forEach { (id, c) ->
                    if (id == plan.id) {
                        c.strokeColor = getColor(R.color.primary)
                        c.setCardBackgroundColor(Color.parseColor("#33FF3366"))
                        indicators[id]?.setBackgroundResource(R.drawable.bg_gradient)
                    } else {
                        c.strokeColor = Color.parseColor("#1AFFFFFF")
                        c.setCardBackgroundColor(Color.parseColor("#1A1922"))
                        indicators[id]?.setBackgroundResource(R.drawable.bg_circle_translucent)
                    }
                }
            }

            container.addView(cardView)
        }

        // The first plan starts selected and its disclosure is shown, so confirming without a tap
        // still has a plan; with no plans nothing is preselected.
        if (plans.isNotEmpty()) {
            val firstPlan = plans[0]
            onPlanSelected(firstPlan.id)
            cardViews[firstPlan.id]?.strokeColor = getColor(R.color.primary)
            cardViews[firstPlan.id]?.setCardBackgroundColor(Color.parseColor("#33FF3366"))
            indicators[firstPlan.id]?.setBackgroundResource(R.drawable.bg_gradient)
            updateDisclosureForPlan(tvDisclosure, confirmBtn, tvBillingNote, firstPlan)
        }

        confirmBtn.setOnClickListener {
            // Find selected plan from whichever card is currently highlighted
            val sel = planMap.values.find { cardViews[it.id]?.strokeColor == getColor(R.color.primary) }
            launchGooglePlayBillingFlow(sel ?: plans.firstOrNull(), dialog)
        }
    }

    /**
     * Sets the trial disclosure, the confirm label and the billing-note visibility for one plan.
     * Unlike the card badge, a missing trial price falls back to the plan's full price.
     */
    private fun updateDisclosureForPlan(
        tvDisclosure: TextView,
        confirmBtn: MaterialButton,
        tvBillingNote: TextView,
        plan: SubscriptionPlan
    ) {
        val currSym = plan.currencySymbol ?: "$"
        val curCode = plan.currencyCode ?: "USD"
        val tDays = plan.trialDays ?: 0
        val tPrice = plan.trialPrice ?: plan.price
        val isRec = plan.isRecurring ?: false

        if (tDays > 0) {
            // Billing starts the day after the trial ends; for example a 7-day trial on a 30-day
            // plan gives "starting day 8" and a monthly interval.
            val billingStartDay = tDays + 1
            val renewalInterval = if ((plan.durationDays ?: 0) <= 31) "month" else "year"

            tvDisclosure.text = "✨ Today you pay $currSym$tPrice $curCode. Then $currSym${plan.price}/$renewalInterval starting day $billingStartDay. Cancel anytime."
            tvDisclosure.visibility = View.VISIBLE
            confirmBtn.text = "Start $tDays-Day Free Trial"
        } else {
            tvDisclosure.visibility = View.GONE
            confirmBtn.text = "Subscribe & Unlock"
        }

        // The billing note shows for recurring plans and for any plan with a trial, and is hidden
        // only for one-time plans without a trial.
        if (isRec || tDays > 0) {
            tvBillingNote.visibility = View.VISIBLE
        } else {
            tvBillingNote.visibility = View.GONE
        }
    }

    /**
     * Dismisses the sheet first, which also releases the promo player, then builds a new
     * BillingClient, connects, fetches one subscription product and launches the purchase screen.
     */
    private fun launchGooglePlayBillingFlow(plan: SubscriptionPlan?, dialog: BottomSheetDialog) {
        dialog.dismiss()
        if (plan == null) {
            Toast.makeText(this, "Please select a valid plan.", Toast.LENGTH_SHORT).show()
            return
        }
        
        // Initialize the Google Play Billing client
        billingClient = BillingClient.newBuilder(this)
            .setListener { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && purchases != null) {
                    // Each returned purchase is handled with the plan captured when the flow
                    // started.
                    for (purchase in purchases) {
                        handlePurchase(plan, purchase)
                    }
                } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    Toast.makeText(this, "Purchase canceled", Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this, "Purchase failed: ${billingResult.debugMessage}", Toast.LENGTH_SHORT).show()
                }
            }
            .enablePendingPurchases()
            .build()

        billingClient.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    // Only two store products exist on this path: plans with a trial use the trial
                    // product and all others the premium product, so the plan's own id never
                    // reaches the store.
                    val productId = if ((plan.trialDays ?: 0) > 0) "saru_trial_sub" else "saru_premium_sub"
                    
                    val productList = listOf(
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(productId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    )
                    
                    val queryParams = QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build()

                    billingClient.queryProductDetailsAsync(queryParams) { _, productDetailsList ->
                        if (productDetailsList.isNotEmpty()) {
                            // Only the first returned product is used; an empty list ends with a
                            // toast and no purchase screen.
                            val productDetails = productDetailsList[0]
                            
                            // Offer token of the first subscription offer
                            val offerToken = productDetails.subscriptionOfferDetails?.firstOrNull()?.offerToken ?: ""

                            // Uses the first subscription offer's token, or an empty string when
                            // the product has no offers.
                            val productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
                                .setProductDetails(productDetails)
                                .setOfferToken(offerToken)
                                .build()

                            val billingFlowParams = BillingFlowParams.newBuilder()
                                .setProductDetailsParamsList(listOf(productDetailsParams))
                                .build()

                            // The result of this flow arrives in the purchases listener set on the
                            // builder above.
                            billingClient.launchBillingFlow(this@ShowDetailActivity, billingFlowParams)
                        } else {
                            Toast.makeText(this@ShowDetailActivity, "Product details not found.", Toast.LENGTH_SHORT).show()
                        }
                    }
                } else {
                    Toast.makeText(this@ShowDetailActivity, "Billing client setup failed: ${billingResult.debugMessage}", Toast.LENGTH_SHORT).show()
                }
            }

            // Only shows a toast; no reconnection is attempted, so a later purchase needs a new
            // call to this method.
            override fun onBillingServiceDisconnected() {
                Toast.makeText(this@ShowDetailActivity, "Billing service disconnected.", Toast.LENGTH_SHORT).show()
            }
        })
    }

    private fun handlePurchase(plan: SubscriptionPlan, purchase: Purchase) {
        // Only completed purchases are sent to the backend; pending or other states are ignored
        // here.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            val payloadJson = JSONObject().apply {
                put("plan_name", plan.name)
                put("amount", plan.price)
                put("payment_method", "google_play")
                put("purchase_token", purchase.purchaseToken)
                // The store product id is reported when present, otherwise the plan's numeric id
                // as text.
                put("product_id", purchase.products.firstOrNull() ?: plan.id.toString())
            }
            val mediaType = "application/json; charset=utf-8".toMediaType()
            val jsonRequestBody = payloadJson.toString().toRequestBody(mediaType)

            // The request runs on the IO dispatcher, and every view and state change is moved back
            // to the main thread with runOnUiThread.
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    val response = RetrofitClient.getApiService(this@ShowDetailActivity).subscribePremium(jsonRequestBody)
                    runOnUiThread {
                        if (response.isSuccessful) {
                            // If not acknowledged, acknowledge it on Google Play (for non-consumables and subscriptions)
                            if (!purchase.isAcknowledged) {
                                // A purchase is acknowledged only after the backend accepted it,
                                // and only if the store has not already marked it acknowledged.
                                val acknowledgeParams = AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                billingClient.acknowledgePurchase(acknowledgeParams) { _ ->
                                    // Optional acknowledgement callback
                                }
                            }
                            // The premium flag is set in memory and in TokenManager, so onResume
                            // reads it back as true.
                            isUserPremium = true
                            tokenManager.setPremiumStatus(true)
                            Toast.makeText(this@ShowDetailActivity, "💎 SARU VIP Active!", Toast.LENGTH_LONG).show()
                            // Binding the show again rebuilds the episode grid with the new
                            // premium flag and reruns the initial playback choice from the intent
                            // extras.
                            currentShow?.let { bindShowDetails(it) }
                        } else {
                            Toast.makeText(this@ShowDetailActivity, "Server verification failed.", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this@ShowDetailActivity, "Network error.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * Set by launchGooglePlayBillingFlow; reading it before that method has run throws, because it
     * is lateinit.
     */
    internal lateinit var billingClient: BillingClient

    override fun onPause() {
        super.onPause()
        // Only pauses; the player and its position are kept for when the screen returns.
        exoPlayer?.pause()
    }

    override fun onResume() {
        super.onResume()
        // Picks up a premium change made on another screen. Cells already drawn keep their lock
        // state until the show is bound again.
        isUserPremium = tokenManager.isPremiumUser()
    }

    override fun onDestroy() {
        // Released before super.onDestroy and set to null, so a late callback that checks
        // exoPlayer finds nothing to use.
        exoPlayer?.release()
        exoPlayer = null
        super.onDestroy()
    }

    /**
     * Counts of 1000 and above get one decimal and a K; for example 1500 gives "1.5K" and 999
     * stays "999".
     */
    private fun formatPlays(plays: Int): String {
        return if (plays >= 1000) {
            String.format("%.1fK", plays / 1000.0f)
        } else {
            plays.toString()
        }
    }

    /**
     * Fetches the show's polls, applies any vote stored in sessionVotes on top of the fetched
     * counts, stores the result in activePollsList and renders it.
     */
    private fun fetchShowPolls(showId: Int) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.getApiService(this@ShowDetailActivity).getShowPolls(showId)
                // The body's own success flag must also be true; a failed or empty answer gives an
                // empty list and hides the polls section.
                val fetchedPolls = if (response.isSuccessful && response.body() != null && response.body()!!.success) {
                    response.body()!!.data
                } else {
                    emptyList()
                }
                
                // Incorporate any session-transient optimistic votes
                activePollsList = fetchedPolls.map { poll ->
                    val votedValue = sessionVotes[poll.id]
                    // A vote stored for a poll marks it voted for that option, and
                    // calculateUpdatedPoll adds that vote to the fetched counts.
                    if (votedValue != null) {
                        calculateUpdatedPoll(poll, votedValue)
                    } else {
                        poll
                    }
                }
            } catch (e: Exception) {
                // API Network fallback failure -> safely assign empty list
                activePollsList = emptyList()
            }
            
            // Runs after both success and failure, so a failure always hides the section instead
            // of leaving old poll views.
            renderPolls(activePollsList)
        }
    }

    /**
     * The polls as currently displayed; both vote paths replace this list with an updated copy and
     * render it again.
     */
    private var activePollsList: List<AndroidPoll> = emptyList()

    /**
     * sessionVotes maps a poll id to the chosen option id. It lives in the companion object, so it
     * outlasts any one activity instance for as long as the process runs.
     */
    companion object {
        // Static transient cache to preserve polling votes across Activity instantiation/recreation cycles (e.g. orientation change)
        private val sessionVotes = mutableMapOf<Int, Int>()
    }

    /**
     * Rebuilds the whole section from the list on every call, so repeated calls never stack
     * duplicate views; an empty list hides the section.
     */
    private fun renderPolls(polls: List<AndroidPoll>) {
        if (polls.isEmpty()) {
            binding.tvPollsHeader.visibility = View.GONE
            binding.llPollsContainer.visibility = View.GONE
            return
        }

        binding.tvPollsHeader.visibility = View.VISIBLE
        binding.llPollsContainer.visibility = View.VISIBLE
        binding.llPollsContainer.removeAllViews()

        val inflater = LayoutInflater.from(this)
        for (poll in polls) {
            val pollView = inflater.inflate(R.layout.item_poll, binding.llPollsContainer, false)

            val ivPollImage = pollView.findViewById<ImageView>(R.id.ivPollImage)
            val tvPollQuestion = pollView.findViewById<TextView>(R.id.tvPollQuestion)
            val llPollOptions = pollView.findViewById<LinearLayout>(R.id.llPollOptions)
            val tvPollTotalVotes = pollView.findViewById<TextView>(R.id.tvPollTotalVotes)

            // Set hero image
            if (!poll.image.isNullOrEmpty()) {
                ivPollImage.visibility = View.VISIBLE
                Glide.with(this)
                    .load(poll.image)
                    .centerCrop()
                    .into(ivPollImage)
            } else {
                ivPollImage.visibility = View.GONE
            }

            tvPollQuestion.text = poll.question
            // The total is shown as given in the poll, so a vote counted locally raises it by one.
            tvPollTotalVotes.text = "${poll.totalVotes} votes cast"

            llPollOptions.removeAllViews()
            for (option in poll.options) {
                val optionView = inflater.inflate(R.layout.item_poll_option, llPollOptions, false)

                val flOptionRoot = optionView.findViewById<FrameLayout>(R.id.flOptionRoot)
                val vProgressBackground = optionView.findViewById<View>(R.id.vProgressBackground)
                val tvOptionText = optionView.findViewById<TextView>(R.id.tvOptionText)
                val llResultContainer = optionView.findViewById<LinearLayout>(R.id.llResultContainer)
                val ivSelectedCheck = optionView.findViewById<ImageView>(R.id.ivSelectedCheck)
                val tvOptionPercentage = optionView.findViewById<TextView>(R.id.tvOptionPercentage)

                tvOptionText.text = option.optionText

                // Voted polls show results and can no longer be tapped; polls not yet voted on
                // show bare options that submit a vote when tapped.
                if (poll.userHasVoted) {
                    // Have already voted. Show progress bars and percentages.
                    vProgressBackground.visibility = View.VISIBLE
                    llResultContainer.visibility = View.VISIBLE

                    val pctText = String.format("%.1f%%", option.percentage)
                    tvOptionPercentage.text = pctText

                    // Check if user voted on this particular option
                    if (option.id == poll.userVotedOptionId) {
                        // Only the option the user chose gets the check mark and the highlighted
                        // bar background.
                        ivSelectedCheck.visibility = View.VISIBLE
                        vProgressBackground.setBackgroundResource(R.drawable.bg_poll_option_voted_progress_selected)
                    } else {
                        ivSelectedCheck.visibility = View.GONE
                        vProgressBackground.setBackgroundResource(R.drawable.bg_poll_option_voted_progress)
                    }

                    // Both the click and focus are turned off, so a poll cannot be voted on twice
                    // from the screen.
                    flOptionRoot.isClickable = false
                    flOptionRoot.isFocusable = false

                    // Set up dynamic progress bar width
                    flOptionRoot.post {
                        // Posted because the option's width is still zero before layout. The
                        // activity check skips work once the screen is going away. Example: 400 px
                        // wide at 37.5% gives a 150 px bar.
                        if (isDestroyed || isFinishing) return@post
                        val containerWidth = flOptionRoot.width
                        val targetWidth = (containerWidth * (option.percentage / 100.0)).toInt()
                        val layoutParams = vProgressBackground.layoutParams
                        layoutParams.width = targetWidth
                        vProgressBackground.layoutParams = layoutParams
                    }
                } else {
                    // Not voted yet. Make clickable.
                    vProgressBackground.visibility = View.GONE
                    llResultContainer.visibility = View.GONE
                    flOptionRoot.isClickable = true
                    flOptionRoot.isFocusable = true
                    // Nothing changes on screen until the request answers; the section is then
                    // rebuilt, and the option becomes unclickable.
                    flOptionRoot.setOnClickListener {
                        submitVote(poll.id, option.id)
                    }
                }

                llPollOptions.addView(optionView)
            }

            binding.llPollsContainer.addView(pollView)
        }
    }

    /**
     * A successful answer takes the server's counts. A failed or unsuccessful one, or an
     * exception, records the vote locally through handleMockVote, so the user sees the vote as
     * cast in every case.
     */
    private fun submitVote(pollId: Int, optionId: Int) {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient.getApiService(this@ShowDetailActivity).voteInPoll(
                    pollId = pollId,
                    request = com.valbero.sarutv.data.remote.model.VoteRequest(optionId = optionId)
                )
                if (response.isSuccessful && response.body() != null && response.body()!!.success) {
                    val resultData = response.body()!!.data
                    updatePollWithResult(pollId, resultData)
                } else {
                    handleMockVote(pollId, optionId)
                }
            } catch (e: Exception) {
                handleMockVote(pollId, optionId)
            }
        }
    }

    /**
     * Stores the choice in sessionVotes so that a later fetch or a recreated screen still shows
     * it, recomputes the poll with one extra vote and renders the section again.
     */
    private fun handleMockVote(pollId: Int, optionId: Int) {
        // Save vote in transient static session store to preserve across rotations!
        sessionVotes[pollId] = optionId

        // Only the voted poll is replaced; the other polls are passed through unchanged.
        val updatedList = activePollsList.map { poll ->
            if (poll.id == pollId) {
                calculateUpdatedPoll(poll, optionId)
            } else {
                poll
            }
        }
        activePollsList = updatedList
        renderPolls(activePollsList)
        Toast.makeText(this@ShowDetailActivity, "Vote registered!", Toast.LENGTH_SHORT).show()
    }

    private fun calculateUpdatedPoll(poll: AndroidPoll, votedOptionId: Int): AndroidPoll {
        // Adds one vote to the total and to the chosen option, then recomputes every option's
        // share against the new total. Example: total 9 with A 3 and B 6, and A is voted, so the
        // total is 10, A is 40.0 and B is 60.0.
        val newTotalVotes = poll.totalVotes + 1
        val newOptions = poll.options.map { opt ->
            if (opt.id == votedOptionId) {
                val newOptVotes = opt.votesCount + 1
                // The share is rounded to one decimal by scaling by 10, rounding and dividing; for
                // example 1 of 3 gives 33.3.
                val newPct = if (newTotalVotes > 0) (newOptVotes.toDouble() / newTotalVotes) * 100.0 else 0.0
                opt.copy(
                    votesCount = newOptVotes,
                    percentage = Math.round(newPct * 10.0) / 10.0
                )
            } else {
                // Options that were not chosen keep their vote counts; only their percentage
                // changes because the total grew.
                val newPct = if (newTotalVotes > 0) (opt.votesCount.toDouble() / newTotalVotes) * 100.0 else 0.0
                opt.copy(
                    percentage = Math.round(newPct * 10.0) / 10.0
                )
            }
        }
        // The copy is marked as voted for the chosen option, so renderPolls shows results and the
        // check mark for it.
        return poll.copy(
            totalVotes = newTotalVotes,
            userHasVoted = true,
            userVotedOptionId = votedOptionId,
            options = newOptions
        )
    }

    /**
     * Stores the server's chosen option in sessionVotes and replaces the poll's totals, options
     * and voted state with the server's values instead of computing them here.
     */
    private fun updatePollWithResult(pollId: Int, resultData: VoteResultData) {
        // Save vote in transient static session store
        sessionVotes[pollId] = resultData.userVotedOptionId

        val updatedList = activePollsList.map { poll ->
            if (poll.id == pollId) {
                // The options list comes from the server as a whole, so percentages are shown
                // exactly as the server sent them.
                poll.copy(
                    totalVotes = resultData.totalVotes,
                    userHasVoted = resultData.userHasVoted,
                    userVotedOptionId = resultData.userVotedOptionId,
                    options = resultData.options
                )
            } else {
                poll
            }
        }
        activePollsList = updatedList
        renderPolls(activePollsList)
        Toast.makeText(this@ShowDetailActivity, "Vote registered successfully!", Toast.LENGTH_SHORT).show()
    }

    /**
     * Grid of numbered episode cells showing lock and watch-progress state. The show, the list and
     * the premium flag are fixed when the adapter is built.
     */
    private class EpisodeGridAdapter(
        private val show: Show,
        private val episodes: List<Episode>,
        private val isPremiumUser: Boolean,
        private val onEpisodeClick: (Episode) -> Unit
    ) : RecyclerView.Adapter<EpisodeGridAdapter.EpisodeViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_episode_grid, parent, false)
            return EpisodeViewHolder(view)
        }

        override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
            val episode = episodes[position]
            // The number shown is the position in the list plus one, not the episode's sortOrder.
            holder.bind(show, episode, position + 1, isPremiumUser, onEpisodeClick)
        }

        override fun getItemCount(): Int = episodes.size

        class EpisodeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val cardEpisode: MaterialCardView = itemView.findViewById(R.id.cardEpisodeCell)
            private val tvEpisodeIndex: TextView = itemView.findViewById(R.id.tvEpisodeNum)
            private val ivEpisodeLock: ImageView = itemView.findViewById(R.id.ivLockIcon)

            /**
             * Draws one cell: locked cells are dimmed and show no progress, and unlocked cells
             * show completed, in-progress or untouched styling. Locked cells still pass taps to
             * the activity's callback.
             */
            fun bind(show: Show, episode: Episode, index: Int, isPremiumUser: Boolean, onClick: (Episode) -> Unit) {
                tvEpisodeIndex.text = index.toString()
                val pbEpisodeProgress = itemView.findViewById<ProgressBar>(R.id.pbEpisodeProgress)

                // Uses the same rules as the activity's shouldLockEpisode: premium users never, an
                // explicit server flag otherwise, and else a premium show with sortOrder above 5.
                val locked = isEpisodeLocked(show, episode, isPremiumUser)
                if (locked) {
                    ivEpisodeLock.visibility = View.VISIBLE
                    tvEpisodeIndex.setTextColor(Color.parseColor("#55555A"))
                    cardEpisode.setCardBackgroundColor(Color.parseColor("#08080C"))
                    cardEpisode.strokeColor = Color.parseColor("#10FFFFFF")
                    pbEpisodeProgress.visibility = View.GONE
                } else {
                    ivEpisodeLock.visibility = View.GONE
                    tvEpisodeIndex.setTextColor(Color.WHITE)

                    val position = episode.playbackPosition ?: 0
                    val duration = episode.duration

                    // Completion takes precedence over any stored position, so a completed episode
                    // always shows a full green bar.
                    if (episode.isCompleted == true) {
                        pbEpisodeProgress.visibility = View.VISIBLE
                        pbEpisodeProgress.max = 100
                        pbEpisodeProgress.progress = 100
                        pbEpisodeProgress.progressTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.success))
                        cardEpisode.setCardBackgroundColor(Color.parseColor("#1A34C759"))
                        cardEpisode.strokeColor = itemView.context.getColor(R.color.success)
                    } else if (position > 0 && duration > 0) {
                        pbEpisodeProgress.visibility = View.VISIBLE
                        // The bar's maximum is the episode duration and its progress the stored
                        // position, so both must use the same unit; for example 300 of 1200 fills
                        // a quarter. Requiring both above zero avoids a bar with a zero maximum.
                        pbEpisodeProgress.max = duration
                        pbEpisodeProgress.progress = position
                        pbEpisodeProgress.progressTintList = ColorStateList.valueOf(itemView.context.getColor(R.color.accent))
                        cardEpisode.setCardBackgroundColor(Color.parseColor("#1AFF5A36"))
                        cardEpisode.strokeColor = Color.parseColor("#25FF5A36")
                    } else {
                        // Untouched episodes, and those with a position but no duration, show no
                        // bar and the plain card colours.
                        pbEpisodeProgress.visibility = View.GONE
                        cardEpisode.setCardBackgroundColor(itemView.context.getColor(R.color.card_bg))
                        cardEpisode.strokeColor = Color.parseColor("#15FFFFFF")
                    }
                }

                // The listener is set again on every bind, so a recycled cell always reports the
                // episode it is currently showing.
                itemView.setOnClickListener {
                    onClick(episode)
                }
            }

            /**
             * Must stay in step with shouldLockEpisode in the activity, since that check decides
             * whether playback starts and this one only decides how the cell looks.
             */
            private fun isEpisodeLocked(show: Show, episode: Episode, isPremiumUser: Boolean): Boolean {
                if (isPremiumUser) return false
                episode.isLocked?.let { return it }
                return show.isPremium && episode.sortOrder > 5
            }
        }
    }
}
