/*
 * Drives PlayerActivity under Robolectric with the show_id, episode_id and progress_position
 * extras, then checks both the screen and the state the backend stored, read back over HTTP. Each
 * test signs in and opens the player through open, which returns only once the current page's
 * VideoViewHolder is bound. The pager, page and holder helpers reach that holder through
 * ViewPager2's inner RecyclerView, and get sends a bearer-token GET whose body is parsed as JSON.
 * Several steps depend on order: backend.failAll is switched on and then off again, and flights
 * records only the danmaku views added after it is installed.
 */
package com.valbero.sarutv

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.android.billingclient.api.BillingClient.TestStore
import com.android.billingclient.api.Purchase.PurchaseState
import com.valbero.sarutv.ui.home.ShowDetailActivity
import com.valbero.sarutv.ui.player.PlayerActivity
import com.valbero.sarutv.ui.player.VerticalVideoAdapter.VideoViewHolder
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** PlayerActivity, opened with the extras ShowDetailActivity sends. */
class PlayerJobsTest : AppTest() {

    @Test
    fun playerJob() {
        // The returned token is what get sends as the bearer credential for the server-side
        // checks.
        val token = signIn()
        // The pager lands on index 1 for episode 202, so show 2's pages run 201, 202 and so on,
        // with 202 labelled "EP 2".
        val c = open(2, 202, 30)
        val a = c.get()
        assertEquals(1, pager(a).currentItem)
        val page = page(a, 1).itemView
        assertEquals("EP 2", text(page, R.id.tvEpisodeOrder))
        page.findViewById<View>(R.id.btnLike).performClick()
        // The like button toggles: the first click takes the count from 80 to 81 and the second
        // takes it back to 80.
        waitUntil { text(page, R.id.tvLikeCount) == "81" }
        page.findViewById<View>(R.id.btnLike).performClick()
        waitUntil { text(page, R.id.tvLikeCount) == "80" }
        a.findViewById<View>(R.id.btnBookmark).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Added to library!" }
        // The bookmark puts show 2 first in the watchlist the server returns.
        assertEquals(2, get(token, "api/watchlist").getJSONArray("data").getJSONObject(0).getInt("id"))
        page.findViewById<View>(R.id.btnShare).performClick()
        // nextStartedActivity removes the intent from the queue it reads, so each started activity
        // can be read only once.
        val share = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, share.action)
        assertTrue(share.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains("\"Spilled Milk\""))
        page.findViewById<View>(R.id.detailCard).performClick()
        assertEquals("Spilled Milk", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogTitle).text.toString())

        // Reviews: none yet; no star is refused; a rating is stored and the list reloads
        page.findViewById<View>(R.id.btnComments).performClick()
        // The dialog is captured once so that every later step reads views from this same reviews
        // sheet.
        val reviews = ShadowDialog.getLatestDialog()
        val list = reviews.findViewById<RecyclerView>(R.id.rvReviews)
        waitUntil { reviews.findViewById<View>(R.id.tvNoReviews).visibility == View.VISIBLE }
        // Submitting with no star selected only raises the toast, and the list stays empty.
        reviews.findViewById<View>(R.id.btnSubmitReview).performClick()
        assertEquals("Please select a star rating first", ShadowToast.getTextOfLatestToast())
        reviews.findViewById<View>(R.id.ivStar4).performClick()
        // The surrounding spaces show that the comment is trimmed before it is stored, as checked
        // against the server below.
        reviews.findViewById<EditText>(R.id.etComment).setText("  Sweet and short ")
        reviews.findViewById<View>(R.id.btnSubmitReview).performClick()
        waitUntil { list.visibility == View.VISIBLE && list.childCount == 1 }
        // A rating of 4 is drawn as four filled stars and one empty star.
        assertEquals("★★★★☆", text(list.getChildAt(0), R.id.tvReviewRating))
        val stored = get(token, "api/shows/2/reviews").getJSONArray("data").getJSONObject(0)
        assertEquals(4 to "Sweet and short", stored.getInt("rating") to stored.getString("comment"))
        reviews.dismiss()

        // Episodes sheet jumps to the chosen page
        page.findViewById<View>(R.id.btnEpisodes).performClick()
        val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gridEpisodes)
        assertEquals(6, grid.adapter.count)
        // Position 4 is the fifth episode; advance lets the pager's jump settle before the wait
        // polls for the bound holder.
        grid.performItemClick(null, 4, 4)
        advance(1000)
        waitUntil { pager(a).currentItem == 4 && holder(a, 4) != null }

        // Release on leaving syncs the position. No media decodes here, so the page's player is
        // one with no media, seeked to 42 s.
        val current = page(a, 4)
        // The holder's player is replaced by an empty player seeked to 42 000 ms, and the server
        // is expected to store 42, the position in whole seconds.
        current.exoPlayer = ExoPlayer.Builder(a).build().apply { seekTo(42_000) }
        // Page 4 of show 2 is episode 205, since page 1 was 202, so the wait polls that episode's
        // saved position until the release has synced it.
        c.pause().stop().destroy()
        waitUntil { episode(token, 2, 205).getInt("playback_position") == 42 }
    }

    @Test
    fun lockRuleAgreesInGridGateAndPager() {
        signIn()
        // Show 5: only episodes 3 and 4 carry is_locked; show 1: sort order above 5 locks
        val detail = Robolectric.buildActivity(ShowDetailActivity::class.java, Intent(app, ShowDetailActivity::class.java).putExtra("show_id", 5)).setup().get()
        val cells = detail.findViewById<RecyclerView>(R.id.rvEpisodesGrid)
        waitUntil { cells.childCount == 4 }
        // Only the third and fourth grid cells show a lock icon.
        assertEquals(listOf(false, false, true, true), (0..3).map { cells.getChildAt(it).findViewById<View>(R.id.ivLockIcon).visibility == View.VISIBLE })
        // Each triple holds a show, its starting episode and the expected lock flags in the
        // episodes sheet; for show 1, List(8) { it >= 5 } gives five free episodes followed by
        // three locked ones.
        for ((show, ep, sheetLocks) in listOf(Triple(5, 503, listOf(false, false, true, true)), Triple(1, 106, List(8) { it >= 5 }))) {
            // Both starting episodes are locked by those flags: 503 is index 2 of show 5 and 106
            // is index 5 of show 1.
            val a = open(show, ep, 0).get()
            val paywall = ShadowDialog.getLatestDialog() // the start page is locked: the gate opens it
            waitUntil { paywall.findViewById<ViewGroup>(R.id.plansContainer).childCount == 3 }
            paywall.dismiss()
            page(a, pager(a).currentItem).itemView.findViewById<View>(R.id.btnPlayPause).performClick()
            // A tap on the locked page's play button raises a new dialog instead of playing.
            assertNotSame(paywall, ShadowDialog.getLatestDialog()) // and so does a tap on the page
            page(a, pager(a).currentItem).itemView.findViewById<View>(R.id.btnEpisodes).performClick()
            val grid = ShadowDialog.getLatestDialog().findViewById<GridView>(R.id.gridEpisodes)
            // getView with a null convertView builds a fresh cell for every position, so the lock
            // flags are checked even for cells the grid has not laid out.
            assertEquals(sheetLocks, (0 until grid.adapter.count).map { grid.adapter.getView(it, null, grid).findViewById<View>(R.id.ivLockIcon).visibility == View.VISIBLE })
        }
        // Pages bound earlier to locked episodes, reused for free ones, play instead of asking to pay
        val a = open(1, 108, 0).get()
        for (p in 7 downTo 0) {
            ShadowDialog.getLatestDialog()?.dismiss()
            // setCurrentItem runs without smooth scrolling, and advance then lets the page bind
            // before the wait.
            pager(a).setCurrentItem(p, false)
            advance(300)
            waitUntil { holder(a, p) != null }
            val before = ShadowDialog.getLatestDialog()
            page(a, p).itemView.findViewById<View>(R.id.btnPlayPause).performClick()
            // A new latest dialog means the tap asked the user to pay, which is expected only for
            // pages 5 to 7.
            assertEquals("page $p", p >= 5, ShadowDialog.getLatestDialog() !== before)
        }
        // A premium user is never locked
        tokens.setPremiumStatus(true)
        val before = ShadowDialog.getLatestDialog()
        open(5, 503, 0)
        assertSame(before, ShadowDialog.getLatestDialog())
    }

    @Test
    fun paywallPurchaseOnlyWhenPurchasedAndAccepted() {
        val token = signIn()
        val a = open(1, 106, 0).get()
        var sheet = ShadowDialog.getLatestDialog()
        waitUntil { sheet.findViewById<ViewGroup>(R.id.plansContainer).childCount == 3 }
        // Before any product is offered, the confirm button only produces the toast about the
        // billing client.
        sheet.findViewById<View>(R.id.btnSubscribeConfirm).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Billing Client not available" }
        // After the weekly product is offered, tapping play on the locked page 5 reopens the
        // sheet.
        TestStore.offerProduct("vip_weekly", "offer-week")
        page(a, 5).itemView.findViewById<View>(R.id.btnPlayPause).performClick()
        sheet = ShadowDialog.getLatestDialog()
        waitUntil { sheet.findViewById<ViewGroup>(R.id.plansContainer).childCount == 3 }
        sheet.findViewById<View>(R.id.btnSubscribeConfirm).performClick()
        waitUntil { TestStore.lastLaunchedProductId() == "vip_weekly" }
        // A pending purchase followed by the user cancelling leaves the billing history empty.
        TestStore.reportPurchase("vip_weekly", "tok-pending", PurchaseState.PENDING)
        TestStore.reportUserCanceled()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Purchase canceled" }
        assertEquals(0, get(token, "api/user/billing-history").getJSONArray("data").length())
        // While the backend fails every request, a purchased report is refused, so the status
        // stays FREE TRIAL and the user is not premium.
        backend.failAll(true)
        TestStore.reportPurchase("vip_weekly", "tok-refused", PurchaseState.PURCHASED)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Server verification failed." }
        backend.failAll(false)
        assertEquals("FREE TRIAL", text(a.window.decorView, R.id.tvPremiumStatus))
        assertFalse(tokens.isPremiumUser())
        // With the backend working again, the purchase is verified and acknowledged, and the
        // history records Weekly VIP.
        TestStore.reportPurchase("vip_weekly", "tok-ok", PurchaseState.PURCHASED)
        waitUntil { text(a.window.decorView, R.id.tvPremiumStatus) == "VIP MEMBER" }
        assertTrue(tokens.isPremiumUser() && TestStore.isAcknowledged("tok-ok"))
        assertEquals("Weekly VIP", get(token, "api/user/billing-history").getJSONArray("data").getJSONObject(0).getString("plan_name"))
        // The pager stays on page 5, and a tap there now plays without raising another dialog.
        assertEquals(5, pager(a).currentItem)
        waitUntil { holder(a, 5) != null }
        val last = ShadowDialog.getLatestDialog()
        page(a, 5).itemView.findViewById<View>(R.id.btnPlayPause).performClick()
        assertSame(last, ShadowDialog.getLatestDialog())
    }

    @Test
    fun danmakuAiFilterAndPostFallback() {
        val token = signIn()
        // AI items fly only when the server's switch (stored at boot) and the user's are both on
        for ((global, user, flown) in listOf(
            Triple(true, false, listOf("Mika Demo: This cafe looks so cosy")),
            Triple(false, true, listOf("Mika Demo: This cafe looks so cosy")),
            Triple(true, true, listOf("Mika Demo: This cafe looks so cosy", "AI Buddy: Plot twist incoming!")))) {
            // Each round sets the server's switch and the user's switch; the AI Buddy line is
            // expected only when both are on.
            tokens.setAiDanmakuGlobalEnabled(global)
            tokens.setAiDanmakuEnabled(user)
            val h = page(open(2, 201, 0).get(), 0)
            // Waiting for the danmakus to load before calling flights means only the spawns that
            // follow are recorded.
            waitUntil { h.danmakus.isNotEmpty() }
            val seen = flights(h)
            h.checkAndSpawnDanmakus(2) // what the progress tick does at seconds 2 and 3
            h.checkAndSpawnDanmakus(3)
            // The list is compared only after it reaches the expected size, so both the content
            // and the order are checked.
            waitUntil { seen.size == flown.size }
            assertEquals(flown, seen)
        }
        // The switches stay as the last round left them, both on, and in that state episode 201
        // loads three danmakus.
        val h = page(open(2, 201, 0).get(), 0)
        waitUntil { h.danmakus.size == 3 }
        val seen = flights(h)
        h.itemView.findViewById<View>(R.id.tvInputDanmakuPlaceholder).performClick()
        var input = ShadowDialog.getLatestDialog()
        // Sending an empty comment only raises the toast and adds nothing.
        input.findViewById<View>(R.id.btnSendDanmaku).performClick()
        assertEquals("Comment cannot be empty", ShadowToast.getTextOfLatestToast())
        input.findViewById<EditText>(R.id.etDanmakuComment).setText("Best latte ever")
        input.findViewById<View>(R.id.btnSendDanmaku).performClick()
        // A sent comment flies at once, prefixed with the user's name, and the server stores the
        // text without that prefix.
        waitUntil { seen == listOf("Mika Demo: Best latte ever") }
        assertEquals("Best latte ever", get(token, "api/episodes/201/danmakus").getJSONArray("data").getJSONObject(0).getString("comment"))
        // While the backend fails, the comment still flies with a demo toast, and both sent
        // comments are appended after the three loaded ones.
        backend.failAll(true)
        h.itemView.findViewById<View>(R.id.tvInputDanmakuPlaceholder).performClick()
        input = ShadowDialog.getLatestDialog()
        input.findViewById<EditText>(R.id.etDanmakuComment).setText("Still here")
        input.findViewById<View>(R.id.btnSendDanmaku).performClick()
        waitUntil { seen.size == 2 }
        assertEquals("Comment flown! (Demo)", ShadowToast.getTextOfLatestToast())
        assertEquals(listOf("Best latte ever", "Still here"), h.danmakus.drop(3).map { it.comment })
    }

    @Test
    fun formatTimeAndPlays() {
        signIn()
        val h = page(open(6, 601, 0).get(), 0)
        // 3 725 000 ms is 3725 s, which gives 62:05 because minutes are not folded into hours; 59
        // 999 ms is cut to 59 s, giving 00:59.
        assertEquals(listOf("62:05", "00:59", "00:00"), listOf(3_725_000L, 59_999L, 0L).map { h.formatTime(it) })
        // A play count of 600 is shown as is, while show 1's larger count is abbreviated with a
        // lowercase k.
        assertEquals("🔥 600 Plays", text(h.itemView, R.id.tvEpisodePlays))
        h.itemView.findViewById<View>(R.id.detailCard).performClick()
        assertEquals("Episode 1  •  600 Plays  •  1m 15s", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvDialogMetadata).text.toString())
        val p = page(open(1, 101, 0).get(), 0)
        assertEquals("🔥 5.4k Plays", text(p.itemView, R.id.tvEpisodePlays))
        val detail = Robolectric.buildActivity(ShowDetailActivity::class.java, Intent(app, ShowDetailActivity::class.java).putExtra("show_id", 6)).setup().get()
        waitUntil { text(detail.window.decorView, R.id.tvDetailViews).isNotEmpty() }
        // The detail screen abbreviates view counts with an uppercase K.
        assertEquals("1.1K Views", text(detail.window.decorView, R.id.tvDetailViews))
    }

    /**
     * setup runs the activity up to resumed; the controller is returned so a test can later drive
     * pause, stop and destroy itself.
     */
    private fun open(showId: Int, episodeId: Int, position: Int): ActivityController<PlayerActivity> {
        val intent = Intent(app, PlayerActivity::class.java).putExtra("show_id", showId)
            .putExtra("episode_id", episodeId).putExtra("progress_position", position)
        return Robolectric.buildActivity(PlayerActivity::class.java, intent).setup().also { c ->
            waitUntil { pager(c.get()).adapter != null }
            advance(200)
            waitUntil { holder(c.get(), pager(c.get()).currentItem) != null }
        }
    }

    private fun pager(a: PlayerActivity) = a.findViewById<ViewPager2>(R.id.viewPagerVideos)
    /**
     * The non-null assertion throws if the page is not bound; callers use holder wherever the page
     * may be absent.
     */
    private fun page(a: PlayerActivity, position: Int) = holder(a, position)!!
    /**
     * ViewPager2's first child is its inner RecyclerView, and findViewHolderForAdapterPosition
     * returns null for any position that is not currently laid out.
     */
    private fun holder(a: PlayerActivity, position: Int) =
        (pager(a).getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(position) as VideoViewHolder?
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Texts of the danmaku views that fly across the page from now on. */
    private fun flights(h: VideoViewHolder) = mutableListOf<String>().also { seen ->
        h.flDanmakuContainer.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            // Every added child is taken to be a TextView; setting this listener replaces any
            // listener the container already had, and the returned list keeps growing as views are
            // added.
            override fun onChildViewAdded(parent: View?, child: View?) { seen += (child as TextView).text.toString() }
            override fun onChildViewRemoved(parent: View?, child: View?) {}
        })
    }

    /**
     * The episode is found by a linear search of the show's episode list, and first throws if no
     * episode has that id.
     */
    private fun episode(token: String, showId: Int, id: Int): JSONObject {
        val eps = get(token, "api/shows/$showId").getJSONObject("data").getJSONArray("episodes")
        return (0 until eps.length()).map { eps.getJSONObject(it) }.first { it.getInt("id") == id }
    }

    /**
     * Each call builds a new HttpClient, sends the request and waits for the reply, then parses
     * the body as a JSONObject, which throws if the body is not JSON.
     */
    private fun get(token: String, path: String) = JSONObject(HttpClient.newHttpClient().send(
        HttpRequest.newBuilder(URI.create(backend.baseUrl() + path)).header("Authorization", "Bearer $token").build(),
        HttpResponse.BodyHandlers.ofString()).body())
}
