/*
 * Gives typed access to the views of the item_watchlist_grid layout: a grid card with a thumbnail,
 * title and meta text, a badge card and a remove-bookmark button. The inflate overloads expand the
 * layout and pass the root to bind. bind looks up each required child in order, builds the
 * instance through the private constructor, and throws on the first id it cannot find. The root
 * must be a MaterialCardView, but no public field is set from it; cardWatchlistVipBadge is a
 * separate child card.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemWatchlistGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * Typed as ImageButton, so any other view class under this id fails the cast in bind.
   */
  @NonNull
  public final ImageButton btnRemoveBookmark;

  /**
   * A child card found by id, not the root, even though both are MaterialCardView.
   */
  @NonNull
  public final MaterialCardView cardWatchlistVipBadge;

  @NonNull
  public final ImageView ivWatchlistThumbnail;

  @NonNull
  public final FrameLayout thumbnailContainer;

  @NonNull
  public final TextView tvWatchlistMeta;

  @NonNull
  public final TextView tvWatchlistTitle;

  private ItemWatchlistGridBinding(@NonNull MaterialCardView rootView,
      @NonNull ImageButton btnRemoveBookmark, @NonNull MaterialCardView cardWatchlistVipBadge,
      @NonNull ImageView ivWatchlistThumbnail, @NonNull FrameLayout thumbnailContainer,
      @NonNull TextView tvWatchlistMeta, @NonNull TextView tvWatchlistTitle) {
    this.rootView = rootView;
    this.btnRemoveBookmark = btnRemoveBookmark;
    this.cardWatchlistVipBadge = cardWatchlistVipBadge;
    this.ivWatchlistThumbnail = ivWatchlistThumbnail;
    this.thumbnailContainer = thumbnailContainer;
    this.tvWatchlistMeta = tvWatchlistMeta;
    this.tvWatchlistTitle = tvWatchlistTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemWatchlistGridBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach; the caller places getRoot into the grid itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemWatchlistGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes layout params here; attachToParent true with a null parent throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_watchlist_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemWatchlistGridBinding bind(@NonNull View rootView) {
    int id;
    // Each check breaks out of this labeled block with id still set to the id just searched, which
    // is what the error after the block reports.
    missingId: {
      id = R.id.btnRemoveBookmark;
      ImageButton btnRemoveBookmark = ViewBindings.findChildViewById(rootView, id);
      if (btnRemoveBookmark == null) {
        break missingId;
      }

      id = R.id.cardWatchlistVipBadge;
      MaterialCardView cardWatchlistVipBadge = ViewBindings.findChildViewById(rootView, id);
      if (cardWatchlistVipBadge == null) {
        break missingId;
      }

      id = R.id.ivWatchlistThumbnail;
      ImageView ivWatchlistThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivWatchlistThumbnail == null) {
        break missingId;
      }

      id = R.id.thumbnailContainer;
      FrameLayout thumbnailContainer = ViewBindings.findChildViewById(rootView, id);
      if (thumbnailContainer == null) {
        break missingId;
      }

      id = R.id.tvWatchlistMeta;
      TextView tvWatchlistMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchlistMeta == null) {
        break missingId;
      }

      id = R.id.tvWatchlistTitle;
      TextView tvWatchlistTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchlistTitle == null) {
        break missingId;
      }

      // The root is cast to MaterialCardView only here, after all six lookups, so a wrong root
      // class surfaces as ClassCastException rather than as a missing view.
      return new ItemWatchlistGridBinding((MaterialCardView) rootView, btnRemoveBookmark,
          cardWatchlistVipBadge, ivWatchlistThumbnail, thumbnailContainer, tvWatchlistMeta,
          tvWatchlistTitle);
    }
    // If ivWatchlistThumbnail is absent, the first two lookups pass, id holds
    // R.id.ivWatchlistThumbnail, and the message ends in id/ivWatchlistThumbnail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
