/*
 * Binds the activity_splash layout, which exposes just an ImageView and a VideoView besides its
 * ConstraintLayout root. inflate builds the tree and passes it to bind, or a caller can bind a
 * tree that already exists; bind finds both children by id and throws if either one is absent.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.valbero.sarutv.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivSplashBackground;

  @NonNull
  public final VideoView vvSplashVideo;

  /**
   * Private, so bind is the only way to construct an instance, and it calls this only when both
   * views were found.
   */
  private ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivSplashBackground, @NonNull VideoView vvSplashVideo) {
    this.rootView = rootView;
    this.ivSplashBackground = ivSplashBackground;
    this.vvSplashVideo = vvSplashVideo;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent serves only to shape layout params here; attaching is done below, and it requires
    // parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up ivSplashBackground first and then vvSplashVideo, recording each id before its lookup
   * so that a failed lookup leaves id naming the missing view.
   */
  @NonNull
  public static ActivitySplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.ivSplashBackground;
      ImageView ivSplashBackground = ViewBindings.findChildViewById(rootView, id);
      if (ivSplashBackground == null) {
        break missingId;
      }

      id = R.id.vvSplashVideo;
      VideoView vvSplashVideo = ViewBindings.findChildViewById(rootView, id);
      if (vvSplashVideo == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new ActivitySplashBinding((ConstraintLayout) rootView, ivSplashBackground,
          vvSplashVideo);
    }
    // The message carries the resource name; for example, a missing video view yields one ending
    // in ":id/vvSplashVideo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
