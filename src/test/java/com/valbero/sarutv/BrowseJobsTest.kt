/*
 * Robolectric tests for the browsing screens: the Home feed with its announcement dialog, banner
 * slider, rows, category filter and pull-to-refresh, plus Search, For You and My List. Each test
 * signs in, then uses small HTTP helpers that call the test backend directly with the bearer
 * token. These helpers seed bookmarks and progress or read the saved list, so server state is set
 * before a screen loads and checked after the UI acts. Screens are opened from the intent the
 * previous screen started. Most checks read the texts of a view tree, or the show, episode and
 * position extras of the next started intent.
 */
package com.valbero.sarutv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.widget.ViewPager2
import com.valbero.sarutv.ui.home.ForYouActivity
import com.valbero.sarutv.ui.home.HomeActivity
import com.valbero.sarutv.ui.home.SearchActivity
import com.valbero.sarutv.ui.home.ShowDetailActivity
import com.valbero.sarutv.ui.home.WatchlistActivity
import com.valbero.sarutv.ui.profile.ProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Home feed, Search, For You and My List. */
class BrowseJobsTest : AppTest() {

    /**
     * Sends a JSON request straight to the backend as the given user, bypassing the app. A null
     * body goes out as an empty string, and a reply that is not a JSON object makes the JSONObject
     * constructor throw.
     */
    private fun call(token: String, method: String, path: String, body: JSONObject? = null): JSONObject {
        val req = HttpRequest.newBuilder(URI.create(backend.baseUrl() + path)).header("Authorization", "Bearer $token")
            .header("Content-Type", "application/json")
            .method(method, HttpRequest.BodyPublishers.ofString(body?.toString() ?: "")).build()
        return JSONObject(HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body())
    }
    /**
     * One request per id, in the order given; that order decides the list's order on the server.
     */
    private fun bookmark(t: String, vararg ids: Int) = ids.forEach { call(t, "POST", "api/watchlist", JSONObject().put("show_id", it)) }
    /**
     * Stores a position in seconds for an episode; the feed's resume extras carry this value back,
     * as in 1/103/40.
     */
    private fun watched(t: String, episode: Int, seconds: Int) =
        call(t, "POST", "api/playback-progress", JSONObject().put("episode_id", episode).put("position", seconds))
    /**
     * Reads the ids in the server's order, newest bookmark first: bookmarking 1, 4, 6 reads back
     * as 6, 4, 1.
     */
    private fun savedIds(t: String) = call(t, "GET", "api/watchlist").getJSONArray("data").let { a -> (0 until a.length()).map { a.getJSONObject(it).getInt("id") } }

    /**
     * Collects each TextView's text depth first, in child order; other leaf views add nothing, so
     * image-only children leave no entry.
     */
    private fun texts(v: View): List<String> = when (v) {
        is TextView -> listOf(v.text.toString())
        is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else -> emptyList()
    }
    /**
     * Only laid-out positions have a view holder, so asking for an off-screen row fails on the !!.
     */
    private fun RecyclerView.row(pos: Int) = findViewHolderForAdapterPosition(pos)!!.itemView
    private fun RecyclerView.click(pos: Int) = row(pos).performClick()
    /**
     * Consumes the next started intent; because the return type is non-null, the call fails at
     * once if nothing was started.
     */
    private fun Activity.started(): Intent = shadowOf(this).nextStartedActivity
    /**
     * Packs the show, episode and progress extras into one string with -1 for any that is absent,
     * so a show-only open reads 4/-1/-1 and a resume reads 1/103/40.
     */
    private fun Activity.extras() = started().run { "${getIntExtra("show_id", -1)}/${getIntExtra("episode_id", -1)}/${getIntExtra("progress_position", -1)}" }
    private fun <T : Activity> open(cls: Class<T>, intent: Intent) = Robolectric.buildActivity(cls, intent).setup().get()

    /**
     * Loading has ended and the banner dots exist only once the feed content is bound, so tests
     * start from a filled screen.
     */
    private fun home(): HomeActivity = open(HomeActivity::class.java, Intent()).also { a ->
        waitUntil { a.binding.homeProgress.visibility == View.GONE && a.binding.bannerIndicator.childCount > 0 }
    }

    /** What the pull gesture does before it calls the app's refresh listener. */
    private fun pullToRefresh(srl: SwipeRefreshLayout) {
        // Sets the spinner first, as the gesture would, so tests can wait for the app to clear it;
        // the listener is read from the private field by reflection.
        srl.isRefreshing = true
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(srl) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
    }

    @Test
    fun homeFeed() {
        val t = signIn()
        watched(t, 103, 40)
        val a = home()
        val b = a.binding
        // The announcement dialog shows on load; its button opens show 1 with no episode and
        // closes the dialog.
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Season finale tonight", dialog.findViewById<TextView>(R.id.tvAnnouncementTitle).text.toString())
        dialog.findViewById<View>(R.id.btnAnnouncementCta).performClick()
        assertEquals("1/-1/-1", a.extras())
        assertFalse(dialog.isShowing)

        // The progress seeded above makes this show the only Continue Watching item, while the
        // empty list keeps the watchlist row hidden.
        assertEquals(listOf("The Heir's Secret Contract", "The Gala", "45% watched"), texts(b.rvContinueWatching))
        assertEquals(View.GONE, b.llWatchlist.visibility)
        assertEquals(6, b.rvTrending.adapter!!.itemCount)
        assertTrue(texts(b.rvNewReleases.row(0)).contains("Second Chance Summer"))
        assertEquals(listOf("Highly Rated Hits", "Top Free Shows", "Top Premium Exclusives", "Vertical Screen Hits", "Cinematic Series",
            "Binge-Worthy Hits", "Editors' Choice", "Romance", "Revenge", "Fantasy"),
            (0 until b.sectionsContainer.childCount).map { b.sectionsContainer.getChildAt(it).findViewById<TextView>(R.id.tvSectionTitle).text.toString() })

        // One string of the page index and the badge, meta and button texts, so a single assert
        // covers the whole banner.
        fun banner() = "${b.bannerViewPager.currentItem}|${b.tvBannerBadge.text}|${b.tvBannerMeta.text}|${b.tvWatchNowText.text}"
        // single() fails when no dot or more than one dot uses the active drawable, so exactly one
        // must be active.
        fun activeDot() = (0 until b.bannerIndicator.childCount).single {
            shadowOf((b.bannerIndicator.getChildAt(it) as ImageView).drawable).createdFromResId == R.drawable.ic_dot_active
        }
        assertEquals(3, b.bannerIndicator.childCount)
        assertEquals("0|R EXCLUSIVE|Romance • Studio Alpha|▶ Watch EP 1", banner())
        b.btnBannerPrev.performClick() // already the first banner
        b.btnBannerNext.performClick()
        // Previous at page 0 did not wrap to the last page, since one Next now lands on page 1.
        assertEquals("1|FREE|Fantasy • Studio Gamma|▶ Watch EP 1", banner())
        assertEquals(1, activeDot())
        advance(500) // the slide settles; the 4 s timer starts again from there
        advance(4000)
        assertEquals("2|FREE|Drama • Tv series|▶ Watch Now", banner())
        assertEquals(2, activeDot())
        // From the last page the timer wraps back to page 0.
        advance(4500)
        assertEquals(0, b.bannerViewPager.currentItem)
        b.bannerViewPager.beginFakeDrag() // the slider waits while the user drags
        advance(8000)
        // Two full intervals pass during the drag and the page stays put.
        assertEquals(0, b.bannerViewPager.currentItem)
        b.bannerViewPager.endFakeDrag()
        // Once the drag ends, a single interval moves the slider on again.
        advance(4000)
        assertEquals(1, b.bannerViewPager.currentItem)

        assertEquals(listOf("All", "Romance", "Revenge", "Fantasy"), texts(b.rvCategories))
        // Choosing Revenge hides the banner and reloads; its grid is the second section, and
        // Continue Watching is hidden in this view.
        b.rvCategories.click(2)
        waitUntil { b.bannerSection.visibility == View.GONE && b.homeProgress.visibility == View.GONE }
        val grid = b.sectionsContainer.getChildAt(1).findViewById<RecyclerView>(R.id.rvSectionShows)
        waitUntil { grid.childCount == 2 }
        assertTrue(texts(grid).containsAll(listOf("Second Chance Summer", "Return of the Iron Bride")))
        assertEquals(View.GONE, b.llContinueWatching.visibility)
        // Position 0 of the sticky bar is All, which brings back the banner, Continue Watching and
        // all ten sections.
        b.rvStickyCategories.click(0)
        waitUntil { b.bannerSection.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, b.llContinueWatching.visibility)
        assertEquals(10, b.sectionsContainer.childCount)

        // The bookmark is made on the server behind the app; only the refresh makes it appear in
        // the watchlist row.
        bookmark(t, 6)
        pullToRefresh(b.swipeRefreshLayout)
        waitUntil { b.llWatchlist.visibility == View.VISIBLE && !b.swipeRefreshLayout.isRefreshing }
        assertTrue(texts(b.rvWatchlist).contains("Second Chance Summer"))

        // Each entry point must start its screen; started() consumes the intent, so each check
        // sees only its own click.
        for ((view, screen) in listOf(b.btnBannerSearch to SearchActivity::class, b.btnStickySearch to SearchActivity::class,
                b.navForYou to ForYouActivity::class, b.navMyList to WatchlistActivity::class, b.navProfile to ProfileActivity::class,
                b.tvViewAllWatchlist to WatchlistActivity::class)) {
            view.performClick()
            assertEquals(screen.java.name, a.started().component!!.className)
        }
    }

    @Test
    fun watchEpNumberAndClickExtras() {
        val t = signIn()
        // The banner takes the episode number from the title: "Part 2 of 12" gives EP 2, not 12.
        seedRow("episodes", 103).addProperty("title", "Part 2 of 12")
        watched(t, 103, 40)
        watched(t, 402, 300) // "Low Tide": no number
        val a = home()
        val b = a.binding
        assertEquals("▶ Watch EP 2", b.tvWatchNowText.text.toString())
        b.btnBannerWatchNow.performClick()
        assertEquals("1/103/40", a.extras())
        b.btnBannerNext.performClick()
        advance(500)
        // Episode 402's title has no number, and the label reads EP 1.
        assertEquals("▶ Watch EP 1", b.tvWatchNowText.text.toString())
        b.btnBannerWatchNow.performClick()
        assertEquals("4/402/300", a.extras())
        (b.bannerViewPager.getChildAt(0) as RecyclerView).click(1)
        assertEquals("4/-1/-1", a.extras())
        // Row 1 of Continue Watching resumes show 1 at episode 103, 40 s.
        b.rvContinueWatching.click(1)
        assertEquals("1/103/40", a.extras())
        b.rvCategories.click(3)
        waitUntil { b.sectionsContainer.childCount == 2 && b.homeProgress.visibility == View.GONE }
        b.sectionsContainer.getChildAt(1).findViewById<RecyclerView>(R.id.rvSectionShows).click(0)
        // peek leaves the intent queued, so extras() can still consume it.
        assertEquals(ShowDetailActivity::class.java.name, shadowOf(a).peekNextStartedActivity().component!!.className)
        assertEquals("5/-1/-1", a.extras())
    }

    @Test
    fun failedHomeLoadShowsMessageAndFailedWatchlistHidesRow() {
        val t = signIn()
        bookmark(t, 2)
        // Every request fails from here, so the first load ends in a toast carrying the server's
        // message, and the spinner is hidden.
        backend.failAll(true)
        val ctl = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val b = ctl.get().binding
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        val toast = ShadowToast.getTextOfLatestToast()
        assertTrue(toast, toast.startsWith("Failed to load home content:") && toast.contains("Simulated server failure"))
        assertEquals(View.GONE, b.homeProgress.visibility)

        backend.failAll(false)
        // With the server back, the refresh fills both the banner dots and the watchlist row.
        pullToRefresh(b.swipeRefreshLayout)
        waitUntil { b.llWatchlist.visibility == View.VISIBLE && b.bannerIndicator.childCount == 3 }
        backend.failAll(true)
        // Pause and resume fetch the watchlist again; when that call fails the row is hidden.
        ctl.pause().resume()
        waitUntil { b.llWatchlist.visibility == View.GONE }
    }

    @Test
    fun announcementOpensUrl() {
        signIn()
        // Announcement 1 is inactive, so the dialog shows announcement 2, whose button opens a web
        // link with ACTION_VIEW instead of a show.
        seedRow("announcements", 1).addProperty("status", "inactive")
        seedRow("announcements", 2).addProperty("status", "active")
        val a = home()
        waitUntil { ShadowDialog.getLatestDialog() != null }
        val cta = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnAnnouncementCta)
        assertEquals("Open", cta.text.toString())
        cta.performClick()
        val intent = a.started()
        assertEquals(Intent.ACTION_VIEW to "http://127.0.0.1/survey", intent.action to intent.dataString)
    }

    @Test
    fun search() {
        signIn()
        val home = home()
        home.binding.btnBannerSearch.performClick()
        val a = open(SearchActivity::class.java, home.started())
        val chips = a.findViewById<ViewGroup>(R.id.chipGroupTrending)
        val query = a.findViewById<EditText>(R.id.etSearchQuery)
        val header = a.findViewById<TextView>(R.id.tvResultsHeader)
        val list = a.findViewById<RecyclerView>(R.id.rvSearchResults)
        val progress = a.findViewById<View>(R.id.searchProgress)
        fun results() = "${header.text}|${list.adapter!!.itemCount}|" + list.row(0).findViewById<TextView>(R.id.tvSearchShowTitle).text
        fun settle() = waitUntil { progress.visibility == View.GONE }
        waitUntil { chips.childCount > 0 && list.adapter!!.itemCount > 0 }
        assertEquals(listOf("Contract", "Revenge", "Summer", "Crown", "Harbor"), texts(chips))
        assertEquals("Recommended For You|6|The Heir's Secret Contract", results())

        query.setText("h") // one letter: no search
        advance(400)
        assertEquals("Recommended For You|6|The Heir's Secret Contract", results())
        // The test expects results only 400 ms after typing, and harb is replaced after 200 ms, so
        // only ashes is searched.
        query.setText("harb")
        advance(200)
        query.setText("ashes")
        advance(400)
        settle()
        assertEquals("Search Results|1|Crown of Ashes", results())

        // The IME search action searches at once, and CAFE still matches the mixed-case title.
        query.setText("CAFE")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        assertEquals("Search Results|1|Midnight Cafe Vows", results())

        // Chip 4 writes its word into the query box and searches it.
        chips.getChildAt(4).performClick()
        settle()
        assertEquals("Harbor", query.text.toString())
        assertEquals("Search Results|1|Harbor Lights", results())
        list.click(0)
        assertEquals("4/-1/-1", a.extras())

        // A slower earlier search does not overwrite the results of the later one
        slowReplies("q=harb")
        query.setText("harb")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        query.setText("ashes")
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        settle()
        // Waits past the delayed harb reply, so a late overwrite would already show in the assert
        // below.
        Thread.sleep(1200)
        settle()
        assertEquals("Search Results|1|Crown of Ashes", results())

        // A query that matches nothing shows the placeholder and hides the list.
        query.setText("qqq")
        advance(400)
        settle()
        assertEquals(View.VISIBLE to View.GONE, a.findViewById<View>(R.id.llNoResults).visibility to list.visibility)
    }

    @Test
    fun searchFallbackMatchesTitleOrDescriptionIgnoringCase() {
        signIn()
        // With the server down, the screen still shows five chips and two shows, and typed queries
        // are matched against those.
        backend.failAll(true)
        val a = open(SearchActivity::class.java, Intent())
        val query = a.findViewById<EditText>(R.id.etSearchQuery)
        val list = a.findViewById<RecyclerView>(R.id.rvSearchResults)
        val noResults = a.findViewById<View>(R.id.llNoResults)
        waitUntil { list.adapter!!.itemCount == 2 }
        assertEquals(listOf("CEO", "Billionaire", "Revenge", "Secret Heir", "Arranged Marriage"), texts(a.findViewById(R.id.chipGroupTrending)))
        // Neither title contains BILLIONAIRE, so that match must come from another field, and the
        // second query matches despite its case.
        for ((q, title) in listOf("BILLIONAIRE" to "The CEO's Hidden Child", "dismissed HUSBAND" to "Revenge of the Dismissed Husband")) {
            query.setText(q)
            advance(400)
            waitUntil { list.visibility == View.VISIBLE }
            assertEquals(listOf(title), (0 until list.adapter!!.itemCount).map { list.row(it).findViewById<TextView>(R.id.tvSearchShowTitle).text.toString() })
        }
        query.setText("zzz")
        advance(400)
        waitUntil { noResults.visibility == View.VISIBLE }
    }

    @Test
    fun forYou() {
        val t = signIn()
        bookmark(t, 4) // Fantasy shows come first
        val home = home()
        home.binding.navForYou.performClick()
        val a = open(ForYouActivity::class.java, home.started())
        val pager = a.findViewById<ViewPager2>(R.id.viewPagerForYou)
        val pages = pager.getChildAt(0) as RecyclerView
        fun player(i: Int) = pages.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<PlayerView>(R.id.forYouPlayerView)?.player
        // Pages not laid out yield a null player, so waiting for == true covers both not-yet-bound
        // and not-yet-playing.
        waitUntil { player(0)?.playWhenReady == true }
        assertEquals(6, pager.adapter!!.itemCount)
        assertTrue(texts(pages.row(0)).contains("Crown of Ashes"))
        val first = player(0)!!
        // Moving to page 1 starts its player and stops the first one.
        pager.currentItem = 1
        waitUntil { player(1)?.playWhenReady == true }
        assertFalse(first.playWhenReady)
        val page = pages.row(1)
        assertTrue(texts(page).contains("Harbor Lights"))

        val like = page.findViewById<ImageView>(R.id.btnForYouLike)
        // Each tap flips the star between filled and border.
        like.performClick()
        assertEquals(R.drawable.ic_star_filled, shadowOf(like.drawable).createdFromResId)
        like.performClick()
        assertEquals(R.drawable.ic_star_border, shadowOf(like.drawable).createdFromResId)

        page.findViewById<View>(R.id.btnWatchFullSeries).performClick()
        assertEquals(ShowDetailActivity::class.java.name, shadowOf(a).peekNextStartedActivity().component!!.className)
        assertEquals("4/-1/-1", a.extras())
        // Leaving for the detail screen stops the current page's player.
        assertFalse(player(1)!!.playWhenReady)
        page.findViewById<View>(R.id.btnForYouGoToDetails).performClick()
        assertEquals("4/-1/-1", a.extras())

        for ((id, screen) in listOf(R.id.navHome to HomeActivity::class, R.id.navMyList to WatchlistActivity::class, R.id.navProfile to ProfileActivity::class)) {
            a.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, a.started().component!!.className)
        }
        // For You finishes itself after it navigates away through the bottom bar.
        assertTrue(a.isFinishing)
    }

    @Test
    fun myList() {
        val t = signIn()
        bookmark(t, 1, 4, 6)
        val home = home()
        home.binding.navMyList.performClick()
        val a = open(WatchlistActivity::class.java, home.started())
        val grid = a.findViewById<RecyclerView>(R.id.rvWatchlistGrid)
        fun titles() = (0 until grid.adapter!!.itemCount).map { grid.row(it).findViewById<TextView>(R.id.tvWatchlistTitle).text.toString() }
        // Resets toasts so the wait sees this removal's own toast, then gives 500 ms for the row
        // to leave the grid.
        fun remove(pos: Int) {
            ShadowToast.reset()
            grid.row(pos).findViewById<View>(R.id.btnRemoveBookmark).performClick()
            waitUntil { ShadowToast.getTextOfLatestToast() == "Removed from library" }
            advance(500)
        }
        waitUntil { grid.adapter!!.itemCount == 3 && a.findViewById<View>(R.id.watchlistProgress).visibility == View.GONE }
        // Rows follow the server's newest-first order: ids 6, 4, 1.
        assertEquals(listOf("Second Chance Summer", "Harbor Lights", "The Heir's Secret Contract"), titles())
        remove(0)
        assertEquals(listOf(4, 1), savedIds(t))
        assertEquals(listOf("Harbor Lights", "The Heir's Secret Contract"), titles())
        remove(1) // the row that moved up removes its own show
        assertEquals(listOf(4), savedIds(t))
        assertEquals(listOf("Harbor Lights"), titles())
        remove(0)
        assertEquals(emptyList<Int>(), savedIds(t))
        assertEquals(View.VISIBLE to View.GONE, a.findViewById<View>(R.id.emptyLibraryPlaceholder).visibility to grid.visibility)

        // Two removals in flight: the one answered later still removes its own show
        bookmark(t, 1, 4, 6)
        // Tapping My List while already on it reloads the grid.
        a.findViewById<View>(R.id.navMyList).performClick()
        waitUntil { grid.adapter!!.itemCount == 3 && a.findViewById<View>(R.id.watchlistProgress).visibility == View.GONE }
        advance(100)
        // Holds back the removal of show 4, so show 6's removal, tapped second, is answered first.
        // Each row must still remove its own show, leaving only show 1.
        slowReplies("\"show_id\":4")
        grid.row(1).findViewById<View>(R.id.btnRemoveBookmark).performClick()
        grid.row(0).findViewById<View>(R.id.btnRemoveBookmark).performClick()
        waitUntil { savedIds(t) == listOf(1) && grid.adapter!!.itemCount == 1 }
        advance(500)
        assertEquals(listOf("The Heir's Secret Contract"), titles())

        for ((id, screen) in listOf(R.id.navHome to HomeActivity::class, R.id.navForYou to ForYouActivity::class, R.id.navProfile to ProfileActivity::class)) {
            a.findViewById<View>(id).performClick()
            assertEquals(screen.java.name, a.started().component!!.className)
        }
    }
}
