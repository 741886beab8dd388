/*
 * A search screen that loads trending tags and recommended shows from the API when it opens, and
 * uses a fixed local list when that call fails or returns no data. Typing, the keyboard search
 * action, a trending chip or pull-to-refresh each run a remote show search, and the results fill
 * one RecyclerView. The results header text acts as shared state: performSearch sets it to "Search
 * Results", and both loaders check it before replacing the list with recommendations.
 * recommendedShows is the list shown when the box is empty, and it is also what the local search
 * filters when the remote search fails.
 */
package com.valbero.sarutv.ui.home

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.chip.Chip
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.Show
import com.valbero.sarutv.databinding.ActivitySearchBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySearchBinding
    private lateinit var resultsAdapter: SearchResultsAdapter
    /**
     * Tracks only the debounce coroutine from the text watcher. Cancelling it stops a search still
     * inside its 400 ms wait, but the coroutine that performSearch launches belongs to
     * lifecycleScope and is not a child of this job.
     */
    private var searchJob: Job? = null

    // Recommendations and trending tags, from the API or the local fallback
    private var recommendedShows: List<Show> = emptyList()
    /**
     * Both lists stay empty until loadTrendingData's request succeeds or falls back, so a local
     * search run before then finds nothing.
     */
    private var trendingTags: List<String> = emptyList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        setupListeners()
        loadTrendingData()
    }

    private fun setupRecyclerView() {
        // The adapter starts empty and is filled later through updateShows; a tapped row opens
        // ShowDetailActivity with its id under "show_id".
        resultsAdapter = SearchResultsAdapter(emptyList()) { show ->
            val intent = Intent(this, ShowDetailActivity::class.java)
            intent.putExtra("show_id", show.id)
            startActivity(intent)
        }
        binding.rvSearchResults.layoutManager = LinearLayoutManager(this)
        binding.rvSearchResults.adapter = resultsAdapter
    }

    private fun setupListeners() {
        binding.btnSearchBack.setOnClickListener {
            finish()
        }

        // Refresh repeats what the box implies: empty reloads trending data, anything else reruns
        // the search. Both helpers clear the swipe spinner at once and show their own progress bar
        // instead.
        binding.swipeRefreshSearch.setOnRefreshListener {
            val query = binding.etSearchQuery.text.toString().trim()
            if (query.isEmpty()) {
                loadTrendingData()
            } else {
                performSearch(query)
            }
        }

        // Live search text change listener
        binding.etSearchQuery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            // Each edit cancels the pending job and restarts the 400 ms wait, so only the text
            // left after a pause is searched. For example, "a" then "b" typed within 400 ms
            // searches "ab" once. A single character starts no search and leaves the current list
            // on screen, and clearing the box restores recommendations.
            override fun afterTextChanged(s: Editable?) {
                val query = s?.toString()?.trim() ?: ""
                searchJob?.cancel()
                searchJob = lifecycleScope.launch {
                    delay(400) // Debounce typing before searching
                    if (query.isEmpty()) {
                        resetToRecommendations()
                    } else if (query.length >= 2) {
                        performSearch(query)
                    }
                }
            }
        })

        // The keyboard search action runs at once, with no debounce and no two-character minimum,
        // so "a" is searched here. Returning true marks the action as handled.
        binding.etSearchQuery.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                val query = binding.etSearchQuery.text.toString().trim()
                if (query.isNotEmpty()) {
                    performSearch(query)
                }
                true
            } else {
                false
            }
        }
    }

    private fun loadTrendingData() {
        binding.searchProgress.visibility = View.VISIBLE
        binding.rvSearchResults.visibility = View.GONE
        binding.llNoResults.visibility = View.GONE
        binding.swipeRefreshSearch.isRefreshing = false

        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@SearchActivity)
                val response = apiService.getTrendingSearchRecommendations()

                binding.searchProgress.visibility = View.GONE

                // A reply counts only if it is HTTP-successful and carries a non-null data field.
                // Any other reply, like a thrown exception, switches to the local lists.
                if (response.isSuccessful && response.body()?.data != null) {
                    val data = response.body()?.data!!
                    trendingTags = data.trendingTags
                    recommendedShows = data.popularShows

                    populateTrendingTags(trendingTags)
                    // The results of a search made while this loaded stay.
                    if (binding.tvResultsHeader.text.toString() != "Search Results") resetToRecommendations()
                } else {
                    loadMockTrendingData()
                }
            } catch (e: Exception) {
                binding.searchProgress.visibility = View.GONE
                loadMockTrendingData()
            }
        }
    }

    private fun populateTrendingTags(tags: List<String>) {
        // Old chips are removed first, so a reload replaces the tags instead of adding to them.
        binding.chipGroupTrending.removeAllViews()
        tags.forEach { tag ->
            val chip = Chip(this).apply {
                text = tag
                isClickable = true
                isFocusable = true
                setTextColor(getColor(com.valbero.sarutv.R.color.white))
                setChipBackgroundColorResource(com.valbero.sarutv.R.color.card_bg)
                chipStrokeWidth = 1f
                setChipStrokeColorResource(com.valbero.sarutv.R.color.transparent)
                // setText also fires the text watcher, so a tag of two or more characters is
                // searched again about 400 ms after this direct search. setSelection puts the
                // cursor after the tag.
                setOnClickListener {
                    binding.etSearchQuery.setText(tag)
                    binding.etSearchQuery.setSelection(tag.length)
                    performSearch(tag)
                }
            }
            binding.chipGroupTrending.addView(chip)
        }
    }

    private fun performSearch(query: String) {
        binding.searchProgress.visibility = View.VISIBLE
        binding.rvSearchResults.visibility = View.GONE
        binding.llNoResults.visibility = View.GONE
        binding.swipeRefreshSearch.isRefreshing = false
        // This header text is the marker both loaders compare against before replacing the list
        // with recommendations.
        binding.tvResultsHeader.text = "Search Results"

        // Each call starts a new coroutine without cancelling an earlier one, so a slower earlier
        // search can finish last; its reply is dropped once the box holds another query.
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@SearchActivity)
                val response = apiService.searchShows(query)

                binding.searchProgress.visibility = View.GONE
                // The check uses the trimmed box text at the moment the reply arrives. For
                // example, a reply for "ab" is ignored once the box reads "abc".
                if (query != binding.etSearchQuery.text.toString().trim()) return@launch

                // A successful reply with an empty data list shows the no-results panel; otherwise
                // the list is made visible and handed to the adapter.
                if (response.isSuccessful && response.body() != null) {
                    val shows = response.body()!!.data
                    if (shows.isEmpty()) {
                        binding.llNoResults.visibility = View.VISIBLE
                    } else {
                        binding.rvSearchResults.visibility = View.VISIBLE
                        resultsAdapter.updateShows(shows)
                    }
                } else {
                    // Try mock fallback local search filtering
                    fallbackToMockSearch(query)
                }
            } catch (e: Exception) {
                binding.searchProgress.visibility = View.GONE
                // The failure path applies the same check, so a stale request that throws does not
                // put local matches over a newer search.
                if (query != binding.etSearchQuery.text.toString().trim()) return@launch
                fallbackToMockSearch(query)
            }
        }
    }

    /**
     * Shows the trending section and the cached recommendations. When none have loaded yet, the
     * list stays hidden and only the header changes.
     */
    private fun resetToRecommendations() {
        binding.tvResultsHeader.text = "Recommended For You"
        binding.llNoResults.visibility = View.GONE
        binding.trendingSection.visibility = View.VISIBLE
        
        if (recommendedShows.isEmpty()) {
            binding.rvSearchResults.visibility = View.GONE
        } else {
            binding.rvSearchResults.visibility = View.VISIBLE
            resultsAdapter.updateShows(recommendedShows)
        }
    }

    private fun loadMockTrendingData() {
        // These fixed tags and the two shows below replace the lists only when the API call failed
        // or returned no data.
        trendingTags = listOf("CEO", "Billionaire", "Revenge", "Secret Heir", "Arranged Marriage")
        populateTrendingTags(trendingTags)
        
        recommendedShows = listOf(
            Show(
                id = 1,
                categoryId = 1,
                title = "The CEO's Hidden Child",
                description = "A passionate romance secret between a billionaire and his secretary...",
                thumbnail = "https://images.unsplash.com/photo-1492562080023-ab3db95bfbce?w=500",
                author = "Alpha Stories",
                status = "active",
                isPremium = true
            ),
            Show(
                id = 2,
                categoryId = 2,
                title = "Revenge of the Dismissed Husband",
                description = "After years of sacrifice, Ethan is kicked out by his wealthy in-laws...",
                thumbnail = "https://images.unsplash.com/photo-1492562080023-ab3db95bfbce?w=500",
                author = "Alpha Stories",
                status = "active",
                isPremium = false
            )
        )
        // Re-renders the list after recommendedShows is replaced, unless a search made while this
        // loaded shows its own results.
        if (binding.tvResultsHeader.text.toString() != "Search Results") resetToRecommendations()
    }

    private fun fallbackToMockSearch(query: String) {
        // Matches the query against the title or description, ignoring case, and checks the title
        // alone when the description is null. For example, "revenge" matches the second local show
        // through its title. Only recommendedShows is searched, so an empty pool always shows the
        // no-results panel.
        val filtered = recommendedShows.filter { 
            it.title.contains(query, ignoreCase = true) || 
            (it.description?.contains(query, ignoreCase = true) == true) 
        }
        
        // performSearch has already hidden the list and the panel, so this only has to reveal one
        // of them.
        if (filtered.isEmpty()) {
            binding.llNoResults.visibility = View.VISIBLE
        } else {
            binding.rvSearchResults.visibility = View.VISIBLE
            resultsAdapter.updateShows(filtered)
        }
    }
}
