/*
 * Gives typed access to the views of the activity_profile layout, whose root is a
 * ConstraintLayout. Either inflate overload inflates that layout and passes the root to bind,
 * which resolves each required child by id in a fixed order. The first absent id stops the
 * sequence and is reported by name in a NullPointerException. Only when all are found does bind
 * cast the root and pass it, with every resolved view, to the private constructor. A returned
 * binding therefore holds a non-null reference for each field, all from the same tree.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.card.MaterialCardView;
import com.valbero.sarutv.R;

/**
 * Only bind creates instances, and all fields are final and assigned once, so a binding always
 * keeps the views it was built with.
 */
public final class ActivityProfileBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to that class when it builds the
   * binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The bottom-navigation fields follow one naming pattern per entry (Home, ForYou, MyList,
   * Profile): a LinearLayout nav field, an ImageView icon and a TextView text. Only ForYou and
   * MyList also have a FrameLayout container. Each is a separate lookup, so nothing here checks
   * that they sit inside bottomNavigationBar.
   */
  @NonNull
  public final LinearLayout bottomNavigationBar;

  /**
   * Typed as a MaterialCardView rather than a button, so any listener is set on the card view
   * itself.
   */
  @NonNull
  public final MaterialCardView btnEditAvatar;

  @NonNull
  public final ImageButton btnProfileBack;

  /**
   * Declared as a TextView despite its btn prefix; bind assigns whatever view has this id, and one
   * that is not a TextView fails the cast at that assignment with a ClassCastException.
   */
  @NonNull
  public final TextView btnProfileSignIn;

  @NonNull
  public final MaterialCardView cardProfileAvatar;

  @NonNull
  public final FrameLayout containerNavForYou;

  @NonNull
  public final FrameLayout containerNavMyList;

  /**
   * Typed as plain View, so a view of any class with this id satisfies the lookup.
   */
  @NonNull
  public final View headerBg;

  @NonNull
  public final ImageView ivNavForYouIcon;

  @NonNull
  public final ImageView ivNavHomeIcon;

  @NonNull
  public final ImageView ivNavMyListIcon;

  @NonNull
  public final ImageView ivNavProfileIcon;

  @NonNull
  public final ImageView ivProfileAvatar;

  /**
   * Each menu row is a LinearLayout found by its own id. menuCard is the only MaterialCardView
   * among the menu fields.
   */
  @NonNull
  public final LinearLayout menuAboutUs;

  @NonNull
  public final LinearLayout menuAiDanmaku;

  @NonNull
  public final LinearLayout menuBillingHistory;

  @NonNull
  public final MaterialCardView menuCard;

  @NonNull
  public final LinearLayout menuEditProfile;

  @NonNull
  public final LinearLayout menuFaq;

  @NonNull
  public final LinearLayout menuFeedback;

  @NonNull
  public final LinearLayout menuPrivacy;

  @NonNull
  public final LinearLayout menuRateUs;

  @NonNull
  public final LinearLayout menuTerms;

  @NonNull
  public final LinearLayout navForYou;

  @NonNull
  public final LinearLayout navHome;

  @NonNull
  public final LinearLayout navMyList;

  @NonNull
  public final LinearLayout navProfile;

  @NonNull
  public final NestedScrollView nestedScrollViewProfile;

  @NonNull
  public final ProgressBar profileProgress;

  /**
   * Unlike the root, this SwipeRefreshLayout is a child found by id, so it is a different object
   * from getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshProfile;

  /**
   * Found independently of menuAiDanmaku; a layout containing one but not the other still fails in
   * bind.
   */
  @NonNull
  public final SwitchCompat switchAiDanmaku;

  @NonNull
  public final TextView tvMembershipBadge;

  @NonNull
  public final TextView tvNavForYouText;

  @NonNull
  public final TextView tvNavHomeText;

  @NonNull
  public final TextView tvNavMyListText;

  @NonNull
  public final TextView tvNavProfileText;

  @NonNull
  public final TextView tvProfileHeaderEmail;

  @NonNull
  public final TextView tvProfileHeaderName;

  /**
   * Stores what bind resolved without checking it again. The non-null guarantee on every field
   * holds only because bind rejects each null lookup before reaching this call.
   */
  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout bottomNavigationBar, @NonNull MaterialCardView btnEditAvatar,
      @NonNull ImageButton btnProfileBack, @NonNull TextView btnProfileSignIn,
      @NonNull MaterialCardView cardProfileAvatar, @NonNull FrameLayout containerNavForYou,
      @NonNull FrameLayout containerNavMyList, @NonNull View headerBg,
      @NonNull ImageView ivNavForYouIcon, @NonNull ImageView ivNavHomeIcon,
      @NonNull ImageView ivNavMyListIcon, @NonNull ImageView ivNavProfileIcon,
      @NonNull ImageView ivProfileAvatar, @NonNull LinearLayout menuAboutUs,
      @NonNull LinearLayout menuAiDanmaku, @NonNull LinearLayout menuBillingHistory,
      @NonNull MaterialCardView menuCard, @NonNull LinearLayout menuEditProfile,
      @NonNull LinearLayout menuFaq, @NonNull LinearLayout menuFeedback,
      @NonNull LinearLayout menuPrivacy, @NonNull LinearLayout menuRateUs,
      @NonNull LinearLayout menuTerms, @NonNull LinearLayout navForYou,
      @NonNull LinearLayout navHome, @NonNull LinearLayout navMyList,
      @NonNull LinearLayout navProfile, @NonNull NestedScrollView nestedScrollViewProfile,
      @NonNull ProgressBar profileProgress, @NonNull SwipeRefreshLayout swipeRefreshProfile,
      @NonNull SwitchCompat switchAiDanmaku, @NonNull TextView tvMembershipBadge,
      @NonNull TextView tvNavForYouText, @NonNull TextView tvNavHomeText,
      @NonNull TextView tvNavMyListText, @NonNull TextView tvNavProfileText,
      @NonNull TextView tvProfileHeaderEmail, @NonNull TextView tvProfileHeaderName) {
    this.rootView = rootView;
    this.bottomNavigationBar = bottomNavigationBar;
    this.btnEditAvatar = btnEditAvatar;
    this.btnProfileBack = btnProfileBack;
    this.btnProfileSignIn = btnProfileSignIn;
    this.cardProfileAvatar = cardProfileAvatar;
    this.containerNavForYou = containerNavForYou;
    this.containerNavMyList = containerNavMyList;
    this.headerBg = headerBg;
    this.ivNavForYouIcon = ivNavForYouIcon;
    this.ivNavHomeIcon = ivNavHomeIcon;
    this.ivNavMyListIcon = ivNavMyListIcon;
    this.ivNavProfileIcon = ivNavProfileIcon;
    this.ivProfileAvatar = ivProfileAvatar;
    this.menuAboutUs = menuAboutUs;
    this.menuAiDanmaku = menuAiDanmaku;
    this.menuBillingHistory = menuBillingHistory;
    this.menuCard = menuCard;
    this.menuEditProfile = menuEditProfile;
    this.menuFaq = menuFaq;
    this.menuFeedback = menuFeedback;
    this.menuPrivacy = menuPrivacy;
    this.menuRateUs = menuRateUs;
    this.menuTerms = menuTerms;
    this.navForYou = navForYou;
    this.navHome = navHome;
    this.navMyList = navMyList;
    this.navProfile = navProfile;
    this.nestedScrollViewProfile = nestedScrollViewProfile;
    this.profileProgress = profileProgress;
    this.swipeRefreshProfile = swipeRefreshProfile;
    this.switchAiDanmaku = switchAiDanmaku;
    this.tvMembershipBadge = tvMembershipBadge;
    this.tvNavForYouText = tvNavForYouText;
    this.tvNavHomeText = tvNavHomeText;
    this.tvNavMyListText = tvNavMyListText;
    this.tvNavProfileText = tvNavProfileText;
    this.tvProfileHeaderEmail = tvProfileHeaderEmail;
    this.tvProfileHeaderName = tvProfileHeaderName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view that inflate produced or that was passed to bind, the outermost view of
    // this tree.
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses a null parent and no attachment, so the root's layout parameters are not resolved
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is never done by the inflater here; the parent only supplies layout parameters.
    // The explicit addView below attaches the view and needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out of this block with id left at the id that failed. Everything
    // after that id is skipped, so only the first missing view in this order is ever reported,
    // even if several are absent.
    missingId: {
      id = R.id.bottomNavigationBar;
      LinearLayout bottomNavigationBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomNavigationBar == null) {
        break missingId;
      }

      id = R.id.btnEditAvatar;
      MaterialCardView btnEditAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnEditAvatar == null) {
        break missingId;
      }

      id = R.id.btnProfileBack;
      ImageButton btnProfileBack = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileBack == null) {
        break missingId;
      }

      id = R.id.btnProfileSignIn;
      TextView btnProfileSignIn = ViewBindings.findChildViewById(rootView, id);
      if (btnProfileSignIn == null) {
        break missingId;
      }

      id = R.id.cardProfileAvatar;
      MaterialCardView cardProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (cardProfileAvatar == null) {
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

      // Because the target type is View, this lookup can only fail when the id is absent, never
      // with a ClassCastException.
      id = R.id.headerBg;
      View headerBg = ViewBindings.findChildViewById(rootView, id);
      if (headerBg == null) {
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

      id = R.id.ivProfileAvatar;
      ImageView ivProfileAvatar = ViewBindings.findChildViewById(rootView, id);
      if (ivProfileAvatar == null) {
        break missingId;
      }

      id = R.id.menuAboutUs;
      LinearLayout menuAboutUs = ViewBindings.findChildViewById(rootView, id);
      if (menuAboutUs == null) {
        break missingId;
      }

      id = R.id.menuAiDanmaku;
      LinearLayout menuAiDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (menuAiDanmaku == null) {
        break missingId;
      }

      id = R.id.menuBillingHistory;
      LinearLayout menuBillingHistory = ViewBindings.findChildViewById(rootView, id);
      if (menuBillingHistory == null) {
        break missingId;
      }

      id = R.id.menuCard;
      MaterialCardView menuCard = ViewBindings.findChildViewById(rootView, id);
      if (menuCard == null) {
        break missingId;
      }

      id = R.id.menuEditProfile;
      LinearLayout menuEditProfile = ViewBindings.findChildViewById(rootView, id);
      if (menuEditProfile == null) {
        break missingId;
      }

      id = R.id.menuFaq;
      LinearLayout menuFaq = ViewBindings.findChildViewById(rootView, id);
      if (menuFaq == null) {
        break missingId;
      }

      id = R.id.menuFeedback;
      LinearLayout menuFeedback = ViewBindings.findChildViewById(rootView, id);
      if (menuFeedback == null) {
        break missingId;
      }

      id = R.id.menuPrivacy;
      LinearLayout menuPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (menuPrivacy == null) {
        break missingId;
      }

      id = R.id.menuRateUs;
      LinearLayout menuRateUs = ViewBindings.findChildViewById(rootView, id);
      if (menuRateUs == null) {
        break missingId;
      }

      id = R.id.menuTerms;
      LinearLayout menuTerms = ViewBindings.findChildViewById(rootView, id);
      if (menuTerms == null) {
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

      id = R.id.nestedScrollViewProfile;
      NestedScrollView nestedScrollViewProfile = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollViewProfile == null) {
        break missingId;
      }

      id = R.id.profileProgress;
      ProgressBar profileProgress = ViewBindings.findChildViewById(rootView, id);
      if (profileProgress == null) {
        break missingId;
      }

      // Because the root itself is a ConstraintLayout, this lookup is required: without the id the
      // whole bind fails, even though every other view is present.
      id = R.id.swipeRefreshProfile;
      SwipeRefreshLayout swipeRefreshProfile = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefreshProfile == null) {
        break missingId;
      }

      id = R.id.switchAiDanmaku;
      SwitchCompat switchAiDanmaku = ViewBindings.findChildViewById(rootView, id);
      if (switchAiDanmaku == null) {
        break missingId;
      }

      id = R.id.tvMembershipBadge;
      TextView tvMembershipBadge = ViewBindings.findChildViewById(rootView, id);
      if (tvMembershipBadge == null) {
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

      id = R.id.tvProfileHeaderEmail;
      TextView tvProfileHeaderEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileHeaderEmail == null) {
        break missingId;
      }

      id = R.id.tvProfileHeaderName;
      TextView tvProfileHeaderName = ViewBindings.findChildViewById(rootView, id);
      if (tvProfileHeaderName == null) {
        break missingId;
      }

      // The ConstraintLayout cast comes only after all lookups. A root of another class that still
      // contains every id fails here with a ClassCastException, while a missing child is always
      // reported first with the missing-view message.
      return new ActivityProfileBinding((ConstraintLayout) rootView, bottomNavigationBar,
          btnEditAvatar, btnProfileBack, btnProfileSignIn, cardProfileAvatar, containerNavForYou,
          containerNavMyList, headerBg, ivNavForYouIcon, ivNavHomeIcon, ivNavMyListIcon,
          ivNavProfileIcon, ivProfileAvatar, menuAboutUs, menuAiDanmaku, menuBillingHistory,
          menuCard, menuEditProfile, menuFaq, menuFeedback, menuPrivacy, menuRateUs, menuTerms,
          navForYou, navHome, navMyList, navProfile, nestedScrollViewProfile, profileProgress,
          swipeRefreshProfile, switchAiDanmaku, tvMembershipBadge, tvNavForYouText, tvNavHomeText,
          tvNavMyListText, tvNavProfileText, tvProfileHeaderEmail, tvProfileHeaderName);
    }
    // For example, if menuFaq is absent, the lookups stop there, id stays R.id.menuFaq, and the
    // message ends with that id's full name in package:id/menuFaq form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
