/*
 * Binds the category item layout to its LinearLayout root, the name TextView and the indicator
 * view. inflate builds the tree and calls bind, which checks the name first and the indicator
 * second, so when both are absent the exception names the name view's id.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCategoryName;

  /**
   * Typed as a plain View, so a widget of any class carrying that id satisfies the lookup.
   */
  @NonNull
  public final View viewCategoryIndicator;

  private ItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCategoryName,
      @NonNull View viewCategoryIndicator) {
    this.rootView = rootView;
    this.tvCategoryName = tvCategoryName;
    this.viewCategoryIndicator = viewCategoryIndicator;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category, parent, false);
    // When attachToParent is true, a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.tvCategoryName;
      TextView tvCategoryName = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryName == null) {
        break missingId;
      }

      id = R.id.viewCategoryIndicator;
      View viewCategoryIndicator = ViewBindings.findChildViewById(rootView, id);
      if (viewCategoryIndicator == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new ItemCategoryBinding((LinearLayout) rootView, tvCategoryName,
          viewCategoryIndicator);
    }
    // Resolves the id to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
