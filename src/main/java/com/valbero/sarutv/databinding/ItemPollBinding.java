/*
 * Exposes the item_poll card's image, options container, question and total-votes views as final
 * fields. The inflate overloads load the layout and pass its root to bind. bind finds each child,
 * casts the root to MaterialCardView only once all four are found, and hands everything to the
 * private constructor. getRoot then returns that same card.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class ItemPollBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final ImageView ivPollImage;

  /**
   * Only the container itself is bound; no field here covers any views placed inside it.
   */
  @NonNull
  public final LinearLayout llPollOptions;

  @NonNull
  public final TextView tvPollQuestion;

  @NonNull
  public final TextView tvPollTotalVotes;

  private ItemPollBinding(@NonNull MaterialCardView rootView, @NonNull ImageView ivPollImage,
      @NonNull LinearLayout llPollOptions, @NonNull TextView tvPollQuestion,
      @NonNull TextView tvPollTotalVotes) {
    this.rootView = rootView;
    this.ivPollImage = ivPollImage;
    this.llPollOptions = llPollOptions;
    this.tvPollQuestion = tvPollQuestion;
    this.tvPollTotalVotes = tvPollTotalVotes;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPollBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPollBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_poll, parent, false);
    // Requires a non-null parent whenever attachToParent is true, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPollBinding bind(@NonNull View rootView) {
    // Looks up each required child; on the first missing one, breaks out with its ID.
    int id;
    missingId: {
      // findChildViewById searches below the root, not the root itself, and returns null for a
      // root that is not a ViewGroup, so such a root is reported as missing ivPollImage.
      id = R.id.ivPollImage;
      ImageView ivPollImage = ViewBindings.findChildViewById(rootView, id);
      if (ivPollImage == null) {
        break missingId;
      }

      id = R.id.llPollOptions;
      LinearLayout llPollOptions = ViewBindings.findChildViewById(rootView, id);
      if (llPollOptions == null) {
        break missingId;
      }

      id = R.id.tvPollQuestion;
      TextView tvPollQuestion = ViewBindings.findChildViewById(rootView, id);
      if (tvPollQuestion == null) {
        break missingId;
      }

      id = R.id.tvPollTotalVotes;
      TextView tvPollTotalVotes = ViewBindings.findChildViewById(rootView, id);
      if (tvPollTotalVotes == null) {
        break missingId;
      }

      return new ItemPollBinding((MaterialCardView) rootView, ivPollImage, llPollOptions,
          tvPollQuestion, tvPollTotalVotes);
    }
    // id holds the value of the lookup that broke out, and getResourceName turns it into a name
    // ending in, for example, id/llPollOptions.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
