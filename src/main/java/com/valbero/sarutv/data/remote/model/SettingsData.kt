/*
 * Describes the app-wide configuration read from JSON, with each Kotlin property bound by Gson's
 * SerializedName to a snake_case key. It covers startup, sign-in and content switches plus page
 * links.
 */
package com.valbero.sarutv.data.remote.model

import com.google.gson.annotations.SerializedName

/**
 * The default values on enableAiDanmaku, authType, otpProvider and the three page URLs apply when
 * this class is constructed directly in Kotlin code.
 */
data class SettingsData(
    @SerializedName("app_version") val appVersion: String,
    @SerializedName("maintenance_mode") val maintenanceMode: Boolean,
    @SerializedName("splash_screen_type") val splashScreenType: String?,
    @SerializedName("splash_screen_url") val splashScreenUrl: String?,
    @SerializedName("enable_ai_danmaku") val enableAiDanmaku: Boolean? = true,
    @SerializedName("auth_type") val authType: String? = "standard",
    @SerializedName("otp_provider") val otpProvider: String? = "custom_api",
    @SerializedName("otp_custom_api_url") val otpCustomApiUrl: String?,
    @SerializedName("otp_custom_api_method") val otpCustomApiMethod: String?,
    @SerializedName("subscription_promo_video_url") val subscriptionPromoVideoUrl: String?,
    @SerializedName("privacy_policy_url") val privacyPolicyUrl: String? = null,
    @SerializedName("terms_conditions_url") val termsConditionsUrl: String? = null,
    @SerializedName("faq_url") val faqUrl: String? = null
)
