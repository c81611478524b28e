/*
 * Binds the static navigation row, held in a LinearLayout root, to its icon image and label text.
 * The inflate overloads create the row and hand the root to bind, which looks up the icon and then
 * the label and throws with the first missing ID, so both fields are always set on a returned
 * instance.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemNavigationStaticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationStaticIcon;

  @NonNull
  public final TextView navigationStaticLabel;

  private ItemNavigationStaticBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigationStaticIcon, @NonNull TextView navigationStaticLabel) {
    this.rootView = rootView;
    this.navigationStaticIcon = navigationStaticIcon;
    this.navigationStaticLabel = navigationStaticLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationStaticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the row's own root comes back; a true attachToParent adds it
   * afterwards and needs a non-null parent.
   */
  @NonNull
  public static ItemNavigationStaticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_static, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationStaticBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // id holds the ID being searched; after a break it names the first missing view, icon before
    // label.
    missingId: {
      id = R.id.navigation_static_icon;
      ImageView navigationStaticIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationStaticIcon == null) {
        break missingId;
      }

      id = R.id.navigation_static_label;
      TextView navigationStaticLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationStaticLabel == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, once both children were
      // found.
      return new ItemNavigationStaticBinding((LinearLayout) rootView, navigationStaticIcon,
          navigationStaticLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
