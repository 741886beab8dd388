/*
 * Robolectric tests that start SplashActivity against the test backend and check where it sends
 * the user. They cover the settings it copies into the token store, and the move to Login or to
 * Home depending on whether a sign-in exists. They also cover the timed fallback when the settings
 * call fails, and the maintenance screen, whose retry button asks the server again. Each test sets
 * server state first, then builds the activity, then waits or advances time before reading the
 * next started intent.
 */
package com.valbero.sarutv

import android.content.Intent
import com.valbero.sarutv.ui.auth.LoginActivity
import com.valbero.sarutv.ui.home.HomeActivity
import com.valbero.sarutv.ui.splash.MaintenanceActivity
import com.valbero.sarutv.ui.splash.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Boot through the splash, and the maintenance screen. */
class BootTest : AppTest() {

    /**
     * Takes the next started intent off the shadow's queue, so each call consumes it; with nothing
     * new started it returns null.
     */
    private fun nextScreen(activity: android.app.Activity): Intent? = shadowOf(activity).nextStartedActivity

    @Test
    fun bootStoresSettingsThenOpensLoginOrHome() {
        backend.setSetting("auth_type", "otp")
        backend.setSetting("otp_provider", "firebase")
        backend.setSetting("enable_ai_danmaku", false)
        backend.setSetting("faq_url", "http://127.0.0.1/help")
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // The settings arrive asynchronously, so the test polls until the stored auth type changes
        // before checking the other three values.
        waitUntil { tokens.getAuthType() == "otp" }
        assertEquals("firebase", tokens.getOtpProvider())
        assertFalse(tokens.isAiDanmakuGlobalEnabled())
        assertEquals("http://127.0.0.1/help", tokens.getFaqUrl())
        // Covers the 2.5 s splash delay that the failure test pins down.
        advance(2500)
        assertEquals(LoginActivity::class.java.name, nextScreen(splash)!!.component!!.className)

        // With a sign-in now stored, a second splash must route to Home; 100 ms steps let both its
        // timer and the settings reply complete.
        signIn()
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { advance(100); again.isFinishing }
        assertEquals(HomeActivity::class.java.name, nextScreen(again)!!.component!!.className)
    }

    @Test
    fun failedSettingsCallFallsBackToTheTimedSplash() {
        backend.failAll(true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        Thread.sleep(1000) // the failing call answers, then the 2.5 s default splash starts
        // 2000 ms and then 600 ms bracket the 2.5 s delay: nothing opens at 2.0 s, and Login is
        // open by 2.6 s.
        advance(2000)
        assertNull("nothing opens before 2.5 s", nextScreen(splash))
        advance(600)
        assertEquals(LoginActivity::class.java.name, nextScreen(splash)!!.component!!.className)
    }

    @Test
    fun maintenanceRetryRechecksTheServer() {
        backend.setSetting("maintenance_mode", true)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitUntil { splash.isFinishing }
        val opened = nextScreen(splash)!!
        assertEquals(MaintenanceActivity::class.java.name, opened.component!!.className)
        // Maintenance replaces the whole task, so Back cannot return to the splash.
        assertTrue(opened.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)

        val screen = Robolectric.buildActivity(MaintenanceActivity::class.java, opened).setup().get()
        val retry = screen.findViewById<android.view.View>(R.id.btnMaintenanceRetry)
        // The server is still in maintenance, so the screen stays and only shows a toast.
        retry.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Still under maintenance. Please check back later.", ShadowToast.getTextOfLatestToast())

        // A failing server gives a different toast, the one that starts with the contact error.
        backend.failAll(true)
        retry.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast().startsWith("Could not contact") }

        // Once maintenance is off, retry finishes this screen and starts the splash, so boot runs
        // again.
        backend.failAll(false)
        backend.setSetting("maintenance_mode", false)
        retry.performClick()
        waitUntil { screen.isFinishing }
        assertEquals("Servers are back online!", ShadowToast.getTextOfLatestToast())
        assertEquals(SplashActivity::class.java.name, nextScreen(screen)!!.component!!.className)
    }
}
