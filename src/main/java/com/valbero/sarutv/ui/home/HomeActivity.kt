/*
 * Runs the home screen. A ViewModel load fills a banner slider, the category tabs and the
 * horizontal show rows. Picking a category swaps that feed for a three-column grid fetched
 * straight from the API. The last Success payload is kept in originalHomePayload, so the "All" tab
 * (id -1) rebuilds the default feed without a new request. Two tab lists, one inline and one in a
 * sticky header, share one click handler and mirror each other's scroll offsets. Three main-looper
 * Handlers drive the banner, tab and row auto-scrolls: onResume starts them, onPause and onDestroy
 * remove them, and coroutines on lifecycleScope fetch the watchlist and a modal announcement.
 */
package com.valbero.sarutv.ui.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.Category
import com.valbero.sarutv.data.remote.model.HomePayload
import com.valbero.sarutv.data.remote.model.Show
import com.valbero.sarutv.data.repository.AuthRepository
import com.valbero.sarutv.databinding.ActivityHomeBinding
import com.valbero.sarutv.ui.auth.AuthViewModel
import com.valbero.sarutv.ui.auth.LoginActivity
import com.valbero.sarutv.ui.player.PlayerActivity
import com.valbero.sarutv.ui.profile.ProfileActivity
import kotlinx.coroutines.launch

class HomeActivity : AppCompatActivity() {

    /**
     * Assigned first in onCreate. Every runnable, listener and coroutine here reads views through
     * it, so none of them may run before setContentView.
     */
    internal lateinit var binding: ActivityHomeBinding
    private val authViewModel: AuthViewModel by viewModels()
    private val homeViewModel: HomeViewModel by viewModels()
    private lateinit var tokenManager: TokenManager

    private lateinit var bannerAdapter: BannerAdapter
    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var stickyCategoryAdapter: CategoryAdapter
    private lateinit var continueWatchingAdapter: ContinueWatchingAdapter
    private lateinit var watchlistAdapter: ShowAdapter
    private lateinit var trendingAdapter: ShowAdapter
    private lateinit var newReleasesAdapter: ShowAdapter

    /**
     * Kept so setupBannerIndicator can unregister the previous callback before it registers a new
     * one. Without that, each reload would stack another callback on the pager.
     */
    private var dotsCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Set each time showAnnouncementDialog builds a dialog, so onDestroy can reach the one that is
     * showing.
     */
    private var announcementDialog: android.app.Dialog? = null

    private val sliderHandler = Handler(Looper.getMainLooper())
    /**
     * Moves the banner pager forward one page and wraps to the start. With 5 banners on page 4, (4
     * + 1) % 5 = 0. It does not repost itself: each call to startAutoScroll schedules exactly one
     * run.
     */
    private val sliderRunnable = Runnable {
        val adapter = binding.bannerViewPager.adapter
        if (adapter != null && adapter.itemCount > 0) {
            val nextItem = (binding.bannerViewPager.currentItem + 1) % adapter.itemCount
            binding.bannerViewPager.setCurrentItem(nextItem, true)
        }
    }

    /**
     * Sign of the one-pixel step taken on each tick. It flips when the visible list can move no
     * further that way, so the tabs drift back and forth between the two ends.
     */
    private var categoryScrollDirection = 1 // 1 for right, -1 for left
    private val categoryScrollHandler = Handler(Looper.getMainLooper())
    private val categoryScrollRunnable = object : Runnable {
        override fun run() {
            // The end-of-list check uses the list that is on screen: the sticky copy while its
            // header is visible, otherwise the inline one.
            val activeRV = if (binding.stickyHeaderContainer.visibility == View.VISIBLE) {
                binding.rvStickyCategories
            } else {
                binding.rvCategories
            }
            val adapter = activeRV.adapter
            if (adapter != null && adapter.itemCount > 0) {
                // Return back automatically if reached right/left wall
                if (!activeRV.canScrollHorizontally(categoryScrollDirection)) {
                    categoryScrollDirection *= -1
                }
                
                // Scroll both synchronized
                binding.rvCategories.scrollBy(categoryScrollDirection, 0)
                // Both lists are stepped directly because syncListener ignores onScrolled events
                // that arrive in the idle state, and programmatic scrollBy calls like these leave
                // the state idle.
                binding.rvStickyCategories.scrollBy(categoryScrollDirection, 0)
            }
            // Reposts itself every 40 ms, which is about 25 px per second at 1 px per tick, until
            // stopCategoryAutoScroll removes it.
            categoryScrollHandler.postDelayed(this, 40)
        }
    }

    /**
     * Written only in the Success branch of observeHomeViewModel. Until then, restoreMainHomeFeed
     * returns without doing anything.
     */
    internal var originalHomePayload: HomePayload? = null //holds the database default data state when user select different category
    /**
     * Rows stepped by seriesScrollRunnable. rebuildSeriesRecyclerViewsList refills it after each
     * feed change, because the dynamic section views are removed and inflated again.
     */
    private val seriesRecyclerViews = mutableListOf<RecyclerView>()
    /**
     * Direction per row. A row with no entry moves right (1) first, and an entry is only written
     * when a row hits an end.
     */
    private val seriesScrollDirections = mutableMapOf<RecyclerView, Int>()
    private val seriesScrollHandler = Handler(Looper.getMainLooper())

    private lateinit var authRepository: AuthRepository

    private val seriesScrollRunnable = object : Runnable {
        override fun run() {
            for (rv in seriesRecyclerViews) {
                // Rows that are hidden or not attached on screen are skipped, as are rows with no
                // items.
                if (rv.visibility != View.VISIBLE || !rv.isShown) continue
                val adapter = rv.adapter ?: continue
                if (adapter.itemCount <= 0) continue
                val layoutManager = rv.layoutManager
                if (layoutManager != null && layoutManager.canScrollHorizontally()) {
                    // A row that is being dragged or is settling is left alone for that tick only.
                    // The category lists instead stop their whole runnable while dragged.
                    if (rv.scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                        var direction = seriesScrollDirections[rv] ?: 1
                        val canScroll = rv.canScrollHorizontally(direction)
                        // At the right end with direction 1 the row cannot scroll, so the
                        // direction becomes -1 and is stored, and later ticks move left until the
                        // left end flips it back.
                        if (!canScroll) {
                            direction *= -1
                            seriesScrollDirections[rv] = direction
                        }
                        rv.scrollBy(direction, 0)
                    }
                }
            }
            // Reposts itself every 50 ms, so each eligible row moves about 20 px per second.
            seriesScrollHandler.postDelayed(this, 50)
        }
    }

    /**
     * The order matters. setupRecyclerViews must create the lateinit adapters before
     * observeHomeViewModel and loadHomeData, because the observer's Success branch calls methods
     * on those adapters.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        tokenManager = TokenManager(this)
        authRepository = AuthRepository(this)

        setupHomeViews()
        setupRecyclerViews()
        setupListeners()
        observeHomeViewModel()

        // Handle bottom nav bar padding to safely clear system navigation bar in edge-to-edge mode
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigationBar) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // 12 dp converted to pixels. At density 2.75 that is 33 px, so with a 48 px
            // navigation-bar inset the bottom padding becomes 81 px.
            val basePadding = (12 * resources.displayMetrics.density).toInt()
            v.setPadding(0, basePadding, 0, systemBars.bottom + basePadding)
            insets
        }

        // Trigger initial data load
        homeViewModel.loadHomeData()

        // Check for any active modal announcements
        checkModalAnnouncements()
    }

    /**
     * Restarts the three auto-scrolls that onPause removed and fetches the watchlist again each
     * time the screen comes back to the front.
     */
    override fun onResume() {
        super.onResume()
        refreshProfileHeader()
        fetchWatchlist()
        startAutoScroll()
        startCategoryAutoScroll()
        startSeriesAutoScroll()
    }

    override fun onPause() {
        super.onPause()
        stopAutoScroll()
        stopCategoryAutoScroll()
        stopSeriesAutoScroll()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopAutoScroll()
        stopCategoryAutoScroll()
        stopSeriesAutoScroll()
        // A dialog still showing would leak its window with this activity.
        announcementDialog?.dismiss()
    }

    /**
     * Sets the colours of the pull-to-refresh spinner. The refresh itself is wired in
     * setupListeners.
     */
    private fun setupHomeViews() {
        binding.swipeRefreshLayout.setColorSchemeResources(
            R.color.accent,
            R.color.primary
        )
    }

    /**
     * Creates every adapter with an empty list. Data arrives later through their update methods,
     * so each RecyclerView keeps the same adapter instance for the activity's lifetime.
     */
    private fun setupRecyclerViews() {
        // 1. Banner Slider setup
        bannerAdapter = BannerAdapter(emptyList()) { banner ->
            if (banner.linkType == "show" && banner.showId != null) {
                // A banner opens a show only when linkType is exactly "show" and showId is set.
                // Otherwise a non-empty externalUrl is only shown in a Toast, and anything else
                // does nothing.
                launchShowDetailActivity(banner.showId)
            } else if (!banner.externalUrl.isNullOrEmpty()) {
                Toast.makeText(this, "Link: ${banner.externalUrl}", Toast.LENGTH_SHORT).show()
            }
        }
        binding.bannerViewPager.adapter = bannerAdapter

        // 2. Categories setup
        val onCategoryClick: (Category) -> Unit = { category ->
            val clickedIndex = categoryAdapter.categoriesList.indexOfFirst { it.id == category.id }
            if (clickedIndex != -1) {
                // selectedPosition must be set before fetchAndDisplayCategoryShows runs, because
                // that method compares its late reply against this selection.
                categoryAdapter.selectedPosition = clickedIndex
                stickyCategoryAdapter.selectedPosition = clickedIndex
                binding.rvCategories.scrollToPosition(clickedIndex)
                binding.rvStickyCategories.scrollToPosition(clickedIndex)
            }

            if (category.id == -1) {
                // "All" selection restores the original database default state!
                restoreMainHomeFeed()
            } else {
                // Make a new API request to fetch shows under that specific category
                fetchAndDisplayCategoryShows(category)
            }
        }

        categoryAdapter = CategoryAdapter(emptyList(), onCategoryClick)
        stickyCategoryAdapter = CategoryAdapter(emptyList(), onCategoryClick)

        binding.rvCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvCategories.adapter = categoryAdapter

        binding.rvStickyCategories.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvStickyCategories.adapter = stickyCategoryAdapter

        // Applies a user drag or fling on one list to the other by the same dx. Events in the idle
        // state return early, so the mirrored scrollBy on the second list does not echo back to
        // the first.
        val syncListener = object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.scrollState == RecyclerView.SCROLL_STATE_IDLE) return
                
                if (recyclerView == binding.rvCategories) {
                    binding.rvStickyCategories.scrollBy(dx, 0)
                } else {
                    binding.rvCategories.scrollBy(dx, 0)
                }
            }
        }
        binding.rvCategories.addOnScrollListener(syncListener)
        binding.rvStickyCategories.addOnScrollListener(syncListener)

        // Pause/Resume Category auto-scroll on touch/fling
        val touchListener = object : RecyclerView.OnScrollListener() {
            // Dragging either list cancels the tab runnable. When the list settles to idle,
            // startCategoryAutoScroll reposts it after 2 s.
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_DRAGGING -> stopCategoryAutoScroll()
                    RecyclerView.SCROLL_STATE_IDLE -> startCategoryAutoScroll()
                }
            }
        }
        binding.rvCategories.addOnScrollListener(touchListener)
        binding.rvStickyCategories.addOnScrollListener(touchListener)

        // 3. Horizontal Series Rows setup
        continueWatchingAdapter = ContinueWatchingAdapter(emptyList()) { item ->
            launchShowDetailActivity(item.showId, item.episodeId, item.progressPosition)
        }
        // Continue-watching items pass their episode and saved position, so the detail screen
        // receives both extras.
        binding.rvContinueWatching.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvContinueWatching.adapter = continueWatchingAdapter

        watchlistAdapter = ShowAdapter(emptyList()) { show ->
            launchShowDetailActivity(show.id)
        }
        binding.rvWatchlist.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvWatchlist.adapter = watchlistAdapter

        trendingAdapter = ShowAdapter(emptyList()) { show ->
            launchShowDetailActivity(show.id)
        }
        binding.rvTrending.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvTrending.adapter = trendingAdapter

        newReleasesAdapter = ShowAdapter(emptyList()) { show ->
            launchShowDetailActivity(show.id)
        }
        binding.rvNewReleases.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.rvNewReleases.adapter = newReleasesAdapter
    }

    private fun observeHomeViewModel() {
        // Loading shows the centre spinner only when pull-to-refresh did not start the load, since
        // that gesture has its own indicator. On Error both indicators are hidden and a Toast is
        // shown, while the content already on screen stays.
        homeViewModel.uiState.observe(this) { state ->
            when (state) {
                is HomeUiState.Loading -> {
                    if (!binding.swipeRefreshLayout.isRefreshing) {
                        binding.homeProgress.visibility = View.VISIBLE
                    }
                }
                is HomeUiState.Success -> {
                    binding.homeProgress.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false

                    val payload = state.data

                    // SAVE the retrieved state as our Original Database Default Response
                    originalHomePayload = payload

                    // Set banners
                    bannerAdapter.updateBanners(payload.banners)
                    // The dot count comes from the same banner list the adapter was just given, so
                    // the dots and the pages line up.
                    setupBannerIndicator(payload.banners.size, payload.banners)

                    // Set category tab filters (All + DB Categories)
                    val combinedCategories = listOf(Category(-1, "All", "all", "", "active")) + payload.categories
                    // The synthetic "All" entry with id -1 is always at index 0, ahead of the
                    // payload categories. Both adapters get this same list, so an index means the
                    // same category in either.
                    categoryAdapter.updateCategories(combinedCategories)
                    stickyCategoryAdapter.updateCategories(combinedCategories)
                    // With no payload categories the list holds only "All", and
                    // startCategoryAutoScroll's check for more than one item posts nothing.
                    startCategoryAutoScroll()

                    // Restore/Load the standard home feed content
                    restoreMainHomeFeed()
                }
                is HomeUiState.Error -> {
                    binding.homeProgress.visibility = View.GONE
                    binding.swipeRefreshLayout.isRefreshing = false
                    Toast.makeText(this, "Failed to load home content: ${state.message}", Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun setupListeners() {
        // Swipe to refresh listener
        binding.swipeRefreshLayout.setOnRefreshListener {
            // Reloads through the ViewModel. A Success replaces originalHomePayload and rebuilds
            // the default feed even if a category grid was showing.
            homeViewModel.loadHomeData()
        }

        // Search click listeners
        binding.btnBannerSearch.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }

        binding.btnStickySearch.setOnClickListener {
            val intent = Intent(this, SearchActivity::class.java)
            startActivity(intent)
        }

        // Listen to NestedScrollView scrolling to reveal sticky category header
        binding.nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            val density = resources.displayMetrics.density
            // Threshold in pixels, (480 − 136) dp with each part rounded down on its own. At
            // density 3 that is 1440 − 408 = 1032 px. 480 dp is the banner height that
            // toggleBannerMode sets.
            val showStickyAt = (480 * density).toInt() - (136 * density).toInt()
            // If the selection index is out of range, getOrNull gives null rather than -1, so the
            // screen is treated as category mode and the header shows.
            val isAllSelected = categoryAdapter.categoriesList.getOrNull(categoryAdapter.selectedPosition)?.id == -1
            
            // In "All" mode the sticky header appears only past the threshold. With a specific
            // category selected, it stays visible at every scroll position.
            if (isAllSelected && scrollY < showStickyAt) {
                binding.stickyHeaderContainer.visibility = View.GONE
            } else {
                binding.stickyHeaderContainer.visibility = View.VISIBLE
            }
        })

        // Banner navigation controls
        binding.btnBannerPrev.setOnClickListener {
            // Prev stops at the first page and Next at the last. Unlike sliderRunnable, neither of
            // them wraps.
            val current = binding.bannerViewPager.currentItem
            if (current > 0) {
                binding.bannerViewPager.currentItem = current - 1
            }
        }

        binding.btnBannerNext.setOnClickListener {
            val current = binding.bannerViewPager.currentItem
            val adapterSize = binding.bannerViewPager.adapter?.itemCount ?: 0
            if (current < adapterSize - 1) {
                binding.bannerViewPager.currentItem = current + 1
            }
        }

        binding.btnBannerWatchNow.setOnClickListener {
            // The pager position indexes state.data.banners because bannerAdapter was filled from
            // that list. While the state is Loading or Error, for example during a refresh, the
            // tap does nothing.
            val currentPos = binding.bannerViewPager.currentItem
            val state = homeViewModel.uiState.value
            if (state is HomeUiState.Success) {
                val banner = state.data.banners.getOrNull(currentPos)
                if (banner != null) {
                    if (banner.linkType == "show" && banner.showId != null) {
                        // Check if user is watching this particular show to resume at correct episode/time
                        val ongoing = state.data.continueWatching.find { it.showId == banner.showId }
                        if (ongoing != null) {
                            launchShowDetailActivity(banner.showId, ongoing.episodeId, ongoing.progressPosition)
                        } else {
                            launchShowDetailActivity(banner.showId)
                        }
                    } else if (!banner.externalUrl.isNullOrEmpty()) {
                        Toast.makeText(this, "Opening external content...", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        }


        // Bottom Navigation Actions
        binding.navHome.setOnClickListener {
            // Only scrolls to the top; it does not reload the feed.
            binding.nestedScrollView.smoothScrollTo(0, 0)
        }
        binding.navForYou.setOnClickListener {
            val intent = Intent(this, ForYouActivity::class.java)
            startActivity(intent)
            // Turns off the transition animation for this screen switch only.
            overridePendingTransition(0, 0)
        }
        binding.navMyList.setOnClickListener {
            val intent = Intent(this, WatchlistActivity::class.java)
            startActivity(intent)
        }
        binding.navProfile.setOnClickListener {
            val intent = Intent(this, ProfileActivity::class.java)
            startActivity(intent)
        }


        // Watchlist "View All" button navigation
        binding.tvViewAllWatchlist.setOnClickListener {
            val intent = Intent(this, WatchlistActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Runs from onResume and from restoreMainHomeFeed. A failed response, a false success flag, an
     * empty list or any exception all hide the row.
     */
    private fun fetchWatchlist() {
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@HomeActivity)
                val response = apiService.getWatchlist()
                if (response.isSuccessful && response.body()?.success == true) {
                    val shows = response.body()?.data ?: emptyList()
                    if (shows.isNotEmpty()) {
                        // Category mode hides the banner and keeps the row hidden under its grid.
                        if (binding.bannerSection.visibility == View.VISIBLE) binding.llWatchlist.visibility = View.VISIBLE
                        watchlistAdapter.updateShows(shows)
                    } else {
                        // An empty watchlist hides the row in either mode.
                        binding.llWatchlist.visibility = View.GONE
                    }
                } else {
                    binding.llWatchlist.visibility = View.GONE
                }
            } catch (e: Exception) {
                // Hide watchlist if there is any issue
                binding.llWatchlist.visibility = View.GONE
            }
        }
    }

    /**
     * Null arguments are left out of the intent, so the receiver sees the "episode_id" and
     * "progress_position" extras as absent rather than as a value.
     */
    private fun launchPlayerActivity(showId: Int, episodeId: Int? = null, progressPosition: Int? = null) {
        val intent = Intent(this, PlayerActivity::class.java).apply {
            putExtra("show_id", showId)
            episodeId?.let { putExtra("episode_id", it) }
            progressPosition?.let { putExtra("progress_position", it) }
        }
        startActivity(intent)
    }

    /**
     * Uses the same extra keys as launchPlayerActivity, and also leaves out null arguments.
     */
    private fun launchShowDetailActivity(showId: Int, episodeId: Int? = null, progressPosition: Int? = null) {
        val intent = Intent(this, ShowDetailActivity::class.java).apply {
            putExtra("show_id", showId)
            episodeId?.let { putExtra("episode_id", it) }
            progressPosition?.let { putExtra("progress_position", it) }
        }
        startActivity(intent)
    }

    private fun refreshProfileHeader() {
    }

    /**
     * Logs out through authViewModel, then signs out of Google with a client built from the web
     * client id. LoginActivity is started and this activity finished only inside the completion
     * listener, which runs whether the sign-out task succeeds or fails.
     */
    private fun logoutUser() {
        binding.homeProgress.visibility = View.VISIBLE
        authViewModel.logout()

        val clientId = getString(R.string.google_web_client_id)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(clientId)
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)

        googleSignInClient.signOut().addOnCompleteListener {
            binding.homeProgress.visibility = View.GONE
            val intent = Intent(this, LoginActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    /**
     * Any pending run is removed first, so repeated calls never queue two. Nothing is scheduled
     * unless there are at least two banners, and a single advance is posted 4 s later.
     */
    internal fun startAutoScroll() {
        sliderHandler.removeCallbacks(sliderRunnable)
        val adapter = binding.bannerViewPager.adapter
        if (adapter != null && adapter.itemCount > 1) {
            sliderHandler.postDelayed(sliderRunnable, 4000) // 4 sec interval
        }
    }

    internal fun stopAutoScroll() {
        sliderHandler.removeCallbacks(sliderRunnable)
    }

    /**
     * Same pattern for the tabs: clears any pending tick, then starts only with at least two tabs,
     * after 2 s.
     */
    private fun startCategoryAutoScroll() {
        categoryScrollHandler.removeCallbacks(categoryScrollRunnable)
        val adapter = binding.rvCategories.adapter
        if (adapter != null && adapter.itemCount > 1) {
            categoryScrollHandler.postDelayed(categoryScrollRunnable, 2000)
        }
    }

    private fun stopCategoryAutoScroll() {
        categoryScrollHandler.removeCallbacks(categoryScrollRunnable)
    }

    /**
     * Collects the fixed rows that are visible plus every rvSectionShows inside sectionsContainer.
     * In category mode the grid is picked up too, but its GridLayoutManager scrolls vertically, so
     * seriesScrollRunnable skips it.
     */
    private fun rebuildSeriesRecyclerViewsList() {
        seriesRecyclerViews.clear()
        if (binding.llContinueWatching.visibility == View.VISIBLE) {
            seriesRecyclerViews.add(binding.rvContinueWatching)
        }
        if (binding.llWatchlist.visibility == View.VISIBLE) {
            seriesRecyclerViews.add(binding.rvWatchlist)
        }
        if (binding.llTrending.visibility == View.VISIBLE) {
            seriesRecyclerViews.add(binding.rvTrending)
        }
        if (binding.llNewReleases.visibility == View.VISIBLE) {
            seriesRecyclerViews.add(binding.rvNewReleases)
        }
        // Add dynamically loaded sections
        for (i in 0 until binding.sectionsContainer.childCount) {
            val view = binding.sectionsContainer.getChildAt(i)
            // The blank spacer added in category mode has no id, so the lookup returns null for
            // it.
            val rv = view.findViewById<RecyclerView>(R.id.rvSectionShows)
            if (rv != null) {
                seriesRecyclerViews.add(rv)
            }
        }
    }

    /**
     * Has no precondition: with an empty row list the runnable still ticks and does nothing. The
     * first tick comes after 1 s.
     */
    private fun startSeriesAutoScroll() {
        seriesScrollHandler.removeCallbacks(seriesScrollRunnable)
        seriesScrollHandler.postDelayed(seriesScrollRunnable, 1000)
    }

    private fun stopSeriesAutoScroll() {
        seriesScrollHandler.removeCallbacks(seriesScrollRunnable)
    }

    /**
     * Builds one dot per banner and marks the first as active. The 6 px side margins are raw
     * pixels, not dp.
     */
    private fun setupBannerIndicator(size: Int, banners: List<com.valbero.sarutv.data.remote.model.Banner>) {
        binding.bannerIndicator.removeAllViews()
        if (size <= 0) return

        val dots = arrayOfNulls<ImageView>(size)
        val layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.setMargins(6, 0, 6, 0)
        
        for (i in 0 until size) {
            dots[i] = ImageView(this).apply {
                setImageDrawable(ContextCompat.getDrawable(this@HomeActivity, if (i == 0) R.drawable.ic_dot_active else R.drawable.ic_dot_inactive))
                this.layoutParams = layoutParams
            }
            binding.bannerIndicator.addView(dots[i])
        }

        // Removes the callback from the previous build before the new one replaces it.
        dotsCallback?.let { binding.bannerViewPager.unregisterOnPageChangeCallback(it) }
        
        // Highlight the dot of the selected banner and keep the slider going
        dotsCallback = BannerPageChangeCallback(size, dots, this, banners)

        // Not null here, because it was assigned on the line above.
        binding.bannerViewPager.registerOnPageChangeCallback(dotsCallback!!)
    }

    /**
     * Category mode only hides the section. Leaving it sets the height back to 480 dp and makes
     * each banner child visible again.
     */
    private fun toggleBannerMode(isCategoryMode: Boolean) {
        val density = resources.displayMetrics.density
        val bannerParams = binding.bannerSection.layoutParams
        
        if (isCategoryMode) {
            binding.bannerSection.visibility = View.GONE
        } else {
            binding.bannerSection.visibility = View.VISIBLE
            bannerParams.height = (480 * density).toInt()
            binding.bannerSection.layoutParams = bannerParams
            binding.bannerViewPager.visibility = View.VISIBLE
            binding.bannerTopShadow.visibility = View.VISIBLE
            binding.bannerBottomShadow.visibility = View.VISIBLE
            binding.btnBannerPrev.visibility = View.VISIBLE
            binding.btnBannerNext.visibility = View.VISIBLE
            binding.bannerControlContainer.visibility = View.VISIBLE
            binding.bannerIndicator.visibility = View.VISIBLE
        }
    }

    private fun restoreMainHomeFeed() {
        // Returns before the first Success, when no payload has been stored yet.
        val payload = originalHomePayload ?: return
        toggleBannerMode(false)
        
        binding.nestedScrollView.scrollTo(0, 0)
        // Hidden on return to "All"; the scroll listener shows it again past the threshold.
        binding.stickyHeaderContainer.visibility = View.GONE

        // Set Continue Watching visibility
        if (payload.continueWatching.isNotEmpty()) {
            binding.llContinueWatching.visibility = View.VISIBLE
            continueWatchingAdapter.updateItems(payload.continueWatching)
        } else {
            binding.llContinueWatching.visibility = View.GONE
        }

        // Set Watchlist visibility ( handled dynamically inside fetchWatchlist )
        fetchWatchlist()

        // Set Trending Shows
        if (payload.trending.isNotEmpty()) {
            binding.llTrending.visibility = View.VISIBLE
            trendingAdapter.updateShows(payload.trending)
        } else {
            binding.llTrending.visibility = View.GONE
        }

        // Set New Releases Shows
        if (payload.newReleases.isNotEmpty()) {
            binding.llNewReleases.visibility = View.VISIBLE
            newReleasesAdapter.updateShows(payload.newReleases)
        } else {
            binding.llNewReleases.visibility = View.GONE
        }

        // Populate dynamic sections
        binding.sectionsContainer.removeAllViews()
        
        fun addSection(title: String, list: List<Show>?) {
            // A null or empty list adds nothing, not even a title.
            if (!list.isNullOrEmpty()) {
                val stubView = layoutInflater.inflate(R.layout.item_home_section, binding.sectionsContainer, false)
                val tvTitle = stubView.findViewById<android.widget.TextView>(R.id.tvSectionTitle)
                val rvSection = stubView.findViewById<RecyclerView>(R.id.rvSectionShows)
                
                tvTitle.text = title
                val sectionAdapter = ShowAdapter(list) { show ->
                    launchShowDetailActivity(show.id)
                }
                rvSection.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                rvSection.adapter = sectionAdapter
                // Turns off nested scrolling for each horizontal row inside the outer
                // NestedScrollView.
                rvSection.isNestedScrollingEnabled = false
                
                binding.sectionsContainer.addView(stubView)   
            }
        }

        // The fixed sections are added in this order; payload.sections follow in the order the
        // payload gives them.
        addSection("Highly Rated Hits", payload.highlyRated)
        addSection("Top Free Shows", payload.topFree)
        addSection("Top Premium Exclusives", payload.topPremium)
        addSection("Vertical Screen Hits", payload.verticalDramas)
        addSection("Cinematic Series", payload.landscapeSeries)
        addSection("Binge-Worthy Hits", payload.bingeWorthy)
        addSection("Editors' Choice", payload.editorsChoice)
        
        // Add dynamic category sections from the payload
        payload.sections.forEach { section ->
            if (section.shows.isNotEmpty()) {
                val stubView = layoutInflater.inflate(R.layout.item_home_section, binding.sectionsContainer, false)
                val tvTitle = stubView.findViewById<android.widget.TextView>(R.id.tvSectionTitle)
                val rvSection = stubView.findViewById<RecyclerView>(R.id.rvSectionShows)
                
                tvTitle.text = section.title
                val sectionAdapter = ShowAdapter(section.shows) { show ->
                    launchShowDetailActivity(show.id)
                }
                rvSection.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                rvSection.adapter = sectionAdapter
                rvSection.isNestedScrollingEnabled = false
                
                binding.sectionsContainer.addView(stubView)   
            }
        }

        // The row list is rebuilt only after every section view exists, otherwise the new rows
        // would be missed.
        rebuildSeriesRecyclerViewsList()
        startSeriesAutoScroll()
    }

    private fun fetchAndDisplayCategoryShows(category: Category) {
        // The spinner is shown before the request. It is hidden on a reply or an exception,
        // whether or not the reply is still current.
        binding.homeProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@HomeActivity)
                val response = apiService.getCategoryShows(category.id)
                binding.homeProgress.visibility = View.GONE
                // A late reply for a category no longer selected is dropped.
                if (categoryAdapter.categoriesList.getOrNull(categoryAdapter.selectedPosition)?.id != category.id) return@launch
                // For example, tapping one category and then "All" before the reply arrives leaves
                // the selection on id -1, so the check above drops the earlier reply and the
                // restored feed stays.
                if (response.isSuccessful && response.body() != null) {
                    // body() was checked for null in the condition above.
                    val shows = response.body()!!.data
                    displayCategoryContent(category.name, shows)
                } else {
                    Toast.makeText(this@HomeActivity, "Failed to load category shows", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.homeProgress.visibility = View.GONE
                Toast.makeText(this@HomeActivity, "Error loading category: ${e.message}", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Hides the banner section and the four fixed rows, then replaces sectionsContainer with a 100
     * dp blank spacer followed by one untitled grid.
     */
    private fun displayCategoryContent(categoryName: String, shows: List<Show>) {
        toggleBannerMode(true)
        binding.nestedScrollView.scrollTo(0, 0)
        // Shown at once. While a specific category is selected, the scroll listener keeps it
        // visible.
        binding.stickyHeaderContainer.visibility = View.VISIBLE

        // Hide default top sections
        binding.llContinueWatching.visibility = View.GONE
        binding.llWatchlist.visibility = View.GONE
        binding.llTrending.visibility = View.GONE
        binding.llNewReleases.visibility = View.GONE

        // Clear any already dynamic sections
        binding.sectionsContainer.removeAllViews()

        val density = resources.displayMetrics.density
        val placeholderSpacer = View(this)
        val lp = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            (100 * density).toInt()
        )
        placeholderSpacer.layoutParams = lp
        binding.sectionsContainer.addView(placeholderSpacer)

        val stubView = layoutInflater.inflate(R.layout.item_home_section, binding.sectionsContainer, false)
        val tvTitle = stubView.findViewById<android.widget.TextView>(R.id.tvSectionTitle)
        val rvSection = stubView.findViewById<RecyclerView>(R.id.rvSectionShows)

        tvTitle.visibility = View.GONE

        val sectionAdapter = ShowAdapter(shows) { show ->
            launchShowDetailActivity(show.id)
        }
        
        // Three columns that fill vertically, so 10 shows give four rows (3 + 3 + 3 + 1).
        rvSection.layoutManager = androidx.recyclerview.widget.GridLayoutManager(this, 3)
        rvSection.adapter = sectionAdapter
        rvSection.isNestedScrollingEnabled = false
        
        // Add padding around the grid
        val padPx = (8 * rvSection.resources.displayMetrics.density).toInt()
        rvSection.setPadding(padPx, 0, padPx, padPx)
        // 8 dp of padding on the sides and bottom; with clipToPadding off, items still draw in the
        // padding area while scrolling.
        rvSection.clipToPadding = false

        binding.sectionsContainer.addView(stubView)

        // The series runnable is not restarted here. It rereads the list on each tick and skips
        // the vertical grid.
        rebuildSeriesRecyclerViewsList()
    }

    private fun checkModalAnnouncements() {
        // Runs once from onCreate. Only the first announcement whose status matches "active",
        // ignoring case, is shown.
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@HomeActivity)
                val response = apiService.getModalAnnouncements()
                if (response.isSuccessful && response.body()?.success == true) {
                    val announcements = response.body()?.data ?: emptyList()
                    val activeAnnouncement = announcements.firstOrNull { it.status.lowercase() == "active" }
                    if (activeAnnouncement != null) {
                        showAnnouncementDialog(activeAnnouncement)
                    }
                }
            } catch (e: Exception) {
                // Silently skip if it fails, no disruptive alerts
            }
        }
    }

    private fun showAnnouncementDialog(announcement: com.valbero.sarutv.data.remote.model.AndroidAnnouncement) {
        val dialog = android.app.Dialog(this)
        announcementDialog = dialog
        val dialogView = layoutInflater.inflate(R.layout.dialog_announcement, null)
        dialog.setContentView(dialogView)
        // A transparent window background replaces the default dialog frame, so only the inflated
        // layout's own background is visible.
        dialog.window?.setBackgroundDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.TRANSPARENT))

        val ivImage = dialogView.findViewById<ImageView>(R.id.ivAnnouncementImage)
        val tvTitle = dialogView.findViewById<android.widget.TextView>(R.id.tvAnnouncementTitle)
        val tvDescription = dialogView.findViewById<android.widget.TextView>(R.id.tvAnnouncementDescription)
        val btnCta = dialogView.findViewById<android.widget.Button>(R.id.btnAnnouncementCta)
        val ivClose = dialogView.findViewById<ImageView>(R.id.ivAnnouncementClose)

        tvTitle.text = announcement.title
        
        // Description
        if (!announcement.description.isNullOrEmpty()) {
            tvDescription.text = announcement.description
            tvDescription.visibility = View.VISIBLE
        } else {
            tvDescription.visibility = View.GONE
        }

        // Image loading via Glide
        if (!announcement.image.isNullOrEmpty()) {
            ivImage.visibility = View.VISIBLE
            Glide.with(this)
                .load(announcement.image)
                .centerCrop()
                .placeholder(R.drawable.bg_gradient)
                .error(R.drawable.bg_gradient)
                .into(ivImage)
        } else {
            ivImage.visibility = View.GONE
        }

        // Button text
        btnCta.text = announcement.buttonText ?: "Learn More"
        
        btnCta.setOnClickListener {
            // The action runs before the dismiss, so a launched screen opens over the dialog as it
            // closes.
            handleAnnouncementAction(announcement.actionType, announcement.actionValue)
            dialog.dismiss()
        }

        ivClose.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
    }

    private fun handleAnnouncementAction(actionType: String, actionValue: String?) {
        // A null or empty value ends here, before the type is checked.
        if (actionValue.isNullOrEmpty()) return
        // The type is matched ignoring case; any type other than the two below does nothing.
        when (actionType.lowercase()) {
            "open_show" -> {
                try {
                    // Whitespace is trimmed, so " 42 " opens show 42, while text that is not a
                    // whole number shows a Toast.
                    val showId = actionValue.trim().toInt()
                    launchShowDetailActivity(showId)
                } catch (e: Exception) {
                    Toast.makeText(this, "Invalid Show ID: $actionValue", Toast.LENGTH_SHORT).show()
                }
            }
            "open_url" -> {
                try {
                    // Any exception from parsing or launching the URI, such as no app able to
                    // handle it, shows a Toast instead.
                    val intent = Intent(Intent.ACTION_VIEW, android.net.Uri.parse(actionValue))
                    startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(this, "Unable to open link", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
