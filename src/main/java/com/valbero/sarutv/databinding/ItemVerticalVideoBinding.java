/*
 * Collects typed references to the controls of the item_vertical_video layout: a media3
 * PlayerView, playback and seek controls, a danmaku area, action buttons, episode details, and a
 * lock overlay with an unlock button. The inflate overloads expand the layout and feed its root to
 * bind. bind searches for each required child in a fixed order and stops at the first one absent;
 * otherwise it hands them all to the private constructor. Here the root is a ConstraintLayout, and
 * no public field is set from the root itself. The binding only stores views; attaching a player,
 * setting listeners and filling in text are left to the caller.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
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

public final class ItemVerticalVideoBinding implements ViewBinding {
  /**
   * The layout root, cast from the inflated view in bind; getRoot returns it as a
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The ImageButton fields rely on the implicit cast in bind, so a view of another class under any
   * of their ids fails there with ClassCastException.
   */
  @NonNull
  public final ImageButton btnComments;

  @NonNull
  public final ImageButton btnEpisodes;

  @NonNull
  public final ImageButton btnLike;

  @NonNull
  public final ImageButton btnPlayPause;

  @NonNull
  public final ImageButton btnShare;

  @NonNull
  public final ImageButton btnToggleDanmaku;

  /**
   * The only MaterialButton in this binding, unlike the ImageButton fields above, so the layout
   * must keep that class under btnUnlockNow.
   */
  @NonNull
  public final MaterialButton btnUnlockNow;

  @NonNull
  public final LinearLayout centerControls;

  @NonNull
  public final LinearLayout danmakuControls;

  @NonNull
  public final LinearLayout detailCard;

  @NonNull
  public final FrameLayout flDanmakuContainer;

  /**
   * Typed as MaterialCardView, so the layout must keep a card under lockOverlay or bind fails its
   * cast.
   */
  @NonNull
  public final MaterialCardView lockOverlay;

  /**
   * Binding this view does not create a player; playback needs a Player set on it by the caller.
   */
  @NonNull
  public final PlayerView playerView;

  @NonNull
  public final LinearLayout sidePanel;

  @NonNull
  public final LinearLayout timelineContainer;

  @NonNull
  public final TextView tvCommentsLabel;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvEpisodeOrder;

  @NonNull
  public final TextView tvEpisodePlays;

  @NonNull
  public final TextView tvEpisodeTitle;

  @NonNull
  public final TextView tvInputDanmakuPlaceholder;

  @NonNull
  public final TextView tvLikeCount;

  @NonNull
  public final TextView tvTotalDuration;

  /**
   * Only the reference is held; this class does not configure the progress range or set a change
   * listener.
   */
  @NonNull
  public final SeekBar videoSeekBar;

  /**
   * Private, so instances come only from bind, which has already checked each argument for null.
   */
  private ItemVerticalVideoBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageButton btnComments, @NonNull ImageButton btnEpisodes,
      @NonNull ImageButton btnLike, @NonNull ImageButton btnPlayPause, @NonNull ImageButton btnShare,
      @NonNull ImageButton btnToggleDanmaku, @NonNull MaterialButton btnUnlockNow,
      @NonNull LinearLayout centerControls, @NonNull LinearLayout danmakuControls,
      @NonNull LinearLayout detailCard, @NonNull FrameLayout flDanmakuContainer,
      @NonNull MaterialCardView lockOverlay, @NonNull PlayerView playerView,
      @NonNull LinearLayout sidePanel, @NonNull LinearLayout timelineContainer,
      @NonNull TextView tvCommentsLabel, @NonNull TextView tvCurrentTime,
      @NonNull TextView tvEpisodeOrder, @NonNull TextView tvEpisodePlays,
      @NonNull TextView tvEpisodeTitle, @NonNull TextView tvInputDanmakuPlaceholder,
      @NonNull TextView tvLikeCount, @NonNull TextView tvTotalDuration,
      @NonNull SeekBar videoSeekBar) {
    this.rootView = rootView;
    this.btnComments = btnComments;
    this.btnEpisodes = btnEpisodes;
    this.btnLike = btnLike;
    this.btnPlayPause = btnPlayPause;
    this.btnShare = btnShare;
    this.btnToggleDanmaku = btnToggleDanmaku;
    this.btnUnlockNow = btnUnlockNow;
    this.centerControls = centerControls;
    this.danmakuControls = danmakuControls;
    this.detailCard = detailCard;
    this.flDanmakuContainer = flDanmakuContainer;
    this.lockOverlay = lockOverlay;
    this.playerView = playerView;
    this.sidePanel = sidePanel;
    this.timelineContainer = timelineContainer;
    this.tvCommentsLabel = tvCommentsLabel;
    this.tvCurrentTime = tvCurrentTime;
    this.tvEpisodeOrder = tvEpisodeOrder;
    this.tvEpisodePlays = tvEpisodePlays;
    this.tvEpisodeTitle = tvEpisodeTitle;
    this.tvInputDanmakuPlaceholder = tvInputDanmakuPlaceholder;
    this.tvLikeCount = tvLikeCount;
    this.tvTotalDuration = tvTotalDuration;
    this.videoSeekBar = videoSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container until it is
   * added to one.
   */
  @NonNull
  public static ItemVerticalVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVerticalVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; attaching is a separate step, and
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_vertical_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVerticalVideoBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets one throw site serve every lookup: each check breaks out with id left
    // at the id that was not found.
    missingId: {
      id = R.id.btnComments;
      // Lookups run top to bottom in this order, so if several views are absent, only the first
      // one reached is reported.
      ImageButton btnComments = ViewBindings.findChildViewById(rootView, id);
      if (btnComments == null) {
        break missingId;
      }

      id = R.id.btnEpisodes;
      ImageButton btnEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (btnEpisodes == null) {
        break missingId;
      }

      id = R.id.btnLike;
      ImageButton btnLike = ViewBindings.findChildViewById(rootView, id);
      if (btnLike == null) {
        break missingId;
      }

      id = R.id.btnPlayPause;
      ImageButton btnPlayPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPlayPause == null) {
        break missingId;
      }

      id = R.id.btnShare;
      ImageButton btnShare = ViewBindings.findChildViewById(rootView, id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.btnToggleDanmaku;
      ImageButton btnToggleDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleDanmaku == null) {
        break missingId;
      }

      id = R.id.btnUnlockNow;
      // Assigning to MaterialButton casts the generic result, so an ordinary button under
      // btnUnlockNow throws ClassCastException here.
      MaterialButton btnUnlockNow = ViewBindings.findChildViewById(rootView, id);
      if (btnUnlockNow == null) {
        break missingId;
      }

      id = R.id.centerControls;
      LinearLayout centerControls = ViewBindings.findChildViewById(rootView, id);
      if (centerControls == null) {
        break missingId;
      }

      id = R.id.danmakuControls;
      LinearLayout danmakuControls = ViewBindings.findChildViewById(rootView, id);
      if (danmakuControls == null) {
        break missingId;
      }

      id = R.id.detailCard;
      LinearLayout detailCard = ViewBindings.findChildViewById(rootView, id);
      if (detailCard == null) {
        break missingId;
      }

      id = R.id.flDanmakuContainer;
      FrameLayout flDanmakuContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDanmakuContainer == null) {
        break missingId;
      }

      id = R.id.lockOverlay;
      MaterialCardView lockOverlay = ViewBindings.findChildViewById(rootView, id);
      if (lockOverlay == null) {
        break missingId;
      }

      id = R.id.playerView;
      // The PlayerView is required like every other child; there is no optional path, so a layout
      // without it cannot be bound.
      PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
      if (playerView == null) {
        break missingId;
      }

      id = R.id.sidePanel;
      LinearLayout sidePanel = ViewBindings.findChildViewById(rootView, id);
      if (sidePanel == null) {
        break missingId;
      }

      id = R.id.timelineContainer;
      LinearLayout timelineContainer = ViewBindings.findChildViewById(rootView, id);
      if (timelineContainer == null) {
        break missingId;
      }

      id = R.id.tvCommentsLabel;
      TextView tvCommentsLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentsLabel == null) {
        break missingId;
      }

      id = R.id.tvCurrentTime;
      TextView tvCurrentTime = ViewBindings.findChildViewById(rootView, id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tvEpisodeOrder;
      TextView tvEpisodeOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeOrder == null) {
        break missingId;
      }

      id = R.id.tvEpisodePlays;
      TextView tvEpisodePlays = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodePlays == null) {
        break missingId;
      }

      id = R.id.tvEpisodeTitle;
      TextView tvEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.tvInputDanmakuPlaceholder;
      TextView tvInputDanmakuPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (tvInputDanmakuPlaceholder == null) {
        break missingId;
      }

      id = R.id.tvLikeCount;
      TextView tvLikeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvLikeCount == null) {
        break missingId;
      }

      id = R.id.tvTotalDuration;
      TextView tvTotalDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalDuration == null) {
        break missingId;
      }

      id = R.id.videoSeekBar;
      SeekBar videoSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoSeekBar == null) {
        break missingId;
      }

      // Reached only after all lookups succeed. The cast to ConstraintLayout is the one place the
      // root's class is checked, so a wrong root class fails here, after the children were found.
      return new ItemVerticalVideoBinding((ConstraintLayout) rootView, btnComments, btnEpisodes,
          btnLike, btnPlayPause, btnShare, btnToggleDanmaku, btnUnlockNow, centerControls,
          danmakuControls, detailCard, flDanmakuContainer, lockOverlay, playerView, sidePanel,
          timelineContainer, tvCommentsLabel, tvCurrentTime, tvEpisodeOrder, tvEpisodePlays,
          tvEpisodeTitle, tvInputDanmakuPlaceholder, tvLikeCount, tvTotalDuration, videoSeekBar);
    }
    // Example: if every view down to tvLikeCount is present but tvTotalDuration is not, id still
    // holds R.id.tvTotalDuration and the message ends in id/tvTotalDuration.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
