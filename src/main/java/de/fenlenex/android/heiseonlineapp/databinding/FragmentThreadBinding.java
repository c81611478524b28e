/*
 * Holds typed references to the fragment_thread layout: a FrameLayout root with a fast-scroll
 * list, a loading view and a SwipeRefreshLayout. The inflate overloads load the layout and pass it
 * to bind, which looks up list_view, loading_view and refresh_layout in that order and throws a
 * NullPointerException naming the first one absent, so a returned binding always holds all three
 * views.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.fastscroll.FastScrollRecyclerView;
import heise.view.InitLoadingView;

public final class FragmentThreadBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FastScrollRecyclerView listView;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  private FragmentThreadBinding(@NonNull FrameLayout rootView,
      @NonNull FastScrollRecyclerView listView, @NonNull InitLoadingView loadingView,
      @NonNull SwipeRefreshLayout refreshLayout) {
    this.rootView = rootView;
    this.listView = listView;
    this.loadingView = loadingView;
    this.refreshLayout = refreshLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentThreadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentThreadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so parent only provides layout params; the view is attached below
    // only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_thread, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentThreadBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before searching, so after a break it names exactly the view
      // that was not found.
      id = R.id.list_view;
      FastScrollRecyclerView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.loading_view;
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.refresh_layout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a FrameLayout; a different root type fails here with
      // a ClassCastException.
      return new FragmentThreadBinding((FrameLayout) rootView, listView, loadingView,
          refreshLayout);
    }
    // The resource name of the failing ID makes the exception point at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
