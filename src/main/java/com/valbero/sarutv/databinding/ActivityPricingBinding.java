/*
 * Gives typed access to the views of the activity_pricing layout, whose root is a
 * SwipeRefreshLayout. Either inflate overload inflates that layout and passes the root to bind.
 * bind looks up each required child by id in a fixed order and stops at the first one that is
 * absent. Only when all are found does it build the instance, so every field of a returned binding
 * is non-null and belongs to that one tree.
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

/**
 * Instances come only from bind, since the constructor is private, and every field is final, so a
 * binding never changes which views it holds.
 */
public final class ActivityPricingBinding implements ViewBinding {
  /**
   * This is the same object as swipeRefreshPricing, so getRoot() and that field refer to one view.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageButton btnPricingBack;

  @NonNull
  public final MaterialButton btnPricingCheckout;

  @NonNull
  public final MaterialCardView crownVisualCard;

  @NonNull
  public final MaterialCardView featuresCard;

  @NonNull
  public final LinearLayout plansListContainer;

  @NonNull
  public final ProgressBar pricingProgress;

  @NonNull
  public final LinearLayout pricingToolbar;

  /**
   * bind does not look this up by id: it casts the root and stores it here, so it is identical to
   * getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshPricing;

  @NonNull
  public final TextView tvPricingSubtitle;

  @NonNull
  public final TextView tvPricingTitle;

  private ActivityPricingBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageButton btnPricingBack, @NonNull MaterialButton btnPricingCheckout,
      @NonNull MaterialCardView crownVisualCard, @NonNull MaterialCardView featuresCard,
      @NonNull LinearLayout plansListContainer, @NonNull ProgressBar pricingProgress,
      @NonNull LinearLayout pricingToolbar, @NonNull SwipeRefreshLayout swipeRefreshPricing,
      @NonNull TextView tvPricingSubtitle, @NonNull TextView tvPricingTitle) {
    this.rootView = rootView;
    this.btnPricingBack = btnPricingBack;
    this.btnPricingCheckout = btnPricingCheckout;
    this.crownVisualCard = crownVisualCard;
    this.featuresCard = featuresCard;
    this.plansListContainer = plansListContainer;
    this.pricingProgress = pricingProgress;
    this.pricingToolbar = pricingToolbar;
    this.swipeRefreshPricing = swipeRefreshPricing;
    this.tvPricingSubtitle = tvPricingSubtitle;
    this.tvPricingTitle = tvPricingTitle;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPricingBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root element's layout parameters are not resolved against any
    // container and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPricingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; the parent only supplies layout parameters, and the addView
    // below attaches instead, which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.activity_pricing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPricingBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // A failed lookup breaks to the code after this block, with id still holding the id that
    // failed. For example, a tree lacking only tvPricingTitle passes every earlier check and
    // leaves id at R.id.tvPricingTitle.
    missingId: {
      id = R.id.btnPricingBack;
      ImageButton btnPricingBack = ViewBindings.findChildViewById(rootView, id);
      if (btnPricingBack == null) {
        break missingId;
      }

      id = R.id.btnPricingCheckout;
      MaterialButton btnPricingCheckout = ViewBindings.findChildViewById(rootView, id);
      if (btnPricingCheckout == null) {
        break missingId;
      }

      id = R.id.crownVisualCard;
      MaterialCardView crownVisualCard = ViewBindings.findChildViewById(rootView, id);
      if (crownVisualCard == null) {
        break missingId;
      }

      id = R.id.featuresCard;
      MaterialCardView featuresCard = ViewBindings.findChildViewById(rootView, id);
      if (featuresCard == null) {
        break missingId;
      }

      id = R.id.plansListContainer;
      LinearLayout plansListContainer = ViewBindings.findChildViewById(rootView, id);
      if (plansListContainer == null) {
        break missingId;
      }

      id = R.id.pricingProgress;
      ProgressBar pricingProgress = ViewBindings.findChildViewById(rootView, id);
      if (pricingProgress == null) {
        break missingId;
      }

      id = R.id.pricingToolbar;
      LinearLayout pricingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (pricingToolbar == null) {
        break missingId;
      }

      // This cast sits in the middle of the sequence. A root that is not a SwipeRefreshLayout
      // therefore fails here with a ClassCastException once the earlier lookups pass, and the
      // later views are never checked.
      SwipeRefreshLayout swipeRefreshPricing = (SwipeRefreshLayout) rootView;

      id = R.id.tvPricingSubtitle;
      TextView tvPricingSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPricingSubtitle == null) {
        break missingId;
      }

      id = R.id.tvPricingTitle;
      TextView tvPricingTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvPricingTitle == null) {
        break missingId;
      }

      return new ActivityPricingBinding((SwipeRefreshLayout) rootView, btnPricingBack,
          btnPricingCheckout, crownVisualCard, featuresCard, plansListContainer, pricingProgress,
          pricingToolbar, swipeRefreshPricing, tvPricingSubtitle, tvPricingTitle);
    }
    // getResourceName gives the full package:id/entry name of the failed id, so the message says
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
