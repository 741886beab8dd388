/*
 * Binds the dialog_input_danmaku layout, whose root is a MaterialCardView, to its button and its
 * EditText. inflate builds the tree and passes it to bind. bind requires both views, checks
 * btnSendDanmaku before etDanmakuComment, and throws a NullPointerException naming the first
 * absent id.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class DialogInputDanmakuBinding implements ViewBinding {
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final MaterialButton btnSendDanmaku;

  @NonNull
  public final EditText etDanmakuComment;

  /**
   * Private; bind supplies both views only after confirming that neither is null.
   */
  private DialogInputDanmakuBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialButton btnSendDanmaku, @NonNull EditText etDanmakuComment) {
    this.rootView = rootView;
    this.btnSendDanmaku = btnSendDanmaku;
    this.etDanmakuComment = etDanmakuComment;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogInputDanmakuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the inflated card has no layout params from a container until one
    // adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogInputDanmakuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_input_danmaku, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogInputDanmakuBinding bind(@NonNull View rootView) {
    // When a view is missing, id holds the id that was looked up last.
    int id;
    missingId: {
      id = R.id.btnSendDanmaku;
      MaterialButton btnSendDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (btnSendDanmaku == null) {
        break missingId;
      }

      id = R.id.etDanmakuComment;
      EditText etDanmakuComment = ViewBindings.findChildViewById(rootView, id);
      if (etDanmakuComment == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a MaterialCardView, and that check
      // comes only after both child lookups have succeeded.
      return new DialogInputDanmakuBinding((MaterialCardView) rootView, btnSendDanmaku,
          etDanmakuComment);
    }
    // If only etDanmakuComment is missing, id is R.id.etDanmakuComment here, and the message
    // carries its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
