/*
 * Exposes the banner, image, price button and title of a related-product entry as typed fields
 * after inflating its layout into a supplied parent. Because the layout is attached to the parent
 * and bound against it, getRoot returns that parent. bind checks all four views in order and
 * throws a NullPointerException naming the first one absent.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewRelatedProductBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView banner;

  @NonNull
  public final ImageView image;

  @NonNull
  public final Button priceButton;

  @NonNull
  public final TextView title;

  private ViewRelatedProductBinding(@NonNull View rootView, @NonNull ImageView banner,
      @NonNull ImageView image, @NonNull Button priceButton, @NonNull TextView title) {
    this.rootView = rootView;
    this.banner = banner;
    this.image = image;
    this.priceButton = priceButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRelatedProductBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected up front, since both the attaching inflate and the bind that follows need
    // the container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_related_product, parent);
    // bind receives parent, not the inflater's return value, so the lookups search everything
    // under parent, including children it already had before this inflate.
    return bind(parent);
  }

  @NonNull
  public static ViewRelatedProductBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so the error path knows what failed. For example, with banner
    // and image present but price_button absent, the exception names price_button and title is
    // never looked up.
    missingId: {
      id = R.id.banner;
      ImageView banner = ViewBindings.findChildViewById(rootView, id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.price_button;
      Button priceButton = ViewBindings.findChildViewById(rootView, id);
      if (priceButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewRelatedProductBinding(rootView, banner, image, priceButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
