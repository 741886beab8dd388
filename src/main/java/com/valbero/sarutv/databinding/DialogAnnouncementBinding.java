/*
 * Gives typed access to the five views an announcement dialog card must contain: a call-to-action
 * button, a close icon, an image, a description and a title. Both inflate methods funnel into
 * bind, which looks each id up once and builds the instance only when all five are present and the
 * root is a MaterialCardView; otherwise it throws, naming the first missing id.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

public final class DialogAnnouncementBinding implements ViewBinding {
  /**
   * Card root returned by getRoot; bind casts the bound view to MaterialCardView, so binding any
   * other root type throws ClassCastException.
   */
  @NonNull
  private final MaterialCardView rootView;

  @NonNull
  public final Button btnAnnouncementCta;

  @NonNull
  public final ImageView ivAnnouncementClose;

  /**
   * Only located here; nothing in this binding loads an image or text into these views, so they
   * keep what the layout declares until a caller sets them.
   */
  @NonNull
  public final ImageView ivAnnouncementImage;

  @NonNull
  public final TextView tvAnnouncementDescription;

  @NonNull
  public final TextView tvAnnouncementTitle;

  private DialogAnnouncementBinding(@NonNull MaterialCardView rootView,
      @NonNull Button btnAnnouncementCta, @NonNull ImageView ivAnnouncementClose,
      @NonNull ImageView ivAnnouncementImage, @NonNull TextView tvAnnouncementDescription,
      @NonNull TextView tvAnnouncementTitle) {
    this.rootView = rootView;
    this.btnAnnouncementCta = btnAnnouncementCta;
    this.ivAnnouncementClose = ivAnnouncementClose;
    this.ivAnnouncementImage = ivAnnouncementImage;
    this.tvAnnouncementDescription = tvAnnouncementDescription;
    this.tvAnnouncementTitle = tvAnnouncementTitle;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAnnouncementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached and attaches below; asking inflate to attach would make it return
    // the parent, and bind would then look for the ids under the wrong root.
    View root = inflater.inflate(R.layout.dialog_announcement, parent, false);
    // attachToParent true with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAnnouncementBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // Lookup order decides which error is raised: with both title and description missing, the
    // description id is reported because it is searched first.
    missingId: {
      id = R.id.btnAnnouncementCta;
      Button btnAnnouncementCta = ViewBindings.findChildViewById(rootView, id);
      if (btnAnnouncementCta == null) {
        break missingId;
      }

      id = R.id.ivAnnouncementClose;
      ImageView ivAnnouncementClose = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncementClose == null) {
        break missingId;
      }

      id = R.id.ivAnnouncementImage;
      ImageView ivAnnouncementImage = ViewBindings.findChildViewById(rootView, id);
      if (ivAnnouncementImage == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementDescription;
      TextView tvAnnouncementDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementDescription == null) {
        break missingId;
      }

      id = R.id.tvAnnouncementTitle;
      TextView tvAnnouncementTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAnnouncementTitle == null) {
        break missingId;
      }

      return new DialogAnnouncementBinding((MaterialCardView) rootView, btnAnnouncementCta,
          ivAnnouncementClose, ivAnnouncementImage, tvAnnouncementDescription, tvAnnouncementTitle);
    }
    // getResourceName gives the full package:id/name form, such as a name ending in
    // id/tvAnnouncementTitle, so the message names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
