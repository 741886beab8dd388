/*
 * Wraps the item_review card layout in an object with six fields: an avatar card, the avatar
 * image, and four TextViews for comment, date, name and rating. bind resolves them in that order
 * from the given root, casts the root to MaterialCardView and builds the binding. The inflate
 * overloads only load the layout, optionally add it to a parent, and delegate to bind.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemReviewBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * A nested card, separate from the root card that getRoot returns; both are MaterialCardView.
   */
  @NonNull
  public final MaterialCardView cardReviewAvatar;

  @NonNull
  public final ImageView ivReviewAvatar;

  @NonNull
  public final TextView tvReviewComment;

  @NonNull
  public final TextView tvReviewDate;

  @NonNull
  public final TextView tvReviewName;

  @NonNull
  public final TextView tvReviewRating;

  private ItemReviewBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardReviewAvatar, @NonNull ImageView ivReviewAvatar,
      @NonNull TextView tvReviewComment, @NonNull TextView tvReviewDate,
      @NonNull TextView tvReviewName, @NonNull TextView tvReviewRating) {
    this.rootView = rootView;
    this.cardReviewAvatar = cardReviewAvatar;
    this.ivReviewAvatar = ivReviewAvatar;
    this.tvReviewComment = tvReviewComment;
    this.tvReviewDate = tvReviewDate;
    this.tvReviewName = tvReviewName;
    this.tvReviewRating = tvReviewRating;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attachment; the caller must add getRoot to a
   * hierarchy itself.
   */
  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; a true value would make the inflater return the parent,
    // which bind could not use as the card root.
    View root = inflater.inflate(R.layout.item_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      // Because the search goes through each direct child of the root, this finds the avatar card
      // even when it is nested deeper, but never the root card itself.
      id = R.id.cardReviewAvatar;
      MaterialCardView cardReviewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardReviewAvatar == null) {
        break missingId;
      }

      id = R.id.ivReviewAvatar;
      ImageView ivReviewAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivReviewAvatar == null) {
        break missingId;
      }

      id = R.id.tvReviewComment;
      TextView tvReviewComment = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewComment == null) {
        break missingId;
      }

      id = R.id.tvReviewDate;
      TextView tvReviewDate = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewDate == null) {
        break missingId;
      }

      id = R.id.tvReviewName;
      TextView tvReviewName = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewName == null) {
        break missingId;
      }

      id = R.id.tvReviewRating;
      TextView tvReviewRating = ViewBindings.findChildViewById(rootView, id);
      if (tvReviewRating == null) {
        break missingId;
      }

      // Every child has been found by this point, so the only remaining failure is a
      // ClassCastException if the root is not a MaterialCardView.
      return new ItemReviewBinding((MaterialCardView) rootView, cardReviewAvatar, ivReviewAvatar,
          tvReviewComment, tvReviewDate, tvReviewName, tvReviewRating);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
