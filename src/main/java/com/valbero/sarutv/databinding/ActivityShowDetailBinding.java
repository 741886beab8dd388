/*
 * Gives typed access to every view in the activity_show_detail layout through the same
 * inflate-then-bind path. inflate builds the tree and passes it to bind; bind can also be called
 * on a tree built elsewhere. bind looks up twenty-five child views by id in a fixed sequence,
 * reads the root as a ConstraintLayout, and hands all of them to the private constructor. A
 * missing view aborts the whole binding with an exception naming that view, so a caller never
 * holds a partly filled binding.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.media3.ui.PlayerView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ActivityShowDetailBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; it is the same object as the public rootLayout field.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final ImageButton btnDetailBack;

  @NonNull
  public final Button btnDetailWatchNow;

  @NonNull
  public final ImageButton btnFullscreenToggle;

  @NonNull
  public final MaterialCardView cardCategoryTag;

  @NonNull
  public final MaterialCardView cardExclusiveTag;

  @NonNull
  public final PlayerView detailPlayerView;

  @NonNull
  public final ProgressBar detailProgress;

  @NonNull
  public final NestedScrollView detailScrollView;

  @NonNull
  public final ImageView ivDetailPoster;

  @NonNull
  public final FrameLayout landscapePlayerContainer;

  /**
   * Unlike rootLayout, this ConstraintLayout is a child found by id, so the layout must contain a
   * second ConstraintLayout carrying this id.
   */
  @NonNull
  public final ConstraintLayout layoutHeaderBar;

  @NonNull
  public final LinearLayout llDetailTags;

  @NonNull
  public final LinearLayout llPollsContainer;

  @NonNull
  public final LinearLayout llViewsCount;

  /**
   * Filled by casting the root rather than by a lookup, so it always equals the value of getRoot.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final RecyclerView rvEpisodesGrid;

  @NonNull
  public final TextView tvCategoryTagText;

  @NonNull
  public final TextView tvDetailDescription;

  @NonNull
  public final TextView tvDetailTitle;

  @NonNull
  public final TextView tvDetailViews;

  @NonNull
  public final TextView tvEpisodesHeader;

  @NonNull
  public final TextView tvExclusiveTagText;

  @NonNull
  public final TextView tvHeaderTitle;

  @NonNull
  public final TextView tvPollsHeader;

  @NonNull
  public final TextView tvSynopsisHeader;

  /**
   * Private and reached only from bind after all twenty-five lookups and the root cast have
   * succeeded, so every field it assigns is non-null.
   */
  private ActivityShowDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout bannerContainer, @NonNull ImageButton btnDetailBack,
      @NonNull Button btnDetailWatchNow, @NonNull ImageButton btnFullscreenToggle,
      @NonNull MaterialCardView cardCategoryTag, @NonNull MaterialCardView cardExclusiveTag,
      @NonNull PlayerView detailPlayerView, @NonNull ProgressBar detailProgress,
      @NonNull NestedScrollView detailScrollView, @NonNull ImageView ivDetailPoster,
      @NonNull FrameLayout landscapePlayerContainer, @NonNull ConstraintLayout layoutHeaderBar,
      @NonNull LinearLayout llDetailTags, @NonNull LinearLayout llPollsContainer,
      @NonNull LinearLayout llViewsCount, @NonNull ConstraintLayout rootLayout,
      @NonNull RecyclerView rvEpisodesGrid, @NonNull TextView tvCategoryTagText,
      @NonNull TextView tvDetailDescription, @NonNull TextView tvDetailTitle,
      @NonNull TextView tvDetailViews, @NonNull TextView tvEpisodesHeader,
      @NonNull TextView tvExclusiveTagText, @NonNull TextView tvHeaderTitle,
      @NonNull TextView tvPollsHeader, @NonNull TextView tvSynopsisHeader) {
    this.rootView = rootView;
    this.bannerContainer = bannerContainer;
    this.btnDetailBack = btnDetailBack;
    this.btnDetailWatchNow = btnDetailWatchNow;
    this.btnFullscreenToggle = btnFullscreenToggle;
    this.cardCategoryTag = cardCategoryTag;
    this.cardExclusiveTag = cardExclusiveTag;
    this.detailPlayerView = detailPlayerView;
    this.detailProgress = detailProgress;
    this.detailScrollView = detailScrollView;
    this.ivDetailPoster = ivDetailPoster;
    this.landscapePlayerContainer = landscapePlayerContainer;
    this.layoutHeaderBar = layoutHeaderBar;
    this.llDetailTags = llDetailTags;
    this.llPollsContainer = llPollsContainer;
    this.llViewsCount = llViewsCount;
    this.rootLayout = rootLayout;
    this.rvEpisodesGrid = rvEpisodesGrid;
    this.tvCategoryTagText = tvCategoryTagText;
    this.tvDetailDescription = tvDetailDescription;
    this.tvDetailTitle = tvDetailTitle;
    this.tvDetailViews = tvDetailViews;
    this.tvEpisodesHeader = tvEpisodesHeader;
    this.tvExclusiveTagText = tvExclusiveTagText;
    this.tvHeaderTitle = tvHeaderTitle;
    this.tvPollsHeader = tvPollsHeader;
    this.tvSynopsisHeader = tvSynopsisHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no container layout params and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityShowDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityShowDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater create layout params suited to parent
    // without adding the view to it.
    View root = inflater.inflate(R.layout.activity_show_detail, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Runs the lookups in the order written, updating id before each one so that when a lookup
   * returns null, id names the view that failed. The labelled break skips the constructor and
   * lands on the code that builds the error, and views later in the sequence are not checked. For
   * example, if both tvDetailTitle and tvSynopsisHeader are missing, the message names only
   * tvDetailTitle, because it is checked first.
   */
  @NonNull
  public static ActivityShowDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.bannerContainer;
      FrameLayout bannerContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerContainer == null) {
        break missingId;
      }

      id = R.id.btnDetailBack;
      ImageButton btnDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailBack == null) {
        break missingId;
      }

      id = R.id.btnDetailWatchNow;
      Button btnDetailWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (btnDetailWatchNow == null) {
        break missingId;
      }

      id = R.id.btnFullscreenToggle;
      ImageButton btnFullscreenToggle = ViewBindings.findChildViewById(rootView, id);
      if (btnFullscreenToggle == null) {
        break missingId;
      }

      id = R.id.cardCategoryTag;
      MaterialCardView cardCategoryTag = ViewBindings.findChildViewById(rootView, id);
      if (cardCategoryTag == null) {
        break missingId;
      }

      id = R.id.cardExclusiveTag;
      MaterialCardView cardExclusiveTag = ViewBindings.findChildViewById(rootView, id);
      if (cardExclusiveTag == null) {
        break missingId;
      }

      // The view found under this id must be a media3 PlayerView; a different view type under the
      // same id fails with ClassCastException at this assignment instead of returning null.
      id = R.id.detailPlayerView;
      PlayerView detailPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (detailPlayerView == null) {
        break missingId;
      }

      id = R.id.detailProgress;
      ProgressBar detailProgress = ViewBindings.findChildViewById(rootView, id);
      if (detailProgress == null) {
        break missingId;
      }

      id = R.id.detailScrollView;
      NestedScrollView detailScrollView = ViewBindings.findChildViewById(rootView, id);
      if (detailScrollView == null) {
        break missingId;
      }

      id = R.id.ivDetailPoster;
      ImageView ivDetailPoster = ViewBindings.findChildViewById(rootView, id);
      if (ivDetailPoster == null) {
        break missingId;
      }

      id = R.id.landscapePlayerContainer;
      FrameLayout landscapePlayerContainer = ViewBindings.findChildViewById(rootView, id);
      if (landscapePlayerContainer == null) {
        break missingId;
      }

      // Found by id like any other child; only rootLayout below is taken from the root without a
      // lookup.
      id = R.id.layoutHeaderBar;
      ConstraintLayout layoutHeaderBar = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeaderBar == null) {
        break missingId;
      }

      id = R.id.llDetailTags;
      LinearLayout llDetailTags = ViewBindings.findChildViewById(rootView, id);
      if (llDetailTags == null) {
        break missingId;
      }

      id = R.id.llPollsContainer;
      LinearLayout llPollsContainer = ViewBindings.findChildViewById(rootView, id);
      if (llPollsContainer == null) {
        break missingId;
      }

      id = R.id.llViewsCount;
      LinearLayout llViewsCount = ViewBindings.findChildViewById(rootView, id);
      if (llViewsCount == null) {
        break missingId;
      }

      // Casting the root here throws ClassCastException if the layout's top view is not a
      // ConstraintLayout, before the lookups that follow are run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.rvEpisodesGrid;
      RecyclerView rvEpisodesGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvEpisodesGrid == null) {
        break missingId;
      }

      id = R.id.tvCategoryTagText;
      TextView tvCategoryTagText = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryTagText == null) {
        break missingId;
      }

      id = R.id.tvDetailDescription;
      TextView tvDetailDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailDescription == null) {
        break missingId;
      }

      id = R.id.tvDetailTitle;
      TextView tvDetailTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailTitle == null) {
        break missingId;
      }

      id = R.id.tvDetailViews;
      TextView tvDetailViews = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailViews == null) {
        break missingId;
      }

      id = R.id.tvEpisodesHeader;
      TextView tvEpisodesHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodesHeader == null) {
        break missingId;
      }

      id = R.id.tvExclusiveTagText;
      TextView tvExclusiveTagText = ViewBindings.findChildViewById(rootView, id);
      if (tvExclusiveTagText == null) {
        break missingId;
      }

      id = R.id.tvHeaderTitle;
      TextView tvHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHeaderTitle == null) {
        break missingId;
      }

      id = R.id.tvPollsHeader;
      TextView tvPollsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvPollsHeader == null) {
        break missingId;
      }

      id = R.id.tvSynopsisHeader;
      TextView tvSynopsisHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSynopsisHeader == null) {
        break missingId;
      }

      // The root is cast again for the constructor's first argument, so rootView and rootLayout
      // end up holding the same object.
      return new ActivityShowDetailBinding((ConstraintLayout) rootView, bannerContainer,
          btnDetailBack, btnDetailWatchNow, btnFullscreenToggle, cardCategoryTag, cardExclusiveTag,
          detailPlayerView, detailProgress, detailScrollView, ivDetailPoster,
          landscapePlayerContainer, layoutHeaderBar, llDetailTags, llPollsContainer, llViewsCount,
          rootLayout, rvEpisodesGrid, tvCategoryTagText, tvDetailDescription, tvDetailTitle,
          tvDetailViews, tvEpisodesHeader, tvExclusiveTagText, tvHeaderTitle, tvPollsHeader,
          tvSynopsisHeader);
    }
    // getResourceName turns the id into "package:type/name", for example one ending in
    // ":id/rvEpisodesGrid" when that view is the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
