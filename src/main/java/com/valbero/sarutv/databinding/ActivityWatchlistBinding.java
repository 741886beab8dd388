/*
 * Holds typed references to every view that the watchlist screen's layout must contain, found once
 * by id so callers need no further lookups. Callers either inflate the layout through one of the
 * two inflate methods or hand an already inflated root to bind, and both paths end in bind, which
 * checks every required id before the private constructor runs. The result exposes the root
 * through getRoot plus one public final field per view: a top bar with a back button, a grid list,
 * an empty-state placeholder with its browse button, a SkeletonLayout, and four bottom navigation
 * entries each built from a container, an icon, a text and a row. A layout missing any of these
 * ids fails in bind with a NullPointerException naming the first missing id.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.valbero.sarutv.R;
import com.valbero.sarutv.ui.widget.SkeletonLayout;

public final class ActivityWatchlistBinding implements ViewBinding {
  /**
   * Root of the inflated layout; private because callers reach it through getRoot, and bind only
   * builds an instance when the root casts to ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Row holding the four navigation entries; each entry is split into a nav row, a container, an
   * icon and a text, and all four of each kind must be present for bind to succeed.
   */
  @NonNull
  public final LinearLayout bottomNavigationBar;

  @NonNull
  public final MaterialButton btnBrowseDramas;

  @NonNull
  public final ImageButton btnWatchlistBack;

  /**
   * One FrameLayout per navigation entry (For You, Home, My List, Profile); the same four-way
   * split repeats for the icons, texts and nav rows below.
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
   * Required like every other field, so a layout variant without this placeholder makes bind throw
   * rather than leaving the field null.
   */
  @NonNull
  public final LinearLayout emptyLibraryPlaceholder;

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

  /**
   * This binding only finds the grid and sets no adapter or layout manager, so the caller must
   * supply both before any items appear.
   */
  @NonNull
  public final RecyclerView rvWatchlistGrid;

  @NonNull
  public final TextView tvNavForYouText;

  @NonNull
  public final TextView tvNavHomeText;

  @NonNull
  public final TextView tvNavMyListText;

  @NonNull
  public final TextView tvNavProfileText;

  /**
   * Typed as the app's own SkeletonLayout, so the layout must declare that class for this id; a
   * plain view with the same id fails the assignment in bind with a ClassCastException.
   */
  @NonNull
  public final SkeletonLayout watchlistProgress;

  @NonNull
  public final LinearLayout watchlistTopBar;

  /**
   * Private so that every instance comes from bind, which has already proven each argument
   * non-null; it only stores the references.
   */
  private ActivityWatchlistBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavigationBar, @NonNull MaterialButton btnBrowseDramas,
      @NonNull ImageButton btnWatchlistBack, @NonNull FrameLayout containerNavForYou,
      @NonNull FrameLayout containerNavHome, @NonNull FrameLayout containerNavMyList,
      @NonNull FrameLayout containerNavProfile, @NonNull LinearLayout emptyLibraryPlaceholder,
      @NonNull ImageView ivNavForYouIcon, @NonNull ImageView ivNavHomeIcon,
      @NonNull ImageView ivNavMyListIcon, @NonNull ImageView ivNavProfileIcon,
      @NonNull LinearLayout navForYou, @NonNull LinearLayout navHome,
      @NonNull LinearLayout navMyList, @NonNull LinearLayout navProfile,
      @NonNull RecyclerView rvWatchlistGrid, @NonNull TextView tvNavForYouText,
      @NonNull TextView tvNavHomeText, @NonNull TextView tvNavMyListText,
      @NonNull TextView tvNavProfileText, @NonNull SkeletonLayout watchlistProgress,
      @NonNull LinearLayout watchlistTopBar) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.btnBrowseDramas = btnBrowseDramas;
    this.btnWatchlistBack = btnWatchlistBack;
    this.containerNavForYou = containerNavForYou;
    this.containerNavHome = containerNavHome;
    this.containerNavMyList = containerNavMyList;
    this.containerNavProfile = containerNavProfile;
    this.emptyLibraryPlaceholder = emptyLibraryPlaceholder;
    this.ivNavForYouIcon = ivNavForYouIcon;
    this.ivNavHomeIcon = ivNavHomeIcon;
    this.ivNavMyListIcon = ivNavMyListIcon;
    this.ivNavProfileIcon = ivNavProfileIcon;
    this.navForYou = navForYou;
    this.navHome = navHome;
    this.navMyList = navMyList;
    this.navProfile = navProfile;
    this.rvWatchlistGrid = rvWatchlistGrid;
    this.tvNavForYouText = tvNavForYouText;
    this.tvNavHomeText = tvNavHomeText;
    this.tvNavMyListText = tvNavMyListText;
    this.tvNavProfileText = tvNavProfileText;
    this.watchlistProgress = watchlistProgress;
    this.watchlistTopBar = watchlistTopBar;
  }

  /**
   * Returns the root view given to bind, the single view a caller attaches or sets as content.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for inflating with no parent and no attachment, so the root gets no layout parameters
   * from a parent.
   */
  @NonNull
  public static ActivityWatchlistBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false; with true and a null parent, the
   * addView call below throws a NullPointerException.
   */
  @NonNull
  public static ActivityWatchlistBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching even when asked to, so the parent still supplies layout
    // parameters while the attach stays explicit below; passing true here would make inflate
    // return the parent instead of the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.activity_watchlist, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach, so a failed lookup throws with the root already added to the
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityWatchlistBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one breaks out with its id.
    int id;
    // The labelled block lets every failed lookup jump to the shared error path after it; because
    // id is assigned before each search, it holds the id of the lookup that just failed.
    missingId: {
      id = R.id.bottomNavigationBar;
      LinearLayout bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.btnBrowseDramas;
      MaterialButton btnBrowseDramas = ViewBindings.findChildViewById(rootView, id);
      if (btnBrowseDramas == null) {
        break missingId;
      }

      id = R.id.btnWatchlistBack;
      ImageButton btnWatchlistBack = ViewBindings.findChildViewById(rootView, id);
      if (btnWatchlistBack == null) {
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

      id = R.id.emptyLibraryPlaceholder;
      LinearLayout emptyLibraryPlaceholder = ViewBindings.findChildViewById(rootView, id);
      if (emptyLibraryPlaceholder == null) {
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

      id = R.id.rvWatchlistGrid;
      RecyclerView rvWatchlistGrid = ViewBindings.findChildViewById(rootView, id);
      if (rvWatchlistGrid == null) {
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

      id = R.id.watchlistProgress;
      SkeletonLayout watchlistProgress = ViewBindings.findChildViewById(rootView, id);
      if (watchlistProgress == null) {
        break missingId;
      }

      id = R.id.watchlistTopBar;
      LinearLayout watchlistTopBar = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTopBar == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups succeeded; the cast still throws
      // ClassCastException if the root is not a ConstraintLayout.
      return new ActivityWatchlistBinding((ConstraintLayout) rootView, bottomNavigationBar,
          btnBrowseDramas, btnWatchlistBack, containerNavForYou, containerNavHome,
          containerNavMyList, containerNavProfile, emptyLibraryPlaceholder, ivNavForYouIcon,
          ivNavHomeIcon, ivNavMyListIcon, ivNavProfileIcon, navForYou, navHome, navMyList,
          navProfile, rvWatchlistGrid, tvNavForYouText, tvNavHomeText, tvNavMyListText,
          tvNavProfileText, watchlistProgress, watchlistTopBar);
    }
    // Turns the numeric id into its full resource name, in the package:id/name form, so a missing
    // grid is reported with a name ending in id/rvWatchlistGrid rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view in lookup order is reported; if several are missing, the others
    // surface one at a time as each is restored.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
