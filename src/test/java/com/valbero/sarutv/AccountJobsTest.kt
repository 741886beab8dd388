/*
 * Robolectric tests that drive the profile, billing-history, account-deletion and pricing screens
 * through their views. They check each outcome both on screen and at the local test backend over
 * plain HTTP. Each test signs in through AppTest, builds activities and clicks views, then waits
 * with waitUntil, which runs the main looper until the expected text, toast, dialog or finish
 * shows up. The http, json and buy helpers call the backend directly with the session token,
 * either to set up server state such as purchases or to read back what the app stored. The dialog
 * and toast helpers always read the most recent one Robolectric recorded.
 */
package com.valbero.sarutv

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import com.android.billingclient.api.BillingClient.TestStore
import com.android.billingclient.api.Purchase
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textfield.TextInputLayout
import com.valbero.sarutv.ui.auth.LoginActivity
import com.valbero.sarutv.ui.home.HomeActivity
import com.valbero.sarutv.ui.profile.PricingActivity
import com.valbero.sarutv.ui.profile.ProfileActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class AccountJobsTest : AppTest() {

    /**
     * A path starting with "http" is used as given, such as an image URL the server returned; any
     * other path is appended to the backend's base URL. With no post body the builder's default
     * GET is sent. The body is kept as raw bytes so that images can be compared.
     */
    private fun http(token: String, path: String, post: String? = null): HttpResponse<ByteArray> {
        val b = HttpRequest.newBuilder(URI.create(if (path.startsWith("http")) path else backend.baseUrl() + path))
            .header("Authorization", "Bearer $token").header("Accept", "application/json")
        if (post != null) b.header("Content-Type", "application/json").POST(HttpRequest.BodyPublishers.ofString(post))
        return HttpClient.newHttpClient().send(b.build(), HttpResponse.BodyHandlers.ofByteArray())
    }
    /**
     * Throws if the reply is not a JSON object, which fails the test at that point.
     */
    private fun json(token: String, path: String) = JSONObject(String(http(token, path).body()))
    /**
     * Records a purchase straight at the server, bypassing the app's checkout, so that a screen
     * finds the user already subscribed.
     */
    private fun buy(token: String, product: String, purchaseToken: String) =
        http(token, "api/user/subscribe", """{"product_id":"$product","purchase_token":"$purchaseToken"}""")

    /**
     * Reaches Profile the way a user would: it clicks Home's profile tab, then builds the activity
     * from the intent Home actually started, so Home's navigation is tested too.
     */
    private fun profileFromHome(): ActivityController<ProfileActivity> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.findViewById<View>(R.id.navProfile).performClick()
        return Robolectric.buildActivity(ProfileActivity::class.java, shadowOf(home).nextStartedActivity).setup()
    }
    private fun ProfileActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Null until a toast has been shown.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()?.toString()
    private fun dialog() = ShadowDialog.getLatestDialog()
    /**
     * Assumes the latest dialog is an AlertDialog; any other dialog type makes the cast throw.
     */
    private fun confirm() = (dialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    /**
     * Takes the next started intent and checks that it targets the login screen. Callers that need
     * it, for example to check its flags, get it back.
     */
    private fun startedLogin(a: Activity): Intent {
        val i = shadowOf(a).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, i.component?.className)
        return i
    }

    /** A signed-in user reaches Profile from Home; header, premium, avatar, edit, switch, links, sign out; then the guest. */
    @Test
    fun profileJob() {
        val token = signIn()
        // Links stored in TokenManager; the FAQ, privacy and terms menu entries must open exactly
        // these.
        tokens.setFaqUrl("http://127.0.0.1/help/faq"); tokens.setPrivacyPolicyUrl("http://127.0.0.1/legal/privacy")
        tokens.setTermsConditionsUrl("http://127.0.0.1/legal/terms")
        val c = profileFromHome()
        val a = c.get()
        waitUntil { a.text(R.id.tvProfileHeaderName) == "Mika Demo" }
        // The header's second line shows the phone number for this seeded user.
        assertEquals(listOf("+15550000001", "Free Watcher"), listOf(a.text(R.id.tvProfileHeaderEmail), a.text(R.id.tvMembershipBadge)))
        assertFalse(tokens.isPremiumUser())
        buy(token, "vip_weekly", "gp-w-1")
        // Pausing and resuming the same activity must reload the profile, so the badge turns
        // premium without rebuilding the screen.
        c.pause().resume()
        waitUntil { a.text(R.id.tvMembershipBadge) == "★ Premium VIP Member" }
        assertTrue(tokens.isPremiumUser())

        // A real 8×8 PNG, so the upload can be checked byte for byte later.
        val image = File.createTempFile("avatar", ".png").apply {
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        a.findViewById<View>(R.id.btnEditAvatar).performClick()
        // The avatar button starts a GET_CONTENT picker for a result. receiveResult answers it as
        // if the user had picked the temp file.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.action)
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        waitUntil { toast() == "Profile updated successfully!" }
        var p = json(token, "api/user/profile").getJSONObject("data")
        assertEquals(listOf("Mika Demo", "mika@example.test", "+15550000001"), listOf(p["name"], p["email"], p["phone"]))
        // The server must hand back exactly the uploaded bytes at the URL it reports in
        // profile_image.
        assertTrue(image.readBytes().contentEquals(http(token, p.getString("profile_image")).body()))

        a.findViewById<View>(R.id.menuEditProfile).performClick()
        val d = dialog()
        // A name that is only spaces counts as empty: the dialog stays open and shows the error
        // instead of saving.
        d.findViewById<TextView>(R.id.dialogEtName).text = "  "
        d.findViewById<View>(R.id.dialogBtnSave).performClick()
        assertEquals("Name cannot be empty", d.findViewById<TextInputLayout>(R.id.dialogTilName).error)
        assertTrue(d.isShowing)
        d.findViewById<TextView>(R.id.dialogEtName).text = "Aiko Tanaka"
        d.findViewById<TextView>(R.id.dialogEtEmail).text = "aiko@example.test"
        d.findViewById<TextView>(R.id.dialogEtPhone).text = "+15550001234"
        d.findViewById<View>(R.id.dialogBtnSave).performClick()
        waitUntil { a.text(R.id.tvProfileHeaderName) == "Aiko Tanaka" }
        assertEquals("+15550001234", a.text(R.id.tvProfileHeaderEmail))
        p = json(token, "api/user/profile").getJSONObject("data")
        assertEquals(listOf("Aiko Tanaka", "aiko@example.test", "+15550001234"), listOf(p["name"], p["email"], p["phone"]))

        a.findViewById<SwitchCompat>(R.id.switchAiDanmaku).performClick()
        assertEquals("Danmaku Enabled", toast())
        assertTrue(tokens.isAiDanmakuEnabled())
        // A freshly built ProfileActivity reads the stored setting, so the switch starts out
        // checked.
        assertTrue(Robolectric.buildActivity(ProfileActivity::class.java).setup().get().findViewById<SwitchCompat>(R.id.switchAiDanmaku).isChecked)

        // Each of these four menu items must start an ACTION_VIEW intent. The map collects their
        // data URIs in click order, and Rate Us goes to the store page for this app's package.
        val opened = listOf(R.id.menuFaq, R.id.menuPrivacy, R.id.menuTerms, R.id.menuRateUs).map {
            a.findViewById<View>(it).performClick()
            shadowOf(a).nextStartedActivity.let { i -> assertEquals(Intent.ACTION_VIEW, i.action); i.dataString }
        }
        assertEquals(listOf("http://127.0.0.1/help/faq", "http://127.0.0.1/legal/privacy", "http://127.0.0.1/legal/terms",
            "market://details?id=com.valbero.sarutv"), opened)
        a.findViewById<View>(R.id.menuFeedback).performClick()
        // Feedback is wrapped in a chooser, whose EXTRA_INTENT holds the real SENDTO mail intent.
        val mail = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("${Intent.ACTION_SENDTO} mailto:support@app.example", "${mail.action} ${mail.dataString}")
        a.findViewById<View>(R.id.menuAboutUs).performClick()
        assertTrue(dialog().isShowing)

        // While signed in, this button signs out after a confirmation dialog, which confirm()
        // accepts.
        a.findViewById<View>(R.id.btnProfileSignIn).performClick()
        confirm()
        waitUntil { a.isFinishing }
        assertFalse(tokens.isLoggedIn())
        // NEW_TASK with CLEAR_TASK means that after sign-out the login screen is the only one left
        // in the task.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, startedLogin(a).flags)

        val b = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        assertEquals(listOf("Guest", "Sign in", "Guest User"),
            listOf(b.text(R.id.tvProfileHeaderName), b.text(R.id.btnProfileSignIn), b.text(R.id.tvMembershipBadge)))
        // For a guest, each of these controls must redirect to login rather than act.
        for (id in listOf(R.id.btnProfileSignIn, R.id.btnEditAvatar, R.id.menuEditProfile, R.id.menuBillingHistory)) {
            b.findViewById<View>(id).performClick()
            startedLogin(b)
        }
    }

    /** Rules: header from the latest record, one #INV-000id row per record, date cut at "T", row opens its invoice; free tier when none. */
    @Test
    fun billingHistorySheet() {
        val token = signIn()
        // Weekly is bought first and monthly second, so the monthly record is the latest one.
        buy(token, "vip_weekly", "gp-w-1"); buy(token, "vip_monthly", "gp-m-1")
        // The server lists the latest record first, and the sheet's header must show that same
        // record.
        val expires = json(token, "api/user/billing-history").getJSONArray("data").getJSONObject(0).getString("expires_at")
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        a.findViewById<View>(R.id.menuBillingHistory).performClick()
        val sheet = dialog()
        fun sheetText(id: Int) = sheet.findViewById<TextView>(id).text.toString()
        waitUntil { sheetText(R.id.tvBillingPlanName) == "Monthly VIP" }
        assertEquals("ACTIVE", sheetText(R.id.tvBillingStatusBadge))
        assertEquals("Renews automatically • Cost: \$9.99 USD", sheetText(R.id.tvBillingDetails))
        // Only the date part is shown: the first ten characters, before the "T".
        assertEquals("Expires/Renews on: ${expires.substring(0, 10)}", sheetText(R.id.tvBillingExpiry))
        val rows = sheet.findViewById<LinearLayout>(R.id.invoicesContainer)
        fun row(i: Int, id: Int) = rows.getChildAt(i).findViewById<TextView>(id).text.toString()
        assertEquals(2, rows.childCount)
        // There is one row per record, newest first, with the record id padded to four digits; for
        // example, id 2 becomes "#INV-0002".
        assertEquals(listOf("#INV-0002", "Monthly VIP", "#INV-0001", "Weekly VIP", "\$2.99 USD"),
            listOf(row(0, R.id.tvInvoiceId), row(0, R.id.tvInvoicePlan), row(1, R.id.tvInvoiceId), row(1, R.id.tvInvoicePlan), row(1, R.id.tvInvoiceAmount)))
        rows.getChildAt(1).performClick()
        // Tapping the weekly row opens a separate receipt dialog, so the test waits until the
        // latest dialog is no longer the sheet.
        waitUntil { dialog() != sheet }
        assertTrue(dialog().findViewById<TextView>(R.id.tvReceiptNumber).text.endsWith("-0001"))
        // The receipt shows the purchase token that was sent with the weekly purchase.
        assertEquals("gp-w-1", dialog().findViewById<TextView>(R.id.tvReceiptPaymentId).text)

        // Signing in again stores a new session for a user who has never bought anything.
        signIn("u-free", "Free Fan", "free@example.test")
        val b = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        b.findViewById<View>(R.id.menuBillingHistory).performClick()
        val empty = dialog()
        waitUntil { empty.findViewById<TextView>(R.id.tvBillingPlanName).text == "Free Tier Account" }
        assertEquals("INACTIVE", empty.findViewById<TextView>(R.id.tvBillingStatusBadge).text)
        // Even with no records, the invoice container holds one child.
        assertEquals(1, empty.findViewById<LinearLayout>(R.id.invoicesContainer).childCount)
    }

    /** Rule: a failed save shows the server's error text (a mistyped email the server refuses). */
    @Test
    fun failedProfileSaveShowsServerErrorText() {
        val token = signIn()
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitUntil { a.text(R.id.tvProfileHeaderName) == "Mika Demo" }
        a.findViewById<View>(R.id.menuEditProfile).performClick()
        // The email has no @. Whatever the client lets through, the server refuses it here.
        dialog().findViewById<TextView>(R.id.dialogEtEmail).text = "mika-at-example.test"
        dialog().findViewById<View>(R.id.dialogBtnSave).performClick()
        // The toast must carry the server's own validation text.
        waitUntil { toast()?.contains("The email must be a valid email address.") == true }
        // After the refused save, the server still holds the old email.
        assertEquals("mika@example.test", json(token, "api/user/profile").getJSONObject("data")["email"])
    }

    /** Delete after confirmation; rule: a failed delete leaves the user signed in. */
    @Test
    fun deleteAccount() {
        // A separate user, so deleting it does not touch the seeded user that the other tests rely
        // on.
        val token = signIn("u-del", "Del Me", "del@example.test")
        val a = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        waitUntil { a.text(R.id.tvProfileHeaderName) == "Del Me" }
        // The delete button sits inside the edit dialog and asks for confirmation in an alert,
        // which confirm() accepts.
        fun delete() {
            a.findViewById<View>(R.id.menuEditProfile).performClick()
            dialog().findViewById<View>(R.id.dialogBtnDelete).performClick()
            assertEquals("Delete User Account", dialog().findViewById<TextView>(androidx.appcompat.R.id.alertTitle).text)
            confirm()
        }
        // From here on, every backend request fails, so the first deletion attempt must fail.
        backend.failAll(true)
        delete()
        waitUntil { toast() == "Failed to delete account. Try again later." }
        // After the failed delete, the session is kept and the screen stays open.
        assertTrue(tokens.isLoggedIn())
        assertFalse(a.isFinishing)
        backend.failAll(false)
        delete()
        waitUntil { a.isFinishing }
        assertEquals("Account deleted successfully", toast())
        assertFalse(tokens.isLoggedIn())
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK, startedLogin(a).flags)
        // The old token is refused by the server once the account is gone.
        assertEquals(401, http(token, "api/user/profile").statusCode())
    }

    /** Plans load, first selected, a tap selects, checkout launches, a reported purchase is verified and stored. */
    @Test
    fun pricingJob() {
        val token = signIn()
        // Only weekly and monthly are offered by the test billing store; the lifetime plan has no
        // store product.
        TestStore.offerProduct("vip_weekly", "offer-w"); TestStore.offerProduct("vip_monthly", "offer-m")
        val a = Robolectric.buildActivity(PricingActivity::class.java).setup().get()
        val list = a.findViewById<LinearLayout>(R.id.plansListContainer)
        waitUntil { list.childCount == 3 }
        assertEquals(listOf("Weekly VIP", "Monthly VIP", "Lifetime VIP Access"), listOf(
            list.getChildAt(0).findViewById<TextView>(R.id.tvPlanName).text, list.getChildAt(1).findViewById<TextView>(R.id.tvPlanName).text,
            list.getChildAt(2).findViewById<TextView>(R.id.tvPlanDuration).text))
        val cards = (0 until 3).map { list.getChildAt(it).findViewById<MaterialCardView>(R.id.cardPlan) }
        val primary = a.getColor(R.color.primary)
        // Selection is shown by the primary stroke colour, and the first plan starts out selected.
        assertEquals(listOf(true, false, false), cards.map { it.strokeColor == primary })
        cards[1].performClick()
        assertEquals(listOf(false, true, false), cards.map { it.strokeColor == primary })
        // Checkout is clicked again on each pass until the store reports a launch, because the
        // store's product details load asynchronously.
        waitUntil { a.findViewById<View>(R.id.btnPricingCheckout).performClick(); TestStore.lastLaunchedProductId() == "vip_monthly" }
        // The purchase is reported as PURCHASED. The app must verify it with the server,
        // acknowledge it and then close the screen.
        TestStore.reportPurchase("vip_monthly", "gp-m-9", Purchase.PurchaseState.PURCHASED)
        waitUntil { a.isFinishing }
        assertTrue(tokens.isPremiumUser())
        assertTrue(TestStore.isAcknowledged("gp-m-9"))
        val rec = json(token, "api/user/billing-history").getJSONArray("data").getJSONObject(0)
        assertEquals("Monthly VIP gp-m-9 active", "${rec["plan_name"]} ${rec["payment_id"]} ${rec["status"]}")
    }

    /** Nothing selected is refused; the unpaid store is said so; rule: a pending purchase is not sent to the server. */
    @Test
    fun pricingRefusalsAndPendingPurchase() {
        val token = signIn()
        // With plan loading failing, nothing gets selected, so checkout is refused below.
        backend.failAll(true)
        val a = Robolectric.buildActivity(PricingActivity::class.java).setup().get()
        waitUntil { toast() == "Failed to load plans." }
        a.findViewById<View>(R.id.btnPricingCheckout).performClick()
        assertEquals("Please select a plan first", toast())
        backend.failAll(false)
        val b = Robolectric.buildActivity(PricingActivity::class.java).setup().get()
        waitUntil { b.findViewById<LinearLayout>(R.id.plansListContainer).childCount == 3 }
        // Weekly is selected by default, but the store was reset and offers no products, so
        // checkout is refused and nothing is launched.
        b.findViewById<View>(R.id.btnPricingCheckout).performClick()
        assertEquals("Product not available for purchase via Google Play", toast())
        assertEquals(null, TestStore.lastLaunchedProductId())
        // A PENDING purchase must not reach the server or grant premium.
        TestStore.reportPurchase("vip_weekly", "gp-w-pending", Purchase.PurchaseState.PENDING)
        waitUntil { true }
        // The short sleep between two looper runs gives any background handling of the pending
        // purchase time to finish before the checks.
        Thread.sleep(300)
        waitUntil { true }
        assertFalse(b.isFinishing || tokens.isPremiumUser())
        assertEquals(View.GONE, b.findViewById<View>(R.id.pricingProgress).visibility)
        // The server holds no billing record, which shows the pending purchase was never sent.
        assertEquals(0, json(token, "api/user/billing-history").getJSONArray("data").length())
    }
}
