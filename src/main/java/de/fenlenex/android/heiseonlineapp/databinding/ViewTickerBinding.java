/*
 * Binds the four required child views of the ticker layout (an anchor view, two indicator images
 * and a title text) so callers can reach them as typed fields. inflate inflates the layout
 * straight into the given parent and then calls bind on that parent, so the parent becomes the
 * root that getRoot returns. bind looks up each view by id in a fixed order and throws as soon as
 * one is absent, naming that id.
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

public final class ViewTickerBinding implements ViewBinding {
  @NonNull
  public final View anchor;

  @NonNull
  public final ImageView externalIndicator;

  @NonNull
  public final ImageView multimediaIndicator;

  @NonNull
  private final View rootView;

  @NonNull
  public final TextView title;

  private ViewTickerBinding(@NonNull View rootView, @NonNull View anchor,
      @NonNull ImageView externalIndicator, @NonNull ImageView multimediaIndicator,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.externalIndicator = externalIndicator;
    this.multimediaIndicator = multimediaIndicator;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation is not checked at run time, so this test stops a null parent from reaching
    // bind as a null root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_ticker, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewTickerBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so that when the block is left early it names the
    // first missing view; for example, if anchor is found but external_indicator is not, the
    // message names external_indicator.
    int id;
    missingId: {
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.external_indicator;
      ImageView externalIndicator = ViewBindings.findChildViewById(rootView, id);
      if (externalIndicator == null) {
        break missingId;
      }

      id = R.id.multimedia_indicator;
      ImageView multimediaIndicator = ViewBindings.findChildViewById(rootView, id);
      if (multimediaIndicator == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewTickerBinding(rootView, anchor, externalIndicator, multimediaIndicator, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
