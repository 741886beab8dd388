/*
 * Holds typed references to the views of the item_subscription_plan layout, so callers can fill in
 * a plan card without repeated id lookups. Either inflate overload expands the layout and hands
 * the new root to bind. bind can also be called directly on a view inflated elsewhere; it resolves
 * each required child id in a fixed order and passes the results to the private constructor. The
 * root must be a MaterialCardView and doubles as cardPlan, so getRoot and cardPlan return the same
 * object. If a required child is absent, bind throws rather than returning a partly filled
 * binding.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

/**
 * Every field is final and set once in the constructor, so a binding stays tied to the one view
 * tree it was bound to.
 */
public final class ItemSubscriptionPlanBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; bind also passes this same object in as cardPlan, so
   * the two fields name one view.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardAutopayBadge;

  /**
   * Not looked up by id: bind assigns the cast root here, so a root of another class fails with
   * ClassCastException instead of the missing-view error.
   */
  @NonNull
  public final MaterialCardView cardPlan;

  @NonNull
  public final MaterialCardView cardTrialBadge;

  @NonNull
  public final LinearLayout planDetails;

  @NonNull
  public final LinearLayout planPriceContainer;

  /**
   * Typed as plain View, so any view class under this id satisfies the binding.
   */
  @NonNull
  public final View selectionIndicator;

  @NonNull
  public final TextView tvAutopayBadge;

  @NonNull
  public final TextView tvPlanCurrencySymbol;

  @NonNull
  public final TextView tvPlanDuration;

  @NonNull
  public final TextView tvPlanName;

  @NonNull
  public final TextView tvPlanPrice;

  @NonNull
  public final TextView tvTrialBadge;

  private ItemSubscriptionPlanBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardAutopayBadge, @NonNull MaterialCardView cardPlan,
      @NonNull MaterialCardView cardTrialBadge, @NonNull LinearLayout planDetails,
      @NonNull LinearLayout planPriceContainer, @NonNull View selectionIndicator,
      @NonNull TextView tvAutopayBadge, @NonNull TextView tvPlanCurrencySymbol,
      @NonNull TextView tvPlanDuration, @NonNull TextView tvPlanName, @NonNull TextView tvPlanPrice,
      @NonNull TextView tvTrialBadge) {
    this.rootView = rootView;
    this.cardAutopayBadge = cardAutopayBadge;
    this.cardPlan = cardPlan;
    this.cardTrialBadge = cardTrialBadge;
    this.planDetails = planDetails;
    this.planPriceContainer = planPriceContainer;
    this.selectionIndicator = selectionIndicator;
    this.tvAutopayBadge = tvAutopayBadge;
    this.tvPlanCurrencySymbol = tvPlanCurrencySymbol;
    this.tvPlanDuration = tvPlanDuration;
    this.tvPlanName = tvPlanName;
    this.tvPlanPrice = tvPlanPrice;
    this.tvTrialBadge = tvTrialBadge;
  }

  /**
   * Narrows ViewBinding.getRoot's View return type to MaterialCardView, so callers need no cast.
   */
  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container; use the
   * three-argument form when the target parent is known.
   */
  @NonNull
  public static ItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSubscriptionPlanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build layout params for parent without
    // attaching, so bind always receives the layout's own root. When attachToParent is true,
    // parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.item_subscription_plan, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSubscriptionPlanBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so when a check breaks out of this labeled
    // block, id still names the view that was not found and the code after the block can report
    // it.
    missingId: {
      id = R.id.cardAutopayBadge;
      // findChildViewById is generic, so this assignment casts to MaterialCardView; a view of
      // another type under this id fails with ClassCastException rather than the missing-view
      // error.
      MaterialCardView cardAutopayBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardAutopayBadge == null) {
        break missingId;
      }

      MaterialCardView cardPlan = (MaterialCardView) rootView;

      id = R.id.cardTrialBadge;
      MaterialCardView cardTrialBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardTrialBadge == null) {
        break missingId;
      }

      id = R.id.planDetails;
      LinearLayout planDetails = ViewBindings.findChildViewById(rootView, id);
      if (planDetails == null) {
        break missingId;
      }

      id = R.id.planPriceContainer;
      LinearLayout planPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (planPriceContainer == null) {
        break missingId;
      }

      id = R.id.selectionIndicator;
      View selectionIndicator = ViewBindings.findChildViewById(rootView, id);
      if (selectionIndicator == null) {
        break missingId;
      }

      id = R.id.tvAutopayBadge;
      TextView tvAutopayBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvAutopayBadge == null) {
        break missingId;
      }

      id = R.id.tvPlanCurrencySymbol;
      TextView tvPlanCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.tvPlanDuration;
      TextView tvPlanDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanDuration == null) {
        break missingId;
      }

      id = R.id.tvPlanName;
      TextView tvPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanName == null) {
        break missingId;
      }

      id = R.id.tvPlanPrice;
      TextView tvPlanPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvPlanPrice == null) {
        break missingId;
      }

      id = R.id.tvTrialBadge;
      TextView tvTrialBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialBadge == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field
      // and is the same object as cardPlan.
      return new ItemSubscriptionPlanBinding((MaterialCardView) rootView, cardAutopayBadge, cardPlan,
          cardTrialBadge, planDetails, planPriceContainer, selectionIndicator, tvAutopayBadge,
          tvPlanCurrencySymbol, tvPlanDuration, tvPlanName, tvPlanPrice, tvTrialBadge);
    }
    // getResourceName turns the stored id into its package:type/name form, so a missing
    // tvPlanPrice gives a message ending in id/tvPlanPrice. The local variable missingId does not
    // clash with the block label, because Java keeps labels and variables in separate namespaces.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
