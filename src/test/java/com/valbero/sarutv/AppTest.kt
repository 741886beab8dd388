package com.valbero.sarutv

import android.os.Looper
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.host.AndroidKeyStoreStandIn
import com.valbero.sarutv.host.Backend
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Base of the job tests: the backend replacement on this machine, the keystore stand-in, and a
 * fresh RetrofitClient for each test's application.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    val app: android.app.Application get() = RuntimeEnvironment.getApplication()
    val tokens: TokenManager get() = TokenManager(app)

    @Before
    fun resetWorld() {
        AndroidKeyStoreStandIn.install()
        backend.reset()
        RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper (and waits for background calls) until [done] holds. */
    fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
            Thread.sleep(10)
        }
    }

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    companion object {
        val backend: Backend by lazy {
            Backend.start().also { System.setProperty("sarutv.baseUrl", it.baseUrl()) }
        }
    }
}
