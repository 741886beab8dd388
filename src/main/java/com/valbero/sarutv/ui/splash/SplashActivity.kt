/*
 * Runs the app's boot step: it fetches app settings from the server and stores them through
 * TokenManager. It then either jumps to the maintenance screen or plays a splash video or image
 * before routing to Home or Login by login state. A failed request skips storing settings and goes
 * straight to the fallback delay. The end of video playback, the image timer and
 * fallbackNavigation's delay all lead to navigateToNextScreen, where the hasNavigated flag lets
 * only the first call start an activity.
 */
package com.valbero.sarutv.ui.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.databinding.ActivitySplashBinding
import com.valbero.sarutv.ui.auth.LoginActivity
import com.valbero.sarutv.ui.home.HomeActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SplashActivity : AppCompatActivity() {

    private lateinit var binding: ActivitySplashBinding
    private lateinit var tokenManager: TokenManager
    /**
     * Set by the first navigateToNextScreen call so that later callers, such as a second timer or
     * a player callback, do nothing.
     */
    private var hasNavigated = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Must exist before fetchAppSettings runs, since every navigation path reads isLoggedIn
        // from it.
        tokenManager = TokenManager(this)

        fetchAppSettings()
    }

    private fun fetchAppSettings() {
        lifecycleScope.launch {
            try {
                val response = RetrofitClient
                    .getApiService(this@SplashActivity)
                    .getAppSettings()

                if (response.isSuccessful && response.body() != null) {
                    val settings = response.body()!!.data

                    // Store server-provided settings locally
                    tokenManager.setAiDanmakuGlobalEnabled(settings.enableAiDanmaku ?: true)
                    // Null server values fall back to defaults here: authType becomes "standard"
                    // and otpProvider becomes "custom_api", and AI danmaku above defaults to
                    // enabled. The three URL setters below are passed the values unchanged.
                    tokenManager.setAuthType(settings.authType ?: "standard")
                    tokenManager.setOtpProvider(settings.otpProvider ?: "custom_api")
                    tokenManager.setPrivacyPolicyUrl(settings.privacyPolicyUrl)
                    tokenManager.setTermsConditionsUrl(settings.termsConditionsUrl)
                    tokenManager.setFaqUrl(settings.faqUrl)

                    // Settings are stored before this check, so they are kept even when the
                    // maintenance screen takes over.
                    if (settings.maintenanceMode) {
                        launchMaintenanceScreen()
                        return@launch
                    }

                    // Render Splash Media (Video or Image)
                    handleSplashMedia(settings.splashScreenType, settings.splashScreenUrl)
                } else {
                    fallbackNavigation()
                }
            } catch (e: Exception) {
                // API failed, proceed safely to Login or Home
                fallbackNavigation()
            }
        }
    }

    private fun launchMaintenanceScreen() {
        val intent = Intent(this, MaintenanceActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        startActivity(intent)
        finish()
    }

    private fun handleSplashMedia(type: String?, url: String?) {
        // The type must match "video" or "image" exactly and the URL must be non-empty. Any other
        // combination, for example type "video" with a null URL, takes the fallback path.
        if (type == "video" && !url.isNullOrEmpty()) {
            binding.vvSplashVideo.visibility = View.VISIBLE
            binding.ivSplashBackground.visibility = View.GONE

            try {
                binding.vvSplashVideo.setVideoURI(Uri.parse(url))
                // Playback starts only once the player is prepared; looping is off so the
                // completion listener can fire.
                binding.vvSplashVideo.setOnPreparedListener { mp ->
                    mp.isLooping = false
                    binding.vvSplashVideo.start()
                }

                binding.vvSplashVideo.setOnCompletionListener {
                    navigateToNextScreen()
                }

                // Returning true marks the error as handled, which suppresses VideoView's default
                // error dialog.
                binding.vvSplashVideo.setOnErrorListener { _, _, _ ->
                    fallbackNavigation()
                    true
                }
            } catch (e: Exception) {
                // Catches exceptions thrown while setting up the video, such as from parsing or
                // setting the URI.
                fallbackNavigation()
            }

        } else if (type == "image" && !url.isNullOrEmpty()) {
            // Load splash screen image
            Glide.with(this)
                .load(url)
                .centerCrop()
                .placeholder(R.drawable.bg_gradient)
                .into(binding.ivSplashBackground)

            // Show the image for 3 seconds before moving on
            lifecycleScope.launch {
                // The timer starts when the load is requested, not when Glide finishes, so a slow
                // image may show the placeholder for part or all of these 3000 ms.
                delay(3000)
                navigateToNextScreen()
            }
        } else {
            fallbackNavigation()
        }
    }

    /**
     * Used for failed requests, player errors and missing media; it keeps the default layout on
     * screen for 2500 ms before navigating.
     */
    private fun fallbackNavigation() {
        lifecycleScope.launch {
            // Show the default splash for 2.5 seconds
            delay(2500)
            navigateToNextScreen()
        }
    }

    private fun navigateToNextScreen() {
        // Stops a second navigation when more than one path reaches here.
        if (hasNavigated) return
        hasNavigated = true

        val nextIntent = if (tokenManager.isLoggedIn()) {
            Intent(this, HomeActivity::class.java)
        } else {
            Intent(this, LoginActivity::class.java)
        }

        startActivity(nextIntent)
        // finish removes the splash from the back stack, so Back from Home or Login does not
        // return to it.
        finish()
    }
}
