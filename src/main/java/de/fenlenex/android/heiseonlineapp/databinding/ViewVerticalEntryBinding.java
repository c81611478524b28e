/*
 * Binds the five required child views of a vertical entry layout: footer info, fixed-aspect image,
 * kicker, lead and title. inflate attaches the layout directly to the parent and binds against
 * that parent, so getRoot returns the parent rather than a separately inflated view. bind resolves
 * the views one by one in the order footer_info, image, kicker, lead, title, and builds the
 * binding only once all of them are present.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.FixedAspectImageView;
import heise.view.entry.FooterInfoView;

public final class ViewVerticalEntryBinding implements ViewBinding {
  @NonNull
  public final FooterInfoView footerInfo;

  @NonNull
  public final FixedAspectImageView image;

  @NonNull
  public final TextView kicker;

  @NonNull
  public final TextView lead;

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  private ViewVerticalEntryBinding(@NonNull View rootView, @NonNull FooterInfoView footerInfo,
      @NonNull FixedAspectImageView image, @NonNull TextView kicker, @NonNull TextView lead,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.footerInfo = footerInfo;
    this.image = image;
    this.kicker = kicker;
    this.lead = lead;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerticalEntryBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // This explicit check is needed because the two-argument inflate attaches only when a parent
    // is given, and bind then searches that same parent.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_vertical_entry, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewVerticalEntryBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the missing view's id,
    // which skips the constructor call.
    missingId: {
      id = R.id.footer_info;
      FooterInfoView footerInfo = ViewBindings.findChildViewById(rootView, id);
      if (footerInfo == null) {
        break missingId;
      }

      id = R.id.image;
      FixedAspectImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.kicker;
      TextView kicker = ViewBindings.findChildViewById(rootView, id);
      if (kicker == null) {
        break missingId;
      }

      id = R.id.lead;
      TextView lead = ViewBindings.findChildViewById(rootView, id);
      if (lead == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewVerticalEntryBinding(rootView, footerInfo, image, kicker, lead, title);
    }
    // getResourceName turns the numeric id into its full resource name, so the message reads like
    // "Missing required view with ID: <package>:id/lead" when lead is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
