/*
 * Binds the item_all_topic layout: a FrameLayout root with an ImageView and a TextView found by
 * id. bind checks the two children in order and either throws, naming the first absent id, or
 * builds the binding; the inflate overloads only create the tree and hand it to bind.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemAllTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView topicCheckbox;

  /**
   * The same object as rootView: bind fills it by casting the root, not by a lookup.
   */
  @NonNull
  public final FrameLayout topicLayout;

  @NonNull
  public final TextView topicTitle;

  private ItemAllTopicBinding(@NonNull FrameLayout rootView, @NonNull ImageView topicCheckbox,
      @NonNull FrameLayout topicLayout, @NonNull TextView topicTitle) {
    this.rootView = rootView;
    this.topicCheckbox = topicCheckbox;
    this.topicLayout = topicLayout;
    this.topicTitle = topicTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAllTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemAllTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates unattached, so a non-null parent only lends layout params. When attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.item_all_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAllTopicBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.topic_checkbox;
      ImageView topicCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (topicCheckbox == null) {
        break missingId;
      }

      // No lookup here, because findChildViewById searches only below rootView and the view held
      // as topicLayout is the root itself. This step can't break out, so id stays at
      // R.id.topic_checkbox until the next assignment.
      FrameLayout topicLayout = (FrameLayout) rootView;

      id = R.id.topic_title;
      TextView topicTitle = ViewBindings.findChildViewById(rootView, id);
      if (topicTitle == null) {
        break missingId;
      }

      // Passes the root twice, once as root and once as topicLayout, so getRoot() and topicLayout
      // are the same view.
      return new ItemAllTopicBinding((FrameLayout) rootView, topicCheckbox, topicLayout, topicTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
