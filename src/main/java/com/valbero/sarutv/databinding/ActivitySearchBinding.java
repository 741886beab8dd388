/*
 * Wraps the activity_search layout so callers get typed references to its views instead of looking
 * each one up by id. A caller either inflates the layout with inflate, which hands the new tree to
 * bind, or calls bind on a tree that already exists. bind resolves ten child views by id and takes
 * the root itself as the SwipeRefreshLayout. Only after every lookup succeeds does it build the
 * object through the private constructor. The binding keeps these references and never looks the
 * views up again, so it stays tied to the tree it was made from.
 */
package com.valbero.sarutv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.chip.ChipGroup;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.valbero.sarutv.R;

public final class ActivitySearchBinding implements ViewBinding {
  /**
   * Root of the bound tree and the value getRoot returns; bind stores this same object in
   * swipeRefreshSearch as well.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ImageButton btnSearchBack;

  @NonNull
  public final ChipGroup chipGroupTrending;

  @NonNull
  public final TextInputEditText etSearchQuery;

  @NonNull
  public final LinearLayout llNoResults;

  @NonNull
  public final RecyclerView rvSearchResults;

  @NonNull
  public final LinearLayout searchHeader;

  @NonNull
  public final ProgressBar searchProgress;

  /**
   * Not found by id: bind casts the root view itself, so this field and getRoot refer to one
   * object.
   */
  @NonNull
  public final SwipeRefreshLayout swipeRefreshSearch;

  @NonNull
  public final TextInputLayout tilSearchInput;

  @NonNull
  public final LinearLayout trendingSection;

  @NonNull
  public final TextView tvResultsHeader;

  /**
   * Private, so bind is the only way to create an instance, and it calls this only after every
   * lookup returned a view; each field is therefore non-null for the whole life of the binding.
   */
  private ActivitySearchBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ImageButton btnSearchBack, @NonNull ChipGroup chipGroupTrending,
      @NonNull TextInputEditText etSearchQuery, @NonNull LinearLayout llNoResults,
      @NonNull RecyclerView rvSearchResults, @NonNull LinearLayout searchHeader,
      @NonNull ProgressBar searchProgress, @NonNull SwipeRefreshLayout swipeRefreshSearch,
      @NonNull TextInputLayout tilSearchInput, @NonNull LinearLayout trendingSection,
      @NonNull TextView tvResultsHeader) {
    this.rootView = rootView;
    this.btnSearchBack = btnSearchBack;
    this.chipGroupTrending = chipGroupTrending;
    this.etSearchQuery = etSearchQuery;
    this.llNoResults = llNoResults;
    this.rvSearchResults = rvSearchResults;
    this.searchHeader = searchHeader;
    this.searchProgress = searchProgress;
    this.swipeRefreshSearch = swipeRefreshSearch;
    this.tilSearchInput = tilSearchInput;
    this.trendingSection = trendingSection;
    this.tvResultsHeader = tvResultsHeader;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the root gets no layout params from a container and
   * stays detached until the caller adds it somewhere.
   */
  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With a parent given and attach set to false, the inflater uses parent only to build matching
    // layout params and leaves adding the view to the step below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly and a null parent throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the views one at a time in a fixed order, and id always holds the id of the lookup in
   * progress; a null result breaks out of the labelled block with id naming the first missing
   * view, and the views after it are never checked.
   */
  @NonNull
  public static ActivitySearchBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.btnSearchBack;
      ImageButton btnSearchBack = ViewBindings.findChildViewById(rootView, id);
      if (btnSearchBack == null) {
        break missingId;
      }

      id = R.id.chipGroupTrending;
      ChipGroup chipGroupTrending = ViewBindings.findChildViewById(rootView, id);
      if (chipGroupTrending == null) {
        break missingId;
      }

      id = R.id.etSearchQuery;
      TextInputEditText etSearchQuery = ViewBindings.findChildViewById(rootView, id);
      if (etSearchQuery == null) {
        break missingId;
      }

      id = R.id.llNoResults;
      LinearLayout llNoResults = ViewBindings.findChildViewById(rootView, id);
      if (llNoResults == null) {
        break missingId;
      }

      id = R.id.rvSearchResults;
      RecyclerView rvSearchResults = ViewBindings.findChildViewById(rootView, id);
      if (rvSearchResults == null) {
        break missingId;
      }

      id = R.id.searchHeader;
      LinearLayout searchHeader = ViewBindings.findChildViewById(rootView, id);
      if (searchHeader == null) {
        break missingId;
      }

      id = R.id.searchProgress;
      ProgressBar searchProgress = ViewBindings.findChildViewById(rootView, id);
      if (searchProgress == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a SwipeRefreshLayout, which stops
      // bind before the remaining lookups run.
      SwipeRefreshLayout swipeRefreshSearch = (SwipeRefreshLayout) rootView;

      id = R.id.tilSearchInput;
      TextInputLayout tilSearchInput = ViewBindings.findChildViewById(rootView, id);
      if (tilSearchInput == null) {
        break missingId;
      }

      id = R.id.trendingSection;
      LinearLayout trendingSection = ViewBindings.findChildViewById(rootView, id);
      if (trendingSection == null) {
        break missingId;
      }

      id = R.id.tvResultsHeader;
      TextView tvResultsHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvResultsHeader == null) {
        break missingId;
      }

      return new ActivitySearchBinding((SwipeRefreshLayout) rootView, btnSearchBack,
          chipGroupTrending, etSearchQuery, llNoResults, rvSearchResults, searchHeader,
          searchProgress, swipeRefreshSearch, tilSearchInput, trendingSection, tvResultsHeader);
    }
    // getResourceName turns the numeric id into the "package:type/name" form; for example, if
    // chipGroupTrending is absent the message ends in ":id/chipGroupTrending".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
