/*
 * Wraps the dialog_episode_details layout so callers reach its nine required child views through
 * typed final fields instead of repeated lookups. The inflate overloads create the view tree and
 * hand it to bind, which finds each child by id in alphabetical order. bind constructs the object
 * only when all nine are present; otherwise it throws a NullPointerException naming the first
 * absent id. The root is cast to ConstraintLayout, so a layout whose root has another type fails
 * with a ClassCastException.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class DialogEpisodeDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public view field is non-null because bind returns an instance only after every lookup
   * has succeeded.
   */
  @NonNull
  public final MaterialButton btnDialogClose;

  @NonNull
  public final NestedScrollView descScroll;

  @NonNull
  public final View divider;

  @NonNull
  public final MaterialCardView infoBadge;

  @NonNull
  public final View notch;

  @NonNull
  public final TextView tvDialogDescription;

  @NonNull
  public final TextView tvDialogMetadata;

  @NonNull
  public final TextView tvDialogShowName;

  @NonNull
  public final TextView tvDialogTitle;

  /**
   * The constructor is private, so bind is the only path that creates an instance, and that keeps
   * the non-null guarantee on every field.
   */
  private DialogEpisodeDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnDialogClose, @NonNull NestedScrollView descScroll,
      @NonNull View divider, @NonNull MaterialCardView infoBadge, @NonNull View notch,
      @NonNull TextView tvDialogDescription, @NonNull TextView tvDialogMetadata,
      @NonNull TextView tvDialogShowName, @NonNull TextView tvDialogTitle) {
    this.rootView = rootView;
    this.btnDialogClose = btnDialogClose;
    this.descScroll = descScroll;
    this.divider = divider;
    this.infoBadge = infoBadge;
    this.notch = notch;
    this.tvDialogDescription = tvDialogDescription;
    this.tvDialogMetadata = tvDialogMetadata;
    this.tvDialogShowName = tvDialogShowName;
    this.tvDialogTitle = tvDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpisodeDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the layout's own root. With true, the inflater would return the parent
    // itself, and bind would wrap the wrong view.
    View root = inflater.inflate(R.layout.dialog_episode_details, parent, false);
    if (attachToParent) {
      // Callers that pass attachToParent true must supply a non-null parent, because addView is
      // called on it directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpisodeDetailsBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    // The labeled block is a single exit for every failed lookup: a null result breaks out with id
    // still set, so the constructor call is skipped. For example, if both notch and tvDialogTitle
    // were absent, the break happens at notch and the later lookups never run.
    missingId: {
      id = R.id.btnDialogClose;
      MaterialButton btnDialogClose = ViewBindings.findChildViewById(rootView, id);
      if (btnDialogClose == null) {
        break missingId;
      }

      id = R.id.descScroll;
      NestedScrollView descScroll = ViewBindings.findChildViewById(rootView, id);
      if (descScroll == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.infoBadge;
      MaterialCardView infoBadge = ViewBindings.findChildViewById(rootView, id);
      if (infoBadge == null) {
        break missingId;
      }

      id = R.id.notch;
      View notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      id = R.id.tvDialogDescription;
      TextView tvDialogDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogDescription == null) {
        break missingId;
      }

      id = R.id.tvDialogMetadata;
      TextView tvDialogMetadata = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogMetadata == null) {
        break missingId;
      }

      id = R.id.tvDialogShowName;
      TextView tvDialogShowName = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogShowName == null) {
        break missingId;
      }

      id = R.id.tvDialogTitle;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      return new DialogEpisodeDetailsBinding((ConstraintLayout) rootView, btnDialogClose,
          descScroll, divider, infoBadge, notch, tvDialogDescription, tvDialogMetadata,
          tvDialogShowName, tvDialogTitle);
    }
    // getResourceName turns the numeric id into its package:type/entry name so the message is
    // readable. It throws Resources.NotFoundException if the resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
