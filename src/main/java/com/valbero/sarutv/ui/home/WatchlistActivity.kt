/*
 * Shows the watchlist returned by the API in a two-column grid and lets the user open a show or
 * remove its bookmark. onCreate wires the toolbar, grid and bottom bar, then fetches. onResume
 * always follows onCreate, so the first start loads the list twice. The activity owns one mutable
 * list that the adapter reads directly, so every change to it is followed by an adapter
 * notification and by updateEmptyState, which switches between the grid and the placeholder. A
 * removal edits the list only after the server reports success.
 */
package com.valbero.sarutv.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.Show
import com.valbero.sarutv.data.remote.model.WatchlistToggleRequest
import com.valbero.sarutv.databinding.ActivityWatchlistBinding
import com.valbero.sarutv.ui.profile.ProfileActivity

import kotlinx.coroutines.launch

class WatchlistActivity : AppCompatActivity() {

    private lateinit var binding: ActivityWatchlistBinding
    /**
     * The adapter holds this same list object rather than a copy, so each edit here must be
     * followed by a notify call before the grid is laid out again.
     */
    private val watchlistItems = mutableListOf<Show>()
    /**
     * Assigned in setupRecyclerView, which must run before fetchWatchlist because the response
     * handler calls notifyDataSetChanged on it.
     */
    private lateinit var gridAdapter: WatchlistGridAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWatchlistBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar()
        setupRecyclerView()
        setupBottomNavigation()
        fetchWatchlist()
    }

    private fun setupBottomNavigation() {
        // The bottom padding is the navigation bar inset plus 12dp, set absolutely so repeated
        // inset passes do not add up. For example, at density 2.75, 12dp is 33px, and with a 63px
        // inset the padding becomes 96px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigationBar) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val density = resources.displayMetrics.density
            val padding12dp = (12 * density).toInt()
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset + padding12dp)
            insets
        }

        binding.navHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward and drops the
            // activities above it, instead of stacking a new copy.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            // Passing zero for both animations makes the tab switch instant, and finish removes
            // this screen so tab taps do not pile up on the back stack.
            overridePendingTransition(0, 0)
            finish()
        }

        binding.navForYou.setOnClickListener {
            startActivity(Intent(this, ForYouActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }

        binding.navMyList.setOnClickListener {
            // Already in Watchlist
            fetchWatchlist()
        }

        binding.navProfile.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    private fun setupToolbar() {
        // Both toolbar buttons only close this screen, returning to whatever activity lies beneath
        // it.
        binding.btnWatchlistBack.setOnClickListener {
            finish()
        }

        binding.btnBrowseDramas.setOnClickListener {
            finish()
        }
    }

    private fun setupRecyclerView() {
        // A tapped card opens the detail screen with the show's id under the "show_id" extra, and
        // the remove button hands the show to removeBookmark.
        gridAdapter = WatchlistGridAdapter(
            watchlistItems,
            onShowClick = { show ->
                val intent = Intent(this, ShowDetailActivity::class.java)
                intent.putExtra("show_id", show.id)
                startActivity(intent)
            },
            onRemoveClick = { show, position ->
                removeBookmark(show, position)
            }
        )

        binding.rvWatchlistGrid.apply {
            layoutManager = GridLayoutManager(this@WatchlistActivity, 2)
            adapter = gridAdapter
        }
    }

    private fun fetchWatchlist() {
        // The spinner is shown and the placeholder hidden before the request, while the grid keeps
        // its current visibility until updateEmptyState runs.
        binding.watchlistProgress.visibility = View.VISIBLE
        binding.emptyLibraryPlaceholder.visibility = View.GONE

        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@WatchlistActivity)
                val response = apiService.getWatchlist()

                // The spinner is hidden for any response, whether it succeeds or fails, and the
                // catch block hides it again when the call throws.
                binding.watchlistProgress.visibility = View.GONE

                // Success needs both an HTTP 2xx status and a body whose success flag is true, so
                // a missing body counts as failure. A null data list becomes empty, which clears
                // the grid and shows the placeholder.
                if (response.isSuccessful && response.body()?.success == true) {
                    val list = response.body()?.data ?: emptyList()
                    watchlistItems.clear()
                    watchlistItems.addAll(list)
                    gridAdapter.notifyDataSetChanged()
                    updateEmptyState()
                } else {
                    // On failure the previously loaded items stay in place, so the placeholder
                    // appears only if the list was already empty.
                    Toast.makeText(this@WatchlistActivity, "Failed to load watchlist", Toast.LENGTH_SHORT).show()
                    updateEmptyState()
                }
            } catch (e: Exception) {
                binding.watchlistProgress.visibility = View.GONE
                Toast.makeText(this@WatchlistActivity, "Connection error", Toast.LENGTH_SHORT).show()
                updateEmptyState()
            }
        }
    }

    private fun removeBookmark(show: Show, position: Int) {
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@WatchlistActivity)
                // The request is a toggle. Since every item here is bookmarked, a successful reply
                // is handled as a removal.
                val response = apiService.toggleWatchlist(WatchlistToggleRequest(show.id))
                if (response.isSuccessful && response.body()?.success == true) {
                    // The show is looked up again now: an earlier removal or a reload during the
                    // request may have moved it from the position captured at bind time.
                    val index = watchlistItems.indexOfFirst { it.id == show.id }
                    if (index != -1) {
                        watchlistItems.removeAt(index)
                        gridAdapter.notifyItemRemoved(index)
                        // The removed index shifts every later row down by one, so those rows are
                        // rebound to refresh the position captured by their remove click listener.
                        gridAdapter.notifyItemRangeChanged(index, watchlistItems.size)
                    }
                    // After the last item is removed, updateEmptyState hides the grid and shows
                    // the placeholder.
                    Toast.makeText(this@WatchlistActivity, "Removed from library", Toast.LENGTH_SHORT).show()
                    updateEmptyState()
                } else {
                    // A rejected request leaves the list and the grid unchanged.
                    Toast.makeText(this@WatchlistActivity, "Failed to update bookmark status", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                Toast.makeText(this@WatchlistActivity, "Connection error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * This is the only place that sets the grid's visibility, and it decides from the shared list
     * alone, never from the last response.
     */
    private fun updateEmptyState() {
        if (watchlistItems.isEmpty()) {
            binding.emptyLibraryPlaceholder.visibility = View.VISIBLE
            binding.rvWatchlistGrid.visibility = View.GONE
        } else {
            binding.emptyLibraryPlaceholder.visibility = View.GONE
            binding.rvWatchlistGrid.visibility = View.VISIBLE
        }
    }

    override fun onResume() {
        super.onResume()
        // This runs on every return to the screen, so the grid is reloaded from the server after
        // the user comes back from a detail screen.
        fetchWatchlist()
    }

    /**
     * Holds no state of its own; item count and contents come from the activity's list at bind
     * time.
     */
    private class WatchlistGridAdapter(
        private val shows: List<Show>,
        private val onShowClick: (Show) -> Unit,
        private val onRemoveClick: (Show, Int) -> Unit
    ) : RecyclerView.Adapter<WatchlistGridAdapter.ViewHolder>() {

        class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val ivThumbnail: ImageView = itemView.findViewById(R.id.ivWatchlistThumbnail)
            private val cardVip: MaterialCardView = itemView.findViewById(R.id.cardWatchlistVipBadge)
            private val btnRemove: ImageButton = itemView.findViewById(R.id.btnRemoveBookmark)
            private val tvTitle: TextView = itemView.findViewById(R.id.tvWatchlistTitle)
            private val tvMeta: TextView = itemView.findViewById(R.id.tvWatchlistMeta)

            /**
             * Each bind replaces the listeners and the content, so a recycled row never keeps the
             * show it displayed before.
             */
            fun bind(show: Show, position: Int, onShowClick: (Show) -> Unit, onRemoveClick: (Show, Int) -> Unit) {
                tvTitle.text = show.title
                tvMeta.text = show.author
                // The badge is set in both branches so a recycled row cannot keep a badge from a
                // premium show.
                cardVip.visibility = if (show.isPremium) View.VISIBLE else View.GONE

                // The gradient stays visible until the thumbnail loads, and loading into a reused
                // ImageView replaces any earlier Glide request for it.
                Glide.with(itemView.context)
                    .load(show.thumbnail)
                    .placeholder(R.drawable.bg_gradient)
                    .into(ivThumbnail)

                itemView.setOnClickListener { onShowClick(show) }
                // The position is fixed when the row is bound; the removal finds the show again by
                // its id once the server confirms.
                btnRemove.setOnClickListener { onRemoveClick(show, position) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // attachToRoot is false because the RecyclerView adds the row itself; the parent is
            // passed only so the layout params resolve.
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_watchlist_grid, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shows[position], position, onShowClick, onRemoveClick)
        }

        override fun getItemCount(): Int = shows.size
    }
}
