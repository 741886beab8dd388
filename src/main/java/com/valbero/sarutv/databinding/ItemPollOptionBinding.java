/*
 * Binds the item_poll_option layout, whose root is a FrameLayout, to fields for a check icon, a
 * result container, percentage and option texts, and a plain View named vProgressBackground.
 * Unlike the other fields, flOptionRoot is not searched for: bind takes it by casting the root, so
 * it and getRoot refer to the same view. Inflation always goes through bind, which stops at the
 * first absent child and throws with its resource name.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class ItemPollOptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Holds the same object as rootView, since bind assigns both from the cast root.
   */
  @NonNull
  public final FrameLayout flOptionRoot;

  @NonNull
  public final ImageView ivSelectedCheck;

  @NonNull
  public final LinearLayout llResultContainer;

  @NonNull
  public final TextView tvOptionPercentage;

  @NonNull
  public final TextView tvOptionText;

  @NonNull
  public final View vProgressBackground;

  private ItemPollOptionBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flOptionRoot,
      @NonNull ImageView ivSelectedCheck, @NonNull LinearLayout llResultContainer,
      @NonNull TextView tvOptionPercentage, @NonNull TextView tvOptionText,
      @NonNull View vProgressBackground) {
    this.rootView = rootView;
    this.flOptionRoot = flOptionRoot;
    this.ivSelectedCheck = ivSelectedCheck;
    this.llResultContainer = llResultContainer;
    this.tvOptionPercentage = tvOptionPercentage;
    this.tvOptionText = tvOptionText;
    this.vProgressBackground = vProgressBackground;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollOptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollOptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_poll_option, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollOptionBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException at
      // once, before ivSelectedCheck is checked. The root is taken this way because
      // findChildViewById searches only below the root.
      FrameLayout flOptionRoot = (FrameLayout) rootView;

      id = R.id.ivSelectedCheck;
      ImageView ivSelectedCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectedCheck == null) {
        break missingId;
      }

      id = R.id.llResultContainer;
      LinearLayout llResultContainer = ViewBindings.findChildViewById(rootView, id);
      if (llResultContainer == null) {
        break missingId;
      }

      id = R.id.tvOptionPercentage;
      TextView tvOptionPercentage = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionPercentage == null) {
        break missingId;
      }

      id = R.id.tvOptionText;
      TextView tvOptionText = ViewBindings.findChildViewById(rootView, id);
      if (tvOptionText == null) {
        break missingId;
      }

      id = R.id.vProgressBackground;
      // Typed as plain View, so only View methods are available on this field without a further
      // cast.
      View vProgressBackground = ViewBindings.findChildViewById(rootView, id);
      if (vProgressBackground == null) {
        break missingId;
      }

      // The same root object is passed twice, once as rootView and again as flOptionRoot.
      return new ItemPollOptionBinding((FrameLayout) rootView, flOptionRoot, ivSelectedCheck,
          llResultContainer, tvOptionPercentage, tvOptionText, vProgressBackground);
    }
    // Only the first failing id is reported, checked in the order ivSelectedCheck,
    // llResultContainer, tvOptionPercentage, tvOptionText, vProgressBackground.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
