/*
 * Keeps the home banner carousel's indicator dots, badge, meta line and play button text in step
 * with the selected ViewPager2 page, and drives the host activity's auto-scroll timer.
 * onPageSelected reads the banner at that position, looks up resume progress in the activity's
 * originalHomePayload and writes straight into activity.binding views. Scroll state changes stop
 * the timer on drag and restart it on idle, so one swipe can call startAutoScroll twice, from
 * onPageSelected and from the idle state.
 */
package com.valbero.sarutv.ui.home

import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.valbero.sarutv.R
import com.valbero.sarutv.data.remote.model.Banner
import java.util.regex.Pattern

class BannerPageChangeCallback(
    private val count: Int,
    private val dots: Array<ImageView?>,
    private val activity: HomeActivity,
    private val banners: List<Banner>
) : ViewPager2.OnPageChangeCallback() {

    override fun onPageSelected(position: Int) {
        // count and dots are separate inputs, so count must not exceed dots.size or indexing
        // throws; null slots are skipped.
        for (i in 0 until count) {
            dots[i]?.setImageDrawable(
                ContextCompat.getDrawable(
                    activity,
                    if (i == position) R.drawable.ic_dot_active else R.drawable.ic_dot_inactive
                )
            )
        }

        // Dynamic update for Banner Badge / VIP Badge
        val currentBanner = banners.getOrNull(position)
        // A position past the end of banners leaves the badge, meta and button text as the
        // previous page set them.
        currentBanner?.let {
            val show = it.show
            // A banner with no show is treated as free.
            val isPremium = show?.isPremium ?: false
            activity.binding.tvBannerBadge.text = if (isPremium) "R EXCLUSIVE" else "FREE"
            activity.binding.tvBannerBadge.setBackgroundResource(
                if (isPremium) R.drawable.bg_badge_exclusive else R.drawable.bg_badge_free
            )

            // Dynamic update for Banner Meta
            val cat = show?.category?.name ?: "Drama"
            val author = show?.author ?: "Tv series"
            activity.binding.tvBannerMeta.text = "$cat • $author"

            // Dynamic update for "Watch Now" button text based on resume episode
            if (show != null) {
                // Matches by show id; if no payload is loaded yet, the lookup yields null and the
                // button shows EP 1.
                val resumeItem = activity.originalHomePayload?.continueWatching?.find { item -> item.showId == show.id }
                val epNum = if (resumeItem != null) {
                    val text = resumeItem.episodeTitle
                    // Takes the first run of digits in the episode title, e.g. "Episode 12 Finale"
                    // gives "12"; a title with no digits falls back to "1".
                    val pattern = Pattern.compile("\\d+")
                    val matcher = pattern.matcher(text)
                    if (matcher.find()) matcher.group() else "1"
                } else {
                    "1"
                }
                activity.binding.tvWatchNowText.text = "▶ Watch EP $epNum"
            } else {
                activity.binding.tvWatchNowText.text = "▶ Watch Now"
            }
        }

        // Restart the auto-scroll timer after every page change
        activity.startAutoScroll()
    }

    override fun onPageScrollStateChanged(state: Int) {
        super.onPageScrollStateChanged(state)
        // Other states, such as settling, change nothing.
        when (state) {
            ViewPager2.SCROLL_STATE_IDLE -> {
                activity.startAutoScroll()
            }
            ViewPager2.SCROLL_STATE_DRAGGING -> {
                activity.stopAutoScroll()
            }
        }
    }

}
