/*
 * Binds the dialog_receipt_detail layout to thirteen required views under a MaterialCardView root:
 * one ImageButton and twelve TextViews. The two inflate methods build the view tree and route it
 * through bind, which also accepts a tree inflated elsewhere. bind fetches each id in alphabetical
 * order, stops at the first missing one and throws a NullPointerException naming it, so the
 * private constructor runs only with all thirteen views in hand. The object keeps only final
 * references and gives callers no way to replace them.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class DialogReceiptDetailBinding implements ViewBinding {
  /**
   * Exposed through getRoot rather than as a public field; its type matches the cast made in bind.
   */
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Like each public field here, it is set once in the constructor and is never null, because bind
   * gives up before construction if any lookup fails.
   */
  @NonNull
  public final ImageButton btnCloseReceipt;

  @NonNull
  public final TextView tvReceiptBuyerEmail;

  @NonNull
  public final TextView tvReceiptBuyerName;

  @NonNull
  public final TextView tvReceiptCompanyEmail;

  @NonNull
  public final TextView tvReceiptCompanyName;

  @NonNull
  public final TextView tvReceiptExpiresAt;

  @NonNull
  public final TextView tvReceiptNumber;

  @NonNull
  public final TextView tvReceiptPaymentId;

  @NonNull
  public final TextView tvReceiptPaymentMethod;

  @NonNull
  public final TextView tvReceiptPlanName;

  @NonNull
  public final TextView tvReceiptPurchaseDate;

  @NonNull
  public final TextView tvReceiptStartsAt;

  @NonNull
  public final TextView tvReceiptTotalAmount;

  /**
   * Parameter order matches both the field order and the argument order in bind. Change all three
   * together when a view is added, because twelve parameters share the TextView type and a swap
   * between two of them would still compile.
   */
  private DialogReceiptDetailBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnCloseReceipt, @NonNull TextView tvReceiptBuyerEmail,
      @NonNull TextView tvReceiptBuyerName, @NonNull TextView tvReceiptCompanyEmail,
      @NonNull TextView tvReceiptCompanyName, @NonNull TextView tvReceiptExpiresAt,
      @NonNull TextView tvReceiptNumber, @NonNull TextView tvReceiptPaymentId,
      @NonNull TextView tvReceiptPaymentMethod, @NonNull TextView tvReceiptPlanName,
      @NonNull TextView tvReceiptPurchaseDate, @NonNull TextView tvReceiptStartsAt,
      @NonNull TextView tvReceiptTotalAmount) {
    this.rootView = rootView;
    this.btnCloseReceipt = btnCloseReceipt;
    this.tvReceiptBuyerEmail = tvReceiptBuyerEmail;
    this.tvReceiptBuyerName = tvReceiptBuyerName;
    this.tvReceiptCompanyEmail = tvReceiptCompanyEmail;
    this.tvReceiptCompanyName = tvReceiptCompanyName;
    this.tvReceiptExpiresAt = tvReceiptExpiresAt;
    this.tvReceiptNumber = tvReceiptNumber;
    this.tvReceiptPaymentId = tvReceiptPaymentId;
    this.tvReceiptPaymentMethod = tvReceiptPaymentMethod;
    this.tvReceiptPlanName = tvReceiptPlanName;
    this.tvReceiptPurchaseDate = tvReceiptPurchaseDate;
    this.tvReceiptStartsAt = tvReceiptStartsAt;
    this.tvReceiptTotalAmount = tvReceiptTotalAmount;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReceiptDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): no parent layout params and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReceiptDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so that the returned View is the layout root bind expects.
    // The caller's flag decides only the addView call below.
    View root = inflater.inflate(R.layout.dialog_receipt_detail, parent, false);
    if (attachToParent) {
      // Throws NullPointerException when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReceiptDetailBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    // findChildViewById is generic and takes its target type from each local variable. So a view
    // that is found under an id but has another class fails with ClassCastException at that
    // assignment, instead of reaching the labeled break.
    missingId: {
      id = R.id.btnCloseReceipt;
      ImageButton btnCloseReceipt = ViewBindings.findChildViewById(rootView, id);
      if (btnCloseReceipt == null) {
        break missingId;
      }

      id = R.id.tvReceiptBuyerEmail;
      TextView tvReceiptBuyerEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptBuyerEmail == null) {
        break missingId;
      }

      id = R.id.tvReceiptBuyerName;
      TextView tvReceiptBuyerName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptBuyerName == null) {
        break missingId;
      }

      id = R.id.tvReceiptCompanyEmail;
      TextView tvReceiptCompanyEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptCompanyEmail == null) {
        break missingId;
      }

      id = R.id.tvReceiptCompanyName;
      TextView tvReceiptCompanyName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptCompanyName == null) {
        break missingId;
      }

      id = R.id.tvReceiptExpiresAt;
      TextView tvReceiptExpiresAt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptExpiresAt == null) {
        break missingId;
      }

      // With tvReceiptNumber and tvReceiptTotalAmount both absent, the exception names
      // tvReceiptNumber, and the six lookups after it never run.
      id = R.id.tvReceiptNumber;
      TextView tvReceiptNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptNumber == null) {
        break missingId;
      }

      id = R.id.tvReceiptPaymentId;
      TextView tvReceiptPaymentId = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPaymentId == null) {
        break missingId;
      }

      id = R.id.tvReceiptPaymentMethod;
      TextView tvReceiptPaymentMethod = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPaymentMethod == null) {
        break missingId;
      }

      id = R.id.tvReceiptPlanName;
      TextView tvReceiptPlanName = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPlanName == null) {
        break missingId;
      }

      id = R.id.tvReceiptPurchaseDate;
      TextView tvReceiptPurchaseDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptPurchaseDate == null) {
        break missingId;
      }

      id = R.id.tvReceiptStartsAt;
      TextView tvReceiptStartsAt = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptStartsAt == null) {
        break missingId;
      }

      id = R.id.tvReceiptTotalAmount;
      TextView tvReceiptTotalAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvReceiptTotalAmount == null) {
        break missingId;
      }

      return new DialogReceiptDetailBinding((MaterialCardView) rootView, btnCloseReceipt,
          tvReceiptBuyerEmail, tvReceiptBuyerName, tvReceiptCompanyEmail, tvReceiptCompanyName,
          tvReceiptExpiresAt, tvReceiptNumber, tvReceiptPaymentId, tvReceiptPaymentMethod,
          tvReceiptPlanName, tvReceiptPurchaseDate, tvReceiptStartsAt, tvReceiptTotalAmount);
    }
    // Builds the message from the resource entry name of the failing id rather than from the raw
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
