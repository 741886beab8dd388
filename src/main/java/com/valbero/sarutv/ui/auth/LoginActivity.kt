/*
 * Runs the sign-in screen, offering email/password, phone OTP or Google sign-in, passing each to
 * AuthViewModel and opening HomeActivity once it reports success. onCreate first reads the auth
 * type and OTP provider from TokenManager, and skips the screen entirely for an already logged-in
 * user; only after that are the layout, Google client, listeners and observer set up. The toggle
 * group shows one input section at a time, and the OTP buttons go to either the Firebase or the
 * custom API path depending on the stored provider. Every outcome returns through authState, which
 * drives the loading state, reveals the code entry step, or navigates away.
 */
package com.valbero.sarutv.ui.auth

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Patterns
import android.view.View
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.GoogleAuthProvider
import com.valbero.sarutv.R
import com.valbero.sarutv.data.local.TokenManager
import com.valbero.sarutv.databinding.ActivityLoginBinding
import com.valbero.sarutv.ui.home.HomeActivity

class LoginActivity : AppCompatActivity() {

    private lateinit var binding: ActivityLoginBinding
    /**
     * Created by viewModels(), so it is scoped to this activity and survives configuration
     * changes; its authState is watched in observeViewModel.
     */
    private val viewModel: AuthViewModel by viewModels()
    private lateinit var tokenManager: TokenManager
    private lateinit var googleSignInClient: GoogleSignInClient

    /**
     * Flipped by tvSwitchMode and passed to loginWithEmail; false means sign in, true means
     * register.
     */
    private var isSignUpMode = false
    /**
     * These defaults are replaced in onCreate; only the exact values "otp" and "firebase" are
     * checked, so any other value takes the email or custom API branch.
     */
    private var authType = "standard"
    private var otpProvider = "custom_api"

    /**
     * Registered as a field initializer because registerForActivityResult must run before the
     * activity is started. A result code other than RESULT_OK, such as a cancelled picker, is
     * ignored without a message.
     */
    private val googleSignInLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(result.data)
            try {
                // getResult throws ApiException when sign-in failed; it is caught below.
                val account = task.getResult(ApiException::class.java)
                val idToken = account.idToken
                if (idToken != null) {
                    // The null argument is the access token; only the ID token is needed to build
                    // the Firebase credential, which is tagged "google".
                    val firebaseCredential = GoogleAuthProvider.getCredential(idToken, null)
                    viewModel.loginWithCredential(firebaseCredential, "google")
                } else {
                    showError("Google ID Token is empty. Please verify Web Client ID.")
                }
            } catch (e: ApiException) {
                showError("Google login failed: ${e.localizedMessage}")
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        tokenManager = TokenManager(this)
        // Read before the layout is built so the button label and the section choice both use the
        // stored values.
        authType = tokenManager.getAuthType()
        otpProvider = tokenManager.getOtpProvider()

        // Returning here leaves binding uninitialized and no listeners or observers attached,
        // which is fine because the activity is finishing.
        if (viewModel.isLoggedIn()) {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
            return
        }

        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // btnSelectEmail is the entry point for both the email and OTP sections; only its label is
        // set here, and the section is chosen in the toggle listener.
        if (authType == "otp") {
            binding.btnSelectEmail.text = "OTP Login"
        } else {
            binding.btnSelectEmail.text = "Email"
        }

        setupGoogleSignIn()
        setupListeners()
        observeViewModel()
    }

    private fun setupGoogleSignIn() {
        // requestIdToken with this client ID is what makes the returned account carry the idToken
        // checked in the launcher.
        val webClientId = getString(R.string.google_web_client_id)
        val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestIdToken(webClientId)
            .requestEmail()
            .build()
        googleSignInClient = GoogleSignIn.getClient(this, gso)
    }

    private fun setupListeners() {
        // The listener also fires when a button is unchecked; only the newly checked one acts, and
        // resetState runs before the sections change.
        binding.authModeToggleGroup.addOnButtonCheckedListener { _, checkedId, isChecked ->
            if (isChecked) {
                viewModel.resetState()
                when (checkedId) {
                    R.id.btnSelectEmail -> {
                        if (authType == "otp") {
                            binding.otpAuthSection.visibility = View.VISIBLE
                            binding.emailAuthSection.visibility = View.GONE
                        } else {
                            binding.otpAuthSection.visibility = View.GONE
                            binding.emailAuthSection.visibility = View.VISIBLE
                        }
                        binding.googleAuthSection.visibility = View.GONE
                    }
                    R.id.btnSelectGoogle -> {
                        binding.otpAuthSection.visibility = View.GONE
                        binding.emailAuthSection.visibility = View.GONE
                        binding.googleAuthSection.visibility = View.VISIBLE
                    }
                }
            }
        }

        binding.btnEmailSubmit.setOnClickListener {
            val email = binding.etEmail.text.toString().trim()
            val password = binding.etPassword.text.toString().trim()

            // For example, "user@" fails the pattern; a password of "12345" (5 characters after
            // trimming) is rejected.
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                binding.etEmail.error = "Please enter a valid email address"
                return@setOnClickListener
            }
            if (password.length < 6) {
                binding.etPassword.error = "Password must be at least 6 characters"
                return@setOnClickListener
            }

            viewModel.loginWithEmail(email, password, isSignUpMode)
        }

        binding.tvSwitchMode.setOnClickListener {
            isSignUpMode = !isSignUpMode
            if (isSignUpMode) {
                binding.emailTitle.text = "Create SARU TV Account"
                binding.btnEmailSubmit.text = "Register & Sign In"
                binding.tvSwitchMode.text = "Already have an account? Sign In"
            } else {
                binding.emailTitle.text = "Sign In with Email"
                binding.btnEmailSubmit.text = "Sign In"
                binding.tvSwitchMode.text = "Don't have an account? Sign Up"
            }
        }

        // The phone number is only checked for being non-empty. The Firebase path also receives
        // the activity, since `this` here is LoginActivity.
        binding.btnSendOtp.setOnClickListener {
            val phone = binding.etPhone.text.toString().trim()
            if (phone.isEmpty()) {
                binding.etPhone.error = "Phone number is required"
                return@setOnClickListener
            }

            if (otpProvider == "firebase") {
                viewModel.sendVerificationCode(phone, this)
            } else {
                viewModel.sendOtpCustom(phone)
            }
        }

        binding.btnVerifyOtp.setOnClickListener {
            val phone = binding.etPhone.text.toString().trim()
            val otpCode = binding.etOtpCode.text.toString().trim()
            // Blank optional fields are sent as null rather than as empty strings.
            val name = binding.etOtpName.text.toString().trim().ifEmpty { null }
            val userEmail = binding.etOtpEmail.text.toString().trim().ifEmpty { null }

            // The length check already covers the empty case; codes longer than six characters or
            // containing non-digits still pass.
            if (otpCode.isEmpty() || otpCode.length < 6) {
                binding.etOtpCode.error = "Please enter a valid 6-digit OTP code"
                return@setOnClickListener
            }

            // Firebase verification needs only the code; the custom API call re-reads the phone,
            // which the field lock after sending keeps unchanged.
            if (otpProvider == "firebase") {
                viewModel.verifyOtp(otpCode)
            } else {
                viewModel.verifyOtpCustom(phone, otpCode, name, userEmail)
            }
        }

        binding.btnGoogleSignIn.setOnClickListener {
            // The account chooser's result is delivered to googleSignInLauncher.
            val signInIntent = googleSignInClient.signInIntent
            googleSignInLauncher.launch(signInIntent)
        }
    }

    private fun observeViewModel() {
        // Observed with the activity as lifecycle owner, so updates are delivered only while it is
        // at least started.
        viewModel.authState.observe(this) { state ->
            when (state) {
                is AuthState.Idle -> setLoading(false)
                is AuthState.Loading -> setLoading(true)
                is AuthState.OtpSentCustom -> {
                    setLoading(false)
                    Toast.makeText(this, state.message, Toast.LENGTH_LONG).show()
                    // Showing the code section, hiding the send button and disabling the phone
                    // field ensure that verification uses the same number the code was sent to.
                    binding.otpVerificationSection.visibility = View.VISIBLE
                    binding.btnSendOtp.visibility = View.GONE
                    binding.tilPhone.isEnabled = false
                }
                is AuthState.CodeSent -> {
                    setLoading(false)
                    Toast.makeText(this, "Firebase verification code sent", Toast.LENGTH_LONG).show()
                    binding.otpVerificationSection.visibility = View.VISIBLE
                    binding.btnSendOtp.visibility = View.GONE
                    binding.tilPhone.isEnabled = false
                }
                is AuthState.Success -> {
                    setLoading(false)
                    Toast.makeText(this, state.message, Toast.LENGTH_LONG).show()
                    startActivity(Intent(this, HomeActivity::class.java))
                    // Finishing removes the login screen from the back stack.
                    finish()
                }
                is AuthState.Error -> {
                    setLoading(false)
                    showError(state.message)
                }
                else -> setLoading(false)
            }
        }
    }

    /**
     * All four action buttons are toggled together so that no second request can be started while
     * one is pending.
     */
    private fun setLoading(isLoading: Boolean) {
        if (isLoading) {
            binding.loadingIndicator.visibility = View.VISIBLE
            binding.btnEmailSubmit.isEnabled = false
            binding.btnGoogleSignIn.isEnabled = false
            binding.btnSendOtp.isEnabled = false
            binding.btnVerifyOtp.isEnabled = false
        } else {
            binding.loadingIndicator.visibility = View.GONE
            binding.btnEmailSubmit.isEnabled = true
            binding.btnGoogleSignIn.isEnabled = true
            binding.btnSendOtp.isEnabled = true
            binding.btnVerifyOtp.isEnabled = true
        }
    }

    /**
     * Used both for view model errors and for Google sign-in failures raised in the launcher.
     */
    private fun showError(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}
