/*
 * Drives ShowDetailActivity under Robolectric with show_id and the optional episode_id and
 * progress_position extras, and checks the header, the episode grid's lock icons and progress
 * bars, the Watch Now target, polls, the inline player, fullscreen and landscape layout, and the
 * subscription sheet. Tests seed the backend with api, a JSON POST, and read it back with get;
 * both go through send, which adds the bearer token. open returns only once the title is filled,
 * and cells waits until the grid holds exactly n children. Before each test, the static map of
 * poll votes is cleared by reflection so no vote carries over into the next test.
 */
package com.valbero.sarutv

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.Player
import androidx.media3.common.util.ListenerSet
import androidx.media3.ui.PlayerView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient.TestStore
import com.android.billingclient.api.Purchase.PurchaseState
import com.valbero.sarutv.ui.home.ShowDetailActivity
import com.valbero.sarutv.ui.player.PlayerActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** ShowDetailActivity, opened with the extras HomeActivity sends. */
class ShowDetailJobsTest : AppTest() {

    @Before
    fun forgetSessionVotes() { // the screen keeps poll votes in a static map for the whole process
        (ShowDetailActivity::class.java.getDeclaredField("sessionVotes").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    @Test
    fun showDetailJob() {
        // A second user, whose token is used later to cast a competing poll vote.
        val fan = signIn("fan-2", "Fan Two")
        val token = signIn()
        // Episode 101 is completed at 95 and episode 103 is left unfinished at 40.
        api(token, "api/playback-progress", JSONObject().put("episode_id", 101).put("position", 95).put("completed", true))
        api(token, "api/playback-progress", JSONObject().put("episode_id", 103).put("position", 40).put("completed", false))
        val a = open(1).get()
        assertEquals("The Heir's Secret Contract", text(a, R.id.tvDetailTitle))
        assertTrue(text(a, R.id.tvDetailDescription).startsWith("A waitress signs"))
        assertEquals(listOf("Romance", "EXCLUSIVE", "28.0K Views"), listOf(R.id.tvCategoryTagText, R.id.tvExclusiveTagText, R.id.tvDetailViews).map { text(a, it) })
        val cells = cells(a, 8)
        // In show 1, only the sixth to eighth cells carry a lock.
        assertEquals(listOf(false, false, false, false, false, true, true, true), cells.map { locked(it) })
        val done = cells[0].findViewById<ProgressBar>(R.id.pbEpisodeProgress)
        val half = cells[2].findViewById<ProgressBar>(R.id.pbEpisodeProgress)
        // The completed episode's bar is full at 100 of 100 whatever its position, while the
        // unfinished one shows its saved 40 out of a max of 88.
        assertEquals(listOf(100, 100, 40, 88), listOf(done.progress, done.max, half.progress, half.max))
        // Continue Watching opens the unfinished episode in the player at its own position
        assertEquals("Continue Watching", text(a, R.id.btnDetailWatchNow))
        // Continue Watching targets 103, the unfinished episode, at its own saved position.
        a.findViewById<View>(R.id.btnDetailWatchNow).performClick()
        val started = shadowOf(a).nextStartedActivity
        assertEquals(PlayerActivity::class.java.name, started.component!!.className)
        assertEquals(listOf(1, 103, 40), listOf("show_id", "episode_id", "progress_position").map { started.getIntExtra(it, -1) })

        // Poll: another viewer votes meanwhile; the server's result replaces the counts shown
        val polls = a.findViewById<LinearLayout>(R.id.llPollsContainer)
        waitUntil { polls.childCount == 1 }
        assertEquals("10 votes cast", polls.getChildAt(0).findViewById<TextView>(R.id.tvPollTotalVotes).text.toString())
        // The fan's vote and this user's vote take 5/3/2 of 10 to 6/4/2 of 12, which gives 50.0,
        // 33.3 and 16.7 percent.
        api(fan, "api/polls/1/vote", JSONObject().put("option_id", 1))
        option(polls, 1).findViewById<View>(R.id.flOptionRoot).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Vote registered successfully!" }
        assertEquals("12 votes cast", polls.getChildAt(0).findViewById<TextView>(R.id.tvPollTotalVotes).text.toString())
        assertEquals(listOf("50.0%", "33.3%", "16.7%"), percentages(polls))

        // Landscape show from Continue Watching on Home: plays inline at the saved second
        val land = open(4, 402, 600)
        val b = land.get()
        val player = b.findViewById<PlayerView>(R.id.detailPlayerView).player!!
        assertEquals(600_000L, player.currentPosition)
        // The fullscreen toggle requests landscape and hides the scroll view.
        b.findViewById<View>(R.id.btnFullscreenToggle).performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, b.requestedOrientation)
        assertEquals(View.GONE, b.findViewById<View>(R.id.detailScrollView).visibility)
        b.onBackPressedDispatcher.onBackPressed() // back leaves fullscreen first
        assertFalse(b.isFinishing)
        assertEquals(View.VISIBLE, b.findViewById<View>(R.id.detailScrollView).visibility)
        // The qualifier makes landscape resources apply, and configurationChange then rebuilds the
        // layout: the player gets 60 percent of the width and the header bar is hidden.
        RuntimeEnvironment.setQualifiers("+land")
        land.configurationChange(Configuration(b.resources.configuration).apply { orientation = Configuration.ORIENTATION_LANDSCAPE })
        val split = b.findViewById<View>(R.id.landscapePlayerContainer).layoutParams as ConstraintLayout.LayoutParams
        assertEquals(0.6f, split.matchConstraintPercentWidth, 0f)
        assertEquals(View.GONE, b.findViewById<View>(R.id.layoutHeaderBar).visibility)
        // Choosing an episode from the grid restarts the same player at position 0.
        cells(b, 3)[0].performClick() // another episode from the grid, from its start
        assertEquals(0L, player.currentPosition)
    }

    @Test
    fun episodeAfterTrailerAdvancesAtItsEnd() {
        signIn()
        fun media(name: String) = backend.baseUrl() + "media/$name.mp4"
        // The trailer and the two episodes are seeded with media URLs on the backend, so the URIs
        // being played can be compared.
        seedRow("shows", 4).addProperty("trailer_url", media("trailer"))
        for (ep in 401..402) seedRow("episodes", ep).addProperty("source_url", media("$ep"))
        val a = open(4).get()
        val player = a.findViewById<PlayerView>(R.id.detailPlayerView).player!!
        fun playing() = player.currentMediaItem!!.localConfiguration!!.uri.toString()
        assertEquals(media("trailer"), playing())
        cells(a, 3)[0].performClick() // the episode reuses the trailer's player
        assertEquals(media("401"), playing())
        // No media decodes here, so the player's listeners are told of the end as it would tell them
        @Suppress("UNCHECKED_CAST")
        val listeners = player.javaClass.getDeclaredField("listeners").apply { isAccessible = true }.get(player) as ListenerSet<Player.Listener>
        listeners.sendEvent(Player.EVENT_PLAYBACK_STATE_CHANGED) { it.onPlaybackStateChanged(Player.STATE_ENDED) }
        // On the end event, the screen moves from episode 401 to the next one, 402.
        assertEquals(media("402"), playing())
    }

    @Test
    fun subscriptionSheetTrialDisclosureAndPurchase() {
        val token = signIn()
        val a = open(5).get()
        cells(a, 4)[1].performClick() // episode 2 is free: it plays, no sheet
        // No dialog has been shown at all, so getLatestDialog returns null.
        assertEquals(null, ShadowDialog.getLatestDialog())
        cells(a, 4)[2].performClick() // episode 3 carries is_locked
        val sheet = ShadowDialog.getLatestDialog()
        val plans = sheet.findViewById<LinearLayout>(R.id.plansContainer)
        waitUntil { plans.childCount == 3 }
        assertEquals(listOf("Weekly VIP", "Monthly VIP", "Lifetime VIP"), (0..2).map { plans.getChildAt(it).findViewById<TextView>(R.id.tvPlanName).text.toString() })
        // The trial pack card describes the monthly plan: 0.99 today, then 9.99 a month after a
        // 3-day trial.
        assertEquals(listOf("Monthly VIP", "0.99", "today  •  then $9.99/mo", "Billed every 30 days after 3-day trial"),
            listOf(R.id.tvTrialPackName, R.id.tvTrialPackTrialPrice, R.id.tvTrialPackPriceNote, R.id.tvTrialPackBillingCycle).map { sheet.findViewById<TextView>(it).text.toString() })
        val disclosure = sheet.findViewById<TextView>(R.id.tvTrialDisclosure)
        val confirm = sheet.findViewById<TextView>(R.id.btnSubscribeConfirm)
        // Selecting the monthly plan shows the disclosure and changes the button text; selecting
        // lifetime hides the billing note.
        assertEquals(View.GONE, disclosure.visibility) // the weekly plan is preselected: no trial
        assertEquals("Subscribe & Unlock", confirm.text.toString())
        plans.getChildAt(1).findViewById<View>(R.id.cardPlan).performClick()
        assertEquals("✨ Today you pay $0.99 USD. Then $9.99/month starting day 4. Cancel anytime.", disclosure.text.toString())
        assertEquals("Start 3-Day Free Trial", confirm.text.toString())
        plans.getChildAt(2).findViewById<View>(R.id.cardPlan).performClick()
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.tvBillingNote).visibility) // lifetime: no trial, not recurring
        // With no product offered, confirming only raises the setup-failed toast.
        confirm.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Billing client setup failed: There is no Play store here." }

        // A store that offers the trial product: pending, refused by the server, then bought
        TestStore.offerProduct("saru_trial_sub", "offer-trial")
        cells(a, 4)[3].performClick()
        val again = ShadowDialog.getLatestDialog()
        waitUntil { again.findViewById<LinearLayout>(R.id.plansContainer).childCount == 3 }
        again.findViewById<View>(R.id.btnTrialPackCta).performClick()
        waitUntil { TestStore.lastLaunchedProductId() == "saru_trial_sub" }
        // A pending purchase followed by the user cancelling leaves the billing history as an
        // empty array.
        TestStore.reportPurchase("saru_trial_sub", "tok-pending", PurchaseState.PENDING)
        TestStore.reportUserCanceled()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Purchase canceled" }
        assertEquals("[]", get(token, "api/user/billing-history").getJSONArray("data").toString())
        // While the backend fails, the purchased report is refused: the user is not premium and
        // episode 3 stays locked.
        backend.failAll(true)
        TestStore.reportPurchase("saru_trial_sub", "tok-refused", PurchaseState.PURCHASED)
        waitUntil { ShadowToast.getTextOfLatestToast() == "Server verification failed." }
        backend.failAll(false)
        assertFalse(tokens.isPremiumUser())
        assertTrue(locked(cells(a, 4)[2]))
        // With the backend working again, the purchase unlocks the grid and is acknowledged, and
        // the server records one Monthly VIP entry with a premium profile.
        TestStore.reportPurchase("saru_trial_sub", "tok-ok", PurchaseState.PURCHASED)
        waitUntil { tokens.isPremiumUser() && !locked(cells(a, 4)[2]) }
        assertEquals("💎 SARU VIP Active!", ShadowToast.getTextOfLatestToast())
        assertTrue(TestStore.isAcknowledged("tok-ok"))
        val sub = get(token, "api/user/billing-history").getJSONArray("data")
        assertEquals(1, sub.length())
        assertEquals("Monthly VIP", sub.getJSONObject(0).getString("plan_name"))
        assertTrue(get(token, "api/user/profile").getJSONObject("data").getBoolean("is_premium"))
    }

    @Test
    fun resumeTargetOrder() {
        val token = signIn()
        // No progress: Watch Now opens the first episode from its start
        val fresh = open(6).get()
        assertEquals("Watch Now", text(fresh, R.id.btnDetailWatchNow))
        // With no saved progress, show 6 starts at episode 601, position 0.
        assertEquals(listOf(601, 0), startedEpisode(fresh))
        // Saved progress: the unfinished one with the highest sort order, at its own position
        api(token, "api/playback-progress", JSONObject().put("episode_id", 202).put("position", 30))
        api(token, "api/playback-progress", JSONObject().put("episode_id", 203).put("position", 10))
        api(token, "api/playback-progress", JSONObject().put("episode_id", 205).put("position", 50).put("completed", true))
        assertEquals(listOf(203, 10), startedEpisode(open(2).get()))
        // The episode named by the intent wins, with the intent's position
        api(token, "api/playback-progress", JSONObject().put("episode_id", 304).put("position", 20))
        // The intent's episode 302 at 77 beats the saved progress on 304.
        assertEquals(listOf(302, 77), startedEpisode(open(3, 302, 77).get()))
    }

    @Test
    fun failedVoteRecountsLocally() {
        signIn()
        val a = open(1).get()
        val polls = a.findViewById<LinearLayout>(R.id.llPollsContainer)
        waitUntil { polls.childCount == 1 }
        // With the backend failing, the vote is counted on the device, and the toast differs from
        // the success text.
        backend.failAll(true)
        option(polls, 1).findViewById<View>(R.id.flOptionRoot).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "Vote registered!" }
        // 5/3/2 of 10 becomes 5/4/2 of 11: 45.45 -> 45.5, 36.36 -> 36.4, 18.18 -> 18.2
        assertEquals("11 votes cast", polls.getChildAt(0).findViewById<TextView>(R.id.tvPollTotalVotes).text.toString())
        assertEquals(listOf("45.5%", "36.4%", "18.2%"), percentages(polls))
        // The chosen option shows its check, and the other options stop taking clicks.
        assertEquals(View.VISIBLE, option(polls, 1).findViewById<View>(R.id.ivSelectedCheck).visibility)
        assertFalse(option(polls, 0).findViewById<View>(R.id.flOptionRoot).isClickable)
    }

    private fun open(showId: Int, episodeId: Int? = null, position: Int? = null): ActivityController<ShowDetailActivity> {
        val intent = Intent(app, ShowDetailActivity::class.java).putExtra("show_id", showId)
        // Each extra is put only when given, so an omitted one is absent from the intent rather
        // than sent as zero.
        episodeId?.let { intent.putExtra("episode_id", it) }
        position?.let { intent.putExtra("progress_position", it) }
        return Robolectric.buildActivity(ShowDetailActivity::class.java, intent).setup()
            .also { c -> waitUntil { c.get().findViewById<TextView>(R.id.tvDetailTitle).text.isNotEmpty() } }
    }

    private fun startedEpisode(a: ShowDetailActivity): List<Int> {
        a.findViewById<View>(R.id.btnDetailWatchNow).performClick()
        val started = shadowOf(a).nextStartedActivity
        // -1 marks an extra the started intent does not carry; nextStartedActivity removes the
        // intent it returns.
        return listOf(started.getIntExtra("episode_id", -1), started.getIntExtra("progress_position", -1))
    }

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun locked(cell: View) = cell.findViewById<View>(R.id.ivLockIcon).visibility == View.VISIBLE
    /**
     * Reads option i of the first poll, the only poll these tests load.
     */
    private fun option(polls: LinearLayout, i: Int) = polls.getChildAt(0).findViewById<LinearLayout>(R.id.llPollOptions).getChildAt(i)
    private fun percentages(polls: LinearLayout) = (0..2).map { option(polls, it).findViewById<TextView>(R.id.tvOptionPercentage).text.toString() }

    /**
     * The list follows the grid's child order and is returned only once exactly n cells are
     * attached.
     */
    private fun cells(a: android.app.Activity, n: Int): List<View> {
        val grid = a.findViewById<RecyclerView>(R.id.rvEpisodesGrid)
        waitUntil { grid.childCount == n }
        return (0 until n).map { grid.getChildAt(it) }
    }

    private fun get(token: String, path: String) = send(token, HttpRequest.newBuilder(URI.create(backend.baseUrl() + path)))
    private fun api(token: String, path: String, body: JSONObject) = send(token, HttpRequest.newBuilder(URI.create(backend.baseUrl() + path))
        .header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(body.toString())))
    /**
     * Adds the bearer header to either request, sends it with a new client and parses the reply
     * body as a JSONObject.
     */
    private fun send(token: String, b: HttpRequest.Builder) =
        JSONObject(HttpClient.newHttpClient().send(b.header("Authorization", "Bearer $token").build(), HttpResponse.BodyHandlers.ofString()).body())
}
