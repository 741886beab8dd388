/*
 * Gives typed access to the item_show_card layout: a LinearLayout root holding a MaterialCardView,
 * a thumbnail ImageView, and five TextViews for badge, genre, plays, tag and title. bind pulls
 * each child out of the given root in that order and casts the root only after all seven are
 * found. The two inflate overloads create the root from the layout and delegate to bind.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemShowCardBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This card is a child view; the binding's root is the LinearLayout, so getRoot and this field
   * return different views.
   */
  @NonNull
  public final MaterialCardView cardShowPoster;

  @NonNull
  public final ImageView ivShowThumbnail;

  @NonNull
  public final TextView tvShowBadge;

  @NonNull
  public final TextView tvShowCardGenre;

  @NonNull
  public final TextView tvShowCardPlays;

  @NonNull
  public final TextView tvShowCardTag;

  @NonNull
  public final TextView tvShowCardTitle;

  /**
   * Takes eight views, each already checked non-null by bind, its only caller.
   */
  private ItemShowCardBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialCardView cardShowPoster, @NonNull ImageView ivShowThumbnail,
      @NonNull TextView tvShowBadge, @NonNull TextView tvShowCardGenre,
      @NonNull TextView tvShowCardPlays, @NonNull TextView tvShowCardTag,
      @NonNull TextView tvShowCardTitle) {
    this.rootView = rootView;
    this.cardShowPoster = cardShowPoster;
    this.ivShowThumbnail = ivShowThumbnail;
    this.tvShowBadge = tvShowBadge;
    this.tvShowCardGenre = tvShowCardGenre;
    this.tvShowCardPlays = tvShowCardPlays;
    this.tvShowCardTag = tvShowCardTag;
    this.tvShowCardTitle = tvShowCardTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflated without a parent, the root gets no parent-derived layout params and is not attached.
   */
  @NonNull
  public static ItemShowCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemShowCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the LinearLayout root itself because attachToRoot is false; passing true would
    // return parent instead and break the cast in bind.
    View root = inflater.inflate(R.layout.item_show_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry the seven ids; the root must also be a LinearLayout,
   * or the cast at the end fails.
   */
  @NonNull
  public static ItemShowCardBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      // Lookups run in field order, so with both cardShowPoster and tvShowCardTitle missing, the
      // error names cardShowPoster.
      id = R.id.cardShowPoster;
      MaterialCardView cardShowPoster = ViewBindings.findChildViewById(rootView, id);
      if (cardShowPoster == null) {
        break missingId;
      }

      id = R.id.ivShowThumbnail;
      ImageView ivShowThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivShowThumbnail == null) {
        break missingId;
      }

      id = R.id.tvShowBadge;
      TextView tvShowBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvShowBadge == null) {
        break missingId;
      }

      id = R.id.tvShowCardGenre;
      TextView tvShowCardGenre = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCardGenre == null) {
        break missingId;
      }

      id = R.id.tvShowCardPlays;
      TextView tvShowCardPlays = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCardPlays == null) {
        break missingId;
      }

      id = R.id.tvShowCardTag;
      TextView tvShowCardTag = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCardTag == null) {
        break missingId;
      }

      id = R.id.tvShowCardTitle;
      TextView tvShowCardTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShowCardTitle == null) {
        break missingId;
      }

      return new ItemShowCardBinding((LinearLayout) rootView, cardShowPoster, ivShowThumbnail,
          tvShowBadge, tvShowCardGenre, tvShowCardPlays, tvShowCardTag, tvShowCardTitle);
    }
    // getResourceName maps the failed id back to its entry name, for example one ending in
    // id/tvShowCardPlays, and the message carries that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
