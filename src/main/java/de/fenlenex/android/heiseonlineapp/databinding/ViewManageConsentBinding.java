/*
 * Holds typed references to the view_manage_consent layout: two buttons and two message TextViews.
 * Unlike the other bindings, the only inflate here always attaches: the layout is inflated
 * straight into parent and bind then runs on parent itself. The binding's root is therefore the
 * caller's container, typed as plain View. bind checks the four views in order and throws naming
 * the first absent ID.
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

public final class ViewManageConsentBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final Button rejectAllButton;

  @NonNull
  public final TextView rejectAllMessage;

  @NonNull
  public final Button showPmButton;

  @NonNull
  public final TextView showPmMessage;

  private ViewManageConsentBinding(@NonNull View rootView, @NonNull Button rejectAllButton,
      @NonNull TextView rejectAllMessage, @NonNull Button showPmButton,
      @NonNull TextView showPmMessage) {
    this.rootView = rootView;
    this.rejectAllButton = rejectAllButton;
    this.rejectAllMessage = rejectAllMessage;
    this.showPmButton = showPmButton;
    this.showPmMessage = showPmMessage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewManageConsentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the inflated views are added into it and the binding is built on
    // it; a null parent fails here with "parent" as the message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the inflated views to parent.
    inflater.inflate(R.layout.view_manage_consent, parent);
    // bind runs on parent, so the lookups search everything under parent, not only the views just
    // inflated.
    return bind(parent);
  }

  @NonNull
  public static ViewManageConsentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.reject_all_button;
      Button rejectAllButton = ViewBindings.findChildViewById(rootView, id);
      if (rejectAllButton == null) {
        break missingId;
      }

      id = R.id.reject_all_message;
      TextView rejectAllMessage = ViewBindings.findChildViewById(rootView, id);
      if (rejectAllMessage == null) {
        break missingId;
      }

      id = R.id.show_pm_button;
      Button showPmButton = ViewBindings.findChildViewById(rootView, id);
      if (showPmButton == null) {
        break missingId;
      }

      id = R.id.show_pm_message;
      TextView showPmMessage = ViewBindings.findChildViewById(rootView, id);
      if (showPmMessage == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a plain View.
      return new ViewManageConsentBinding(rootView, rejectAllButton, rejectAllMessage, showPmButton,
          showPmMessage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
