/*
 * Binds the privacy screen's LinearLayout-rooted layout to its loading view, a button and message
 * text, a toolbar and a web view. The inflate overloads create the tree and defer to bind, and
 * bind may also wrap a tree made elsewhere. bind tests the five children in order and throws a
 * NullPointerException naming the first missing one, so every field of a returned binding refers
 * to a real view.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.InitLoadingView;

public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final Button pmButton;

  @NonNull
  public final TextView pmMessage;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  /**
   * Only bind calls this, once every lookup has returned a view.
   */
  private ActivityPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull InitLoadingView loadingView, @NonNull Button pmButton, @NonNull TextView pmMessage,
      @NonNull Toolbar toolbar, @NonNull WebView webView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
    this.pmButton = pmButton;
    this.pmMessage = pmMessage;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root itself, which bind then casts.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go loading_view, pm_button, pm_message, toolbar, web_view; a null result stops the
    // sequence and leaves id on that view.
    missingId: {
      id = R.id.loading_view;
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.pm_button;
      Button pmButton = ViewBindings.findChildViewById(rootView, id);
      if (pmButton == null) {
        break missingId;
      }

      id = R.id.pm_message;
      TextView pmMessage = ViewBindings.findChildViewById(rootView, id);
      if (pmMessage == null) {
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

      return new ActivityPrivacyBinding((LinearLayout) rootView, loadingView, pmButton, pmMessage,
          toolbar, webView);
    }
    // Example: with loading_view and pm_button present but pm_message absent, id holds
    // R.id.pm_message and the message ends with its package:id/pm_message name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
