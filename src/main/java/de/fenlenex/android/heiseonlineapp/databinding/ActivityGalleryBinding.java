/*
 * Inflates or wraps the gallery screen's layout, a FrameLayout root, and binds seven children: the
 * caption text and its scroll container, the gallery pager, a loading view, and a toolbar with
 * indicator and title text. inflate loads the layout and delegates to bind. bind checks the
 * children in a fixed order and throws on the first one absent, so all public fields are non-null
 * in any instance. Nothing is shared between instances; each holds references into one view tree
 * only.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.InitLoadingView;

public final class ActivityGalleryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView caption;

  @NonNull
  public final ScrollView captionContainer;

  @NonNull
  public final ViewPager galleryPager;

  @NonNull
  public final InitLoadingView loadingView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarIndicator;

  @NonNull
  public final TextView toolbarTitle;

  private ActivityGalleryBinding(@NonNull FrameLayout rootView, @NonNull TextView caption,
      @NonNull ScrollView captionContainer, @NonNull ViewPager galleryPager,
      @NonNull InitLoadingView loadingView, @NonNull Toolbar toolbar,
      @NonNull TextView toolbarIndicator, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.caption = caption;
    this.captionContainer = captionContainer;
    this.galleryPager = galleryPager;
    this.loadingView = loadingView;
    this.toolbar = toolbar;
    this.toolbarIndicator = toolbarIndicator;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without layout params from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGalleryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout's own root rather than the
    // parent, which bind needs to cast to FrameLayout.
    View root = inflater.inflate(R.layout.activity_gallery, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGalleryBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in the order of the fields; the first null breaks out with id still set to
    // that view's id.
    missingId: {
      id = R.id.caption;
      TextView caption = ViewBindings.findChildViewById(rootView, id);
      if (caption == null) {
        break missingId;
      }

      id = R.id.caption_container;
      ScrollView captionContainer = ViewBindings.findChildViewById(rootView, id);
      if (captionContainer == null) {
        break missingId;
      }

      id = R.id.gallery_pager;
      ViewPager galleryPager = ViewBindings.findChildViewById(rootView, id);
      if (galleryPager == null) {
        break missingId;
      }

      id = R.id.loading_view;
      // A view under loading_view of another type fails here with ClassCastException rather than
      // through the missing-id path.
      InitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolbar_indicator;
      TextView toolbarIndicator = ViewBindings.findChildViewById(rootView, id);
      if (toolbarIndicator == null) {
        break missingId;
      }

      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // The root must itself be a FrameLayout; the children were searched beneath it, not
      // including it.
      return new ActivityGalleryBinding((FrameLayout) rootView, caption, captionContainer,
          galleryPager, loadingView, toolbar, toolbarIndicator, toolbarTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
