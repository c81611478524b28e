/*
 * Binds a topic list row, held in a FrameLayout root, to typed fields for its checkbox image, drag
 * handle image and title text. The inflate overloads build the tree and hand its root to bind,
 * which resolves each child once in field order and throws with the first missing ID, so a
 * returned instance always has every field set.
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

public final class ItemMyTopicBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView myTopicCheckbox;

  @NonNull
  public final ImageView myTopicDragHandle;

  /**
   * The root itself under the layout's own name; getRoot returns this same object.
   */
  @NonNull
  public final FrameLayout myTopicLayout;

  @NonNull
  public final TextView myTopicTitle;

  private ItemMyTopicBinding(@NonNull FrameLayout rootView, @NonNull ImageView myTopicCheckbox,
      @NonNull ImageView myTopicDragHandle, @NonNull FrameLayout myTopicLayout,
      @NonNull TextView myTopicTitle) {
    this.rootView = rootView;
    this.myTopicCheckbox = myTopicCheckbox;
    this.myTopicDragHandle = myTopicDragHandle;
    this.myTopicLayout = myTopicLayout;
    this.myTopicTitle = myTopicTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMyTopicBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; a true attachToParent adds the root afterwards and therefore
   * needs a non-null parent.
   */
  @NonNull
  public static ItemMyTopicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_my_topic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMyTopicBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // After a break, id is the last ID assigned, that is, the first view not found; later lookups
    // are skipped.
    missingId: {
      id = R.id.my_topic_checkbox;
      ImageView myTopicCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (myTopicCheckbox == null) {
        break missingId;
      }

      id = R.id.my_topic_drag_handle;
      ImageView myTopicDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (myTopicDragHandle == null) {
        break missingId;
      }

      // Taken by cast because the child lookup searches only below the root; a root of another
      // type throws ClassCastException here, after checkbox and drag handle were found.
      FrameLayout myTopicLayout = (FrameLayout) rootView;

      id = R.id.my_topic_title;
      TextView myTopicTitle = ViewBindings.findChildViewById(rootView, id);
      if (myTopicTitle == null) {
        break missingId;
      }

      return new ItemMyTopicBinding((FrameLayout) rootView, myTopicCheckbox, myTopicDragHandle,
          myTopicLayout, myTopicTitle);
    }
    // getResourceName turns the numeric ID into its readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
