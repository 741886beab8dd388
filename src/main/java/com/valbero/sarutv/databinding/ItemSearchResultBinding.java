/*
 * Binds the item_search_result card, a MaterialCardView root, to a thumbnail ImageView, a nested
 * MaterialCardView named searchCardVipBadge, and four TextViews for author, category, description
 * and title. Callers inflate through one of the two overloads or pass an existing view to bind.
 * bind checks the six children in a fixed order and throws, naming the first one not found.
 * Otherwise it casts the root and passes all the views to the private constructor.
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

public final class ItemSearchResultBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivSearchShowThumbnail;

  /**
   * A second MaterialCardView inside the root card; bind requires it to exist, just as it does the
   * text views.
   */
  @NonNull
  public final MaterialCardView searchCardVipBadge;

  @NonNull
  public final TextView tvSearchShowAuthor;

  @NonNull
  public final TextView tvSearchShowCategory;

  @NonNull
  public final TextView tvSearchShowDescription;

  @NonNull
  public final TextView tvSearchShowTitle;

  /**
   * Private so that a binding can be built only after bind has found every view, which keeps each
   * final field non-null.
   */
  private ItemSearchResultBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageView ivSearchShowThumbnail, @NonNull MaterialCardView searchCardVipBadge,
      @NonNull TextView tvSearchShowAuthor, @NonNull TextView tvSearchShowCategory,
      @NonNull TextView tvSearchShowDescription, @NonNull TextView tvSearchShowTitle) {
    this.rootView = rootView;
    this.ivSearchShowThumbnail = ivSearchShowThumbnail;
    this.searchCardVipBadge = searchCardVipBadge;
    this.tvSearchShowAuthor = tvSearchShowAuthor;
    this.tvSearchShowCategory = tvSearchShowCategory;
    this.tvSearchShowDescription = tvSearchShowDescription;
    this.tvSearchShowTitle = tvSearchShowTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to inflate(inflater, null, false): with no parent, the XML layout parameters on the
   * root are not applied.
   */
  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_search_result, parent, false);
    // The inflater is never told to attach, so this branch is the only place the card joins
    // parent, and parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      id = R.id.ivSearchShowThumbnail;
      ImageView ivSearchShowThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivSearchShowThumbnail == null) {
        break missingId;
      }

      // A failure here reports searchCardVipBadge even if later views are absent too, since the
      // block is left at the first null.
      id = R.id.searchCardVipBadge;
      MaterialCardView searchCardVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (searchCardVipBadge == null) {
        break missingId;
      }

      id = R.id.tvSearchShowAuthor;
      TextView tvSearchShowAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchShowAuthor == null) {
        break missingId;
      }

      id = R.id.tvSearchShowCategory;
      TextView tvSearchShowCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchShowCategory == null) {
        break missingId;
      }

      id = R.id.tvSearchShowDescription;
      TextView tvSearchShowDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchShowDescription == null) {
        break missingId;
      }

      id = R.id.tvSearchShowTitle;
      TextView tvSearchShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSearchShowTitle == null) {
        break missingId;
      }

      return new ItemSearchResultBinding((MaterialCardView) rootView, ivSearchShowThumbnail,
          searchCardVipBadge, tvSearchShowAuthor, tvSearchShowCategory, tvSearchShowDescription,
          tvSearchShowTitle);
    }
    // The name comes from the resources of the view passed in and ends in id/tvSearchShowTitle
    // when the last lookup is the one that fails.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
