/*
 * Binds a navigation channel row, held in a LinearLayout root, to its fallback text view and its
 * icon image. Both inflate overloads delegate to bind, which checks the fallback first and the
 * icon second and throws naming the first one absent, so an instance never has only one of the two
 * fields set.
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

public final class ItemNavigationChannelBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView navigationChannelFallback;

  @NonNull
  public final ImageView navigationChannelIcon;

  private ItemNavigationChannelBinding(@NonNull LinearLayout rootView,
      @NonNull TextView navigationChannelFallback, @NonNull ImageView navigationChannelIcon) {
    this.rootView = rootView;
    this.navigationChannelFallback = navigationChannelFallback;
    this.navigationChannelIcon = navigationChannelIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNavigationChannelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the result is the row's own root; a parent still lends layout
   * parameters, and attachToParent true without a parent fails at addView.
   */
  @NonNull
  public static ItemNavigationChannelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_navigation_channel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNavigationChannelBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // After a break, id is the last ID assigned; if the fallback is missing, the icon is never
    // looked up and the fallback's name is reported.
    missingId: {
      id = R.id.navigation_channel_fallback;
      TextView navigationChannelFallback = ViewBindings.findChildViewById(rootView, id);
      if (navigationChannelFallback == null) {
        break missingId;
      }

      id = R.id.navigation_channel_icon;
      ImageView navigationChannelIcon = ViewBindings.findChildViewById(rootView, id);
      if (navigationChannelIcon == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after both children were
      // found.
      return new ItemNavigationChannelBinding((LinearLayout) rootView, navigationChannelFallback,
          navigationChannelIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
