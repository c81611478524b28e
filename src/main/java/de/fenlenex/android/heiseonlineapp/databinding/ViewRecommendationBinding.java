/*
 * Holds typed references to the parts of a recommendation entry: its title, source and ad-label
 * texts, plus two images, each with a FrameLayout of its own. The layout is inflated into the
 * supplied parent and then bound against that parent, which becomes the root. bind resolves the
 * seven views in a fixed order and stops at the first missing one with a NullPointerException
 * naming it.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewRecommendationBinding implements ViewBinding {
  /**
   * Refers to the parent the layout was inflated into, not to a view of the binding's own.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView adLabel;

  @NonNull
  public final ImageView disclosure;

  @NonNull
  public final FrameLayout disclosureFrame;

  @NonNull
  public final ImageView image;

  @NonNull
  public final FrameLayout imageFrame;

  @NonNull
  public final TextView source;

  @NonNull
  public final TextView title;

  private ViewRecommendationBinding(@NonNull View rootView, @NonNull TextView adLabel,
      @NonNull ImageView disclosure, @NonNull FrameLayout disclosureFrame,
      @NonNull ImageView image, @NonNull FrameLayout imageFrame, @NonNull TextView source,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.adLabel = adLabel;
    this.disclosure = disclosure;
    this.disclosureFrame = disclosureFrame;
    this.image = image;
    this.imageFrame = imageFrame;
    this.source = source;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendationBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected explicitly, since both inflating into it and binding against it
    // need a real container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_recommendation, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRecommendationBinding bind(@NonNull View rootView) {
    int id;
    // The frames are checked as views of their own, so a layout lacking disclosure_frame fails
    // even when disclosure was found, with id left at R.id.disclosure_frame.
    missingId: {
      id = R.id.ad_label;
      TextView adLabel = ViewBindings.findChildViewById(rootView, id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.disclosure;
      ImageView disclosure = ViewBindings.findChildViewById(rootView, id);
      if (disclosure == null) {
        break missingId;
      }

      id = R.id.disclosure_frame;
      FrameLayout disclosureFrame = ViewBindings.findChildViewById(rootView, id);
      if (disclosureFrame == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.image_frame;
      FrameLayout imageFrame = ViewBindings.findChildViewById(rootView, id);
      if (imageFrame == null) {
        break missingId;
      }

      id = R.id.source;
      TextView source = ViewBindings.findChildViewById(rootView, id);
      if (source == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewRecommendationBinding(rootView, adLabel, disclosure, disclosureFrame, image,
          imageFrame, source, title);
    }
    // Converts the numeric id into its resource name so the message tells which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
