/*
 * Binds the recommendation container layout, inflated into a parent given by the caller, and
 * exposes its single ImageView field about. The parent serves as the root, and bind throws if the
 * about view cannot be found beneath it.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewRecommendationLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView about;

  private ViewRecommendationLayoutBinding(@NonNull View rootView, @NonNull ImageView about) {
    this.rootView = rootView;
    this.about = about;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRecommendationLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected explicitly, because otherwise the inflater would have no container to
    // attach the layout to.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_recommendation_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewRecommendationLayoutBinding bind(@NonNull View rootView) {
    int id;
    // With only one lookup, the error path can report nothing but R.id.about.
    missingId: {
      id = R.id.about;
      ImageView about = ViewBindings.findChildViewById(rootView, id);
      if (about == null) {
        break missingId;
      }

      return new ViewRecommendationLayoutBinding(rootView, about);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
