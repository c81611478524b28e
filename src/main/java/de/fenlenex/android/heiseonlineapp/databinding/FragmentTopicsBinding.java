/*
 * Inflates or wraps the fragment_topics layout and holds typed references to its seven child views
 * plus the CoordinatorLayout root, so callers reach views through fields instead of repeated
 * lookups. Both inflate overloads end in bind, which resolves every child by id in a fixed order
 * and builds the instance only once all are found; otherwise it throws, naming the first absent
 * id. All fields are final and set once in the private constructor, so a binding keeps pointing at
 * the view tree it was created from.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.InitLoadingView;
import heise.view.SearchView;

public final class FragmentTopicsBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and handed out through getRoot; it is typed as
   * CoordinatorLayout because bind casts the root to that type.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final FloatingActionButton editButton;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final SearchView searchField;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * Private so instances only come from bind, which checks that every argument was found before
   * construction.
   */
  private FragmentTopicsBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
      @NonNull FloatingActionButton editButton, @NonNull InitLoadingView loadingView,
      @NonNull ViewPager pager, @NonNull SearchView searchField, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.editButton = editButton;
    this.loadingView = loadingView;
    this.pager = pager;
    this.searchField = searchField;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTopicsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTopicsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller asked to attach; the parent is still used
    // for layout params, and attaching is done by hand on the next line. If attachToParent is
    // true, parent must not be null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_topics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTopicsBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // For example, if the tree holds app_bar, edit_button and loading_view but no pager, the first
    // three lookups succeed, id is left at R.id.pager, and the break skips the constructor.
    missingId: {
      id = R.id.app_bar;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = R.id.edit_button;
      FloatingActionButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.loading_view;
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager pager = ViewBindings.findChildViewById(rootView, id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.search_field;
      SearchView searchField = ViewBindings.findChildViewById(rootView, id);
      if (searchField == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a CoordinatorLayout; it runs only
      // after all seven lookups succeeded.
      return new FragmentTopicsBinding((CoordinatorLayout) rootView, appBar, editButton, loadingView,
          pager, searchField, tabLayout, toolbar);
    }
    // getResourceName turns the saved id into its full resource name for the message; this line
    // runs only when some lookup broke out of the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
