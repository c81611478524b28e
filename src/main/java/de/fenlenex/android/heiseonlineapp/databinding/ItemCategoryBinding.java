/*
 * Binds the item_category layout, a LinearLayout root with two ImageViews and a TextView as
 * children. bind looks these three up in order and throws, naming the first absent id; otherwise
 * it uses the root itself as forumContainer. The inflate overloads just create the tree and
 * delegate to bind.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemCategoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView categoryCheckbox;

  @NonNull
  public final ImageView categoryDragHandle;

  @NonNull
  public final TextView categoryTitle;

  /**
   * The root view under another name, set by a cast in bind, so getRoot() and this field refer to
   * the same LinearLayout.
   */
  @NonNull
  public final LinearLayout forumContainer;

  private ItemCategoryBinding(@NonNull LinearLayout rootView, @NonNull ImageView categoryCheckbox,
      @NonNull ImageView categoryDragHandle, @NonNull TextView categoryTitle,
      @NonNull LinearLayout forumContainer) {
    this.rootView = rootView;
    this.categoryCheckbox = categoryCheckbox;
    this.categoryDragHandle = categoryDragHandle;
    this.categoryTitle = categoryTitle;
    this.forumContainer = forumContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so the parent only supplies layout params. addView on the next lines
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.item_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing view.
    int id;
    // For example, a tree with category_checkbox but no category_drag_handle breaks out with id at
    // R.id.category_drag_handle, and category_title is never checked.
    missingId: {
      id = R.id.category_checkbox;
      ImageView categoryCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (categoryCheckbox == null) {
        break missingId;
      }

      id = R.id.category_drag_handle;
      ImageView categoryDragHandle = ViewBindings.findChildViewById(rootView, id);
      if (categoryDragHandle == null) {
        break missingId;
      }

      id = R.id.category_title;
      TextView categoryTitle = ViewBindings.findChildViewById(rootView, id);
      if (categoryTitle == null) {
        break missingId;
      }

      // Taken from the root by a cast, not found by id, so it can't cause the missing-view
      // exception; a root that is not a LinearLayout throws ClassCastException instead.
      LinearLayout forumContainer = (LinearLayout) rootView;

      return new ItemCategoryBinding((LinearLayout) rootView, categoryCheckbox, categoryDragHandle,
          categoryTitle, forumContainer);
    }
    // Runs only after a failed lookup; getResourceName maps the saved id to its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
