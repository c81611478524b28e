/*
 * Binds a navigation divider row, held in a LinearLayout root, to its single label text view.
 * inflate builds the row and calls bind, which needs only one lookup, so it throws directly when
 * the label is absent instead of using a labelled block.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemNavigationDividerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navigationDividerLabel;

  private ItemNavigationDividerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navigationDividerLabel) {
    this.rootView = rootView;
    this.navigationDividerLabel = navigationDividerLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationDividerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's own layout attributes are not resolved against any container
    // until the row is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNavigationDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the row's root is returned; attaching happens by hand and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_navigation_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationDividerBinding bind(@NonNull View rootView) {
    int id = R.id.navigation_divider_label;
    TextView navigationDividerLabel = ViewBindings.findChildViewById(rootView, id);
    if (navigationDividerLabel == null) {
      // getResourceName turns the numeric ID into its readable name for the message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // A root that is not a LinearLayout fails the cast here, after the label was found.
    return new ItemNavigationDividerBinding((LinearLayout) rootView, navigationDividerLabel);
  }
}
