/*
 * Binds the external navigation row, held in a LinearLayout root, to its icon image and label
 * text. Both inflate overloads delegate to bind, which looks up the icon and then the label and
 * throws with the first missing ID, so a returned instance always carries both views.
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

public final class ItemNavigationExternalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navigationExternalIcon;

  @NonNull
  public final TextView navigationExternalLabel;

  private ItemNavigationExternalBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView navigationExternalIcon, @NonNull TextView navigationExternalLabel) {
    this.rootView = rootView;
    this.navigationExternalIcon = navigationExternalIcon;
    this.navigationExternalLabel = navigationExternalLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationExternalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so the row's own root comes back; attachToParent true then adds
   * it by hand and needs a non-null parent.
   */
  @NonNull
  public static ItemNavigationExternalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_external, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationExternalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // id tracks the lookup in progress; a missing icon is reported before the label is searched.
    missingId: {
      id = R.id.navigation_external_icon;
      ImageView navigationExternalIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationExternalIcon == null) {
        break missingId;
      }

      id = R.id.navigation_external_label;
      TextView navigationExternalLabel = ViewBindings.findChildViewById(rootView, id);
      if (navigationExternalLabel == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if a non-LinearLayout view is bound.
      return new ItemNavigationExternalBinding((LinearLayout) rootView, navigationExternalIcon,
          navigationExternalLabel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
