/*
 * Binds a push-topic checkbox row whose views are inflated directly into the given parent, so the
 * parent is the binding's root. inflate adds the layout and then delegates to bind. bind needs
 * exactly one CheckBox under the root and throws if it is absent.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemPushTopicsSelectionCheckboxBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckBox pushTopicCheckbox;

  private ItemPushTopicsSelectionCheckboxBinding(@NonNull View rootView,
      @NonNull CheckBox pushTopicCheckbox) {
    this.rootView = rootView;
    this.pushTopicCheckbox = pushTopicCheckbox;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPushTopicsSelectionCheckboxBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent the inflater attaches the layout's views to it, and the returned view
    // is ignored; that is why bind receives parent itself.
    inflater.inflate(R.layout.item_push_topics_selection_checkbox, parent);
    return bind(parent);
  }

  @NonNull
  public static ItemPushTopicsSelectionCheckboxBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The result is assigned to a CheckBox, so the view found under push_topic_checkbox must be
      // a CheckBox.
      CheckBox pushTopicCheckbox = ViewBindings.findChildViewById(rootView, R.id.push_topic_checkbox);
      if (pushTopicCheckbox == null) {
        id = R.id.push_topic_checkbox;
        break missingId;
      }

      // The root is kept as a plain View, so any parent type works here.
      return new ItemPushTopicsSelectionCheckboxBinding(rootView, pushTopicCheckbox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
