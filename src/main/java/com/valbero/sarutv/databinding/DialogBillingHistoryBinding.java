/*
 * Gives typed access to the views of a billing history dialog rooted in a LinearLayout: a close
 * button, a container for invoices, and text views for details, expiry, plan name and a status
 * badge. Callers inflate the layout or pass an inflated root to bind, and bind checks all six ids
 * before the constructor runs, so no field of a returned instance is null.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class DialogBillingHistoryBinding implements ViewBinding {
  /**
   * Bound root; bind casts it to LinearLayout, so a layout whose root is any other type fails with
   * ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnCloseBilling;

  /**
   * Only found here, never filled; rows for invoices have to be added by the caller, and because
   * the field is final the same container serves for the life of the binding.
   */
  @NonNull
  public final LinearLayout invoicesContainer;

  @NonNull
  public final TextView tvBillingDetails;

  @NonNull
  public final TextView tvBillingExpiry;

  @NonNull
  public final TextView tvBillingPlanName;

  @NonNull
  public final TextView tvBillingStatusBadge;

  private DialogBillingHistoryBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnCloseBilling, @NonNull LinearLayout invoicesContainer,
      @NonNull TextView tvBillingDetails, @NonNull TextView tvBillingExpiry,
      @NonNull TextView tvBillingPlanName, @NonNull TextView tvBillingStatusBadge) {
    this.rootView = rootView;
    this.btnCloseBilling = btnCloseBilling;
    this.invoicesContainer = invoicesContainer;
    this.tvBillingDetails = tvBillingDetails;
    this.tvBillingExpiry = tvBillingExpiry;
    this.tvBillingPlanName = tvBillingPlanName;
    this.tvBillingStatusBadge = tvBillingStatusBadge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBillingHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the layout_ attributes on the root are not applied until
    // something adds it to a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBillingHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout parameters; attaching happens separately below, since
    // attaching here would make inflate return the parent rather than this layout's root.
    View root = inflater.inflate(R.layout.dialog_billing_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBillingHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // A break from any step leaves id set to the view that was not found, which the error path
    // after the block turns into a message.
    missingId: {
      id = R.id.btnCloseBilling;
      ImageButton btnCloseBilling = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseBilling == null) {
        break missingId;
      }

      id = R.id.invoicesContainer;
      LinearLayout invoicesContainer = ViewBindings.findChildViewById(rootView, id);
      if (invoicesContainer == null) {
        break missingId;
      }

      id = R.id.tvBillingDetails;
      TextView tvBillingDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingDetails == null) {
        break missingId;
      }

      id = R.id.tvBillingExpiry;
      TextView tvBillingExpiry = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingExpiry == null) {
        break missingId;
      }

      id = R.id.tvBillingPlanName;
      TextView tvBillingPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingPlanName == null) {
        break missingId;
      }

      id = R.id.tvBillingStatusBadge;
      TextView tvBillingStatusBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBillingStatusBadge == null) {
        break missingId;
      }

      return new DialogBillingHistoryBinding((LinearLayout) rootView, btnCloseBilling,
          invoicesContainer, tvBillingDetails, tvBillingExpiry, tvBillingPlanName,
          tvBillingStatusBadge);
    }
    // Converts the int id back into a readable name so the exception points at the view, for
    // example a name ending in id/invoicesContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
