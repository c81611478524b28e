/*
 * Binds an alert view whose layout is inflated straight into a caller-supplied parent, so the
 * parent becomes the root. inflate attaches the layout and then calls bind on that parent. bind
 * requires an ImageView icon and a TextView title beneath the root, checked in that order, and
 * throws for the first one missing.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewAlertBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView title;

  private ViewAlertBinding(@NonNull View rootView, @NonNull ImageView icon,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAlertBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is returned as the root, so null is rejected before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // A non-null parent makes the inflater attach the views to it; the returned view is ignored
    // and bind works on parent.
    inflater.inflate(R.layout.view_alert, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewAlertBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // With both children absent, icon is checked first, so the message names only icon.
    missingId: {
      ImageView icon = ViewBindings.findChildViewById(rootView, R.id.icon);
      if (icon == null) {
        id = R.id.icon;
        break missingId;
      }
      TextView title = ViewBindings.findChildViewById(rootView, R.id.title);
      if (title == null) {
        id = R.id.title;
        break missingId;
      }

      return new ViewAlertBinding(rootView, icon, title);
    }
    // getResourceName gives the package:id/name form, so the message reads with the id name, such
    // as icon or title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
