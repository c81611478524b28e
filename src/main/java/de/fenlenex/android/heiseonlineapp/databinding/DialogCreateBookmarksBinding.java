/*
 * Binds the dialog_create_bookmarks layout, whose root is a ScrollView rather than a LinearLayout.
 * inflate builds the layout and passes the root to bind. bind finds the text field, its input
 * layout, a checkbox and a title by id and returns them as one object, or throws when any is
 * absent.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.fenlenex.android.heiseonlineapp.R;

public final class DialogCreateBookmarksBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Both the text field and its enclosing TextInputLayout are kept, so callers can read text from
   * one and set hints or errors on the other.
   */
  @NonNull
  public final TextInputEditText comment;

  @NonNull
  public final TextInputLayout commentContainer;

  @NonNull
  public final CheckBox hideCheckbox;

  @NonNull
  public final TextView title;

  /**
   * Private, so only bind builds instances, after each view passed its null check.
   */
  private DialogCreateBookmarksBinding(@NonNull ScrollView rootView,
      @NonNull TextInputEditText comment, @NonNull TextInputLayout commentContainer,
      @NonNull CheckBox hideCheckbox, @NonNull TextView title) {
    this.rootView = rootView;
    this.comment = comment;
    this.commentContainer = commentContainer;
    this.hideCheckbox = hideCheckbox;
    this.title = title;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCreateBookmarksBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCreateBookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so it hands back the ScrollView root itself; attaching,
    // if requested, is done separately.
    View root = inflater.inflate(R.layout.dialog_create_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCreateBookmarksBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // With comment absent the lookups stop here at once, and the error names comment even if the
      // other three ids are absent too.
      id = R.id.comment;
      TextInputEditText comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      id = R.id.comment_container;
      TextInputLayout commentContainer = ViewBindings.findChildViewById(rootView, id);
      if (commentContainer == null) {
        break missingId;
      }

      id = R.id.hide_checkbox;
      CheckBox hideCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (hideCheckbox == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root is cast to ScrollView, so a layout with another root class fails here with a
      // ClassCastException.
      return new DialogCreateBookmarksBinding((ScrollView) rootView, comment, commentContainer,
          hideCheckbox, title);
    }
    // The stored id is resolved to its resource name so the exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
