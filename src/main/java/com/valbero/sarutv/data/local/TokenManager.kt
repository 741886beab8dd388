/*
 * Keeps the signed-in user's token, profile fields, feature flags and server-given links in one
 * encrypted preferences file. Login writes through saveAuthData, profile edits go through
 * updateProfileData, and logout empties the file through clearAuthData; the getters return the
 * stored value or a fixed default. Every writer uses apply(), so a value can be read at once while
 * the disk write runs in the background.
 */
package com.valbero.sarutv.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

class TokenManager(context: Context) {

    /**
     * Each TokenManager builds the same default master key and opens the same file, so separate
     * instances share one set of values.
     */
    private val masterKey = MasterKey.Builder(context)
        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
        .build()

    /**
     * Key names use deterministic AES-SIV so lookups by name work, while values use AES-GCM.
     */
    private val prefs: SharedPreferences = EncryptedSharedPreferences.create(
        context,
        PREFS_NAME,
        masterKey,
        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
    )

    // ── Save ──────────────────────────────────────────────────────
    fun saveAuthData(
        token: String,
        uid: String,
        name: String?,
        email: String?,
        phone: String?,
        provider: String
    ) {
        // putString with null removes the key, so a null name, email or phone reads back as null.
        // The avatar is left alone here, so an earlier one survives until clearAuthData.
        prefs.edit().apply {
            putString(KEY_SANCTUM_TOKEN, token)
            putString(KEY_USER_UID, uid)
            putString(KEY_USER_NAME, name)
            putString(KEY_USER_EMAIL, email)
            putString(KEY_USER_PHONE, phone)
            putString(KEY_USER_PROVIDER, provider)
            apply()
        }
    }

    // ── Getters ───────────────────────────────────────────────────
    fun getSanctumToken(): String? =
        prefs.getString(KEY_SANCTUM_TOKEN, null)

    fun getUserId(): String? =
        prefs.getString(KEY_USER_UID, null)

    fun getUserName(): String? =
        prefs.getString(KEY_USER_NAME, null)

    fun getUserEmail(): String? =
        prefs.getString(KEY_USER_EMAIL, null)

    fun getUserPhone(): String? =
        prefs.getString(KEY_USER_PHONE, null)

    fun getUserProvider(): String? =
        prefs.getString(KEY_USER_PROVIDER, null)
    // ── Avatar getter ─────────────────────────────────────────────────────────
    fun getUserAvatar(): String? =
        prefs.getString(KEY_USER_AVATAR, null)

    // ── Update profile fields ─────────────────────────────────────────────────
    fun updateProfileData(
        name: String?,
        email: String?,
        phone: String?,
        avatar: String?
    ) {
        // A null argument, avatar included, deletes that field rather than keeping its old value;
        // token, uid and provider are untouched.
        prefs.edit().apply {
            putString(KEY_USER_NAME, name)
            putString(KEY_USER_EMAIL, email)
            putString(KEY_USER_PHONE, phone)
            putString(KEY_USER_AVATAR, avatar)
            apply()
        }
    }

    // ── Clear ─────────────────────────────────────────────────────
    fun clearAuthData() {
        // Wipes every key, not only login data, so premium status, danmaku toggles, auth type, OTP
        // provider and links all return to their defaults.
        prefs.edit().clear().apply()
    }

    // ── Auth state check ──────────────────────────────────────────
    fun isLoggedIn(): Boolean = getSanctumToken() != null

    // ── App Settings & Feature Toggles ───────────────────────────
    fun setPremiumStatus(isPremium: Boolean) {
        prefs.edit().putBoolean(KEY_IS_PREMIUM, isPremium).apply()
    }

    fun isPremiumUser(): Boolean = prefs.getBoolean(KEY_IS_PREMIUM, false)

    fun setAiDanmakuGlobalEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLE_AI_DANMAKU_GLOBAL, enabled).apply()
    }

    /**
     * The defaults differ: with nothing stored, the global flag reads true and the per-user flag
     * below reads false.
     */
    fun isAiDanmakuGlobalEnabled(): Boolean = prefs.getBoolean(KEY_ENABLE_AI_DANMAKU_GLOBAL, true)

    fun setAiDanmakuEnabled(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_ENABLE_AI_DANMAKU_USER, enabled).apply()
    }

    fun isAiDanmakuEnabled(): Boolean = prefs.getBoolean(KEY_ENABLE_AI_DANMAKU_USER, false)

    fun setAuthType(authType: String) {
        prefs.edit().putString(KEY_AUTH_TYPE, authType).apply()
    }

    /**
     * The ?: is needed only because getString is declared nullable; a missing key already yields
     * standard.
     */
    fun getAuthType(): String = prefs.getString(KEY_AUTH_TYPE, "standard") ?: "standard"

    // ── OTP Settings & Links ─────────────────────────────────────
    fun setOtpProvider(otpProvider: String) {
        prefs.edit().putString(KEY_OTP_PROVIDER, otpProvider).apply()
    }

    fun getOtpProvider(): String = prefs.getString(KEY_OTP_PROVIDER, "custom_api") ?: "custom_api"

    /**
     * A null url removes the key, so the getter falls back to its default; the terms and FAQ
     * setters behave the same way.
     */
    fun setPrivacyPolicyUrl(url: String?) {
        prefs.edit().putString(KEY_PRIVACY_POLICY_URL, url).apply()
    }

    fun getPrivacyPolicyUrl(): String = prefs.getString(KEY_PRIVACY_POLICY_URL, "https://example.com/privacy") ?: "https://example.com/privacy"

    fun setTermsConditionsUrl(url: String?) {
        prefs.edit().putString(KEY_TERMS_CONDITIONS_URL, url).apply()
    }

    fun getTermsConditionsUrl(): String = prefs.getString(KEY_TERMS_CONDITIONS_URL, "https://example.com/terms") ?: "https://example.com/terms"

    fun setFaqUrl(url: String?) {
        prefs.edit().putString(KEY_FAQ_URL, url).apply()
    }

    fun getFaqUrl(): String = prefs.getString(KEY_FAQ_URL, "https://example.com/faq") ?: "https://example.com/faq"

    /**
     * Renaming any of these strings orphans values already saved under the old name.
     */
    companion object {
        private const val PREFS_NAME        = "sarutv_auth_prefs"
        private const val KEY_SANCTUM_TOKEN = "sanctum_token"
        private const val KEY_USER_UID      = "user_uid"
        private const val KEY_USER_NAME     = "user_name"
        private const val KEY_USER_EMAIL    = "user_email"
        private const val KEY_USER_PHONE    = "user_phone"
        private const val KEY_USER_PROVIDER = "user_provider"
        private const val KEY_IS_PREMIUM    = "is_premium_user"
        private const val KEY_ENABLE_AI_DANMAKU_GLOBAL = "enable_ai_danmaku_global"
        private const val KEY_ENABLE_AI_DANMAKU_USER = "enable_ai_danmaku_user"
        private const val KEY_USER_AVATAR = "user_avatar"

        // App settings & legal links
        private const val KEY_AUTH_TYPE = "auth_type"
        private const val KEY_OTP_PROVIDER = "otp_provider"
        private const val KEY_PRIVACY_POLICY_URL = "privacy_policy_url"
        private const val KEY_TERMS_CONDITIONS_URL = "terms_conditions_url"
        private const val KEY_FAQ_URL = "faq_url"
    }
}
