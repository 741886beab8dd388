/*
 * Robolectric tests for LoginActivity's sign-in paths: email register and sign-in, Google, the
 * server's own OTP and Firebase phone OTP. They also cover a token exchange where the server
 * replies under another key. Each path ends either in Home, with a token saved in the token store
 * and checked against the server's api/user reply, or on Login with a toast and nothing saved. The
 * OTP tests boot from the splash first, so the server's auth settings are stored before Login
 * reads them.
 */
package com.valbero.sarutv

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.PhoneAuthProvider
import com.valbero.sarutv.ui.auth.LoginActivity
import com.valbero.sarutv.ui.home.HomeActivity
import com.valbero.sarutv.ui.splash.SplashActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class LoginJobsTest : AppTest() {

    /**
     * Opens Login directly, using whatever settings are already stored.
     */
    private fun login(): LoginActivity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

    /** Boots from the splash with the server's settings, which opens Login when no token is stored. */
    private fun loginFromSplash(): LoginActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Steps 500 ms per poll until the splash starts something, since both its delay and the
        // settings reply take time.
        waitUntil { advance(500); shadowOf(splash).peekNextStartedActivity() != null }
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, next.component!!.className)
        return Robolectric.buildActivity(LoginActivity::class.java, next).setup().get()
    }

    private fun Activity.v(id: Int): View = findViewById(id)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Null when the field has no error set.
     */
    private fun Activity.error(id: Int) = findViewById<TextView>(id).error?.toString()
    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    private fun Activity.click(id: Int) { v(id).performClick() }

    private fun assertOpensHome(a: Activity) {
        // Sign-in ends asynchronously; peek waits without consuming, then the intent is taken and
        // Login must be finishing.
        waitUntil { shadowOf(a).peekNextStartedActivity() != null }
        assertEquals(HomeActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
        assertTrue(a.isFinishing)
    }

    /** Waits for the request to end (loading gone), then checks it stayed on Login with nothing stored. */
    private fun assertStaysWithToast(a: Activity, toast: String) {
        waitUntil { a.v(R.id.loadingIndicator).visibility == View.GONE && ShadowToast.getTextOfLatestToast() != null }
        assertEquals(toast, ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(a).peekNextStartedActivity())
        assertFalse(a.isFinishing)
        assertNull(tokens.getSanctumToken())
        // Cleared so the next check waits for a new toast instead of this one.
        ShadowToast.reset()
    }

    /** The user the server holds for this bearer token (api/user). */
    private fun serverUser(token: String): JSONObject {
        // The test fails unless the server accepts the token.
        val req = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "api/user")).header("Authorization", "Bearer $token").build()
        val res = HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString())
        assertEquals(200, res.statusCode())
        return JSONObject(res.body())
    }

    @Test
    fun emailSignUpThenSignInAgain() {
        var a = login()
        a.click(R.id.btnSelectEmail)
        assertEquals(View.VISIBLE, a.v(R.id.emailAuthSection).visibility)
        assertEquals(View.GONE, a.v(R.id.googleAuthSection).visibility)
        a.click(R.id.tvSwitchMode)
        assertEquals("Register & Sign In", a.text(R.id.btnEmailSubmit))
        // Field checks: nothing is called, so no loading and no account
        a.type(R.id.etEmail, "nora.k@example")
        // Five characters wrapped in spaces fail the six-character minimum, so the padding does
        // not count.
        a.type(R.id.etPassword, "  abc12  ")
        a.click(R.id.btnEmailSubmit)
        assertEquals("Please enter a valid email address", a.error(R.id.etEmail))
        // Spaces around the address are trimmed, as the stored email shows.
        a.type(R.id.etEmail, " nora.k@example.com ")
        a.click(R.id.btnEmailSubmit)
        assertEquals("Password must be at least 6 characters", a.error(R.id.etPassword))
        assertEquals(View.GONE, a.v(R.id.loadingIndicator).visibility)
        a.type(R.id.etPassword, "kettle42")
        a.click(R.id.btnEmailSubmit)
        assertOpensHome(a)
        val first = tokens.getSanctumToken()!!
        assertEquals("email", tokens.getUserProvider())
        assertEquals("nora.k@example.com", tokens.getUserEmail())
        val user = serverUser(first)
        assertEquals("nora.k@example.com", user.getString("email"))

        // Sign out as Profile does, then sign in with the same account
        tokens.clearAuthData()
        // A fresh Login opens in sign-in mode; the same account signs in with a new token that
        // maps to the same server user id.
        a = login()
        a.click(R.id.btnSelectEmail)
        assertEquals("Sign In", a.text(R.id.btnEmailSubmit))
        a.type(R.id.etEmail, "nora.k@example.com")
        a.type(R.id.etPassword, "kettle42")
        a.click(R.id.btnEmailSubmit)
        assertOpensHome(a)
        val second = tokens.getSanctumToken()!!
        assertNotEquals(first, second)
        assertEquals("email", tokens.getUserProvider())
        assertEquals(user.getLong("id"), serverUser(second).getLong("id"))
    }

    @Test
    fun googleSignIn() {
        val a = login()
        assertEquals(View.VISIBLE, a.v(R.id.googleAuthSection).visibility)
        // Google sign-in is an activity result: the test answers the started intent with an email
        // and a name.
        a.click(R.id.btnGoogleSignIn)
        val asked = shadowOf(a).nextStartedActivity
        assertEquals(GoogleSignIn.ACTION_SIGN_IN, asked.action)
        shadowOf(a).receiveResult(asked, Activity.RESULT_OK,
            Intent().putExtra(GoogleSignIn.EXTRA_EMAIL, "tomas.r@example.org").putExtra(GoogleSignIn.EXTRA_NAME, "Tomas Reyes"))
        assertOpensHome(a)
        assertEquals("google", tokens.getUserProvider())
        assertEquals("Tomas Reyes", tokens.getUserName())
        val user = serverUser(tokens.getSanctumToken()!!)
        assertEquals("Tomas Reyes", user.getString("name"))
        assertEquals("tomas.r@example.org", user.getString("email"))
    }

    @Test
    fun googleAnswerWithoutTokenOrAccountStaysOnLogin() {
        val a = login()
        a.click(R.id.btnGoogleSignIn)
        // An empty id token fails at the Firebase step; a null data intent fails earlier, with the
        // Google login error.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, ""))
        assertStaysWithToast(a, "Firebase Sign-In failed: A Google ID token is required to sign in with Google.")
        a.click(R.id.btnGoogleSignIn)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, null)
        assertStaysWithToast(a, "Google login failed: 12501: No Google account was chosen.")
    }

    @Test
    fun customOtp() {
        backend.setSetting("auth_type", "otp")
        val a = loginFromSplash()
        assertEquals("OTP Login", a.text(R.id.btnSelectEmail))
        a.click(R.id.btnSelectEmail)
        assertEquals(View.VISIBLE, a.v(R.id.otpAuthSection).visibility)
        assertEquals(View.GONE, a.v(R.id.emailAuthSection).visibility)
        // An empty phone field is rejected before any request.
        a.click(R.id.btnSendOtp)
        assertEquals("Phone number is required", a.error(R.id.etPhone))
        a.type(R.id.etPhone, "+1 555 010 2030")
        a.click(R.id.btnSendOtp)
        waitUntil { a.v(R.id.otpVerificationSection).visibility == View.VISIBLE }
        // Spaces are stripped from the number before it is sent, as both the toast and the stored
        // phone show.
        assertEquals("OTP sent to +15550102030", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.v(R.id.btnSendOtp).visibility)
        val code = backend.lastOtpFor("+15550102030")
        // Five digits fail the six-digit check locally.
        a.type(R.id.etOtpCode, code.take(5))
        a.click(R.id.btnVerifyOtp)
        assertEquals("Please enter a valid 6-digit OTP code", a.error(R.id.etOtpCode))
        // Picks a six-digit code that differs from the real one, so the server rejects it.
        a.type(R.id.etOtpCode, if (code == "000000") "111111" else "000000")
        a.click(R.id.btnVerifyOtp)
        assertStaysWithToast(a, "Invalid OTP code.")
        a.type(R.id.etOtpCode, code)
        // The name and email typed with the code end up on the server user.
        a.type(R.id.etOtpName, "Lena Ito")
        a.type(R.id.etOtpEmail, "lena.ito@example.net")
        a.click(R.id.btnVerifyOtp)
        assertOpensHome(a)
        assertEquals("otp_custom", tokens.getUserProvider())
        assertEquals("+15550102030", tokens.getUserPhone())
        val user = serverUser(tokens.getSanctumToken()!!)
        assertEquals("Lena Ito", user.getString("name"))
        assertEquals("lena.ito@example.net", user.getString("email"))
    }

    @Test
    fun firebaseOtp() {
        backend.setSetting("auth_type", "otp")
        backend.setSetting("otp_provider", "firebase")
        val a = loginFromSplash()
        a.click(R.id.btnSelectEmail)
        a.type(R.id.etPhone, "+44 7700 900123")
        a.click(R.id.btnSendOtp)
        waitUntil { a.v(R.id.otpVerificationSection).visibility == View.VISIBLE }
        assertEquals("Firebase verification code sent", ShadowToast.getTextOfLatestToast())
        assertEquals(View.GONE, a.v(R.id.btnSendOtp).visibility)
        // The code is looked up by the number with its spaces removed.
        a.type(R.id.etOtpCode, PhoneAuthProvider.lastCodeFor("+447700900123")!!)
        a.click(R.id.btnVerifyOtp)
        assertOpensHome(a)
        assertEquals("otp_firebase", tokens.getUserProvider())
        assertEquals("+447700900123", tokens.getUserPhone())
        assertEquals("+447700900123", serverUser(tokens.getSanctumToken()!!).getString("phone"))
    }

    @Test
    fun exchangeTakesAccessTokenWhenTokenIsMissingAndServerFillsOnlyGaps() {
        // The server already holds this Google account's user, with its own name, email and phone
        val account = """{"sub":"g-4417","email":"ines.m@example.com","name":"Ines Moreau"}"""
        // Creates the Firebase user and registers it on the server with a different name and email
        // plus a phone, all before the app signs in.
        val uid = FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(account, null)).result!!.user!!.uid
        val idToken = JSONObject().put("uid", uid).put("name", "I. Moreau").put("email", "old@example.com").put("phone", "+33612345678")
        val req = HttpRequest.newBuilder(URI.create(backend.baseUrl() + "api/firebase-login")).header("Content-Type", "application/json")
            .POST(HttpRequest.BodyPublishers.ofString(JSONObject().put("token", idToken.toString()).toString())).build()
        val serverId = JSONObject(HttpClient.newHttpClient().send(req, HttpResponse.BodyHandlers.ofString()).body()).getJSONObject("user").getLong("id")
        // From here the backend returns the login token under access_token, and the app must still
        // store it.
        backend.loginTokenKey("access_token")

        val a = login()
        a.click(R.id.btnGoogleSignIn)
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, account))
        assertOpensHome(a)
        // Same server user: the name and email come from the Google account, and the phone from
        // the server, which only filled the missing field.
        assertEquals(serverId, serverUser(tokens.getSanctumToken()!!).getLong("id"))
        assertEquals("Ines Moreau", tokens.getUserName())
        assertEquals("ines.m@example.com", tokens.getUserEmail())
        assertEquals("+33612345678", tokens.getUserPhone())
    }

    @Test
    fun buttonsAreDisabledWhileRequestRunsAndServerErrorBodyIsShown() {
        backend.failAll(true)
        val a = login()
        a.click(R.id.btnSelectEmail)
        a.click(R.id.tvSwitchMode)
        a.type(R.id.etEmail, "omar.h@example.com")
        a.type(R.id.etPassword, "lantern9")
        a.click(R.id.btnEmailSubmit)
        // While the request runs, every sign-in button is disabled; after the failure they are
        // enabled again and the raw error body is shown.
        val buttons = listOf(R.id.btnEmailSubmit, R.id.btnGoogleSignIn, R.id.btnSendOtp, R.id.btnVerifyOtp)
        assertEquals(View.VISIBLE, a.v(R.id.loadingIndicator).visibility)
        buttons.forEach { assertFalse(a.v(it).isEnabled) }
        assertStaysWithToast(a, """Laravel Exchange Failed: {"success":false,"message":"Simulated server failure"}""")
        buttons.forEach { assertTrue(a.v(it).isEnabled) }
    }
}
