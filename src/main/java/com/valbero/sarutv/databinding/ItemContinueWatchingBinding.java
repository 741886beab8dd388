/*
 * Binds the continue-watching item layout. Its LinearLayout root holds a thumbnail, a progress
 * bar, and three text views for show title, episode title and progress text. inflate creates the
 * view tree and passes its root to bind, which looks up the five ids in alphabetical field order
 * and throws a NullPointerException naming the first one that is absent. Otherwise the private
 * constructor stores the views in public final fields.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class ItemContinueWatchingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivContinueThumbnail;

  /**
   * The binding sets no progress value, and nothing here keeps this bar and tvContinueProgressText
   * in step; callers update each separately.
   */
  @NonNull
  public final ProgressBar pbContinueProgress;

  @NonNull
  public final TextView tvContinueEpisodeTitle;

  @NonNull
  public final TextView tvContinueProgressText;

  @NonNull
  public final TextView tvContinueShowTitle;

  private ItemContinueWatchingBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivContinueThumbnail, @NonNull ProgressBar pbContinueProgress,
      @NonNull TextView tvContinueEpisodeTitle, @NonNull TextView tvContinueProgressText,
      @NonNull TextView tvContinueShowTitle) {
    this.rootView = rootView;
    this.ivContinueThumbnail = ivContinueThumbnail;
    this.pbContinueProgress = pbContinueProgress;
    this.tvContinueEpisodeTitle = tvContinueEpisodeTitle;
    this.tvContinueProgressText = tvContinueProgressText;
    this.tvContinueShowTitle = tvContinueShowTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent with no attachment, so the root is returned detached and the caller adds
    // it where needed.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContinueWatchingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so the inflater can build layout parameters for the root. Attaching
    // through addView afterwards keeps the inflated root as the value handed to bind.
    View root = inflater.inflate(R.layout.item_continue_watching, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContinueWatchingBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.ivContinueThumbnail;
      // findChildViewById returns a generic type, so a view with this id but of another class
      // throws ClassCastException here rather than reaching the null check.
      ImageView ivContinueThumbnail = ViewBindings.findChildViewById(rootView, id);
      if (ivContinueThumbnail == null) {
        break missingId;
      }

      id = R.id.pbContinueProgress;
      ProgressBar pbContinueProgress = ViewBindings.findChildViewById(rootView, id);
      if (pbContinueProgress == null) {
        break missingId;
      }

      id = R.id.tvContinueEpisodeTitle;
      TextView tvContinueEpisodeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueEpisodeTitle == null) {
        break missingId;
      }

      id = R.id.tvContinueProgressText;
      TextView tvContinueProgressText = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueProgressText == null) {
        break missingId;
      }

      id = R.id.tvContinueShowTitle;
      TextView tvContinueShowTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvContinueShowTitle == null) {
        break missingId;
      }

      return new ItemContinueWatchingBinding((LinearLayout) rootView, ivContinueThumbnail,
          pbContinueProgress, tvContinueEpisodeTitle, tvContinueProgressText, tvContinueShowTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
