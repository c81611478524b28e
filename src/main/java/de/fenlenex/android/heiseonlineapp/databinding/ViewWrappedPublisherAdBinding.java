/*
 * Binds the top and bottom divider views of the wrapped publisher ad layout. inflate adds the
 * layout's views straight into the parent and then binds against the parent, which becomes the
 * root. bind requires both dividers and throws a NullPointerException naming the first one not
 * found, checking bottom_divider before top_divider.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewWrappedPublisherAdBinding implements ViewBinding {
  @NonNull
  public final View bottomDivider;

  @NonNull
  private final View rootView;

  @NonNull
  public final View topDivider;

  private ViewWrappedPublisherAdBinding(@NonNull View rootView, @NonNull View bottomDivider,
      @NonNull View topDivider) {
    this.rootView = rootView;
    this.bottomDivider = bottomDivider;
    this.topDivider = topDivider;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWrappedPublisherAdBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the message "parent", because the inflate call below needs a non-null parent
    // to attach the views that bind then searches.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_wrapped_publisher_ad, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewWrappedPublisherAdBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bottom_divider;
      View bottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.top_divider;
      View topDivider = ViewBindings.findChildViewById(rootView, id);
      if (topDivider == null) {
        break missingId;
      }

      // Reached only when both lookups returned a view.
      return new ViewWrappedPublisherAdBinding(rootView, bottomDivider, topDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
