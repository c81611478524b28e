/*
 * Binds the imprint screen's LinearLayout-rooted layout to typed fields for its loading view,
 * toolbar and web view. The inflate overloads build the tree and pass its root to bind, while bind
 * alone can wrap an existing tree. bind checks loading_view, toolbar and web_view in that order
 * and throws a NullPointerException naming the first absent id, so a created binding always has
 * all three.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.InitLoadingView;

public final class ActivityImprintBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  private ActivityImprintBinding(@NonNull LinearLayout rootView,
      @NonNull InitLoadingView loadingView, @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityImprintBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflater does not apply the layout_ attributes of the XML root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityImprintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_imprint, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityImprintBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block has two exits: the return once all three views are found, or a break that
    // falls through to the error below.
    missingId: {
      id = R.id.loading_view;
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Throws ClassCastException instead of the missing-id error if the root is not a
      // LinearLayout.
      return new ActivityImprintBinding((LinearLayout) rootView, loadingView, toolbar, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
