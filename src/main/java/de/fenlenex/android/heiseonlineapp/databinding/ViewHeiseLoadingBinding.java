/*
 * Collects the views of a loading screen: logo, message text, progress bar, retry button and
 * version text, held in typed final fields. inflate puts the layout's views into a given parent
 * and binds against it, so the parent is the root. bind resolves the five ids in order and throws
 * at the first one that is not present, so a returned binding always has all five views.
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

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

public final class ViewHeiseLoadingBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final TextView message;

  /**
   * Typed as the MaterialProgressBar class, so the layout must use that class for this id, or the
   * assignment after the lookup fails with a cast error.
   */
  @NonNull
  public final MaterialProgressBar progress;

  @NonNull
  public final Button retryButton;

  @NonNull
  public final TextView version;

  /**
   * Private, so instances come only from bind after all five lookups have succeeded.
   */
  private ViewHeiseLoadingBinding(@NonNull View rootView, @NonNull ImageView logo,
      @NonNull TextView message, @NonNull MaterialProgressBar progress,
      @NonNull Button retryButton, @NonNull TextView version) {
    this.rootView = rootView;
    this.logo = logo;
    this.message = message;
    this.progress = progress;
    this.retryButton = retryButton;
    this.version = version;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHeiseLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // inflate attaches the views to parent and bind searches that same parent, so a null parent is
    // rejected before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_heise_loading, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewHeiseLoadingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id holds the id of the current lookup, so when a null result leaves the block early, id
    // names the view that was missing.
    missingId: {
      id = R.id.logo;
      ImageView logo = ViewBindings.findChildViewById(rootView, id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = ViewBindings.findChildViewById(rootView, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.progress;
      MaterialProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.retry_button;
      Button retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.version;
      TextView version = ViewBindings.findChildViewById(rootView, id);
      if (version == null) {
        break missingId;
      }

      return new ViewHeiseLoadingBinding(rootView, logo, message, progress, retryButton, version);
    }
    // For example, if retry_button is absent, logo, message and progress are found first, id stays
    // R.id.retry_button, and the exception text ends with a name of the form
    // package:id/retry_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
