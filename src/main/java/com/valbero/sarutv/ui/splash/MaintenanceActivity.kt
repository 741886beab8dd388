/*
 * Shows a maintenance screen whose retry button asks the server for app settings and, once
 * maintenance mode is off, restarts the boot flow at SplashActivity in a fresh task. Every other
 * outcome only shows a toast and leaves this screen in place, so the user can tap retry again.
 */
package com.valbero.sarutv.ui.splash

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.valbero.sarutv.data.remote.RetrofitClient
import com.valbero.sarutv.databinding.ActivityMaintenanceBinding
import kotlinx.coroutines.launch

class MaintenanceActivity : AppCompatActivity() {

    private lateinit var binding: ActivityMaintenanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityMaintenanceBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // No check runs when the screen opens; the first request is made only when this button is
        // tapped.
        binding.btnMaintenanceRetry.setOnClickListener {
            checkStatus()
        }
    }

    private fun checkStatus() {
        // The coroutine is tied to this activity's lifecycle, so it is cancelled if the activity
        // is destroyed before the response arrives.
        lifecycleScope.launch {
            try {
                val response = RetrofitClient
                    .getApiService(this@MaintenanceActivity)
                    .getAppSettings()

                // A non-2xx status or an empty body is reported as unreachable servers, separately
                // from the thrown-exception case below.
                if (response.isSuccessful && response.body() != null) {
                    val settings = response.body()!!.data
                    if (!settings.maintenanceMode) {
                        Toast.makeText(this@MaintenanceActivity, "Servers are back online!", Toast.LENGTH_SHORT).show()
                        
                        // Go back to boot flow
                        val intent = Intent(this@MaintenanceActivity, SplashActivity::class.java)
                        // NEW_TASK with CLEAR_TASK clears this screen and anything under it, so
                        // Back from the splash cannot return here.
                        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(intent)
                        finish()
                    } else {
                        Toast.makeText(this@MaintenanceActivity, "Still under maintenance. Please check back later.", Toast.LENGTH_SHORT).show()
                    }
                } else {
                    Toast.makeText(this@MaintenanceActivity, "Could not contact servers. Please try again.", Toast.LENGTH_SHORT).show()
                }
            } catch (e: Exception) {
                // Any exception thrown by the request, such as a network failure, ends up here.
                Toast.makeText(this@MaintenanceActivity, "Connection error. Please try again.", Toast.LENGTH_SHORT).show()
            }
        }
    }
}
