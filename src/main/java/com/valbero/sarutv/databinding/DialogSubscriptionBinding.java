/*
 * Binds the subscription dialog layout to typed references: its ConstraintLayout root plus fifteen
 * named child views, including the promo player, the plan list and loading spinner, the mute and
 * confirm buttons, and the text labels. Either inflate overload builds the view tree and hands the
 * root to bind. bind looks up every required id in alphabetical field order and throws a
 * NullPointerException naming the first one it cannot find. The private constructor only stores
 * the references, so every instance has passed bind's checks and each public final field is
 * non-null for the binding's lifetime.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class DialogSubscriptionBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot with its ConstraintLayout type, which bind obtains by
   * casting the view it was given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomActionsContainer;

  @NonNull
  public final ImageButton btnPromoMute;

  @NonNull
  public final MaterialButton btnSubscribeConfirm;

  @NonNull
  public final View notch;

  @NonNull
  public final LinearLayout plansContainer;

  @NonNull
  public final ProgressBar plansLoading;

  @NonNull
  public final PlayerView promoPlayerView;

  @NonNull
  public final MaterialCardView promoVideoCard;

  @NonNull
  public final NestedScrollView subscriptionScrollView;

  @NonNull
  public final FrameLayout trialPackContainer;

  @NonNull
  public final TextView tvBillingNote;

  @NonNull
  public final TextView tvOtherPlansLabel;

  @NonNull
  public final TextView tvSubDesc;

  @NonNull
  public final TextView tvSubTitle;

  @NonNull
  public final TextView tvTrialDisclosure;

  /**
   * Only stores references. The parameter order must match the new call at the end of bind,
   * because many parameters share a type and a swap would still compile but bind the wrong views.
   */
  private DialogSubscriptionBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomActionsContainer, @NonNull ImageButton btnPromoMute,
      @NonNull MaterialButton btnSubscribeConfirm, @NonNull View notch,
      @NonNull LinearLayout plansContainer, @NonNull ProgressBar plansLoading,
      @NonNull PlayerView promoPlayerView, @NonNull MaterialCardView promoVideoCard,
      @NonNull NestedScrollView subscriptionScrollView, @NonNull FrameLayout trialPackContainer,
      @NonNull TextView tvBillingNote, @NonNull TextView tvOtherPlansLabel,
      @NonNull TextView tvSubDesc, @NonNull TextView tvSubTitle,
      @NonNull TextView tvTrialDisclosure) {
    this.rootView = rootView;
    this.bottomActionsContainer = bottomActionsContainer;
    this.btnPromoMute = btnPromoMute;
    this.btnSubscribeConfirm = btnSubscribeConfirm;
    this.notch = notch;
    this.plansContainer = plansContainer;
    this.plansLoading = plansLoading;
    this.promoPlayerView = promoPlayerView;
    this.promoVideoCard = promoVideoCard;
    this.subscriptionScrollView = subscriptionScrollView;
    this.trialPackContainer = trialPackContainer;
    this.tvBillingNote = tvBillingNote;
    this.tvOtherPlansLabel = tvOtherPlansLabel;
    this.tvSubDesc = tvSubDesc;
    this.tvSubTitle = tvSubTitle;
    this.tvTrialDisclosure = tvTrialDisclosure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root comes back detached and the inflater
   * ignores its root layout parameters.
   */
  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSubscriptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout parameters for the root.
    // Attachment is forced off here and done by addView below, so bind always receives the
    // inflated root rather than the parent that inflate returns when it attaches.
    View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
    // When attachToParent is true the parent must be non-null, otherwise parent.addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSubscriptionBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Every failed check breaks to the code after this labeled block, and the only normal exit is
    // the return, so the throw is reached only with id set to the failed lookup. For example, if
    // notch is absent, the first three lookups succeed, id becomes R.id.notch and the message
    // names that resource.
    missingId: {
      id = R.id.bottomActionsContainer;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // throws ClassCastException at this assignment instead of taking the null path.
      LinearLayout bottomActionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (bottomActionsContainer == null) {
        break missingId;
      }

      id = R.id.btnPromoMute;
      ImageButton btnPromoMute = ViewBindings.findChildViewById(rootView, id);
      if (btnPromoMute == null) {
        break missingId;
      }

      id = R.id.btnSubscribeConfirm;
      MaterialButton btnSubscribeConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnSubscribeConfirm == null) {
        break missingId;
      }

      id = R.id.notch;
      View notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      id = R.id.plansContainer;
      LinearLayout plansContainer = ViewBindings.findChildViewById(rootView, id);
      if (plansContainer == null) {
        break missingId;
      }

      id = R.id.plansLoading;
      ProgressBar plansLoading = ViewBindings.findChildViewById(rootView, id);
      if (plansLoading == null) {
        break missingId;
      }

      id = R.id.promoPlayerView;
      PlayerView promoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (promoPlayerView == null) {
        break missingId;
      }

      id = R.id.promoVideoCard;
      MaterialCardView promoVideoCard = ViewBindings.findChildViewById(rootView, id);
      if (promoVideoCard == null) {
        break missingId;
      }

      id = R.id.subscriptionScrollView;
      NestedScrollView subscriptionScrollView = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionScrollView == null) {
        break missingId;
      }

      id = R.id.trialPackContainer;
      FrameLayout trialPackContainer = ViewBindings.findChildViewById(rootView, id);
      if (trialPackContainer == null) {
        break missingId;
      }

      id = R.id.tvBillingNote;
      TextView tvBillingNote = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingNote == null) {
        break missingId;
      }

      id = R.id.tvOtherPlansLabel;
      TextView tvOtherPlansLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherPlansLabel == null) {
        break missingId;
      }

      id = R.id.tvSubDesc;
      TextView tvSubDesc = ViewBindings.findChildViewById(rootView, id);
      if (tvSubDesc == null) {
        break missingId;
      }

      id = R.id.tvSubTitle;
      TextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTrialDisclosure;
      TextView tvTrialDisclosure = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialDisclosure == null) {
        break missingId;
      }

      // The root is cast only after all fifteen lookups pass, so a missing child is reported
      // before a wrong root type would raise ClassCastException.
      return new DialogSubscriptionBinding((ConstraintLayout) rootView, bottomActionsContainer,
          btnPromoMute, btnSubscribeConfirm, notch, plansContainer, plansLoading, promoPlayerView,
          promoVideoCard, subscriptionScrollView, trialPackContainer, tvBillingNote,
          tvOtherPlansLabel, tvSubDesc, tvSubTitle, tvTrialDisclosure);
    }
    // getResourceName turns the integer id into its package:type/entry name, so the message shows
    // a readable id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
