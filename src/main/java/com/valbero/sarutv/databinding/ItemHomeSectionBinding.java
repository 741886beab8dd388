/*
 * Binds the item_home_section layout to final fields so callers can reach its views without
 * searching the tree again. The layout is a LinearLayout root with a RecyclerView and a title
 * TextView below it. Both inflate overloads load the layout and end in bind, and bind can also
 * take a view inflated elsewhere. bind resolves each child and only then calls the private
 * constructor, so every field of a returned binding is non-null.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class ItemHomeSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvSectionShows;

  @NonNull
  public final TextView tvSectionTitle;

  private ItemHomeSectionBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvSectionShows, @NonNull TextView tvSectionTitle) {
    this.rootView = rootView;
    this.rvSectionShows = rvSectionShows;
    this.tvSectionTitle = tvSectionTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes attachToRoot false so the inflater returns the new root itself; any attaching happens
    // below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_home_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeSectionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      id = R.id.rvSectionShows;
      RecyclerView rvSectionShows = ViewBindings.findChildViewById(rootView, id);
      if (rvSectionShows == null) {
        break missingId;
      }

      id = R.id.tvSectionTitle;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      return new ItemHomeSectionBinding((LinearLayout) rootView, rvSectionShows, tvSectionTitle);
    }
    // With tvSectionTitle missing, id still holds its value at this point, so the message ends in
    // id/tvSectionTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
