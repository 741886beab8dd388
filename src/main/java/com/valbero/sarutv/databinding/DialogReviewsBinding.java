/*
 * Binds the dialog_reviews layout, rooted in a ConstraintLayout, to seventeen required views.
 * These include five separate star ImageViews, a LinearLayout, a RecyclerView, a ProgressBar, a
 * text input pair and several TextViews. Both inflate overloads end in bind, which checks the ids
 * one by one in alphabetical order. It either returns a fully populated binding or throws a
 * NullPointerException naming the first absent id. No field changes after construction.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valbero.sarutv.R;

public final class DialogReviewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageButton btnClose;

  @NonNull
  public final MaterialButton btnSubmitReview;

  @NonNull
  public final View dividerReviews;

  @NonNull
  public final View dragHandle;

  /**
   * etComment and tilComment are looked up independently; bind does not check that one sits inside
   * the other.
   */
  @NonNull
  public final TextInputEditText etComment;

  /**
   * The five stars are separate fields rather than an array, so code that treats them as a
   * sequence must list ivStar1 through ivStar5 itself.
   */
  @NonNull
  public final ImageView ivStar1;

  @NonNull
  public final ImageView ivStar2;

  @NonNull
  public final ImageView ivStar3;

  @NonNull
  public final ImageView ivStar4;

  @NonNull
  public final ImageView ivStar5;

  @NonNull
  public final LinearLayout ratingBarContainer;

  @NonNull
  public final ProgressBar reviewsLoading;

  @NonNull
  public final RecyclerView rvReviews;

  @NonNull
  public final TextInputLayout tilComment;

  @NonNull
  public final TextView tvNoReviews;

  @NonNull
  public final TextView tvSheetTitle;

  @NonNull
  public final TextView tvWriteReviewTitle;

  /**
   * The seventeen view parameters are in alphabetical order, mirroring both the field list and the
   * argument list in bind; keep the three in step when the layout changes.
   */
  private DialogReviewsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageButton btnClose,
      @NonNull MaterialButton btnSubmitReview, @NonNull View dividerReviews,
      @NonNull View dragHandle, @NonNull TextInputEditText etComment, @NonNull ImageView ivStar1,
      @NonNull ImageView ivStar2, @NonNull ImageView ivStar3, @NonNull ImageView ivStar4,
      @NonNull ImageView ivStar5, @NonNull LinearLayout ratingBarContainer,
      @NonNull ProgressBar reviewsLoading, @NonNull RecyclerView rvReviews,
      @NonNull TextInputLayout tilComment, @NonNull TextView tvNoReviews,
      @NonNull TextView tvSheetTitle, @NonNull TextView tvWriteReviewTitle) {
    this.rootView = rootView;
    this.btnClose = btnClose;
    this.btnSubmitReview = btnSubmitReview;
    this.dividerReviews = dividerReviews;
    this.dragHandle = dragHandle;
    this.etComment = etComment;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.ratingBarContainer = ratingBarContainer;
    this.reviewsLoading = reviewsLoading;
    this.rvReviews = rvReviews;
    this.tilComment = tilComment;
    this.tvNoReviews = tvNoReviews;
    this.tvSheetTitle = tvSheetTitle;
    this.tvWriteReviewTitle = tvWriteReviewTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogReviewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Yields an unattached root with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogReviewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false keeps the returned View as the layout root.
    // With true, the inflater would return the parent, and bind would then wrap the parent as its
    // root.
    View root = inflater.inflate(R.layout.dialog_reviews, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here, before bind runs.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogReviewsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    // For example, if reviewsLoading and tvNoReviews are both missing, the eleven lookups before
    // reviewsLoading succeed, the twelfth breaks out, and the message names only reviewsLoading.
    missingId: {
      id = R.id.btnClose;
      ImageButton btnClose = ViewBindings.findChildViewById(rootView, id);
      if (btnClose == null) {
        break missingId;
      }

      id = R.id.btnSubmitReview;
      MaterialButton btnSubmitReview = ViewBindings.findChildViewById(rootView, id);
      if (btnSubmitReview == null) {
        break missingId;
      }

      id = R.id.dividerReviews;
      View dividerReviews = ViewBindings.findChildViewById(rootView, id);
      if (dividerReviews == null) {
        break missingId;
      }

      id = R.id.dragHandle;
      View dragHandle = ViewBindings.findChildViewById(rootView, id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.etComment;
      TextInputEditText etComment = ViewBindings.findChildViewById(rootView, id);
      if (etComment == null) {
        break missingId;
      }

      id = R.id.ivStar1;
      ImageView ivStar1 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.ivStar2;
      ImageView ivStar2 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.ivStar3;
      ImageView ivStar3 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.ivStar4;
      ImageView ivStar4 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.ivStar5;
      ImageView ivStar5 = ViewBindings.findChildViewById(rootView, id);
      if (ivStar5 == null) {
        break missingId;
      }

      id = R.id.ratingBarContainer;
      LinearLayout ratingBarContainer = ViewBindings.findChildViewById(rootView, id);
      if (ratingBarContainer == null) {
        break missingId;
      }

      id = R.id.reviewsLoading;
      ProgressBar reviewsLoading = ViewBindings.findChildViewById(rootView, id);
      if (reviewsLoading == null) {
        break missingId;
      }

      id = R.id.rvReviews;
      RecyclerView rvReviews = ViewBindings.findChildViewById(rootView, id);
      if (rvReviews == null) {
        break missingId;
      }

      id = R.id.tilComment;
      TextInputLayout tilComment = ViewBindings.findChildViewById(rootView, id);
      if (tilComment == null) {
        break missingId;
      }

      id = R.id.tvNoReviews;
      TextView tvNoReviews = ViewBindings.findChildViewById(rootView, id);
      if (tvNoReviews == null) {
        break missingId;
      }

      id = R.id.tvSheetTitle;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      id = R.id.tvWriteReviewTitle;
      TextView tvWriteReviewTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWriteReviewTitle == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups returned non-null; the cast then requires the root
      // to be a ConstraintLayout.
      return new DialogReviewsBinding((ConstraintLayout) rootView, btnClose, btnSubmitReview,
          dividerReviews, dragHandle, etComment, ivStar1, ivStar2, ivStar3, ivStar4, ivStar5,
          ratingBarContainer, reviewsLoading, rvReviews, tilComment, tvNoReviews, tvSheetTitle,
          tvWriteReviewTitle);
    }
    // getResourceName gives the package:type/entry form of the failed id and is evaluated only on
    // this failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
