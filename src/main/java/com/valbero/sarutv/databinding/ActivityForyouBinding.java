/*
 * Gives typed access to the views of the activity_foryou layout. Callers either inflate the layout
 * through one of the two inflate overloads, which both end in bind, or pass an already inflated
 * root straight to bind. bind resolves every required child by id under that root and only then
 * builds the instance through the private constructor, so every public field is non-null once an
 * instance exists. getRoot hands back the ConstraintLayout that bind received as the root.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.valbero.sarutv.R;
import com.valbero.sarutv.ui.widget.SkeletonLayout;

public final class ActivityForyouBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the one method the ViewBinding interface
   * demands.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout bottomNavigationBar;

  /**
   * The containerNav, ivNav, tvNav and nav fields come in four sets, one for each suffix ForYou,
   * Home, MyList and Profile, and bind requires all sixteen of these views to be present.
   */
  @NonNull
  public final FrameLayout containerNavForYou;

  @NonNull
  public final FrameLayout containerNavHome;

  @NonNull
  public final FrameLayout containerNavMyList;

  @NonNull
  public final FrameLayout containerNavProfile;

  /**
   * Typed as the app's SkeletonLayout, so the layout must declare that class for this id; a
   * different view class makes the assignment in bind fail with ClassCastException.
   */
  @NonNull
  public final SkeletonLayout forYouProgress;

  @NonNull
  public final ImageView ivNavForYouIcon;

  @NonNull
  public final ImageView ivNavHomeIcon;

  @NonNull
  public final ImageView ivNavMyListIcon;

  @NonNull
  public final ImageView ivNavProfileIcon;

  @NonNull
  public final LinearLayout navForYou;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final LinearLayout navMyList;

  @NonNull
  public final LinearLayout navProfile;

  @NonNull
  public final TextView tvNavForYouText;

  @NonNull
  public final TextView tvNavHomeText;

  @NonNull
  public final TextView tvNavMyListText;

  @NonNull
  public final TextView tvNavProfileText;

  @NonNull
  public final ViewPager2 viewPagerForYou;

  private ActivityForyouBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavigationBar, @NonNull FrameLayout containerNavForYou,
      @NonNull FrameLayout containerNavHome, @NonNull FrameLayout containerNavMyList,
      @NonNull FrameLayout containerNavProfile, @NonNull SkeletonLayout forYouProgress,
      @NonNull ImageView ivNavForYouIcon, @NonNull ImageView ivNavHomeIcon,
      @NonNull ImageView ivNavMyListIcon, @NonNull ImageView ivNavProfileIcon,
      @NonNull LinearLayout navForYou, @NonNull LinearLayout navHome,
      @NonNull LinearLayout navMyList, @NonNull LinearLayout navProfile,
      @NonNull TextView tvNavForYouText, @NonNull TextView tvNavHomeText,
      @NonNull TextView tvNavMyListText, @NonNull TextView tvNavProfileText,
      @NonNull ViewPager2 viewPagerForYou) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.containerNavForYou = containerNavForYou;
    this.containerNavHome = containerNavHome;
    this.containerNavMyList = containerNavMyList;
    this.containerNavProfile = containerNavProfile;
    this.forYouProgress = forYouProgress;
    this.ivNavForYouIcon = ivNavForYouIcon;
    this.ivNavHomeIcon = ivNavHomeIcon;
    this.ivNavMyListIcon = ivNavMyListIcon;
    this.ivNavProfileIcon = ivNavProfileIcon;
    this.navForYou = navForYou;
    this.navHome = navHome;
    this.navMyList = navMyList;
    this.navProfile = navProfile;
    this.tvNavForYouText = tvNavForYouText;
    this.tvNavHomeText = tvNavHomeText;
    this.tvNavMyListText = tvNavMyListText;
    this.tvNavProfileText = tvNavProfileText;
    this.viewPagerForYou = viewPagerForYou;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, LayoutInflater ignores the root element's layout_ attributes, and the returned
   * root is not attached anywhere.
   */
  @NonNull
  public static ActivityForyouBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityForyouBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the root gets LayoutParams built for it, but attach stays false so
    // inflate returns the layout's own root rather than the parent, which is the view bind must
    // search.
    View root = inflater.inflate(R.layout.activity_foryou, parent, false);
    // A true attachToParent needs a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityForyouBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so the failure message can name the missing view.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping construction and landing on
    // the throw below with id still holding the failing id. For example, if navHome is absent, the
    // ten lookups before it succeed, their views are dropped, and the message names navHome; later
    // ids such as navMyList are never checked.
    missingId: {
      id = R.id.bottomNavigationBar;
      LinearLayout bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.containerNavForYou;
      FrameLayout containerNavForYou = ViewBindings.findChildViewById(rootView, id);
      if (containerNavForYou == null) {
        break missingId;
      }

      id = R.id.containerNavHome;
      FrameLayout containerNavHome = ViewBindings.findChildViewById(rootView, id);
      if (containerNavHome == null) {
        break missingId;
      }

      id = R.id.containerNavMyList;
      FrameLayout containerNavMyList = ViewBindings.findChildViewById(rootView, id);
      if (containerNavMyList == null) {
        break missingId;
      }

      id = R.id.containerNavProfile;
      FrameLayout containerNavProfile = ViewBindings.findChildViewById(rootView, id);
      if (containerNavProfile == null) {
        break missingId;
      }

      id = R.id.forYouProgress;
      SkeletonLayout forYouProgress = ViewBindings.findChildViewById(rootView, id);
      if (forYouProgress == null) {
        break missingId;
      }

      id = R.id.ivNavForYouIcon;
      ImageView ivNavForYouIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNavForYouIcon == null) {
        break missingId;
      }

      id = R.id.ivNavHomeIcon;
      ImageView ivNavHomeIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNavHomeIcon == null) {
        break missingId;
      }

      id = R.id.ivNavMyListIcon;
      ImageView ivNavMyListIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNavMyListIcon == null) {
        break missingId;
      }

      id = R.id.ivNavProfileIcon;
      ImageView ivNavProfileIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivNavProfileIcon == null) {
        break missingId;
      }

      id = R.id.navForYou;
      LinearLayout navForYou = ViewBindings.findChildViewById(rootView, id);
      if (navForYou == null) {
        break missingId;
      }

      id = R.id.navHome;
      LinearLayout navHome = ViewBindings.findChildViewById(rootView, id);
      if (navHome == null) {
        break missingId;
      }

      id = R.id.navMyList;
      LinearLayout navMyList = ViewBindings.findChildViewById(rootView, id);
      if (navMyList == null) {
        break missingId;
      }

      id = R.id.navProfile;
      LinearLayout navProfile = ViewBindings.findChildViewById(rootView, id);
      if (navProfile == null) {
        break missingId;
      }

      id = R.id.tvNavForYouText;
      TextView tvNavForYouText = ViewBindings.findChildViewById(rootView, id);
      if (tvNavForYouText == null) {
        break missingId;
      }

      id = R.id.tvNavHomeText;
      TextView tvNavHomeText = ViewBindings.findChildViewById(rootView, id);
      if (tvNavHomeText == null) {
        break missingId;
      }

      id = R.id.tvNavMyListText;
      TextView tvNavMyListText = ViewBindings.findChildViewById(rootView, id);
      if (tvNavMyListText == null) {
        break missingId;
      }

      id = R.id.tvNavProfileText;
      TextView tvNavProfileText = ViewBindings.findChildViewById(rootView, id);
      if (tvNavProfileText == null) {
        break missingId;
      }

      id = R.id.viewPagerForYou;
      ViewPager2 viewPagerForYou = ViewBindings.findChildViewById(rootView, id);
      if (viewPagerForYou == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups passed, so a root that is not a
      // ConstraintLayout still fails, but with ClassCastException instead of the missing-view
      // error.
      return new ActivityForyouBinding((ConstraintLayout) rootView, bottomNavigationBar,
          containerNavForYou, containerNavHome, containerNavMyList, containerNavProfile,
          forYouProgress, ivNavForYouIcon, ivNavHomeIcon, ivNavMyListIcon, ivNavProfileIcon,
          navForYou, navHome, navMyList, navProfile, tvNavForYouText, tvNavHomeText,
          tvNavMyListText, tvNavProfileText, viewPagerForYou);
    }
    // getResourceName returns the full name in package:id/entry form, so a missing navHome reports
    // an entry of id/navHome rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This unchecked exception is the single failure path for any absent view, so callers of bind
    // and inflate need no throws clause.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
