/*
 * Wraps the item_trial_pack layout, a trial offer card with a call-to-action button, in a set of
 * typed view references. The inflate overloads expand the layout and delegate to bind, which finds
 * each required child in turn and builds the instance through the private constructor. The root
 * must be a MaterialCardView and is exposed both by getRoot and as cardTrialPack. A missing child
 * makes bind throw, naming the first id it could not find.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemTrialPackBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as MaterialButton, so the assignment in bind fails with ClassCastException if the layout
   * puts a different view class under this id.
   */
  @NonNull
  public final MaterialButton btnTrialPackCta;

  /**
   * Same object as the root: bind assigns the cast root here instead of searching for a child.
   */
  @NonNull
  public final MaterialCardView cardTrialPack;

  @NonNull
  public final TextView tvTrialPackBillingCycle;

  @NonNull
  public final TextView tvTrialPackCurrencySymbol;

  @NonNull
  public final TextView tvTrialPackName;

  @NonNull
  public final TextView tvTrialPackPriceNote;

  @NonNull
  public final TextView tvTrialPackTagLine;

  @NonNull
  public final TextView tvTrialPackTrialPrice;

  private ItemTrialPackBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnTrialPackCta, @NonNull MaterialCardView cardTrialPack,
      @NonNull TextView tvTrialPackBillingCycle, @NonNull TextView tvTrialPackCurrencySymbol,
      @NonNull TextView tvTrialPackName, @NonNull TextView tvTrialPackPriceNote,
      @NonNull TextView tvTrialPackTagLine, @NonNull TextView tvTrialPackTrialPrice) {
    this.rootView = rootView;
    this.btnTrialPackCta = btnTrialPackCta;
    this.cardTrialPack = cardTrialPack;
    this.tvTrialPackBillingCycle = tvTrialPackBillingCycle;
    this.tvTrialPackCurrencySymbol = tvTrialPackCurrencySymbol;
    this.tvTrialPackName = tvTrialPackName;
    this.tvTrialPackPriceNote = tvTrialPackPriceNote;
    this.tvTrialPackTagLine = tvTrialPackTagLine;
    this.tvTrialPackTrialPrice = tvTrialPackTrialPrice;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrialPackBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach, so the caller adds getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrialPackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, the inflater only uses it for layout params; attaching happens
    // afterwards. attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_trial_pack, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrialPackBinding bind(@NonNull View rootView) {
    int id;
    // A failed check breaks out of this block with id still holding the id just searched for,
    // which the code after the block turns into the error message.
    missingId: {
      id = R.id.btnTrialPackCta;
      MaterialButton btnTrialPackCta = ViewBindings.findChildViewById(rootView, id);
      if (btnTrialPackCta == null) {
        break missingId;
      }

      MaterialCardView cardTrialPack = (MaterialCardView) rootView;

      id = R.id.tvTrialPackBillingCycle;
      TextView tvTrialPackBillingCycle = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPackBillingCycle == null) {
        break missingId;
      }

      id = R.id.tvTrialPackCurrencySymbol;
      TextView tvTrialPackCurrencySymbol = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPackCurrencySymbol == null) {
        break missingId;
      }

      id = R.id.tvTrialPackName;
      TextView tvTrialPackName = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPackName == null) {
        break missingId;
      }

      id = R.id.tvTrialPackPriceNote;
      TextView tvTrialPackPriceNote = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPackPriceNote == null) {
        break missingId;
      }

      id = R.id.tvTrialPackTagLine;
      TextView tvTrialPackTagLine = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPackTagLine == null) {
        break missingId;
      }

      id = R.id.tvTrialPackTrialPrice;
      TextView tvTrialPackTrialPrice = ViewBindings.findChildViewById(rootView, id);
      if (tvTrialPackTrialPrice == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView field; a root that is not a
      // MaterialCardView would already have failed at the earlier cast.
      return new ItemTrialPackBinding((MaterialCardView) rootView, btnTrialPackCta, cardTrialPack,
          tvTrialPackBillingCycle, tvTrialPackCurrencySymbol, tvTrialPackName, tvTrialPackPriceNote,
          tvTrialPackTagLine, tvTrialPackTrialPrice);
    }
    // For example, a layout lacking tvTrialPackTagLine, with every earlier id present, produces a
    // message ending in id/tvTrialPackTagLine.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
