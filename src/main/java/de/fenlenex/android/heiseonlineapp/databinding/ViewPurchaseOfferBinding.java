/*
 * Gives typed access to the button and the three text views of a purchase-offer layout that is
 * inflated into a given parent. inflate attaches the layout to that parent and binds against it,
 * so getRoot returns the container the caller supplied. bind looks up the four views in order and
 * throws on the first one that is absent.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewPurchaseOfferBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button button;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView discount;

  @NonNull
  public final TextView title;

  private ViewPurchaseOfferBinding(@NonNull View rootView, @NonNull Button button,
      @NonNull TextView description, @NonNull TextView discount, @NonNull TextView title) {
    this.rootView = rootView;
    this.button = button;
    this.description = description;
    this.discount = discount;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPurchaseOfferBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without a parent there is nothing to attach to or bind against, so null is rejected up
    // front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_purchase_offer, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPurchaseOfferBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out with id still holding the missing view's resource id. For
    // example, if discount is absent, button and description were already found, title is never
    // looked up, and the exception names the discount resource.
    missingId: {
      id = R.id.button;
      Button button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.discount;
      TextView discount = ViewBindings.findChildViewById(rootView, id);
      if (discount == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewPurchaseOfferBinding(rootView, button, description, discount, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
