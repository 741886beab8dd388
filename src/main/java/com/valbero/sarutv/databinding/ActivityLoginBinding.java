/*
 * Wires the login screen's layout to typed references so callers skip repeated view lookups. A
 * caller either uses inflate, which loads R.layout.activity_login, optionally adds it to a parent
 * and then calls bind, or calls bind directly on a view already inflated from that layout. bind
 * resolves 28 child views by ID, one after another, and stops at the first absent one by throwing
 * a NullPointerException that names its resource entry. An instance is built only when every
 * lookup succeeds, so getRoot and every public field are non-null on any instance.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valbero.sarutv.R;

/**
 * Holds one reference per required view plus the root, all final and set once, so a binding stays
 * tied to the view tree it was built from. The field list, the constructor parameters and bind's
 * lookups cover the same views; changing one without the others breaks the constructor call in
 * bind.
 */
public final class ActivityLoginBinding implements ViewBinding {
    /**
     * Root of the tree that every other field lives under; kept private and exposed through
     * getRoot with its concrete NestedScrollView type.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * Each public field refers to a descendant of rootView found by its matching R.id entry; the
     * declared type is what bind's lookup result is cast to, so a layout view of an incompatible
     * class fails there with ClassCastException.
     */
    @NonNull
    public final MaterialCardView authCard;
    @NonNull
    public final MaterialButtonToggleGroup authModeToggleGroup;
    @NonNull
    public final MaterialButton btnEmailSubmit;
    @NonNull
    public final MaterialButton btnGoogleSignIn;
    @NonNull
    public final MaterialButton btnSelectEmail;
    @NonNull
    public final MaterialButton btnSelectGoogle;
    @NonNull
    public final MaterialButton btnSendOtp;
    @NonNull
    public final MaterialButton btnVerifyOtp;
    @NonNull
    public final LinearLayout emailAuthSection;
    @NonNull
    public final TextView emailTitle;
    @NonNull
    public final TextInputEditText etEmail;
    @NonNull
    public final TextInputEditText etOtpCode;
    @NonNull
    public final TextInputEditText etOtpEmail;
    @NonNull
    public final TextInputEditText etOtpName;
    @NonNull
    public final TextInputEditText etPassword;
    @NonNull
    public final TextInputEditText etPhone;
    /**
     * Declared as plain View, so whatever widget class carries this ID is accepted.
     */
    @NonNull
    public final View glowBackgroundBottom;
    @NonNull
    public final View glowBackgroundTop;
    @NonNull
    public final LinearLayout googleAuthSection;
    @NonNull
    public final LinearLayout headerContainer;
    @NonNull
    public final ProgressBar loadingIndicator;
    @NonNull
    public final LinearLayout otpAuthSection;
    @NonNull
    public final TextView otpTitle;
    @NonNull
    public final LinearLayout otpVerificationSection;
    @NonNull
    public final TextInputLayout tilOtpEmail;
    @NonNull
    public final TextInputLayout tilOtpName;
    @NonNull
    public final TextInputLayout tilPhone;
    @NonNull
    public final TextView tvSwitchMode;

    /**
     * Private, so bind is the only way to create an instance; it does no checks of its own and
     * relies on bind having rejected every null.
     */
    private ActivityLoginBinding(@NonNull NestedScrollView rootView, @NonNull MaterialCardView authCard,
            @NonNull MaterialButtonToggleGroup authModeToggleGroup, @NonNull MaterialButton btnEmailSubmit,
            @NonNull MaterialButton btnGoogleSignIn, @NonNull MaterialButton btnSelectEmail,
            @NonNull MaterialButton btnSelectGoogle, @NonNull MaterialButton btnSendOtp,
            @NonNull MaterialButton btnVerifyOtp, @NonNull LinearLayout emailAuthSection,
            @NonNull TextView emailTitle, @NonNull TextInputEditText etEmail, @NonNull TextInputEditText etOtpCode,
            @NonNull TextInputEditText etOtpEmail, @NonNull TextInputEditText etOtpName,
            @NonNull TextInputEditText etPassword, @NonNull TextInputEditText etPhone,
            @NonNull View glowBackgroundBottom, @NonNull View glowBackgroundTop,
            @NonNull LinearLayout googleAuthSection, @NonNull LinearLayout headerContainer,
            @NonNull ProgressBar loadingIndicator, @NonNull LinearLayout otpAuthSection,
            @NonNull TextView otpTitle, @NonNull LinearLayout otpVerificationSection,
            @NonNull TextInputLayout tilOtpEmail, @NonNull TextInputLayout tilOtpName,
            @NonNull TextInputLayout tilPhone, @NonNull TextView tvSwitchMode) {
        // Plain assignments; their order has no effect because nothing reads the fields before the
        // constructor returns.
        this.rootView = rootView;
        this.authCard = authCard;
        this.authModeToggleGroup = authModeToggleGroup;
        this.btnEmailSubmit = btnEmailSubmit;
        this.btnGoogleSignIn = btnGoogleSignIn;
        this.btnSelectEmail = btnSelectEmail;
        this.btnSelectGoogle = btnSelectGoogle;
        this.btnSendOtp = btnSendOtp;
        this.btnVerifyOtp = btnVerifyOtp;
        this.emailAuthSection = emailAuthSection;
        this.emailTitle = emailTitle;
        this.etEmail = etEmail;
        this.etOtpCode = etOtpCode;
        this.etOtpEmail = etOtpEmail;
        this.etOtpName = etOtpName;
        this.etPassword = etPassword;
        this.etPhone = etPhone;
        this.glowBackgroundBottom = glowBackgroundBottom;
        this.glowBackgroundTop = glowBackgroundTop;
        this.googleAuthSection = googleAuthSection;
        this.headerContainer = headerContainer;
        this.loadingIndicator = loadingIndicator;
        this.otpAuthSection = otpAuthSection;
        this.otpTitle = otpTitle;
        this.otpVerificationSection = otpVerificationSection;
        this.tilOtpEmail = tilOtpEmail;
        this.tilOtpName = tilOtpName;
        this.tilPhone = tilPhone;
        this.tvSwitchMode = tvSwitchMode;
    }

    /**
     * Returns the same root on every call; callers pass it to setContentView or add it to a parent
     * themselves when inflate did not attach it.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and no attachment, so the root is inflated without parent layout params
     * and stays detached until the caller places it.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true needs a non-null parent, otherwise addView throws NullPointerException.
     */
    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is always false here so inflate returns the layout root itself rather than
        // parent; parent still supplies layout params, and attaching is done by hand just below.
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attaching, so a missing view throws while the root is already inside
        // parent.
        return bind(root);
    }

    /**
     * Accepts a view already inflated from activity_login; a root from another layout fails at the
     * first ID it lacks.
     */
    @NonNull
    public static ActivityLoginBinding bind(@NonNull View rootView) {
        // Declared outside the block so that after a break it still holds the ID of the lookup
        // that failed.
        int id;
        // Each break jumps past the return to the error lines below; the return is reached only
        // when all 28 lookups found a view.
        missingId: {
            id = R.id.authCard;
            // findChildViewById returns null when no descendant has this ID; checking right away
            // keeps later lookups from running once one is missing.
            MaterialCardView authCard = ViewBindings.findChildViewById(rootView, id);
            if (authCard == null) {
                break missingId;
            }

            // Every remaining lookup follows the same pattern: set id first, then look up, then
            // break on null, which is what lets the error lines report the right entry.
            id = R.id.authModeToggleGroup;
            MaterialButtonToggleGroup authModeToggleGroup = ViewBindings.findChildViewById(rootView, id);
            if (authModeToggleGroup == null) {
                break missingId;
            }

            id = R.id.btnEmailSubmit;
            MaterialButton btnEmailSubmit = ViewBindings.findChildViewById(rootView, id);
            if (btnEmailSubmit == null) {
                break missingId;
            }

            id = R.id.btnGoogleSignIn;
            MaterialButton btnGoogleSignIn = ViewBindings.findChildViewById(rootView, id);
            if (btnGoogleSignIn == null) {
                break missingId;
            }

            id = R.id.btnSelectEmail;
            MaterialButton btnSelectEmail = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectEmail == null) {
                break missingId;
            }

            id = R.id.btnSelectGoogle;
            MaterialButton btnSelectGoogle = ViewBindings.findChildViewById(rootView, id);
            if (btnSelectGoogle == null) {
                break missingId;
            }

            id = R.id.btnSendOtp;
            MaterialButton btnSendOtp = ViewBindings.findChildViewById(rootView, id);
            if (btnSendOtp == null) {
                break missingId;
            }

            id = R.id.btnVerifyOtp;
            MaterialButton btnVerifyOtp = ViewBindings.findChildViewById(rootView, id);
            if (btnVerifyOtp == null) {
                break missingId;
            }

            id = R.id.emailAuthSection;
            LinearLayout emailAuthSection = ViewBindings.findChildViewById(rootView, id);
            if (emailAuthSection == null) {
                break missingId;
            }

            id = R.id.emailTitle;
            TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
            if (emailTitle == null) {
                break missingId;
            }

            id = R.id.etEmail;
            TextInputEditText etEmail = ViewBindings.findChildViewById(rootView, id);
            if (etEmail == null) {
                break missingId;
            }

            id = R.id.etOtpCode;
            TextInputEditText etOtpCode = ViewBindings.findChildViewById(rootView, id);
            if (etOtpCode == null) {
                break missingId;
            }

            id = R.id.etOtpEmail;
            TextInputEditText etOtpEmail = ViewBindings.findChildViewById(rootView, id);
            if (etOtpEmail == null) {
                break missingId;
            }

            id = R.id.etOtpName;
            TextInputEditText etOtpName = ViewBindings.findChildViewById(rootView, id);
            if (etOtpName == null) {
                break missingId;
            }

            id = R.id.etPassword;
            TextInputEditText etPassword = ViewBindings.findChildViewById(rootView, id);
            if (etPassword == null) {
                break missingId;
            }

            id = R.id.etPhone;
            TextInputEditText etPhone = ViewBindings.findChildViewById(rootView, id);
            if (etPhone == null) {
                break missingId;
            }

            id = R.id.glowBackgroundBottom;
            View glowBackgroundBottom = ViewBindings.findChildViewById(rootView, id);
            if (glowBackgroundBottom == null) {
                break missingId;
            }

            id = R.id.glowBackgroundTop;
            View glowBackgroundTop = ViewBindings.findChildViewById(rootView, id);
            if (glowBackgroundTop == null) {
                break missingId;
            }

            id = R.id.googleAuthSection;
            LinearLayout googleAuthSection = ViewBindings.findChildViewById(rootView, id);
            if (googleAuthSection == null) {
                break missingId;
            }

            id = R.id.headerContainer;
            LinearLayout headerContainer = ViewBindings.findChildViewById(rootView, id);
            if (headerContainer == null) {
                break missingId;
            }

            id = R.id.loadingIndicator;
            ProgressBar loadingIndicator = ViewBindings.findChildViewById(rootView, id);
            if (loadingIndicator == null) {
                break missingId;
            }

            id = R.id.otpAuthSection;
            LinearLayout otpAuthSection = ViewBindings.findChildViewById(rootView, id);
            if (otpAuthSection == null) {
                break missingId;
            }

            id = R.id.otpTitle;
            TextView otpTitle = ViewBindings.findChildViewById(rootView, id);
            if (otpTitle == null) {
                break missingId;
            }

            id = R.id.otpVerificationSection;
            LinearLayout otpVerificationSection = ViewBindings.findChildViewById(rootView, id);
            if (otpVerificationSection == null) {
                break missingId;
            }

            id = R.id.tilOtpEmail;
            TextInputLayout tilOtpEmail = ViewBindings.findChildViewById(rootView, id);
            if (tilOtpEmail == null) {
                break missingId;
            }

            id = R.id.tilOtpName;
            TextInputLayout tilOtpName = ViewBindings.findChildViewById(rootView, id);
            if (tilOtpName == null) {
                break missingId;
            }

            id = R.id.tilPhone;
            TextInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
            if (tilPhone == null) {
                break missingId;
            }

            // Last check. If only this view is missing, the 27 lookups above succeed, the break
            // leaves id equal to R.id.tvSwitchMode, and the message names that entry.
            id = R.id.tvSwitchMode;
            TextView tvSwitchMode = ViewBindings.findChildViewById(rootView, id);
            if (tvSwitchMode == null) {
                break missingId;
            }

            // The cast of rootView happens only after every child is found; a root that is not a
            // NestedScrollView throws ClassCastException here instead of the missing-view error.
            return new ActivityLoginBinding((NestedScrollView) rootView, authCard, authModeToggleGroup,
                    btnEmailSubmit, btnGoogleSignIn, btnSelectEmail, btnSelectGoogle, btnSendOtp, btnVerifyOtp,
                    emailAuthSection, emailTitle, etEmail, etOtpCode, etOtpEmail, etOtpName, etPassword, etPhone,
                    glowBackgroundBottom, glowBackgroundTop, googleAuthSection, headerContainer, loadingIndicator,
                    otpAuthSection, otpTitle, otpVerificationSection, tilOtpEmail, tilOtpName, tilPhone, tvSwitchMode);
        }
        // getResourceName turns the numeric ID into package:type/entry form, such as
        // com.valbero.sarutv:id/authCard, so the message is readable; it throws
        // Resources.NotFoundException if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // NullPointerException is used because the failure is a required view resolving to null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
