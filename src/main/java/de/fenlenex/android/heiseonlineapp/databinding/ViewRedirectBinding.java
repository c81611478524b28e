/*
 * Wraps a redirect notice, a message text and a button, inflated into a parent that then serves as
 * the binding's root. Callers call inflate with a non-null parent and then read redirectMessage
 * and redirectButton. bind is the shared step that finds both views and throws if either is
 * missing.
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

public final class ViewRedirectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button redirectButton;

  @NonNull
  public final TextView redirectMessage;

  private ViewRedirectBinding(@NonNull View rootView, @NonNull Button redirectButton,
      @NonNull TextView redirectMessage) {
    this.rootView = rootView;
    this.redirectButton = redirectButton;
    this.redirectMessage = redirectMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRedirectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent fails here, with a message naming the parameter, instead of later inside the
    // inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_redirect, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRedirectBinding bind(@NonNull View rootView) {
    int id;
    // The button is checked first, so when both views are missing the exception names
    // redirect_button.
    missingId: {
      id = R.id.redirect_button;
      Button redirectButton = ViewBindings.findChildViewById(rootView, id);
      if (redirectButton == null) {
        break missingId;
      }

      id = R.id.redirect_message;
      TextView redirectMessage = ViewBindings.findChildViewById(rootView, id);
      if (redirectMessage == null) {
        break missingId;
      }

      return new ViewRedirectBinding(rootView, redirectButton, redirectMessage);
    }
    // Reports the resource name of whichever id was being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
