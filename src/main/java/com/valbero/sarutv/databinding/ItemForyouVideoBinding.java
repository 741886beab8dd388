/*
 * Binds the For You video item, holding its ConstraintLayout root and thirteen child views. These
 * are the PlayerView, the play/pause indicator and buffering bar, the like, share, details and
 * watch-full-series controls, the detail card and side panel containers, and text for title,
 * author, description and likes. Either inflate overload ends in bind, which resolves every id
 * before building the object. bind throws a NullPointerException naming the first absent id, so a
 * returned binding has all thirteen references set.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.ui.PlayerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemForyouVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The view with this id must be a MaterialCardView; otherwise bind's assignment of the lookup
   * result fails with ClassCastException.
   */
  @NonNull
  public final MaterialCardView btnForYouGoToDetails;

  /**
   * btnForYouLike and btnForYouShare are typed as ImageView, and that type is what bind's lookups
   * are checked against.
   */
  @NonNull
  public final ImageView btnForYouLike;

  @NonNull
  public final ImageView btnForYouShare;

  @NonNull
  public final MaterialButton btnWatchFullSeries;

  @NonNull
  public final LinearLayout forYouDetailCard;

  @NonNull
  public final PlayerView forYouPlayerView;

  @NonNull
  public final LinearLayout forYouSidePanel;

  @NonNull
  public final ImageView ivPlayPauseIndicator;

  @NonNull
  public final ProgressBar trailerBuffer;

  @NonNull
  public final TextView tvForYouAuthor;

  @NonNull
  public final TextView tvForYouDescription;

  @NonNull
  public final TextView tvForYouLikes;

  @NonNull
  public final TextView tvForYouTitle;

  /**
   * Stores references only. The parameter order must match the new call at the end of bind,
   * because several parameters share a type and a swap would compile yet bind the wrong views.
   */
  private ItemForyouVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialCardView btnForYouGoToDetails, @NonNull ImageView btnForYouLike,
      @NonNull ImageView btnForYouShare, @NonNull MaterialButton btnWatchFullSeries,
      @NonNull LinearLayout forYouDetailCard, @NonNull PlayerView forYouPlayerView,
      @NonNull LinearLayout forYouSidePanel, @NonNull ImageView ivPlayPauseIndicator,
      @NonNull ProgressBar trailerBuffer, @NonNull TextView tvForYouAuthor,
      @NonNull TextView tvForYouDescription, @NonNull TextView tvForYouLikes,
      @NonNull TextView tvForYouTitle) {
    this.rootView = rootView;
    this.btnForYouGoToDetails = btnForYouGoToDetails;
    this.btnForYouLike = btnForYouLike;
    this.btnForYouShare = btnForYouShare;
    this.btnWatchFullSeries = btnWatchFullSeries;
    this.forYouDetailCard = forYouDetailCard;
    this.forYouPlayerView = forYouPlayerView;
    this.forYouSidePanel = forYouSidePanel;
    this.ivPlayPauseIndicator = ivPlayPauseIndicator;
    this.trailerBuffer = trailerBuffer;
    this.tvForYouAuthor = tvForYouAuthor;
    this.tvForYouDescription = tvForYouDescription;
    this.tvForYouLikes = tvForYouLikes;
    this.tvForYouTitle = tvForYouTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemForyouVideoBinding inflate(@NonNull LayoutInflater inflater) {
    // Null parent and no attachment, so the caller gets a detached root whose layout parameters
    // the inflater ignores.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemForyouVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is applied by addView below rather than by the inflater, so bind receives the
    // inflated ConstraintLayout and not the parent.
    View root = inflater.inflate(R.layout.item_foryou_video, parent, false);
    // A null parent here throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemForyouVideoBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // Runs thirteen checks in field order, and only the first absent view is reported. For
    // example, if both trailerBuffer and tvForYouTitle are missing, the message names
    // trailerBuffer.
    missingId: {
      id = R.id.btnForYouGoToDetails;
      MaterialCardView btnForYouGoToDetails = ViewBindings.findChildViewById(rootView, id);
      if (btnForYouGoToDetails == null) {
        break missingId;
      }

      id = R.id.btnForYouLike;
      ImageView btnForYouLike = ViewBindings.findChildViewById(rootView, id);
      if (btnForYouLike == null) {
        break missingId;
      }

      id = R.id.btnForYouShare;
      ImageView btnForYouShare = ViewBindings.findChildViewById(rootView, id);
      if (btnForYouShare == null) {
        break missingId;
      }

      id = R.id.btnWatchFullSeries;
      MaterialButton btnWatchFullSeries = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchFullSeries == null) {
        break missingId;
      }

      id = R.id.forYouDetailCard;
      LinearLayout forYouDetailCard = ViewBindings.findChildViewById(rootView, id);
      if (forYouDetailCard == null) {
        break missingId;
      }

      id = R.id.forYouPlayerView;
      PlayerView forYouPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (forYouPlayerView == null) {
        break missingId;
      }

      id = R.id.forYouSidePanel;
      LinearLayout forYouSidePanel = ViewBindings.findChildViewById(rootView, id);
      if (forYouSidePanel == null) {
        break missingId;
      }

      id = R.id.ivPlayPauseIndicator;
      ImageView ivPlayPauseIndicator = ViewBindings.findChildViewById(rootView, id);
      if (ivPlayPauseIndicator == null) {
        break missingId;
      }

      id = R.id.trailerBuffer;
      ProgressBar trailerBuffer = ViewBindings.findChildViewById(rootView, id);
      if (trailerBuffer == null) {
        break missingId;
      }

      id = R.id.tvForYouAuthor;
      TextView tvForYouAuthor = ViewBindings.findChildViewById(rootView, id);
      if (tvForYouAuthor == null) {
        break missingId;
      }

      id = R.id.tvForYouDescription;
      TextView tvForYouDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvForYouDescription == null) {
        break missingId;
      }

      id = R.id.tvForYouLikes;
      TextView tvForYouLikes = ViewBindings.findChildViewById(rootView, id);
      if (tvForYouLikes == null) {
        break missingId;
      }

      id = R.id.tvForYouTitle;
      TextView tvForYouTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvForYouTitle == null) {
        break missingId;
      }

      // The root is cast only after all thirteen lookups pass, so a missing view is reported
      // before a wrong root type would raise ClassCastException.
      return new ItemForyouVideoBinding((ConstraintLayout) rootView, btnForYouGoToDetails,
          btnForYouLike, btnForYouShare, btnWatchFullSeries, forYouDetailCard, forYouPlayerView,
          forYouSidePanel, ivPlayPauseIndicator, trailerBuffer, tvForYouAuthor, tvForYouDescription,
          tvForYouLikes, tvForYouTitle);
    }
    // Converts the integer id into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
