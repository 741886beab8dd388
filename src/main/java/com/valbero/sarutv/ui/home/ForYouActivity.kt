/*
 * Shows the For You feed as a vertical ViewPager2 whose pages play videos. The feed is fetched
 * once in onCreate; when it arrives, showFeed installs a ForYouVideoAdapter. From then on, page
 * selection, onResume and onPause decide which single page's player runs. Every entry point goes
 * through playPage, which pauses all players before starting the one at the given position. The
 * adapter is kept in videoAdapter so that lifecycle callbacks can pause and, in onDestroy, release
 * its players. The bottom bar switches to the other tabs and closes this screen.
 */
package com.valbero.sarutv.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.Show
import com.valbero.sarutv.databinding.ActivityForyouBinding
import com.valbero.sarutv.ui.profile.ProfileActivity
import kotlinx.coroutines.launch

/**
 * The For You tab: a vertical feed of shows, each page playing its trailer while it is in view.
 */
class ForYouActivity : AppCompatActivity() {

    private lateinit var binding: ActivityForyouBinding
    /**
     * Null until the feed loads. playPage, onPause and onDestroy treat null as "nothing to play".
     */
    private var videoAdapter: ForYouVideoAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityForyouBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Vertical orientation gives the swipe-up feed. Each selected page is started through the
        // callback below.
        binding.viewPagerForYou.orientation = ViewPager2.ORIENTATION_VERTICAL
        binding.viewPagerForYou.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Wait for the page's view to be laid out before starting its player.
                binding.viewPagerForYou.post { playPage(position) }
            }
        })

        setupBottomNavigation()
        fetchForYouShows()
    }

    private fun fetchForYouShows() {
        binding.forYouProgress.visibility = View.VISIBLE
        lifecycleScope.launch {
            try {
                // Runs on lifecycleScope, so the request is cancelled if the activity is destroyed
                // before it answers.
                val response = RetrofitClient.getApiService(this@ForYouActivity).getForYouShows()
                // The spinner is hidden on every outcome: here for any reply, and in the catch
                // block for a thrown error.
                binding.forYouProgress.visibility = View.GONE
                if (response.isSuccessful && response.body()?.success == true) {
                    // The non-null assertion holds because the check above only passes when body()
                    // returned an object with success true.
                    showFeed(response.body()!!.data)
                } else {
                    Toast.makeText(this@ForYouActivity, "Failed to load For You", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.forYouProgress.visibility = View.GONE
                Toast.makeText(this@ForYouActivity, "Connection error", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun showFeed(shows: List<Show>) {
        // A tap on a page opens that show's detail screen, passing its id as the "show_id" extra.
        val adapter = ForYouVideoAdapter(shows) { show ->
            val intent = Intent(this, ShowDetailActivity::class.java)
            intent.putExtra("show_id", show.id)
            startActivity(intent)
        }
        // The bottom bar's height is read at the moment the feed arrives. If the bar has not been
        // measured yet, this is 0.
        adapter.navigationBarHeight = binding.bottomNavigationBar.height
        videoAdapter = adapter
        binding.viewPagerForYou.adapter = adapter
    }

    /** Plays the page in view and pauses every other one. */
    private fun playPage(position: Int) {
        // This does nothing until the feed has loaded. That covers the onResume that comes
        // straight after onCreate.
        val adapter = videoAdapter ?: return
        // Pausing everything first means that at most one player runs, even when the target page
        // has no holder.
        adapter.pauseAllPlayers()
        // ViewPager2 hosts its pages in a RecyclerView, which is its first child.
        val recyclerView = binding.viewPagerForYou.getChildAt(0) as RecyclerView
        // The holder is null when the page is not laid out yet, which is why onPageSelected posts
        // this call. In that case nothing plays.
        val holder = recyclerView.findViewHolderForAdapterPosition(position) as? ForYouVideoAdapter.VideoViewHolder
        holder?.playVideo()
    }

    private fun setupBottomNavigation() {
        // Pads the bar above the system navigation bar plus 12dp. For example, at density 2.75 the
        // extra padding is (12 × 2.75).toInt() = 33 px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigationBar) { v, insets ->
            val bottomInset = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            val padding12dp = (12 * resources.displayMetrics.density).toInt()
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset + padding12dp)
            insets
        }

        binding.navHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TOP with SINGLE_TOP brings back the existing Home instead of stacking a new
            // one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            startActivity(intent)
            // A zero transition makes switching tabs look instant, and finish keeps only one tab
            // screen in the back stack.
            overridePendingTransition(0, 0)
            finish()
        }

        binding.navMyList.setOnClickListener {
            startActivity(Intent(this, WatchlistActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }

        binding.navProfile.setOnClickListener {
            startActivity(Intent(this, ProfileActivity::class.java))
            overridePendingTransition(0, 0)
            finish()
        }
    }

    override fun onPause() {
        super.onPause()
        // Stops playback whenever the screen leaves the foreground; onResume restarts only the
        // current page.
        videoAdapter?.pauseAllPlayers()
    }

    override fun onResume() {
        super.onResume()
        playPage(binding.viewPagerForYou.currentItem)
    }

    override fun onDestroy() {
        // Players are released before super.onDestroy, while the adapter and its holders are still
        // reachable.
        videoAdapter?.releaseAllPlayers()
        super.onDestroy()
    }
}
