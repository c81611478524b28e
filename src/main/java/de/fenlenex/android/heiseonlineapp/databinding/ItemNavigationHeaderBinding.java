/*
 * Binds the navigation header, held in a RelativeLayout root, to its FixedAspectImageView
 * background, its FrameLayout header container, its header line text and its StatusBarSpacer. Both
 * inflate overloads produce the tree and pass its root to bind. bind resolves the four children in
 * field order, takes the container from the root itself, and throws with the first missing ID, so
 * every field of a returned instance is set.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.FixedAspectImageView;
import heise.view.StatusBarSpacer;

public final class ItemNavigationHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FixedAspectImageView navigationBackground;

  /**
   * The root itself under the layout's own name; it is the same object getRoot returns.
   */
  @NonNull
  public final RelativeLayout navigationContainer;

  @NonNull
  public final FrameLayout navigationHeaderContainer;

  @NonNull
  public final TextView navigationHeaderLine;

  @NonNull
  public final StatusBarSpacer navigationSpacer;

  private ItemNavigationHeaderBinding(@NonNull RelativeLayout rootView,
      @NonNull FixedAspectImageView navigationBackground,
      @NonNull RelativeLayout navigationContainer,
      @NonNull FrameLayout navigationHeaderContainer, @NonNull TextView navigationHeaderLine,
      @NonNull StatusBarSpacer navigationSpacer) {
    this.rootView = rootView;
    this.navigationBackground = navigationBackground;
    this.navigationContainer = navigationContainer;
    this.navigationHeaderContainer = navigationHeaderContainer;
    this.navigationHeaderLine = navigationHeaderLine;
    this.navigationSpacer = navigationSpacer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the header's own root is returned; a non-null parent supplies layout
   * parameters, and attachToParent true requires one because addView is called on it.
   */
  @NonNull
  public static ItemNavigationHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationHeaderBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // After a break, id names the first view not found; a missing background means container, line
    // and spacer are never looked up.
    missingId: {
      id = R.id.navigation_background;
      FixedAspectImageView navigationBackground = ViewBindings.findChildViewById(rootView, id);
      if (navigationBackground == null) {
        break missingId;
      }

      // The lookup only searches below the root, so the container, being the root, is taken by
      // cast; a root of another type throws ClassCastException after the background was found.
      RelativeLayout navigationContainer = (RelativeLayout) rootView;

      id = R.id.navigation_header_container;
      FrameLayout navigationHeaderContainer = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderContainer == null) {
        break missingId;
      }

      id = R.id.navigation_header_line;
      TextView navigationHeaderLine = ViewBindings.findChildViewById(rootView, id);
      if (navigationHeaderLine == null) {
        break missingId;
      }

      id = R.id.navigation_spacer;
      StatusBarSpacer navigationSpacer = ViewBindings.findChildViewById(rootView, id);
      if (navigationSpacer == null) {
        break missingId;
      }

      // The root is cast once more for the private field, so navigationContainer and getRoot refer
      // to the same RelativeLayout.
      return new ItemNavigationHeaderBinding((RelativeLayout) rootView, navigationBackground,
          navigationContainer, navigationHeaderContainer, navigationHeaderLine, navigationSpacer);
    }
    // Reached only through a break; getResourceName gives the readable name of the ID for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
