/*
 * Wraps the home screen layout in an object whose final fields hold direct references to its
 * views, so callers avoid repeated id lookups. The inflate overloads load R.layout.activity_home
 * and hand the resulting root to bind, which also works on a view tree inflated some other way.
 * bind looks up every required id beneath the root in a fixed order, stops at the first one it
 * cannot find and throws a NullPointerException naming that id. Only when every lookup succeeds
 * does it call the private constructor, so a binding never exists with a null field. getRoot
 * returns the same root view the lookups ran against.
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
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;
import com.valbero.sarutv.ui.widget.SkeletonLayout;

/**
 * Instances come only from bind, reached directly or through the inflate overloads. The class is
 * final and its fields are final with no setters, so a binding stays tied to the one view tree it
 * was built from.
 */
public final class ActivityHomeBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that type. A root of another type
   * fails with ClassCastException at that cast, which runs only after all child lookups have
   * passed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Declared as plain View, so bind accepts any view type under this id. Callers get only the base
   * View API here unless they cast.
   */
  @NonNull
  public final View bannerBottomShadow;

  @NonNull
  public final LinearLayout bannerControlContainer;

  @NonNull
  public final LinearLayout bannerIndicator;

  @NonNull
  public final ConstraintLayout bannerSection;

  @NonNull
  public final View bannerTopShadow;

  @NonNull
  public final ViewPager2 bannerViewPager;

  @NonNull
  public final LinearLayout bottomNavigationBar;

  @NonNull
  public final ImageView btnBannerNext;

  @NonNull
  public final ImageView btnBannerPrev;

  @NonNull
  public final MaterialCardView btnBannerSearch;

  @NonNull
  public final LinearLayout btnBannerWatchNow;

  @NonNull
  public final MaterialCardView btnStickySearch;

  /**
   * Only the For You, My List and Profile nav items have a FrameLayout container field; no
   * matching container is bound for Home.
   */
  @NonNull
  public final FrameLayout containerNavForYou;

  @NonNull
  public final FrameLayout containerNavMyList;

  @NonNull
  public final FrameLayout containerNavProfile;

  /**
   * Unlike the other fields, this one has a type defined in this app, so its API comes from
   * SkeletonLayout rather than from the Android framework or AndroidX.
   */
  @NonNull
  public final SkeletonLayout homeProgress;

  @NonNull
  public final ImageView ivNavForYouIcon;

  @NonNull
  public final ImageView ivNavHomeIcon;

  @NonNull
  public final ImageView ivNavMyListIcon;

  @NonNull
  public final ImageView ivNavProfileIcon;

  @NonNull
  public final LinearLayout llContinueWatching;

  @NonNull
  public final LinearLayout llNewReleases;

  @NonNull
  public final LinearLayout llTrending;

  @NonNull
  public final LinearLayout llWatchlist;

  @NonNull
  public final LinearLayout navForYou;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final LinearLayout navMyList;

  @NonNull
  public final LinearLayout navProfile;

  @NonNull
  public final NestedScrollView nestedScrollView;

  /**
   * rvCategories and rvStickyCategories are separate RecyclerView instances, so an adapter or data
   * set on one does not show in the other unless it is also set there.
   */
  @NonNull
  public final RecyclerView rvCategories;

  @NonNull
  public final RecyclerView rvContinueWatching;

  @NonNull
  public final RecyclerView rvNewReleases;

  @NonNull
  public final RecyclerView rvStickyCategories;

  @NonNull
  public final RecyclerView rvTrending;

  @NonNull
  public final RecyclerView rvWatchlist;

  @NonNull
  public final LinearLayout sectionsContainer;

  @NonNull
  public final LinearLayout stickyHeaderContainer;

  @NonNull
  public final SwipeRefreshLayout swipeRefreshLayout;

  @NonNull
  public final TextView tvAppTitle;

  @NonNull
  public final TextView tvBannerBadge;

  @NonNull
  public final TextView tvBannerMeta;

  @NonNull
  public final TextView tvNavForYouText;

  @NonNull
  public final TextView tvNavHomeText;

  @NonNull
  public final TextView tvNavMyListText;

  @NonNull
  public final TextView tvNavProfileText;

  @NonNull
  public final TextView tvViewAllWatchlist;

  @NonNull
  public final TextView tvWatchNowText;

  /**
   * Private so that only bind can build a binding, and only after every argument was found. The
   * parameter order must match the argument list at the end of bind. Many neighbouring parameters
   * share a type, so a swap would still compile but would wire the wrong view to a field.
   */
  private ActivityHomeBinding(@NonNull ConstraintLayout rootView, @NonNull View bannerBottomShadow,
      @NonNull LinearLayout bannerControlContainer, @NonNull LinearLayout bannerIndicator,
      @NonNull ConstraintLayout bannerSection, @NonNull View bannerTopShadow,
      @NonNull ViewPager2 bannerViewPager, @NonNull LinearLayout bottomNavigationBar,
      @NonNull ImageView btnBannerNext, @NonNull ImageView btnBannerPrev,
      @NonNull MaterialCardView btnBannerSearch, @NonNull LinearLayout btnBannerWatchNow,
      @NonNull MaterialCardView btnStickySearch, @NonNull FrameLayout containerNavForYou,
      @NonNull FrameLayout containerNavMyList, @NonNull FrameLayout containerNavProfile,
      @NonNull SkeletonLayout homeProgress, @NonNull ImageView ivNavForYouIcon,
      @NonNull ImageView ivNavHomeIcon, @NonNull ImageView ivNavMyListIcon,
      @NonNull ImageView ivNavProfileIcon, @NonNull LinearLayout llContinueWatching,
      @NonNull LinearLayout llNewReleases, @NonNull LinearLayout llTrending,
      @NonNull LinearLayout llWatchlist, @NonNull LinearLayout navForYou,
      @NonNull LinearLayout navHome, @NonNull LinearLayout navMyList,
      @NonNull LinearLayout navProfile, @NonNull NestedScrollView nestedScrollView,
      @NonNull RecyclerView rvCategories, @NonNull RecyclerView rvContinueWatching,
      @NonNull RecyclerView rvNewReleases, @NonNull RecyclerView rvStickyCategories,
      @NonNull RecyclerView rvTrending, @NonNull RecyclerView rvWatchlist,
      @NonNull LinearLayout sectionsContainer, @NonNull LinearLayout stickyHeaderContainer,
      @NonNull SwipeRefreshLayout swipeRefreshLayout, @NonNull TextView tvAppTitle,
      @NonNull TextView tvBannerBadge, @NonNull TextView tvBannerMeta,
      @NonNull TextView tvNavForYouText, @NonNull TextView tvNavHomeText,
      @NonNull TextView tvNavMyListText, @NonNull TextView tvNavProfileText,
      @NonNull TextView tvViewAllWatchlist, @NonNull TextView tvWatchNowText) {
    // Plain field copies with no checks. The non-null guarantee rests entirely on bind having
    // rejected missing views before calling here.
    this.rootView = rootView;
    this.bannerBottomShadow = bannerBottomShadow;
    this.bannerControlContainer = bannerControlContainer;
    this.bannerIndicator = bannerIndicator;
    this.bannerSection = bannerSection;
    this.bannerTopShadow = bannerTopShadow;
    this.bannerViewPager = bannerViewPager;
    this.bottomNavigationBar = bottomNavigationBar;
    this.btnBannerNext = btnBannerNext;
    this.btnBannerPrev = btnBannerPrev;
    this.btnBannerSearch = btnBannerSearch;
    this.btnBannerWatchNow = btnBannerWatchNow;
    this.btnStickySearch = btnStickySearch;
    this.containerNavForYou = containerNavForYou;
    this.containerNavMyList = containerNavMyList;
    this.containerNavProfile = containerNavProfile;
    this.homeProgress = homeProgress;
    this.ivNavForYouIcon = ivNavForYouIcon;
    this.ivNavHomeIcon = ivNavHomeIcon;
    this.ivNavMyListIcon = ivNavMyListIcon;
    this.ivNavProfileIcon = ivNavProfileIcon;
    this.llContinueWatching = llContinueWatching;
    this.llNewReleases = llNewReleases;
    this.llTrending = llTrending;
    this.llWatchlist = llWatchlist;
    this.navForYou = navForYou;
    this.navHome = navHome;
    this.navMyList = navMyList;
    this.navProfile = navProfile;
    this.nestedScrollView = nestedScrollView;
    this.rvCategories = rvCategories;
    this.rvContinueWatching = rvContinueWatching;
    this.rvNewReleases = rvNewReleases;
    this.rvStickyCategories = rvStickyCategories;
    this.rvTrending = rvTrending;
    this.rvWatchlist = rvWatchlist;
    this.sectionsContainer = sectionsContainer;
    this.stickyHeaderContainer = stickyHeaderContainer;
    this.swipeRefreshLayout = swipeRefreshLayout;
    this.tvAppTitle = tvAppTitle;
    this.tvBannerBadge = tvBannerBadge;
    this.tvBannerMeta = tvBannerMeta;
    this.tvNavForYouText = tvNavForYouText;
    this.tvNavHomeText = tvNavHomeText;
    this.tvNavMyListText = tvNavMyListText;
    this.tvNavProfileText = tvNavProfileText;
    this.tvViewAllWatchlist = tvViewAllWatchlist;
    this.tvWatchNowText = tvWatchNowText;
  }

  /**
   * Narrows the ViewBinding return type from View to ConstraintLayout, so callers can use
   * constraint-specific API on the root without casting. It returns the stored root itself rather
   * than a new view.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the inflater has no container to build layout params from. The root's
    // own layout attributes are therefore not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the returned view is the layout's own root
    // rather than the parent. The parent, when given, still supplies the layout params for that
    // root.
    View root = inflater.inflate(R.layout.activity_home, parent, false);
    // Attaching is done by hand after inflation. With attachToParent true the parent must be
    // non-null, or addView throws NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Bind runs even for freshly inflated roots. A layout file that drops one of the required ids
    // therefore fails here, at inflation time, rather than later at first use of the field.
    return bind(root);
  }

  /**
   * Takes any existing root view, such as one inflated elsewhere, and does not inflate anything
   * itself.
   */
  @NonNull
  public static ActivityHomeBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The labeled block lets any failed lookup jump straight to the throw below, skipping the
    // constructor call. id always holds the last id tried. For example, a null result for
    // R.id.bannerViewPager leaves id equal to that value, skips every later lookup and reports
    // only that first missing view.
    missingId: {
      id = R.id.bannerBottomShadow;
      // Lookups run in the same order as the fields are declared. That order decides which missing
      // id is reported when several are absent at once.
      View bannerBottomShadow = ViewBindings.findChildViewById(rootView, id);
      if (bannerBottomShadow == null) {
        break missingId;
      }

      id = R.id.bannerControlContainer;
      // findChildViewById is generic, and its result is cast to the declared local type. A view
      // that exists under this id but has another type throws ClassCastException here instead of
      // reaching the missing-view message.
      LinearLayout bannerControlContainer = ViewBindings.findChildViewById(rootView, id);
      if (bannerControlContainer == null) {
        break missingId;
      }

      id = R.id.bannerIndicator;
      LinearLayout bannerIndicator = ViewBindings.findChildViewById(rootView, id);
      if (bannerIndicator == null) {
        break missingId;
      }

      id = R.id.bannerSection;
      ConstraintLayout bannerSection = ViewBindings.findChildViewById(rootView, id);
      if (bannerSection == null) {
        break missingId;
      }

      id = R.id.bannerTopShadow;
      View bannerTopShadow = ViewBindings.findChildViewById(rootView, id);
      if (bannerTopShadow == null) {
        break missingId;
      }

      id = R.id.bannerViewPager;
      ViewPager2 bannerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (bannerViewPager == null) {
        break missingId;
      }

      id = R.id.bottomNavigationBar;
      LinearLayout bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.btnBannerNext;
      ImageView btnBannerNext = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerNext == null) {
        break missingId;
      }

      id = R.id.btnBannerPrev;
      ImageView btnBannerPrev = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerPrev == null) {
        break missingId;
      }

      id = R.id.btnBannerSearch;
      MaterialCardView btnBannerSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerSearch == null) {
        break missingId;
      }

      id = R.id.btnBannerWatchNow;
      LinearLayout btnBannerWatchNow = ViewBindings.findChildViewById(rootView, id);
      if (btnBannerWatchNow == null) {
        break missingId;
      }

      id = R.id.btnStickySearch;
      MaterialCardView btnStickySearch = ViewBindings.findChildViewById(rootView, id);
      if (btnStickySearch == null) {
        break missingId;
      }

      id = R.id.containerNavForYou;
      FrameLayout containerNavForYou = ViewBindings.findChildViewById(rootView, id);
      if (containerNavForYou == null) {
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

      id = R.id.homeProgress;
      SkeletonLayout homeProgress = ViewBindings.findChildViewById(rootView, id);
      if (homeProgress == null) {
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

      id = R.id.llContinueWatching;
      LinearLayout llContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (llContinueWatching == null) {
        break missingId;
      }

      id = R.id.llNewReleases;
      LinearLayout llNewReleases = ViewBindings.findChildViewById(rootView, id);
      if (llNewReleases == null) {
        break missingId;
      }

      id = R.id.llTrending;
      LinearLayout llTrending = ViewBindings.findChildViewById(rootView, id);
      if (llTrending == null) {
        break missingId;
      }

      id = R.id.llWatchlist;
      LinearLayout llWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (llWatchlist == null) {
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

      id = R.id.nestedScrollView;
      NestedScrollView nestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollView == null) {
        break missingId;
      }

      id = R.id.rvCategories;
      RecyclerView rvCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvCategories == null) {
        break missingId;
      }

      id = R.id.rvContinueWatching;
      RecyclerView rvContinueWatching = ViewBindings.findChildViewById(rootView, id);
      if (rvContinueWatching == null) {
        break missingId;
      }

      id = R.id.rvNewReleases;
      RecyclerView rvNewReleases = ViewBindings.findChildViewById(rootView, id);
      if (rvNewReleases == null) {
        break missingId;
      }

      id = R.id.rvStickyCategories;
      RecyclerView rvStickyCategories = ViewBindings.findChildViewById(rootView, id);
      if (rvStickyCategories == null) {
        break missingId;
      }

      id = R.id.rvTrending;
      RecyclerView rvTrending = ViewBindings.findChildViewById(rootView, id);
      if (rvTrending == null) {
        break missingId;
      }

      id = R.id.rvWatchlist;
      RecyclerView rvWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (rvWatchlist == null) {
        break missingId;
      }

      id = R.id.sectionsContainer;
      LinearLayout sectionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (sectionsContainer == null) {
        break missingId;
      }

      id = R.id.stickyHeaderContainer;
      LinearLayout stickyHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (stickyHeaderContainer == null) {
        break missingId;
      }

      // Views that sit inside other required containers are still looked up from rootView, not
      // from their parent fields. The search therefore does not depend on how the layout nests
      // them.
      id = R.id.swipeRefreshLayout;
      SwipeRefreshLayout swipeRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshLayout == null) {
        break missingId;
      }

      id = R.id.tvAppTitle;
      TextView tvAppTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAppTitle == null) {
        break missingId;
      }

      id = R.id.tvBannerBadge;
      TextView tvBannerBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerBadge == null) {
        break missingId;
      }

      id = R.id.tvBannerMeta;
      TextView tvBannerMeta = ViewBindings.findChildViewById(rootView, id);
      if (tvBannerMeta == null) {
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

      id = R.id.tvViewAllWatchlist;
      TextView tvViewAllWatchlist = ViewBindings.findChildViewById(rootView, id);
      if (tvViewAllWatchlist == null) {
        break missingId;
      }

      // Last lookup. Reaching the return below means every id above resolved, and only the root
      // cast can still fail.
      id = R.id.tvWatchNowText;
      TextView tvWatchNowText = ViewBindings.findChildViewById(rootView, id);
      if (tvWatchNowText == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order exactly. Every local here is non-null,
      // because each null check before this point breaks out of the block.
      return new ActivityHomeBinding((ConstraintLayout) rootView, bannerBottomShadow,
          bannerControlContainer, bannerIndicator, bannerSection, bannerTopShadow, bannerViewPager,
          bottomNavigationBar, btnBannerNext, btnBannerPrev, btnBannerSearch, btnBannerWatchNow,
          btnStickySearch, containerNavForYou, containerNavMyList, containerNavProfile,
          homeProgress, ivNavForYouIcon, ivNavHomeIcon, ivNavMyListIcon, ivNavProfileIcon,
          llContinueWatching, llNewReleases, llTrending, llWatchlist, navForYou, navHome, navMyList,
          navProfile, nestedScrollView, rvCategories, rvContinueWatching, rvNewReleases,
          rvStickyCategories, rvTrending, rvWatchlist, sectionsContainer, stickyHeaderContainer,
          swipeRefreshLayout, tvAppTitle, tvBannerBadge, tvBannerMeta, tvNavForYouText,
          tvNavHomeText, tvNavMyListText, tvNavProfileText, tvViewAllWatchlist, tvWatchNowText);
    }
    // Turns the numeric id back into its resource name for the message, such as
    // "com.valbero.sarutv:id/rvTrending". The message then names the view in a form that matches
    // the layout file. The id comes from R, so the name resolves whenever the resources match the
    // compiled R class.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing means bind never returns null or a partly filled binding, so callers need no null
    // check on its result. The exception also propagates out of both inflate overloads.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
