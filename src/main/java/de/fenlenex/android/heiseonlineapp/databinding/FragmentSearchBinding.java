/*
 * Holds typed references to the fragment_search layout under a CoordinatorLayout root: the
 * toolbar, app bar, search field, channel spinner, sort radio group with its two buttons, options
 * row, result list, loading, empty and no-result views, and an ad view. inflate loads the layout,
 * adds it to the parent only on request, then calls bind. bind resolves all thirteen children in
 * turn and builds the binding only when every one was found; the first absent ID stops it with a
 * NullPointerException naming that view, so every public field is non-null once a binding exists.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.InitLoadingView;
import heise.view.SearchView;
import heise.view.WrappedPublisherAdView;

public final class FragmentSearchBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final WrappedPublisherAdView adView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final Spinner channelSpinner;

  /**
   * Here emptyView is a LinearLayout, so it can hold more than text, unlike the TextView of the
   * same name in the topics binding.
   */
  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final RecyclerView listView;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final TextView noResultView;

  @NonNull
  public final LinearLayout optionsLayout;

  @NonNull
  public final SearchView searchField;

  @NonNull
  public final RadioButton sortByDateButton;

  @NonNull
  public final RadioButton sortByRelevanceButton;

  @NonNull
  public final RadioGroup sortGroup;

  @NonNull
  public final Toolbar toolbar;

  private FragmentSearchBinding(@NonNull CoordinatorLayout rootView,
      @NonNull WrappedPublisherAdView adView, @NonNull AppBarLayout appBar,
      @NonNull Spinner channelSpinner, @NonNull LinearLayout emptyView,
      @NonNull RecyclerView listView, @NonNull InitLoadingView loadingView,
      @NonNull TextView noResultView, @NonNull LinearLayout optionsLayout,
      @NonNull SearchView searchField, @NonNull RadioButton sortByDateButton,
      @NonNull RadioButton sortByRelevanceButton, @NonNull RadioGroup sortGroup,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.adView = adView;
    this.appBar = appBar;
    this.channelSpinner = channelSpinner;
    this.emptyView = emptyView;
    this.listView = listView;
    this.loadingView = loadingView;
    this.noResultView = noResultView;
    this.optionsLayout = optionsLayout;
    this.searchField = searchField;
    this.sortByDateButton = sortByDateButton;
    this.sortByRelevanceButton = sortByRelevanceButton;
    this.sortGroup = sortGroup;
    this.toolbar = toolbar;
  }

  /**
   * Returning the CoordinatorLayout type rather than View lets callers use it as that layout
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only supplies layout params; attaching happens below only
    // when attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.fragment_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups run in alphabetical order of ID name and stop at the first miss, so when
      // several views are absent only the earliest is reported, e.g. a layout lacking both
      // search_field and toolbar reports search_field.
      id = R.id.ad_view;
      // ViewBindings.findChildViewById searches below the given root, so views nested inside the
      // app bar or options row are found as well as direct children.
      WrappedPublisherAdView adView = ViewBindings.findChildViewById(rootView, id);
      if (adView == null) {
        break missingId;
      }

      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.channel_spinner;
      Spinner channelSpinner = ViewBindings.findChildViewById(rootView, id);
      if (channelSpinner == null) {
        break missingId;
      }

      id = R.id.empty_view;
      LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.list_view;
      RecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.no_result_view;
      TextView noResultView = ViewBindings.findChildViewById(rootView, id);
      if (noResultView == null) {
        break missingId;
      }

      id = R.id.options_layout;
      LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
      if (optionsLayout == null) {
        break missingId;
      }

      id = R.id.search_field;
      SearchView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.sort_by_date_button;
      RadioButton sortByDateButton = ViewBindings.findChildViewById(rootView, id);
      if (sortByDateButton == null) {
        break missingId;
      }

      id = R.id.sort_by_relevance_button;
      RadioButton sortByRelevanceButton = ViewBindings.findChildViewById(rootView, id);
      if (sortByRelevanceButton == null) {
        break missingId;
      }

      id = R.id.sort_group;
      RadioGroup sortGroup = ViewBindings.findChildViewById(rootView, id);
      if (sortGroup == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a CoordinatorLayout; another root type fails here
      // with a ClassCastException even though all thirteen lookups succeeded.
      return new FragmentSearchBinding((CoordinatorLayout) rootView, adView, appBar, channelSpinner,
          emptyView, listView, loadingView, noResultView, optionsLayout, searchField,
          sortByDateButton, sortByRelevanceButton, sortGroup, toolbar);
    }
    // The numeric ID still held in id is turned into its resource name so the message says which
    // view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
