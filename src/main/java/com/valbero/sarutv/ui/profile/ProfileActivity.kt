/*
 * Runs the profile screen. It shows the signed-in user's details from the profile endpoint, or a
 * guest state with no network call when nobody is signed in. It also edits the profile and uploads
 * a picked avatar as a multipart request, and lists billing records with per-invoice receipts. It
 * signs out or deletes the account, and links out to web pages, the store, email and the other
 * bottom-navigation screens. Every server call runs in lifecycleScope. Successful profile
 * responses go through populateUi, which redraws the header and writes the same values back into
 * TokenManager, so the edit form and the avatar upload read their starting values from that cache.
 */
package com.valbero.sarutv.ui.profile

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.data.remote.model.UserProfile
import com.valbero.sarutv.databinding.ActivityProfileBinding
import com.valbero.sarutv.ui.auth.LoginActivity
import com.valbero.sarutv.ui.home.ForYouActivity
import com.valbero.sarutv.ui.home.HomeActivity
import com.valbero.sarutv.ui.home.WatchlistActivity
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

class ProfileActivity : AppCompatActivity() {
    
    private lateinit var binding: ActivityProfileBinding
    /**
     * Assigned in onCreate before setupListeners and fetchProfile run, so every listener and
     * coroutine below can use it without a null check.
     */
    private lateinit var tokenManager: TokenManager
    
    /**
     * Set only by the image picker and read by each later call to saveProfileChangesFromDialog, so
     * a picked image is attached to any profile save made while this activity instance lives.
     */
    private var selectedImageUri: Uri? = null
    
    /**
     * Registered as a property initializer so the contract is in place before the activity starts,
     * as the Activity Result API requires. If the user backs out of the picker, the callback gets
     * a null uri and nothing changes.
     */
    private val selectImageLauncher = registerForActivityResult(ActivityResultContracts.GetContent()) { uri: Uri? ->
        uri?.let {
            selectedImageUri = it
            // Immediately load selected photo to view
            Glide.with(this)
                .load(it)
                .centerCrop()
                .into(binding.ivProfileAvatar)
                
            // Upload the new avatar right away together with the stored profile fields
            saveProfileChangesFromDialog(
                nameStr = tokenManager.getUserName() ?: "Guest",
                emailStr = tokenManager.getUserEmail() ?: "",
                phoneStr = tokenManager.getUserPhone() ?: ""
            )
        }
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be inflated and set as content before any binding.* view is touched
        // below.
        binding = ActivityProfileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Must be created before setupListeners, which reads the danmaku flag at once, and before
        // fetchProfile, which checks the login state.
        tokenManager = TokenManager(this)
        
        // Apply inset padding to bottom navigation
        ViewCompat.setOnApplyWindowInsetsListener(binding.bottomNavigationBar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Converts 12dp to pixels. For example, at density 2.75 this gives (12 * 2.75).toInt()
            // = 33 px.
            val baseVerticalPadding = (12 * resources.displayMetrics.density).toInt()
            // The bar keeps 12dp above its content and adds the system bar height below it. With a
            // 63 px navigation bar and 33 px base, the bottom padding becomes 96 px and the top
            // padding 33 px.
            view.setPadding(0, baseVerticalPadding, 0, systemBars.bottom + baseVerticalPadding)
            // Returning the insets unconsumed lets other views in the hierarchy still receive
            // them.
            insets
        }
        
        // Listeners are wired before the first fetch, so a pull-to-refresh or tap made while the
        // first load is running is already handled.
        setupListeners()
        fetchProfile()
    }
    
    private fun setupListeners() {
        // Back triggers
        binding.btnProfileBack.setOnClickListener { finish() }
        
        // Refresher
        binding.swipeRefreshProfile.setOnRefreshListener { fetchProfile() }
        
        // Edit Avatar Button
        binding.btnEditAvatar.setOnClickListener {
            // Guests are sent to login instead of the picker, so an upload is never attempted
            // without a session.
            if (tokenManager.isLoggedIn()) {
                selectImageLauncher.launch("image/*")
            } else {
                Toast.makeText(this, "Please sign in to update avatar", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        
        // Auth / Signout
        binding.btnProfileSignIn.setOnClickListener {
            // One button serves both roles. Its label is set to "Sign in" by the guest branch of
            // fetchProfile and to "Sign out" by populateUi, matching this same isLoggedIn check.
            if (tokenManager.isLoggedIn()) {
                showLogoutConfirmationDialog()
            } else {
                // Redirect to login activity
                val intent = Intent(this, LoginActivity::class.java)
                startActivity(intent)
            }
        }
        
        // Toggle Danmaku / Interactive player state
        binding.switchAiDanmaku.isChecked = tokenManager.isAiDanmakuEnabled()
        // The stored value is applied before this listener is attached, so setting the initial
        // state neither writes back to TokenManager nor shows a toast. Only user toggles do.
        binding.switchAiDanmaku.setOnCheckedChangeListener { _, isChecked ->
            tokenManager.setAiDanmakuEnabled(isChecked)
            if (isChecked) {
                Toast.makeText(this, "Danmaku Enabled", Toast.LENGTH_SHORT).show()
            } else {
                Toast.makeText(this, "Danmaku Disabled", Toast.LENGTH_SHORT).show()
            }
        }
        
        // Open Edit Profile Form
        binding.menuEditProfile.setOnClickListener {
            showEditProfileDialog()
        }
        
        // Open billing dialog
        binding.menuBillingHistory.setOnClickListener { 
            // Billing needs an authenticated request, so guests go to login rather than opening a
            // sheet that would only fall back to the free-tier view.
            if (tokenManager.isLoggedIn()) {
                showBillingHistoryBottomSheet()
            } else {
                Toast.makeText(this, "Please sign in to view billing history", Toast.LENGTH_SHORT).show()
                startActivity(Intent(this, LoginActivity::class.java))
            }
        }
        
        // Open FAQ Url
        binding.menuFaq.setOnClickListener {
            val faqUrl = tokenManager.getFaqUrl()
            // The URL comes from TokenManager. If no installed app can handle ACTION_VIEW for it,
            // startActivity throws, and the catch shows only a toast naming the section.
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(faqUrl))
            try {
                startActivity(browserIntent)
            } catch (e: Exception) {
                Toast.makeText(this, "FAQ's section", Toast.LENGTH_SHORT).show()
            }
        }
        
        // Open Privacy Policy Url
        binding.menuPrivacy.setOnClickListener {
            val privacyUrl = tokenManager.getPrivacyPolicyUrl()
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyUrl))
            try {
                startActivity(browserIntent)
            } catch (e: Exception) {
                Toast.makeText(this, "Privacy Policy", Toast.LENGTH_SHORT).show()
            }
        }
        
        // Open Terms & Conditions Url
        binding.menuTerms.setOnClickListener {
            val termsUrl = tokenManager.getTermsConditionsUrl()
            val browserIntent = Intent(Intent.ACTION_VIEW, Uri.parse(termsUrl))
            try {
                startActivity(browserIntent)
            } catch (e: Exception) {
                Toast.makeText(this, "Terms of Service", Toast.LENGTH_SHORT).show()
            }
        }
        
        // Rate us
        binding.menuRateUs.setOnClickListener {
            val appPackageName = packageName
            try {
                // The market scheme opens the installed store app. If no app handles it, the
                // browser URL for the same package id is used; with no browser either, nothing opens.
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
            } catch (e: Exception) {
                // runCatching drops any failure of the web fallback, so a device with neither a
                // store app nor a browser does nothing and does not crash.
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName"))) }
            }
        }
        
        // Feedback / Contact Support
        binding.menuFeedback.setOnClickListener {
            // ACTION_SENDTO with a mailto: data uri limits the handlers to email apps, and the
            // subject is prefilled.
            val intent = Intent(Intent.ACTION_SENDTO).apply {
                data = Uri.parse("mailto:support@app.example")
                putExtra(Intent.EXTRA_SUBJECT, "SARU TV App Feedback")
            }
            try {
                // Wrapped in a chooser. If launching fails, the catch shows the support address in
                // a long toast so the user can still copy it by hand.
                startActivity(Intent.createChooser(intent, "Send feedback via..."))
            } catch (e: Exception) {
                Toast.makeText(this, "Feedback: support@app.example", Toast.LENGTH_LONG).show()
            }
        }
        
        // About Us
        binding.menuAboutUs.setOnClickListener {
            MaterialAlertDialogBuilder(this)
                .setTitle("About SARU TV")
                .setMessage(
                    "SARU TV Premium short vertical dramas.\n" +
                    "Version 1.2.0\n" +
                    "© 2026 Example Studios."
                )
                .setPositiveButton("Close", null).show()
        }
        
        // Bottom Navigation Coordinators
        binding.navHome.setOnClickListener {
            val intent = Intent(this, HomeActivity::class.java).apply {
                // CLEAR_TOP with SINGLE_TOP brings back an existing home instance and drops the
                // screens above it instead of stacking a new copy.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
            }
            startActivity(intent)
            // Passing 0, 0 turns off the enter and exit animations so switching tabs looks
            // instant.
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
            // Profile closes after going home, but the For You and My List buttons below leave it
            // on the back stack, so Back from those screens returns here.
            finish()
        }
        binding.navForYou.setOnClickListener {
            startActivity(Intent(this, ForYouActivity::class.java))
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
        binding.navMyList.setOnClickListener {
            startActivity(Intent(this, WatchlistActivity::class.java))
            @Suppress("DEPRECATION")
            overridePendingTransition(0, 0)
        }
        binding.navProfile.setOnClickListener {
            // Already on profile
            binding.nestedScrollViewProfile.smoothScrollTo(0, 0)
        }
    }
    
    private fun fetchProfile() {
        // Guests get a fixed placeholder header, default avatar and grey badge. The method returns
        // before any network work, which also ends a pull-to-refresh started by a guest.
        if (!tokenManager.isLoggedIn()) {
            binding.swipeRefreshProfile.isRefreshing = false
            binding.tvProfileHeaderName.text = "Guest"
            binding.tvProfileHeaderEmail.text = "Sign in to access your profile"
            binding.btnProfileSignIn.text = "Sign in"
            binding.ivProfileAvatar.setImageResource(R.drawable.ic_user)
            binding.tvMembershipBadge.text = "Guest User"
            binding.tvMembershipBadge.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
            binding.tvMembershipBadge.setBackgroundResource(R.drawable.bg_free_badge)
            return
        }
        
        // The spinner is stopped on every path below: after the response arrives, whatever its
        // result, and in the catch.
        binding.swipeRefreshProfile.isRefreshing = true
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@ProfileActivity)
                val response = apiService.getProfile()
                binding.swipeRefreshProfile.isRefreshing = false
                
                // Both an HTTP 2xx status and success == true in the body are required. A
                // successful response with null data leaves the screen as it was and shows no
                // error.
                if (response.isSuccessful && response.body()?.success == true) {
                    response.body()?.data?.let { profile ->
                        populateUi(profile)
                    }
                } else {
                    Toast.makeText(this@ProfileActivity, "Failed to load profile details", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                binding.swipeRefreshProfile.isRefreshing = false
                Toast.makeText(this@ProfileActivity, "Connection error: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun populateUi(profile: UserProfile) {
        // Name / Header
        binding.tvProfileHeaderName.text = profile.name ?: "Guest"
        // The subtitle prefers phone over email and uses the generic text only when both are null.
        // For example, a phone of null and an email present shows the email.
        binding.tvProfileHeaderEmail.text = profile.phone ?: profile.email ?: "Guest user account"
        binding.btnProfileSignIn.text = "Sign out"
        
        // Cache profile data in TokenManager
        tokenManager.updateProfileData(profile.name, profile.email, profile.phone, profile.profile_image)
        
        // Load avatar via Glide
        if (!profile.profile_image.isNullOrEmpty()) {
            Glide.with(this)
                .load(profile.profile_image)
                .centerCrop()
                .placeholder(R.drawable.ic_user)
                .into(binding.ivProfileAvatar)
        } else {
            binding.ivProfileAvatar.setImageResource(R.drawable.ic_user)
        }
        
        // Premium status and membership badge styling
        if (profile.is_premium) {
            tokenManager.setPremiumStatus(true)
            binding.tvMembershipBadge.text = "★ Premium VIP Member"
            binding.tvMembershipBadge.setTextColor(ContextCompat.getColor(this, R.color.white))
            binding.tvMembershipBadge.setBackgroundResource(R.drawable.bg_premium_badge)
        } else {
            tokenManager.setPremiumStatus(false)
            binding.tvMembershipBadge.text = "Free Watcher"
            binding.tvMembershipBadge.setTextColor(ContextCompat.getColor(this, R.color.text_secondary))
            binding.tvMembershipBadge.setBackgroundResource(R.drawable.bg_free_badge)
        }
    }
    
    // Profile edit dialog
    private fun showEditProfileDialog() {
        // Guests are redirected to login, so the form is only filled from a signed-in user's
        // cached fields.
        if (!tokenManager.isLoggedIn()) {
            Toast.makeText(this, "Please sign in to edit account details", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, LoginActivity::class.java))
            return
        }
        
        val dialog = MaterialAlertDialogBuilder(this).create()
        val dialogView = layoutInflater.inflate(R.layout.dialog_edit_profile, null)
        dialog.setView(dialogView)
        // A transparent window background lets the custom layout's own shape and background show
        // instead of the default dialog frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        
        val tilName = dialogView.findViewById<TextInputLayout>(R.id.dialogTilName)
        val etName = dialogView.findViewById<TextInputEditText>(R.id.dialogEtName)
        
        val etEmail = dialogView.findViewById<TextInputEditText>(R.id.dialogEtEmail)
        
        val etPhone = dialogView.findViewById<TextInputEditText>(R.id.dialogEtPhone)
        
        val btnSave = dialogView.findViewById<MaterialButton>(R.id.dialogBtnSave)
        val btnCancel = dialogView.findViewById<MaterialButton>(R.id.dialogBtnCancel)
        val btnDelete = dialogView.findViewById<MaterialButton>(R.id.dialogBtnDelete)
        
        // Populate initial attributes
        etName.setText(tokenManager.getUserName())
        etEmail.setText(tokenManager.getUserEmail())
        etPhone.setText(tokenManager.getUserPhone())
        
        btnCancel.setOnClickListener { dialog.dismiss() }
        
        btnSave.setOnClickListener {
            val nameVal = etName.text.toString().trim()
            val emailVal = etEmail.text.toString().trim()
            val phoneVal = etPhone.text.toString().trim()
            
            var isValid = true
            // Only the name is required. Email and phone are sent even when empty, as empty text
            // parts.
            if (nameVal.isEmpty()) {
                tilName.error = "Name cannot be empty"
                isValid = false
            } else {
                tilName.error = null
            }
            
            if (isValid) {
                // The dialog is dismissed before the request starts, so progress and the result
                // are shown on the profile screen through the spinner and toasts.
                dialog.dismiss()
                saveProfileChangesFromDialog(nameVal, emailVal, phoneVal)
            }
        }
        
        // Delete Account action confirmation prompt
        btnDelete.setOnClickListener {
            dialog.dismiss()
            // The edit dialog is closed first, so only the confirmation dialog is on screen.
            // Deletion happens only if that second dialog is confirmed.
            showDeleteAccountConfirmationDialog()
        }
        
        dialog.show()
    }
    
    /**
     * Sends name, email and phone as text parts, plus an optional image part, to the update
     * endpoint. It serves both the edit form and the avatar picker, which passes the cached values
     * so only the image is new.
     */
    private fun saveProfileChangesFromDialog(nameStr: String, emailStr: String, phoneStr: String) {
        binding.swipeRefreshProfile.isRefreshing = true
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@ProfileActivity)
                
                // Convert emails, names, etc. into multipart request bodies
                val namePart = nameStr.toRequestBody("text/plain".toMediaTypeOrNull())
                val emailPart = emailStr.toRequestBody("text/plain".toMediaTypeOrNull())
                val phonePart = phoneStr.toRequestBody("text/plain".toMediaTypeOrNull())
                
                // Attach the picked profile image as a multipart file, if any
                var imagePart: MultipartBody.Part? = null
                // If copying the picked content fails, imagePart stays null and the text fields
                // are still sent without an image.
                if (selectedImageUri != null) {
                    val file = getFileFromUri(selectedImageUri!!)
                    if (file != null) {
                        val requestFile = file.asRequestBody("image/*".toMediaTypeOrNull())
                        // The file is sent under the form field "profile_image" with the cache
                        // file's name.
                        imagePart = MultipartBody.Part.createFormData("profile_image", file.name, requestFile)
                    }
                }
                
                val response = apiService.updateProfile(namePart, emailPart, phonePart, imagePart)
                // The spinner is cleared as soon as any response arrives, before checking whether
                // it succeeded.
                binding.swipeRefreshProfile.isRefreshing = false
                
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(this@ProfileActivity, "Profile updated successfully!", Toast.LENGTH_SHORT).show()
                    // On success the returned profile redraws the header and refreshes the cache,
                    // so the server's stored avatar URL replaces the local preview.
                    response.body()?.data?.let { 
                        populateUi(it) 
                    }
                } else {
                    // The raw error body text takes precedence, then the body's message, then a
                    // fixed fallback. For example, a 422 with a JSON error body shows that JSON
                    // text.
                    val errorMsg = response.errorBody()?.string() ?: response.body()?.message ?: "Update failed"
                    Toast.makeText(this@ProfileActivity, errorMsg, Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.swipeRefreshProfile.isRefreshing = false
                Toast.makeText(this@ProfileActivity, "Error saving: ${e.localizedMessage}", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    // Copy the picked content into a temporary cache file for upload
    private fun getFileFromUri(uri: Uri): File? {
        return try {
            // A null stream from the resolver returns null directly. Any exception while opening
            // or copying also returns null, after printing the stack trace.
            val inputStream = contentResolver.openInputStream(uri) ?: return null
            // A fixed name in the cache directory means each pick overwrites the previous
            // temporary copy instead of adding new files.
            val tempFile = File(cacheDir, "temp_upload_avatar.jpg")
            // The nested use blocks close both streams even if copyTo throws.
            inputStream.use { input ->
                tempFile.outputStream().use { output ->
                    input.copyTo(output)
                }
            }
            tempFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
    
    private fun showLogoutConfirmationDialog() {
        // Only the positive button signs out. Cancel or dismissing leaves the session untouched.
        MaterialAlertDialogBuilder(this)
            .setTitle("Sign Out")
            .setMessage("Are you sure you want to end your active session?")
            .setPositiveButton("Sign Out") { _, _ ->
                logoutAndRedirect()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    private fun showDeleteAccountConfirmationDialog() {
        MaterialAlertDialogBuilder(this)
            .setTitle("Delete User Account")
            .setMessage(
                "WARNING: Deleting your account will permanently remove your subscription details, play history, and login credentials. This action CANNOT be undone.\n\n" +
                "Are you absolutely sure you want to proceed?"
            )
            .setPositiveButton("Delete Forever") { _, _ ->
                executeDeleteAccount()
            }
            .setNegativeButton("Cancel", null)
            .show()
    }
    
    // Request backend REST to delete profile account
    private fun executeDeleteAccount() {
        // The spinner is reused as the busy indicator and is cleared on every outcome below.
        binding.swipeRefreshProfile.isRefreshing = true
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@ProfileActivity)
                val response = apiService.deleteAccount()
                binding.swipeRefreshProfile.isRefreshing = false
                
                if (response.isSuccessful && response.body()?.success == true) {
                    Toast.makeText(this@ProfileActivity, "Account deleted successfully", Toast.LENGTH_LONG).show()
                    // Local sign-out and redirect happen only after the server confirms the
                    // deletion. On failure the user stays signed in on this screen.
                    logoutAndRedirect()
                } else {
                    Toast.makeText(this@ProfileActivity, "Failed to delete account. Try again later.", Toast.LENGTH_LONG).show()
                }
            } catch (e: Exception) {
                binding.swipeRefreshProfile.isRefreshing = false
                Toast.makeText(this@ProfileActivity, "Connection error during account deletion.", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    private fun logoutAndRedirect() {
        // Local tokens and the client cache are cleared first, so requests made after this point
        // no longer carry the old session.
        tokenManager.clearAuthData()
        RetrofitClient.clearCache()
        
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(getString(R.string.google_web_client_id))
            .requestEmail()
            .build()
        val googleSignInClient = GoogleSignIn.getClient(this, gso)
        // Navigation waits for the Google sign-out task. addOnCompleteListener fires on success
        // and on failure, so the login screen always opens.
        googleSignInClient.signOut().addOnCompleteListener {
            val intent = Intent(this, LoginActivity::class.java).apply {
                // CLEAR_TASK with NEW_TASK empties the back stack, so Back from login cannot
                // return to screens of the signed-out session.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            }
            startActivity(intent)
            finish()
        }
    }

    // Viewer and loader of bottom panel billing records
    private fun showBillingHistoryBottomSheet() {
        val sheetDialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.dialog_billing_history, null)
        sheetDialog.setContentView(sheetView)
        
        // Bind scoped view elements
        val btnClose = sheetView.findViewById<ImageButton>(R.id.btnCloseBilling)
        val tvPlanName = sheetView.findViewById<TextView>(R.id.tvBillingPlanName)
        val tvStatusBadge = sheetView.findViewById<TextView>(R.id.tvBillingStatusBadge)
        val tvBillingDetails = sheetView.findViewById<TextView>(R.id.tvBillingDetails)
        val tvBillingExpiry = sheetView.findViewById<TextView>(R.id.tvBillingExpiry)
        val invoicesContainer = sheetView.findViewById<LinearLayout>(R.id.invoicesContainer)
        
        btnClose.setOnClickListener { sheetDialog.dismiss() }
        
        // Prepare initial render state while fetching endpoint
        tvPlanName.text = "Loading subscriptions..."
        tvStatusBadge.text = "VIP"
        tvStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#44FFFFFF"))
        tvBillingDetails.text = "Checking VIP status..."
        tvBillingExpiry.text = "Connecting to servers..."
        
        // Fetch records
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@ProfileActivity)
                val response = apiService.getBillingHistory()
                
                if (response.isSuccessful && response.body()?.success == true) {
                    // A null data list is treated like an empty one and leads to the free-tier
                    // state.
                    val records = response.body()?.data ?: emptyList()
                    
                    if (records.isNotEmpty()) {
                        // Use the first record for the header
                        val activeRecord = records.first()
                        
                        // Setup header info from active plan
                        tvPlanName.text = activeRecord.planName
                        tvStatusBadge.text = activeRecord.status.uppercase()
                        
                        // Color-code status badge
                        if (activeRecord.status.lowercase() == "active") {
                            tvStatusBadge.setBackgroundResource(R.drawable.bg_badge_premium)
                        } else {
                            tvStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#44FFFFFF"))
                        }
                        
                        tvBillingDetails.text = "Renews automatically • Cost: ${activeRecord.currencySymbol}${activeRecord.amount} ${activeRecord.currencyCode}"
                        // Keeps the text before the first "T", which drops the time part of an
                        // ISO-style timestamp. A string with no "T" is shown whole, and a null
                        // value shows "N/A".
                        val dateOnly = activeRecord.expiresAt?.substringBefore("T")
                        tvBillingExpiry.text = "Expires/Renews on: ${dateOnly ?: "N/A"}"
                        
                        // Dynamically populate invoices
                        invoicesContainer.removeAllViews()
                        for (item in records) {
                            val invoiceView = layoutInflater.inflate(R.layout.item_invoice, invoicesContainer, false)
                            
                            // The id is appended after a fixed "000" prefix with no padding logic.
                            // For example, id 42 gives "#INV-00042" and id 1234 gives
                            // "#INV-0001234".
                            invoiceView.findViewById<TextView>(R.id.tvInvoiceId).text = "#INV-000${item.id}"
                            invoiceView.findViewById<TextView>(R.id.tvInvoicePlan).text = item.planName
                            invoiceView.findViewById<TextView>(R.id.tvInvoiceDate).text = item.formattedDate
                            invoiceView.findViewById<TextView>(R.id.tvInvoiceAmount).text = "${item.currencySymbol}${item.amount} ${item.currencyCode}"
                            
                            // Open invoice details on tap
                            invoiceView.setOnClickListener {
                                showInvoiceDetailDialog(item.id)
                            }
                            
                            invoicesContainer.addView(invoiceView)
                        }
                    } else {
                        // Empty / free tier state
                        setFreeTierState(tvPlanName, tvStatusBadge, tvBillingDetails, tvBillingExpiry, invoicesContainer)
                    }
                } else {
                    // Fallback values
                    setFreeTierState(tvPlanName, tvStatusBadge, tvBillingDetails, tvBillingExpiry, invoicesContainer)
                }
            } catch (e: Exception) {
                // Fallback values on failure
                setFreeTierState(tvPlanName, tvStatusBadge, tvBillingDetails, tvBillingExpiry, invoicesContainer)
            }
        }
        
        sheetDialog.show()
    }
    
    /**
     * Shared by the empty-list, unsuccessful-response and exception paths, so all three look the
     * same: a free-tier header and a single placeholder row.
     */
    private fun setFreeTierState(
        tvPlanName: TextView,
        tvStatusBadge: TextView,
        tvBillingDetails: TextView,
        tvBillingExpiry: TextView,
        invoicesContainer: LinearLayout
    ) {
        tvPlanName.text = "Free Tier Account"
        tvStatusBadge.text = "INACTIVE"
        tvStatusBadge.setBackgroundColor(android.graphics.Color.parseColor("#44FFFFFF"))
        tvBillingDetails.text = "No active subscription. Standard preview only."
        tvBillingExpiry.text = "Upgrade to VIP to watch all episodes."
        
        // Show an empty-state placeholder item
        invoicesContainer.removeAllViews()
        val emptyText = TextView(this).apply {
            text = "No prior transactions or invoices found."
            setTextColor(getColor(R.color.text_secondary))
            textSize = 12f
            gravity = android.view.Gravity.CENTER
            // setPadding takes raw pixels, so the 48 is not scaled by screen density, unlike
            // textSize, which is in sp.
            setPadding(0, 48, 0, 48)
        }
        invoicesContainer.addView(emptyText)
    }
    
    // Open detailed modal for a single item's invoice information
    private fun showInvoiceDetailDialog(recordId: Long) {
        // The toast is kept in a variable so it can be cancelled once the request ends, on
        // success, failure or exception.
        val loadingToast = Toast.makeText(this, "Loading digital invoice...", Toast.LENGTH_SHORT)
        loadingToast.show()
        
        lifecycleScope.launch {
            try {
                val apiService = RetrofitClient.getApiService(this@ProfileActivity)
                val response = apiService.getInvoiceDetails(recordId)
                
                loadingToast.cancel()
                // The explicit null checks here are what make the !! on the next line succeed. A
                // success response without data falls to the error toast.
                if (response.isSuccessful && response.body()?.success == true && response.body()?.data != null) {
                    val detail = response.body()!!.data!!
                    
                    // Built inside the coroutine after the data arrives, so no empty receipt
                    // dialog is ever shown.
                    val dialog = MaterialAlertDialogBuilder(this@ProfileActivity).create()
                    val dialogView = layoutInflater.inflate(R.layout.dialog_receipt_detail, null)
                    dialog.setView(dialogView)
                    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
                    
                    // Apply data mappings
                    dialogView.findViewById<TextView>(R.id.tvReceiptCompanyName).text = detail.companyName
                    dialogView.findViewById<TextView>(R.id.tvReceiptCompanyEmail).text = detail.companyEmail
                    dialogView.findViewById<TextView>(R.id.tvReceiptNumber).text = detail.invoiceNumber
                    dialogView.findViewById<TextView>(R.id.tvReceiptBuyerName).text = detail.buyerName
                    dialogView.findViewById<TextView>(R.id.tvReceiptBuyerEmail).text = detail.buyerEmail
                    dialogView.findViewById<TextView>(R.id.tvReceiptPlanName).text = detail.planName
                    dialogView.findViewById<TextView>(R.id.tvReceiptPaymentMethod).text = detail.paymentMethod
                    // The payment id is the only field given a fallback text. The other fields are
                    // set as returned.
                    dialogView.findViewById<TextView>(R.id.tvReceiptPaymentId).text = detail.paymentId ?: "N/A"
                    dialogView.findViewById<TextView>(R.id.tvReceiptStartsAt).text = detail.startsAt
                    dialogView.findViewById<TextView>(R.id.tvReceiptExpiresAt).text = detail.expiresAt
                    dialogView.findViewById<TextView>(R.id.tvReceiptPurchaseDate).text = detail.purchaseDate
                    dialogView.findViewById<TextView>(R.id.tvReceiptTotalAmount).text = "${detail.currencySymbol}${detail.amount} ${detail.currencyCode}"
                    
                    dialogView.findViewById<ImageButton>(R.id.btnCloseReceipt).setOnClickListener { dialog.dismiss() }
                    dialog.show()
                } else {
                    Toast.makeText(this@ProfileActivity, "Failed to retrieve invoice details", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                loadingToast.cancel()
                Toast.makeText(this@ProfileActivity, "Connection error", Toast.LENGTH_SHORT).show()
            }
        }
    }
    
    /**
     * Runs on every return to this screen, for example after signing in from LoginActivity or
     * coming back from another tab, so the header and login-dependent labels are redrawn from the
     * current state.
     */
    override fun onResume() {
        super.onResume()
        // Refresh profile details whenever the screen resumes
        fetchProfile()
    }
}
