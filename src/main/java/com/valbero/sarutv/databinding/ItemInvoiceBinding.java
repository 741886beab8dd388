/*
 * Turns the item_invoice layout, rooted at a MaterialCardView, into an object with four TextView
 * fields for the amount, date, id and plan views. Callers get one from an inflate overload or by
 * passing an existing view to bind. Either path ends in bind, which checks the views in field
 * order and throws, naming the first absent one, instead of returning a partial binding.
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

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemInvoiceBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final TextView tvInvoiceAmount;

  @NonNull
  public final TextView tvInvoiceDate;

  @NonNull
  public final TextView tvInvoiceId;

  @NonNull
  public final TextView tvInvoicePlan;

  private ItemInvoiceBinding(@NonNull MaterialCardView rootView,
      @NonNull TextView tvInvoiceAmount, @NonNull TextView tvInvoiceDate,
      @NonNull TextView tvInvoiceId, @NonNull TextView tvInvoicePlan) {
    this.rootView = rootView;
    this.tvInvoiceAmount = tvInvoiceAmount;
    this.tvInvoiceDate = tvInvoiceDate;
    this.tvInvoiceId = tvInvoiceId;
    this.tvInvoicePlan = tvInvoicePlan;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the card's XML layout parameters have nothing to resolve against and are
   * not applied; the card is returned unattached.
   */
  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemInvoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_invoice, parent, false);
    // Attaching here rather than through the inflater keeps the value passed to bind the card
    // itself, not the parent, which the cast in bind relies on.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemInvoiceBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      id = R.id.tvInvoiceAmount;
      TextView tvInvoiceAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceAmount == null) {
        break missingId;
      }

      id = R.id.tvInvoiceDate;
      TextView tvInvoiceDate = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceDate == null) {
        break missingId;
      }

      id = R.id.tvInvoiceId;
      TextView tvInvoiceId = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoiceId == null) {
        break missingId;
      }

      id = R.id.tvInvoicePlan;
      TextView tvInvoicePlan = ViewBindings.findChildViewById(rootView, id);
      if (tvInvoicePlan == null) {
        break missingId;
      }

      return new ItemInvoiceBinding((MaterialCardView) rootView, tvInvoiceAmount, tvInvoiceDate,
          tvInvoiceId, tvInvoicePlan);
    }
    // If several views are absent, only the first one checked is named; for example,
    // tvInvoiceAmount is reported over tvInvoiceId because it is looked up first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
