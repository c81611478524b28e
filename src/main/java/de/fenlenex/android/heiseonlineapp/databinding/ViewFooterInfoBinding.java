/*
 * Binds the footer line of an entry: an anchor view, the date and post-count texts, and two
 * indicator images, all kept in typed final fields. inflate places the layout's views into a given
 * parent and calls bind on that parent. bind looks up each id in turn and throws if any one is
 * missing, so every field of a built binding is set.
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

public final class ViewFooterInfoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Declared as a plain View, so any view type with this id satisfies the lookup.
   */
  @NonNull
  public final View anchor;

  @NonNull
  public final TextView date;

  @NonNull
  public final ImageView externalIndicator;

  @NonNull
  public final ImageView multimediaIndicator;

  @NonNull
  public final TextView posts;

  /**
   * Private, so instances come only from bind, which passes views it has already found.
   */
  private ViewFooterInfoBinding(@NonNull View rootView, @NonNull View anchor, @NonNull TextView date,
      @NonNull ImageView externalIndicator, @NonNull ImageView multimediaIndicator,
      @NonNull TextView posts) {
    this.rootView = rootView;
    this.anchor = anchor;
    this.date = date;
    this.externalIndicator = externalIndicator;
    this.multimediaIndicator = multimediaIndicator;
    this.posts = posts;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFooterInfoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // inflate attaches the views to parent and bind searches that parent, so there is nothing to
    // bind without one, and null is rejected up front.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_footer_info, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewFooterInfoBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it still holds the id that was
      // not found. The checks stop at the first gap, so later ids are never tried.
      id = R.id.anchor;
      View anchor = ViewBindings.findChildViewById(rootView, id);
      if (anchor == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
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

      id = R.id.posts;
      TextView posts = ViewBindings.findChildViewById(rootView, id);
      if (posts == null) {
        break missingId;
      }

      return new ViewFooterInfoBinding(rootView, anchor, date, externalIndicator,
          multimediaIndicator, posts);
    }
    // For example, if both date and posts are absent, the lookup stops at date, id is R.id.date,
    // and the message names only that id in the form package:id/date.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
