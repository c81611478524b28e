/*
 * Binds the featured stream item, held in a LinearLayout root, to its single
 * AltFeaturedStreamLayout child. inflate builds the item and calls bind, which needs only one
 * lookup, so it throws directly when that child is absent instead of using a labelled block.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.AltFeaturedStreamLayout;

public final class ItemNormalFeaturedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AltFeaturedStreamLayout normalStreamLayout;

  private ItemNormalFeaturedBinding(@NonNull LinearLayout rootView,
      @NonNull AltFeaturedStreamLayout normalStreamLayout) {
    this.rootView = rootView;
    this.normalStreamLayout = normalStreamLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormalFeaturedBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes are not resolved against any container
    // until the item is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNormalFeaturedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the item's root is returned; attaching happens by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_normal_featured, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormalFeaturedBinding bind(@NonNull View rootView) {
    int id = R.id.normal_stream_layout;
    AltFeaturedStreamLayout normalStreamLayout = ViewBindings.findChildViewById(rootView, id);
    if (normalStreamLayout == null) {
      // getResourceName turns the numeric ID into its readable name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails the cast here, after the stream layout was found.
    return new ItemNormalFeaturedBinding((LinearLayout) rootView, normalStreamLayout);
  }
}
