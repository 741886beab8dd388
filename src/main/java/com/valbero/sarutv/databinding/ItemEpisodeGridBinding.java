/*
 * Binds the episode grid cell, whose MaterialCardView root also serves as the cardEpisodeCell
 * reference, alongside a lock icon, a progress bar and the episode number text. inflate builds the
 * tree and passes the root to bind. bind casts the root and then looks up the three child ids in
 * order, throwing a NullPointerException with the first missing id's name.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemEpisodeGridBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  /**
   * This is the same object as rootView, so getRoot and this field return one card, and changes
   * made through either apply to both.
   */
  @NonNull
  public final MaterialCardView cardEpisodeCell;

  @NonNull
  public final ImageView ivLockIcon;

  @NonNull
  public final ProgressBar pbEpisodeProgress;

  @NonNull
  public final TextView tvEpisodeNum;

  private ItemEpisodeGridBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardEpisodeCell, @NonNull ImageView ivLockIcon,
      @NonNull ProgressBar pbEpisodeProgress, @NonNull TextView tvEpisodeNum) {
    this.rootView = rootView;
    this.cardEpisodeCell = cardEpisodeCell;
    this.ivLockIcon = ivLockIcon;
    this.pbEpisodeProgress = pbEpisodeProgress;
    this.tvEpisodeNum = tvEpisodeNum;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEpisodeGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEpisodeGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_episode_grid, parent, false);
    // Attaching requires a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEpisodeGridBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Taken from the root by cast rather than by id lookup, so this view needs no child search.
      // A root of another type throws ClassCastException before any lookup runs.
      MaterialCardView cardEpisodeCell = (MaterialCardView) rootView;

      id = R.id.ivLockIcon;
      ImageView ivLockIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLockIcon == null) {
        break missingId;
      }

      id = R.id.pbEpisodeProgress;
      ProgressBar pbEpisodeProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbEpisodeProgress == null) {
        break missingId;
      }

      id = R.id.tvEpisodeNum;
      TextView tvEpisodeNum = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeNum == null) {
        break missingId;
      }

      return new ItemEpisodeGridBinding((MaterialCardView) rootView, cardEpisodeCell, ivLockIcon,
          pbEpisodeProgress, tvEpisodeNum);
    }
    // Only reached through a break, and by then id always holds the failed lookup, so the message
    // names that child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
