/*
 * Binds the dialog_push_topics_selection layout, which has a ScrollView root and exactly one
 * looked-up view, a LinearLayout container. inflate builds the layout and passes its root to bind,
 * which returns the binding or throws when the container is absent.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class DialogPushTopicsSelectionBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * The single looked-up view below the ScrollView root.
   */
  @NonNull
  public final LinearLayout pushTopicsContentContainer;

  private DialogPushTopicsSelectionBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout pushTopicsContentContainer) {
    this.rootView = rootView;
    this.pushTopicsContentContainer = pushTopicsContentContainer;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPushTopicsSelectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPushTopicsSelectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so it returns the ScrollView root that bind casts.
    View root = inflater.inflate(R.layout.dialog_push_topics_selection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPushTopicsSelectionBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // With one lookup only, a failure always names push_topics_content_container.
      id = R.id.push_topics_content_container;
      LinearLayout pushTopicsContentContainer = ViewBindings.findChildViewById(rootView, id);
      if (pushTopicsContentContainer == null) {
        break missingId;
      }

      // Fails with a ClassCastException if the layout root is not a ScrollView.
      return new DialogPushTopicsSelectionBinding((ScrollView) rootView,
          pushTopicsContentContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
