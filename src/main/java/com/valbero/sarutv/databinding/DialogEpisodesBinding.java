/*
 * Binds the dialog_episodes layout, with its ConstraintLayout root, to four typed fields: a
 * GridView, a plain View and two TextViews. inflate creates the tree and delegates to bind, which
 * looks the four ids up in alphabetical order and throws a NullPointerException naming the first
 * one missing. getRoot returns the same root view that bind received.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class DialogEpisodesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final GridView gridEpisodes;

  @NonNull
  public final View notch;

  @NonNull
  public final TextView tvSheetSubtitle;

  @NonNull
  public final TextView tvSheetTitle;

  /**
   * Reached only from bind, after all four lookups have returned non-null views.
   */
  private DialogEpisodesBinding(@NonNull ConstraintLayout rootView, @NonNull GridView gridEpisodes,
      @NonNull View notch, @NonNull TextView tvSheetSubtitle, @NonNull TextView tvSheetTitle) {
    this.rootView = rootView;
    this.gridEpisodes = gridEpisodes;
    this.notch = notch;
    this.tvSheetSubtitle = tvSheetSubtitle;
    this.tvSheetTitle = tvSheetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEpisodesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEpisodesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returns the layout's own root even when a parent is given. Attachment happens separately
    // below, so bind searches the inflated tree rather than the parent.
    View root = inflater.inflate(R.layout.dialog_episodes, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEpisodesBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    // If gridEpisodes is present but notch is missing, control breaks out at the second lookup,
    // and id equals R.id.notch for the message below.
    missingId: {
      id = R.id.gridEpisodes;
      GridView gridEpisodes = ViewBindings.findChildViewById(rootView, id);
      if (gridEpisodes == null) {
        break missingId;
      }

      id = R.id.notch;
      View notch = ViewBindings.findChildViewById(rootView, id);
      if (notch == null) {
        break missingId;
      }

      id = R.id.tvSheetSubtitle;
      TextView tvSheetSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetSubtitle == null) {
        break missingId;
      }

      id = R.id.tvSheetTitle;
      TextView tvSheetTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSheetTitle == null) {
        break missingId;
      }

      return new DialogEpisodesBinding((ConstraintLayout) rootView, gridEpisodes, notch,
          tvSheetSubtitle, tvSheetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
