package com.valbero.sarutv

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.host.AndroidKeyStoreStandIn
import com.valbero.sarutv.host.Backend
import org.json.JSONObject
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse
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
        FirebaseAuth.resetForTests()
        BillingClient.TestStore.reset()
        // Drops a handler that slowReplies left in an earlier test. removeContext throws when no
        // such context is registered, and runCatching absorbs that.
        runCatching { server().removeContext("/api/") }
        // RetrofitClient keeps its instance in a static field. Clearing it makes the next call
        // build a new one for this test's application, not reuse one tied to an earlier test.
        RetrofitClient::class.java.getDeclaredField("retrofit").apply { isAccessible = true }.set(null, null)
        // androidx keeps the first test's Application in this singleton; AndroidViewModels would get it
        ViewModelProvider.AndroidViewModelFactory::class.java.getDeclaredField("_instance").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper (and waits for background calls) until [done] holds. */
    fun waitUntil(timeoutMs: Long = 5000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // Background calls deliver their results through the main looper, so each round drains
            // it before checking the condition.
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Checked after done(), so a condition that is met in the last round still passes
            // instead of timing out.
            check(System.currentTimeMillis() < end) { "condition not reached in $timeoutMs ms" }
            // A real sleep gives background threads time to answer before the next drain.
            Thread.sleep(10)
        }
    }

    /** Signs a user in at the backend and stores the session, as a device that signed in earlier has it. */
    fun signIn(uid: String = "seed-user-1", name: String? = null, email: String? = null): String {
        // The token field carries this JSON text itself. Name and email go as JSON null when not
        // given.
        val idToken = JSONObject().put("uid", uid).put("name", name ?: JSONObject.NULL).put("email", email ?: JSONObject.NULL)
        val request = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "api/firebase-login"))
            .header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(JSONObject().put("token", idToken.toString()).toString()))
            .build()
        val body = JSONObject(HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofString()).body())
        val user = body.getJSONObject("user")
        val token = body.getString("token")
        // The provider is always stored as "email", whatever uid was used.
        tokens.saveAuthData(token, uid, user.optString("name"), user.optString("email"), user.optString("phone"), "email")
        return token
    }

    fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** A row of the backend replacement's seed data, to give a test its own item. */
    @Suppress("UNCHECKED_CAST")
    fun seedRow(table: String, id: Int) =
        (Backend::class.java.getDeclaredField(table).apply { isAccessible = true }.get(backend) as Map<Int, JsonObject>)[id]!!

    /** Until the next test, the backend answers each request whose path, query or body holds [part] [ms] late. */
    fun slowReplies(part: String, ms: Long = 800) {
        val exchange = Backend::class.java.getDeclaredMethod("exchange", HttpExchange::class.java).apply { isAccessible = true }
        server().createContext("/api/") { ex ->
            val body = ex.requestBody.readAllBytes()
            // The request body can be read only once, so it is read here and handed back as a
            // fresh stream to the backend's own handler.
            ex.setStreams(body.inputStream(), null)
            if ("${ex.requestURI} ${String(body)}".contains(part)) Thread.sleep(ms)
            exchange.invoke(backend, ex)
        }
    }

    private fun server() = Backend::class.java.getDeclaredField("server").apply { isAccessible = true }.get(backend) as HttpServer

    companion object {
        /**
         * One backend serves the whole JVM, started on first use. Its URL goes into the system
         * property before any test reads it.
         */
        val backend: Backend by lazy {
            Backend.start().also { System.setProperty("sarutv.baseUrl", it.baseUrl()) }
        }
    }
}
