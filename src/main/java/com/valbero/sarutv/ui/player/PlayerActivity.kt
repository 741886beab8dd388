/*
 * Plays a show's episodes in a vertical ViewPager2 feed and hosts the sheets around it: an episode
 * grid, reviews, and a subscription paywall that buys through Google Play Billing. onCreate loads
 * the show over the API, and setupPlayerWithShow then sets titles, orientation, badge and bookmark
 * state before building the pager in setupViewPager. The pager's page callback pauses the
 * adapter's players and starts the selected page's holder. The premium flag, read from
 * TokenManager and cached in isUserPremium, decides which episodes count as locked in both the
 * pager and the grid. A server-confirmed purchase, or a flag change seen in onResume, flips that
 * flag and rebuilds the pager at the same position.
 */
package com.valbero.sarutv.ui.player

import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.FrameLayout
import android.widget.GridView
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.ApiService
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.Episode
import com.valbero.sarutv.data.remote.model.Show
import com.valbero.sarutv.data.remote.model.SubscriptionPlan
import com.valbero.sarutv.databinding.ActivityPlayerBinding

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Network results reach the UI through lifecycleScope coroutines, which run on the main thread.
 * The billing and purchase paths instead hop back with runOnUiThread before touching views.
 */
class PlayerActivity : AppCompatActivity() {

    private lateinit var binding: ActivityPlayerBinding
    /**
     * Source of the premium flag, read once in onCreate and again in every onResume to detect a
     * change made elsewhere.
     */
    private lateinit var tokenManager: TokenManager
    
    /**
     * Null until the show details request succeeds. The bookmark, title-tap and episodes-sheet
     * actions return early while it is null.
     */
    private var currentShow: Show? = null
    private var currentEpisodes: List<Episode> = emptyList()
    /**
     * Cached premium state. It is compared with TokenManager in onResume and set to true after a
     * verified purchase; either change triggers a pager rebuild.
     */
    private var isUserPremium: Boolean = false
    /**
     * Countdown coroutine for auto-play. It is cancelled when a new countdown starts, when the
     * user cancels, on immediate auto-advance, and in onDestroy.
     */
    private var autoPlayJob: Job? = null
    /**
     * Holder whose video was last started by the page callback. It is cleared on every page change
     * and resumed in onResume.
     */
    private var activeViewHolder: VerticalVideoAdapter.VideoViewHolder? = null
    /**
     * Kept so a rebuilt pager can unregister the previous callback; otherwise each rebuild would
     * stack another callback on the same ViewPager2.
     */
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var isBookmarked: Boolean = false
    /**
     * Last bottom navigation-bar inset. It is stored here because the insets listener can fire
     * before any adapter exists, and setupViewPager copies it into each new adapter.
     */
    private var navigationBarHeight: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tokenManager = TokenManager(this)
        // Read before any view is built so that the first adapter already knows which episodes to
        // lock.
        isUserPremium = tokenManager.isPremiumUser()

        binding = ActivityPlayerBinding.inflate(layoutInflater)
        
        // Block screenshots and screen recording
        window.setFlags(
            android.view.WindowManager.LayoutParams.FLAG_SECURE,
            android.view.WindowManager.LayoutParams.FLAG_SECURE
        )

        // FLAG_SECURE is set on the window before the content view is attached, so the first frame
        // is already protected.
        setContentView(binding.root)

        // Setup window insets listener
        androidx.core.view.ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.statusBars())
            // Only status-bar insets move the top bar; the navigation-bar inset is handed to the
            // adapter for its overlays instead.
            val bottomBars = insets.getInsets(androidx.core.view.WindowInsetsCompat.Type.navigationBars())
            
            // Adjust top bar to clear status bar
            val layoutParams = binding.playerTopBar.layoutParams as ViewGroup.MarginLayoutParams
            // The margin equals the status-bar height, so the top bar sits just below it on every
            // inset change.
            layoutParams.topMargin = systemBars.top
            binding.playerTopBar.layoutParams = layoutParams
            
            // Save nav bar height for adapter and notify adapter to update overlays padding
            navigationBarHeight = bottomBars.bottom
            (binding.viewPagerVideos.adapter as? VerticalVideoAdapter)?.navigationBarHeight = bottomBars.bottom
            
            // Insets are returned unconsumed, so child views still receive them.
            insets
        }

        val showId = intent.getIntExtra("show_id", 12)
        setupListeners()
        // Listeners are attached before the show loads; the ones that need the show guard on
        // currentShow being null.
        loadShowDetails(showId)
    }

    private fun setupListeners() {
        binding.btnBack.setOnClickListener {
            finish()
        }
        
        binding.btnBookmark.setOnClickListener {
            toggleBookmark()
        }
        
        // Launch show detail page on title and author tap
        binding.tvShowTitle.setOnClickListener {
            launchShowDetailActivity()
        }
        binding.tvShowAuthor.setOnClickListener {
            launchShowDetailActivity()
        }
    }
    
    private fun launchShowDetailActivity() {
        // A tap before the show has loaded does nothing.
        val show = currentShow ?: return
        
        // Pause all background player loops before transitioning
        (binding.viewPagerVideos.adapter as? VerticalVideoAdapter)?.pauseAllPlayers()
        // Both the adapter-wide pause and the active holder's pause run, so no video keeps playing
        // behind the detail screen.
        activeViewHolder?.pauseVideo()
        
        val intent = android.content.Intent(this, com.valbero.sarutv.ui.home.ShowDetailActivity::class.java)
        intent.putExtra("show_id", show.id)
        startActivity(intent)
    }

    /**
     * The loader stays visible on failure; only the success path hides it, inside
     * setupPlayerWithShow.
     */
    private fun loadShowDetails(showId: Int) {
        binding.playerLoading.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val response = apiService.getShowDetails(showId)
                // A non-2xx status or an empty body both end in the same toast, and no pager is
                // built.
                if (response.isSuccessful && response.body() != null) {
                    val show = response.body()!!.data
                    setupPlayerWithShow(show)
                } else {
                    Toast.makeText(this@PlayerActivity, "Failed to load show details.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PlayerActivity, "Network error. Please try again.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setupPlayerWithShow(show: Show) {
        currentShow = show
        // A show without an episode list gives an empty pager rather than a crash.
        currentEpisodes = show.episodes ?: emptyList()
        binding.playerLoading.visibility = View.GONE

        // Set titles
        binding.tvShowTitle.text = show.title
        binding.tvShowAuthor.text = show.author

        // Configure layout & orientation
        configurePlayerOrientation(show.orientation)

        // Premium badge info
        updatePremiumBadge()
        
        // Check if show is in user's library
        checkWatchlistStatus(show.id)

        // The pager is built last, so the adapter sees the final isUserPremium and
        // navigationBarHeight values.
        setupViewPager()
    }

    /**
     * Only the exact string "landscape" selects sensor landscape; null or any other value locks
     * the screen to portrait.
     */
    private fun configurePlayerOrientation(orientation: String?) {
        if (orientation == "landscape") {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
        } else {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * Also called again after a purchase and after a premium flag change. Those callers restore
     * the previous page themselves, because the start extras are consumed on the first call.
     */
    private fun setupViewPager() {
        val show = currentShow ?: return
        // An id of -1 means no episode was requested.
        val episodeId = intent.getIntExtra("episode_id", -1)
        val progressPosition = intent.getIntExtra("progress_position", 0)
        
        // Consume intent extras so they are not re-applied when the pager is rebuilt
        intent.removeExtra("episode_id")
        intent.removeExtra("progress_position")
        
        // Find start index from clicked episode_id
        var startIndex = 0
        // Example: with episodes of ids [40, 41, 42] and episode_id 42, startIndex becomes 2. An
        // unknown id leaves it at 0.
        if (episodeId != -1) {
            val index = currentEpisodes.indexOfFirst { it.id == episodeId }
            if (index != -1) {
                startIndex = index
            }
        }
        
        // The adapter gets the same episode list object as the activity, so pager positions and
        // currentEpisodes indices match one to one.
        val adapter = VerticalVideoAdapter(
            show = show,
            episodes = currentEpisodes,
            isUserPremium = isUserPremium,
            onUnlockClick = {
                showSubscriptionBottomSheet()
            },
            onEpisodesClick = {
                showEpisodesBottomSheet()
            },
            onProgressSync = { epId, position, isCompleted ->
                syncProgressWithServer(epId, position, isCompleted)
                if (isCompleted) {
                    // The pager change is posted to the UI thread, so it runs there whichever
                    // thread reported completion.
                    runOnUiThread {
                        triggerAutoPlayNextEpisode()
                    }
                }
            },
            onLikeClick = { ep, callback ->
                toggleEpisodeLikeOnServer(ep.id, callback)
            },
            onCommentsClick = { showData ->
                showReviewsBottomSheet(showData)
            },
            startEpisodeId = episodeId,
            startProgress = progressPosition
        )

        // Catches up with an inset value that arrived before this adapter existed.
        adapter.navigationBarHeight = navigationBarHeight

        val viewPager = binding.viewPagerVideos
        viewPager.adapter = adapter
        viewPager.orientation = ViewPager2.ORIENTATION_VERTICAL

        // A rebuilt pager drops the previous build's callback; the old adapter's players are
        // released as its pages are recycled.
        pageChangeCallback?.let { viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
            // Starting a drag pauses everything at once, so the outgoing video stops while the
            // page is still moving.
            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    activeViewHolder?.pauseVideo()
                    adapter.pauseAllPlayers()
                }
            }

            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The previous holder is paused and forgotten before the new page is resolved, so
                // a failed lookup leaves nothing marked active.
                activeViewHolder?.pauseVideo()
                adapter.pauseAllPlayers()
                activeViewHolder = null
                
                // Allow layout to stabilize before play resume
                viewPager.post {
                    // ViewPager2 keeps its pages in an internal RecyclerView as child 0, which is
                    // how the holder for a position is found.
                    val recyclerView = viewPager.getChildAt(0) as? RecyclerView
                    val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? VerticalVideoAdapter.VideoViewHolder
                    val episode = currentEpisodes.getOrNull(position)
                    
                    // Do a sneaky paywall check. If it is locked, open BottomSheet immediately.
                    if (episode != null && !isUserPremium && (episode.isLocked ?: (currentShow?.isPremium == true && episode.sortOrder > 5))) {
                        showSubscriptionBottomSheet()
                    } else if (holder != null) {
                        holder.playVideo()
                        activeViewHolder = holder
                    } else {
                        // Slight retry if layout hasn't initialized
                        viewPager.postDelayed({
                            val recyclerViewRetry = viewPager.getChildAt(0) as? RecyclerView
                            val holderRetry = recyclerViewRetry?.findViewHolderForAdapterPosition(position) as? VerticalVideoAdapter.VideoViewHolder
                            holderRetry?.playVideo()
                            activeViewHolder = holderRetry
                        }, 150)
                    }
                }
            }
        }
        // Registered before setCurrentItem below, so the jump to the start page goes through
        // onPageSelected and starts that video.
        viewPager.registerOnPageChangeCallback(pageChangeCallback!!)

        // Move to start index once the callback is registered, so the start page is selected too
        if (startIndex > 0) {
            // Index 0 is skipped because the pager already sits there.
            viewPager.setCurrentItem(startIndex, false)
        }
    }

    /**
     * Every call builds a new dialog with its own promo ExoPlayer, plan list and selection state.
     */
    private fun showSubscriptionBottomSheet() {
        val dialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.dialog_subscription, null)
        dialog.setContentView(sheetView)
        
        // Force the bottom sheet to be fully expanded by default
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(com.google.android.material.R.id.design_bottom_sheet)
            bottomSheet?.let {
                val behavior = BottomSheetBehavior.from(it)
                behavior.state = BottomSheetBehavior.STATE_EXPANDED
                // With skipCollapsed set, dragging down dismisses the sheet instead of stopping at
                // a half-height state.
                behavior.skipCollapsed = true
            }
        }

        val plansContainer = sheetView.findViewById<LinearLayout>(R.id.plansContainer)
        val plansLoading = sheetView.findViewById<ProgressBar>(R.id.plansLoading)
        val btnConfirm = sheetView.findViewById<MaterialButton>(R.id.btnSubscribeConfirm)
        val promoPlayerView = sheetView.findViewById<PlayerView>(R.id.promoPlayerView)
        val btnPromoMute = sheetView.findViewById<ImageButton>(R.id.btnPromoMute)

        // Initialize ExoPlayer for Promo
        val exoPlayer = ExoPlayer.Builder(this).build()
        exoPlayer.repeatMode = Player.REPEAT_MODE_ALL
        exoPlayer.playWhenReady = true
        exoPlayer.volume = 1f
        
        val defaultPromoUrl = "https://assets.mixkit.co/videos/preview/mixkit-holding-hands-under-the-table-41724-large.mp4"
        // The built-in promo source plays until the settings request below supplies a non-empty
        // URL.
        exoPlayer.setMediaItem(MediaItem.fromUri(android.net.Uri.parse(defaultPromoUrl)))
        exoPlayer.prepare()
        promoPlayerView.player = exoPlayer
        
        // Mute state lives only in this dialog; each new sheet starts unmuted at full volume.
        var isMuted = false
        btnPromoMute.setImageResource(R.drawable.ic_volume_up)
        btnPromoMute.setOnClickListener {
            isMuted = !isMuted
            if (isMuted) {
                exoPlayer.volume = 0f
                btnPromoMute.setImageResource(R.drawable.ic_volume_off)
            } else {
                exoPlayer.volume = 1f
                btnPromoMute.setImageResource(R.drawable.ic_volume_up)
            }
        }
        
        // Dismissing the sheet, including through the confirm button, frees this player's decoder
        // and network resources.
        dialog.setOnDismissListener {
            exoPlayer.release()
        }

        // Fetch app settings to override the promotional video dynamically
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val settingsRes = apiService.getAppSettings()
                if (settingsRes.isSuccessful && settingsRes.body() != null) {
                    val settingsInfo = settingsRes.body()!!.data
                    val promoUrl = settingsInfo.subscriptionPromoVideoUrl
                    if (!promoUrl.isNullOrEmpty()) {
                        // Override current media source
                        exoPlayer.setMediaItem(MediaItem.fromUri(android.net.Uri.parse(promoUrl)))
                        // setMediaItem replaces the playlist, so prepare is called again to load
                        // the new source.
                        exoPlayer.prepare()
                    }
                }
            } catch (e: Exception) {
                // Ignore network failure, stick with default video
            }
        }

        // -1 means no plan is selected; it stays -1 when the plan list is empty.
        var selectedPlanId: Int = -1
        // Keyed by plan id, so every card click can restyle all cards. Plans sharing an id would
        // keep only the last card.
        val cardViews = mutableMapOf<Int, MaterialCardView>()
        val indicatorViews = mutableMapOf<Int, View>()

        // The sheet opens at once with its loader showing, while plans are fetched.
        dialog.show()

        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val response = apiService.getSubscriptionPlans()
                if (response.isSuccessful && response.body() != null) {
                    val plans = response.body()!!.data
                    
                    plansLoading.visibility = View.GONE
                    plansContainer.visibility = View.VISIBLE
                    btnConfirm.visibility = View.VISIBLE

                    // Clears any placeholder children before the fetched plans are inflated.
                    plansContainer.removeAllViews()
                    
                    // Initialize with the first plan selected
                    if (plans.isNotEmpty()) {
                        // The first plan is preselected here and highlighted at index 0 below, so
                        // the state and the visuals agree.
                        selectedPlanId = plans[0].id
                    }

                    plans.forEachIndexed { index, plan ->
                        val planView = layoutInflater.inflate(R.layout.item_subscription_plan, plansContainer, false)
                        val card = planView.findViewById<MaterialCardView>(R.id.cardPlan)
                        val indicator = planView.findViewById<View>(R.id.selectionIndicator)
                        val tvName = planView.findViewById<TextView>(R.id.tvPlanName)
                        val tvDuration = planView.findViewById<TextView>(R.id.tvPlanDuration)
                        val tvPrice = planView.findViewById<TextView>(R.id.tvPlanPrice)

                        tvName.text = plan.name
                        // A null duration means a plan without expiry. Example: durationDays 30
                        // gives "30 Days Access".
                        tvDuration.text = if (plan.durationDays == null) "Lifetime VIP Access" else "${plan.durationDays} Days Access"
                        
                        val tvSymbol = planView.findViewById<TextView>(R.id.tvPlanCurrencySymbol)
                        // Missing currency fields fall back to "$" and "USD"; the price text shows
                        // the code after the amount.
                        val symbol = plan.currencySymbol ?: "$"
                        val currencyCode = plan.currencyCode ?: "USD"
                        tvSymbol.text = symbol
                        tvPrice.text = "${plan.price} $currencyCode"

                        cardViews[plan.id] = card
                        indicatorViews[plan.id] = indicator

                        // Each click restyles every card in cardViews, so exactly one card is
                        // highlighted.
                        card.setOnClickListener {
                            selectedPlanId = plan.id
                            
                            // Update UI selection highlighting
                            cardViews.forEach { (id, c) ->
                                if (id == plan.id) {
                                    c.strokeColor = getColor(R.color.primary)
                                    c.setCardBackgroundColor(Color.parseColor("#33FF3366"))
                                    indicatorViews[id]?.setBackgroundResource(R.drawable.bg_gradient)
                                } else {
                                    c.strokeColor = Color.parseColor("#1AFFFFFF")
                                    c.setCardBackgroundColor(Color.parseColor("#1A1922"))
                                    indicatorViews[id]?.setBackgroundResource(R.drawable.bg_circle_translucent)
                                }
                            }
                        }

                        plansContainer.addView(planView)

                        // Select first one visually
                        if (index == 0) {
                            card.strokeColor = getColor(R.color.primary)
                            card.setCardBackgroundColor(Color.parseColor("#33FF3366"))
                            indicator.setBackgroundResource(R.drawable.bg_gradient)
                        }
                    }

                    // Handle confirmation clicks (linking native Google Play Billing)
                    btnConfirm.setOnClickListener {
                        // The sheet is dismissed before billing starts, which also releases the
                        // promo player.
                        dialog.dismiss()
                        // No match happens only when selectedPlanId is still -1, that is, when no
                        // plans came back.
                        val selectedPlan = plans.find { it.id == selectedPlanId }
                        if (selectedPlan == null) {
                            Toast.makeText(this@PlayerActivity, "Please select a valid plan.", Toast.LENGTH_SHORT).show()
                            return@setOnClickListener
                        }

                        // Initialize and check the Google Play Billing connection client
                        billingClient = com.android.billingclient.api.BillingClient.newBuilder(this@PlayerActivity)
                            .setListener { billingResult, purchases ->
                                if (billingResult.responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK && purchases != null) {
                                    for (purchase in purchases) {
                                        // Every purchase in the update is paired with the plan
                                        // chosen in this sheet.
                                        handlePurchase(selectedPlan, purchase)
                                    }
                                } else if (billingResult.responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.USER_CANCELED) {
                                    Toast.makeText(this@PlayerActivity, "Purchase canceled", Toast.LENGTH_SHORT).show()
                                } else {
                                    Toast.makeText(this@PlayerActivity, "Purchase failed: ${billingResult.debugMessage}", Toast.LENGTH_SHORT).show()
                                }
                            }
                            .enablePendingPurchases()
                            .build()

                        // Connection is asynchronous; the product query and checkout only run once
                        // setup reports OK.
                        billingClient.startConnection(object : com.android.billingclient.api.BillingClientStateListener {
                            override fun onBillingSetupFinished(billingResult: com.android.billingclient.api.BillingResult) {
                                if (billingResult.responseCode == com.android.billingclient.api.BillingClient.BillingResponseCode.OK) {
                                    // Launch standard google play checkout overlay!
                                    val queryParams = com.android.billingclient.api.QueryProductDetailsParams.newBuilder()
                                        .setProductList(
                                            listOf(
                                                com.android.billingclient.api.QueryProductDetailsParams.Product.newBuilder()
                                                    .setProductId(selectedPlan.googlePlayProductId ?: selectedPlan.id.toString())
                                                    .setProductType(com.android.billingclient.api.BillingClient.ProductType.SUBS)
                                                    .build()
                                            )
                                        )
                                        .build()

                                    // This callback may arrive off the main thread, so every view
                                    // or Toast call inside is wrapped in runOnUiThread.
                                    billingClient.queryProductDetailsAsync(queryParams) { _, productDetailsList ->
                                        if (productDetailsList.isEmpty()) {
                                            runOnUiThread {
                                                Toast.makeText(this@PlayerActivity, "Product ID not found on Google Play", Toast.LENGTH_SHORT).show()
                                            }
                                            return@queryProductDetailsAsync
                                        }

                                        val selectedDetail = productDetailsList.first()
                                        // Uses the first subscription offer; a product with no
                                        // offers passes an empty token.
                                        val offerToken = selectedDetail.subscriptionOfferDetails?.firstOrNull()?.offerToken

                                        val billingFlowParams = com.android.billingclient.api.BillingFlowParams.newBuilder()
                                            .setProductDetailsParamsList(
                                                listOf(
                                                    com.android.billingclient.api.BillingFlowParams.ProductDetailsParams.newBuilder()
                                                        .setProductDetails(selectedDetail)
                                                        .setOfferToken(offerToken ?: "")
                                                        .build()
                                                )
                                            )
                                            .build()

                                        // launchBillingFlow needs the activity and is started from
                                        // the UI thread.
                                        runOnUiThread {
                                            billingClient.launchBillingFlow(this@PlayerActivity, billingFlowParams)
                                        }
                                    }
                                } else {
                                    runOnUiThread {
                                        Toast.makeText(this@PlayerActivity, "Billing Client not available", Toast.LENGTH_SHORT).show()
                                    }
                                }
                            }

                            override fun onBillingServiceDisconnected() {}
                        })
                    }
                } else {
                    Toast.makeText(this@PlayerActivity, "Failed to load plans.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PlayerActivity, "Network error.", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Assigned only on a plan confirm click; handlePurchase is reached only through that client's
     * listener, after assignment.
     */
    lateinit var billingClient: com.android.billingclient.api.BillingClient

    /**
     * Only purchases in the PURCHASED state are reported to the server; pending and other states
     * are ignored here.
     */
    private fun handlePurchase(plan: SubscriptionPlan, purchase: com.android.billingclient.api.Purchase) {
        if (purchase.purchaseState == com.android.billingclient.api.Purchase.PurchaseState.PURCHASED) {
            val jsonObj = org.json.JSONObject().apply {
                put("plan_name", plan.name)
                put("amount", plan.price)
                put("payment_method", "google_play")
                put("purchase_token", purchase.purchaseToken)
                // The first product id on the purchase is preferred; the plan id string is the
                // fallback.
                put("product_id", purchase.products.firstOrNull() ?: plan.id.toString())
            }
            val requestBody = jsonObj.toString().toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())

            // The request runs on the IO dispatcher, so all UI work below goes through
            // runOnUiThread.
            lifecycleScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                try {
                    val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                    val response = apiService.subscribePremium(requestBody)

                    runOnUiThread {
                        if (response.isSuccessful) {
                            // Acknowledge purchase
                            if (!purchase.isAcknowledged) {
                                val acknowledgePurchaseParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.purchaseToken)
                                    .build()
                                billingClient.acknowledgePurchase(acknowledgePurchaseParams) { }
                            }

                            // Upgrade local token flag immediately
                            isUserPremium = true
                            tokenManager.setPremiumStatus(true)
                            updatePremiumBadge()
                            
                            Toast.makeText(this@PlayerActivity, "\uD83D\uDC8E SARU VIP Active!", Toast.LENGTH_LONG).show()
                            
                            // Refresh ViewPager2 adapter to drop lock cards!
                            val currentPos = binding.viewPagerVideos.currentItem
                            setupViewPager()
                            binding.viewPagerVideos.setCurrentItem(currentPos, false)
                        } else {
                            Toast.makeText(this@PlayerActivity, "Server verification failed.", Toast.LENGTH_SHORT).show()
                        }
                    }
                } catch (e: Exception) {
                    runOnUiThread {
                        Toast.makeText(this@PlayerActivity, "Network error.", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }
    }

    /**
     * The grid reads currentEpisodes live, so it reflects the list as it is when the sheet opens.
     */
    private fun showEpisodesBottomSheet() {
        val show = currentShow ?: return
        val dialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.dialog_episodes, null)
        dialog.setContentView(sheetView)

        val gridEpisodes = sheetView.findViewById<GridView>(R.id.gridEpisodes)

        gridEpisodes.adapter = object : BaseAdapter() {
            override fun getCount(): Int = currentEpisodes.size
            override fun getItem(position: Int): Any = currentEpisodes[position]
            override fun getItemId(position: Int): Long = position.toLong()

            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                // Recycled cells are reused, and each branch below resets both the lock icon and
                // the colours so no stale state leaks between cells.
                val view = convertView ?: layoutInflater.inflate(R.layout.item_episode_grid, parent, false)
                val episode = currentEpisodes[position]

                val tvNum = view.findViewById<TextView>(R.id.tvEpisodeNum)
                val ivLock = view.findViewById<ImageView>(R.id.ivLockIcon)
                val cardCell = view.findViewById<MaterialCardView>(R.id.cardEpisodeCell)

                tvNum.text = episode.sortOrder.toString()

                // Check if this episode is locked for this free viewer
                val isLocked = !isUserPremium && (episode.isLocked ?: (show.isPremium && episode.sortOrder > 5))

                if (isLocked) {
                    ivLock.visibility = View.VISIBLE
                    cardCell.setCardBackgroundColor(Color.parseColor("#1B1A22"))
                    cardCell.strokeColor = Color.parseColor("#33FF3366")
                } else {
                    ivLock.visibility = View.GONE
                    
                    // Highlight the current active episode
                    if (binding.viewPagerVideos.currentItem == position) {
                        cardCell.setCardBackgroundColor(getColor(R.color.primary))
                        cardCell.strokeColor = getColor(R.color.primary)
                    } else {
                        cardCell.setCardBackgroundColor(Color.parseColor("#26242D"))
                        cardCell.strokeColor = Color.parseColor("#1AFFFFFF")
                    }
                }

                return view
            }
        }

        // A grid position equals a pager position, since both index currentEpisodes. A locked pick
        // still scrolls, and the page callback then shows the paywall.
        gridEpisodes.setOnItemClickListener { _, _, position, _ ->
            dialog.dismiss()
            binding.viewPagerVideos.setCurrentItem(position, true)
        }

        dialog.show()
    }

    /**
     * Called on load, after a purchase, and when onResume sees the flag change.
     */
    private fun updatePremiumBadge() {
        if (isUserPremium) {
            binding.tvPremiumStatus.text = "VIP MEMBER"
            binding.premiumBadge.setCardBackgroundColor(getColor(R.color.success))
        } else {
            binding.tvPremiumStatus.text = "FREE TRIAL"
            binding.premiumBadge.setCardBackgroundColor(getColor(R.color.accent))
        }
    }

    private fun syncProgressWithServer(episodeId: Long, position: Int, isCompleted: Boolean) {
        // Not the lifecycle scope: the release in onDestroy runs after it is cancelled.
        kotlinx.coroutines.CoroutineScope(kotlinx.coroutines.Dispatchers.Main).launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val request = com.valbero.sarutv.data.remote.model.PlaybackProgressRequest(
                    episodeId,
                    position,
                    isCompleted
                )
                // The response is not examined; failures are dropped by the catch.
                apiService.savePlaybackProgress(request)
            } catch (e: Exception) {
                // Silently handle sync errors
            }
        }
    }

    /**
     * The callback runs only on a successful response with a body, passing the server's liked
     * state and count; failures only show a toast.
     */
    private fun toggleEpisodeLikeOnServer(episodeId: Int, callback: (Boolean, Int) -> Unit) {
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val response = apiService.toggleEpisodeLike(episodeId.toLong())
                if (response.isSuccessful && response.body() != null) {
                    val body = response.body()!!
                    callback(body.liked, body.likes_count)
                } else {
                    Toast.makeText(this@PlayerActivity, "Failed to toggle like", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PlayerActivity, "Network error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Each opening builds a new sheet with its own rating state and loads reviews immediately.
     */
    private fun showReviewsBottomSheet(show: Show) {
        val dialog = BottomSheetDialog(this)
        val dialogView = layoutInflater.inflate(R.layout.dialog_reviews, null)
        dialog.setContentView(dialogView)

        val rvReviews = dialogView.findViewById<RecyclerView>(R.id.rvReviews)
        val tvNoReviews = dialogView.findViewById<TextView>(R.id.tvNoReviews)
        val reviewsLoading = dialogView.findViewById<ProgressBar>(R.id.reviewsLoading)
        val btnClose = dialogView.findViewById<ImageButton>(R.id.btnClose)
        val btnSubmitReview = dialogView.findViewById<MaterialButton>(R.id.btnSubmitReview)
        val etComment = dialogView.findViewById<com.google.android.material.textfield.TextInputEditText>(R.id.etComment)

        val starIds = listOf(
            R.id.ivStar1,
            R.id.ivStar2,
            R.id.ivStar3,
            R.id.ivStar4,
            R.id.ivStar5
        )
        val starViews = starIds.map { dialogView.findViewById<ImageView>(it) }
        // A mutable box shared by the star listeners and the submit handler, so both see the same
        // rating. It starts at 0.
        val currentRating = Ref.IntRef()

        // Star i sets rating i + 1, so tapping the third star gives 3.
        for (i in 0 until 5) {
            starViews[i].setOnClickListener {
                updateStarsHighlight(currentRating, starViews, i + 1)
            }
        }

        btnClose.setOnClickListener { dialog.dismiss() }

        // One API instance is shared by loading and submitting within this sheet.
        val apiService = RetrofitClient.getApiService(this)

        btnSubmitReview.setOnClickListener {
            // A rating of 0 means no star was tapped, and nothing is sent.
            if (currentRating.element == 0) {
                Toast.makeText(this@PlayerActivity, "Please select a star rating first", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A blank comment is sent as an empty string after trimming.
            val comment = etComment.text?.toString()?.trim() ?: ""

            // The loader is shown before the coroutine starts, so it appears even before
            // submitReview begins.
            reviewsLoading.visibility = View.VISIBLE
            lifecycleScope.launch {
                submitReview(apiService, show, currentRating, comment, reviewsLoading, this@PlayerActivity,
                    etComment, starViews, tvNoReviews, rvReviews)
            }
        }

        // The first load starts before the dialog is shown.
        loadReviews(reviewsLoading, tvNoReviews, rvReviews, this, apiService, show)
        dialog.show()
    }

    override fun onPause() {
        super.onPause()
        (binding.viewPagerVideos.adapter as? VerticalVideoAdapter)?.pauseAllPlayers()
    }

    override fun onResume() {
        super.onResume()
        // Resumes whichever holder was active before the pause; nothing plays if none was set.
        activeViewHolder?.playVideo()
        
        // Rebuild state dynamics if premium flag toggled in background
        val updatedPremiumFlag = tokenManager.isPremiumUser()
        if (updatedPremiumFlag != isUserPremium) {
            isUserPremium = updatedPremiumFlag
            updatePremiumBadge()
            
            val currentPos = binding.viewPagerVideos.currentItem
            // The rebuild recomputes every lock, and the saved position is restored because the
            // rebuild starts from page 0.
            setupViewPager()
            binding.viewPagerVideos.setCurrentItem(currentPos, false)
        }
    }

    override fun onDestroy() {
        // Players are released before super.onDestroy so the binding and adapter are still
        // reachable.
        autoPlayJob?.cancel()
        (binding.viewPagerVideos.adapter as? VerticalVideoAdapter)?.releaseAllPlayers()
        super.onDestroy()
    }

    /**
     * Public, so code outside the activity can hide or show the top bar.
     */
    fun setTopBarVisibility(visibility: Int) {
        binding.playerTopBar.visibility = visibility
    }

    private fun triggerAutoPlayNextEpisode() {
        val nextPos = binding.viewPagerVideos.currentItem + 1
        // On the last episode nothing happens.
        if (nextPos < currentEpisodes.size) {
            autoPlayJob?.cancel()
            // Any visible countdown is dropped, because this path advances immediately.
            binding.cardAutoPlay.visibility = View.GONE
            
            // Seamlessly scroll to next episode immediately
            binding.viewPagerVideos.setCurrentItem(nextPos, true)
        }
    }

    private fun checkWatchlistStatus(showId: Int) {
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val response = apiService.getWatchlist()
                if (response.isSuccessful && response.body() != null && response.body()!!.success) {
                    val watchlist = response.body()!!.data ?: emptyList()
                    // Membership is matched by show id against the full watchlist; a failed
                    // request leaves the icon unchanged.
                    isBookmarked = watchlist.any { it.id == showId }
                    updateBookmarkIcon()
                }
            } catch (e: Exception) {
                // Ignore failures to not disrupt playback
            }
        }
    }

    private fun updateBookmarkIcon() {
        if (isBookmarked) {
            binding.btnBookmark.setImageResource(R.drawable.ic_star_filled)
            // Filled star tinted with the accent colour for a bookmarked show; the outline star is
            // tinted white otherwise.
            binding.btnBookmark.imageTintList = android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.accent))
        } else {
            binding.btnBookmark.setImageResource(R.drawable.ic_star_border)
            binding.btnBookmark.imageTintList = android.content.res.ColorStateList.valueOf(androidx.core.content.ContextCompat.getColor(this, R.color.white))
        }
    }

    private fun toggleBookmark() {
        val show = currentShow ?: return
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@PlayerActivity)
                val response = apiService.toggleWatchlist(com.valbero.sarutv.data.remote.model.WatchlistToggleRequest(show.id))
                if (response.isSuccessful && response.body() != null && response.body()!!.success) {
                    // The icon follows the server's added flag rather than flipping the local
                    // value, so it cannot drift from the server.
                    isBookmarked = response.body()!!.added
                    updateBookmarkIcon()
                    val msg = if (isBookmarked) "Added to library!" else "Removed from library!"
                    Toast.makeText(this@PlayerActivity, msg, Toast.LENGTH_SHORT).show()
                } else {
                    Toast.makeText(this@PlayerActivity, "Failed to update library", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@PlayerActivity, "Connection error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * nextPos must be a valid index into currentEpisodes, since it is read without a bounds check.
     */
    private fun showAutoPlayCountdown(nextPos: Int) {
        val nextEpisode = currentEpisodes[nextPos]
        autoPlayJob?.cancel()
        
        binding.tvAutoPlayTitle.text = "Episode ${nextEpisode.sortOrder}: ${nextEpisode.title}"
        binding.cardAutoPlay.visibility = View.VISIBLE
        
        // Click to cancel auto-play
        binding.btnAutoPlayCancel.setOnClickListener {
            autoPlayJob?.cancel()
            binding.cardAutoPlay.visibility = View.GONE
        }
        
        autoPlayJob = lifecycleScope.launch {
            // Three one-second ticks: the text shows 3, 2, 1 and the ring shows 99, 66, 33. After
            // that, the pager moves.
            for (i in 3 downTo 1) {
                binding.tvAutoPlaySeconds.text = "$i"
                binding.pbAutoPlayCircle.progress = i * 33
                delay(1000)
            }
            // Auto play next episode!
            binding.cardAutoPlay.visibility = View.GONE
            // Skipped if the job is cancelled during a delay, since cancellation interrupts delay.
            binding.viewPagerVideos.setCurrentItem(nextPos, true)
        }
    }

    /**
     * Static helpers that take the activity and views as parameters instead of reading activity
     * fields.
     */
    companion object {
        /** Rating n fills the first n stars and is kept in [rating]; 0 clears all. */
        fun updateStarsHighlight(rating: Ref.IntRef, stars: List<ImageView>, value: Int) {
            rating.element = value
            for (i in stars.indices) {
                stars[i].setImageResource(if (i < value) R.drawable.ic_star_filled else R.drawable.ic_star_border)
            }
        }

        /** Shows the loader, hides both results, then fills the list through fetchReviews. */
        fun loadReviews(
            loader: ProgressBar,
            tvNoReviews: TextView,
            rvReviews: RecyclerView,
            activity: PlayerActivity,
            apiService: ApiService,
            show: Show
        ) {
            loader.visibility = View.VISIBLE
            tvNoReviews.visibility = View.GONE
            rvReviews.visibility = View.GONE
            // Runs in the activity's lifecycleScope, so the fetch is cancelled when the activity
            // is destroyed.
            activity.lifecycleScope.launch {
                fetchReviews(apiService, show, loader, tvNoReviews, rvReviews, activity)
            }
        }
    }
}
