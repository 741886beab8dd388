/*
 * Binds the player screen's layout, rooted at a ConstraintLayout, to typed references for its 14
 * required views, among them a ViewPager2 and the auto-play card widgets. inflate loads
 * R.layout.activity_player, attaches it to parent only when asked, and passes the root to bind.
 * bind looks up each ID in turn and throws a NullPointerException naming the first absent entry.
 * An instance exists only when every lookup succeeded, so getRoot and all fields are non-null on
 * it.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

/**
 * Fields are final and set only through the private constructor, so one binding stays tied to one
 * inflated tree for its lifetime.
 */
public final class ActivityPlayerBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each field's declared class is the type bind casts its lookup result to; a layout view of an
     * incompatible class fails with ClassCastException inside bind.
     */
    @NonNull
    public final MaterialButton btnAutoPlayCancel;
    /**
     * btnBack and btnBookmark are typed ImageButton, unlike the MaterialButton above, so the
     * layout must use an ImageButton or a subclass for these IDs.
     */
    @NonNull
    public final ImageButton btnBack;
    @NonNull
    public final ImageButton btnBookmark;
    @NonNull
    public final MaterialCardView cardAutoPlay;
    /**
     * Two separate ProgressBar fields; bind checks each ID on its own, so both must be present in
     * the layout.
     */
    @NonNull
    public final ProgressBar pbAutoPlayCircle;
    @NonNull
    public final ProgressBar playerLoading;
    @NonNull
    public final LinearLayout playerTopBar;
    @NonNull
    public final MaterialCardView premiumBadge;
    @NonNull
    public final TextView tvAutoPlaySeconds;
    @NonNull
    public final TextView tvAutoPlayTitle;
    @NonNull
    public final TextView tvPremiumStatus;
    @NonNull
    public final TextView tvShowAuthor;
    @NonNull
    public final TextView tvShowTitle;
    @NonNull
    public final ViewPager2 viewPagerVideos;

    /**
     * Only bind calls this; it stores the arguments without checking them.
     */
    private ActivityPlayerBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialButton btnAutoPlayCancel, @NonNull ImageButton btnBack,
            @NonNull ImageButton btnBookmark, @NonNull MaterialCardView cardAutoPlay,
            @NonNull ProgressBar pbAutoPlayCircle, @NonNull ProgressBar playerLoading,
            @NonNull LinearLayout playerTopBar, @NonNull MaterialCardView premiumBadge,
            @NonNull TextView tvAutoPlaySeconds, @NonNull TextView tvAutoPlayTitle,
            @NonNull TextView tvPremiumStatus, @NonNull TextView tvShowAuthor,
            @NonNull TextView tvShowTitle, @NonNull ViewPager2 viewPagerVideos) {
        this.rootView = rootView;
        this.btnAutoPlayCancel = btnAutoPlayCancel;
        this.btnBack = btnBack;
        this.btnBookmark = btnBookmark;
        this.cardAutoPlay = cardAutoPlay;
        this.pbAutoPlayCircle = pbAutoPlayCircle;
        this.playerLoading = playerLoading;
        this.playerTopBar = playerTopBar;
        this.premiumBadge = premiumBadge;
        this.tvAutoPlaySeconds = tvAutoPlaySeconds;
        this.tvAutoPlayTitle = tvAutoPlayTitle;
        this.tvPremiumStatus = tvPremiumStatus;
        this.tvShowAuthor = tvShowAuthor;
        this.tvShowTitle = tvShowTitle;
        this.viewPagerVideos = viewPagerVideos;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent and no attachment: the root gets no parent layout params and stays detached
     * until the caller places it.
     */
    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPlayerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout root, not parent; a true
        // attachToParent with a null parent fails at addView with NullPointerException.
        View root = inflater.inflate(R.layout.activity_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attaching happens before bind, so a missing view throws after the root is already in
        // parent.
        return bind(root);
    }

    @NonNull
    public static ActivityPlayerBinding bind(@NonNull View rootView) {
        // Holds the ID being looked up so the error lines can name it after a break.
        int id;
        // A break from any check skips the return; reaching the return means all 14 views were
        // found.
        missingId: {
            id = R.id.btnAutoPlayCancel;
            // findChildViewById yields null when no descendant carries the ID, which triggers the
            // break before any later lookup runs.
            MaterialButton btnAutoPlayCancel = ViewBindings.findChildViewById(rootView, id);
            if (btnAutoPlayCancel == null) {
                break missingId;
            }

            id = R.id.btnBack;
            ImageButton btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }

            id = R.id.btnBookmark;
            ImageButton btnBookmark = ViewBindings.findChildViewById(rootView, id);
            if (btnBookmark == null) {
                break missingId;
            }

            id = R.id.cardAutoPlay;
            MaterialCardView cardAutoPlay = ViewBindings.findChildViewById(rootView, id);
            if (cardAutoPlay == null) {
                break missingId;
            }

            id = R.id.pbAutoPlayCircle;
            ProgressBar pbAutoPlayCircle = ViewBindings.findChildViewById(rootView, id);
            if (pbAutoPlayCircle == null) {
                break missingId;
            }

            id = R.id.playerLoading;
            ProgressBar playerLoading = ViewBindings.findChildViewById(rootView, id);
            if (playerLoading == null) {
                break missingId;
            }

            id = R.id.playerTopBar;
            LinearLayout playerTopBar = ViewBindings.findChildViewById(rootView, id);
            if (playerTopBar == null) {
                break missingId;
            }

            id = R.id.premiumBadge;
            MaterialCardView premiumBadge = ViewBindings.findChildViewById(rootView, id);
            if (premiumBadge == null) {
                break missingId;
            }

            id = R.id.tvAutoPlaySeconds;
            TextView tvAutoPlaySeconds = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoPlaySeconds == null) {
                break missingId;
            }

            id = R.id.tvAutoPlayTitle;
            TextView tvAutoPlayTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvAutoPlayTitle == null) {
                break missingId;
            }

            id = R.id.tvPremiumStatus;
            TextView tvPremiumStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvPremiumStatus == null) {
                break missingId;
            }

            id = R.id.tvShowAuthor;
            TextView tvShowAuthor = ViewBindings.findChildViewById(rootView, id);
            if (tvShowAuthor == null) {
                break missingId;
            }

            id = R.id.tvShowTitle;
            TextView tvShowTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvShowTitle == null) {
                break missingId;
            }

            // Last lookup. If only the pager is missing, the 13 checks above pass, id stays
            // R.id.viewPagerVideos, and the message names that entry.
            id = R.id.viewPagerVideos;
            ViewPager2 viewPagerVideos = ViewBindings.findChildViewById(rootView, id);
            if (viewPagerVideos == null) {
                break missingId;
            }

            // Arguments follow the constructor's parameter order; the root cast runs only after
            // all children are found, so a root that is not a ConstraintLayout throws
            // ClassCastException here.
            return new ActivityPlayerBinding((ConstraintLayout) rootView, btnAutoPlayCancel, btnBack,
                    btnBookmark, cardAutoPlay, pbAutoPlayCircle, playerLoading, playerTopBar,
                    premiumBadge, tvAutoPlaySeconds, tvAutoPlayTitle, tvPremiumStatus, tvShowAuthor,
                    tvShowTitle, viewPagerVideos);
        }
        // getResourceName converts the int ID into its package:type/entry name for the message,
        // and throws Resources.NotFoundException if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
