/*
 * Binds a stream section header with a title text and a more button, inflated into a given parent
 * that becomes the root. inflate needs a non-null parent. bind finds more_button and then title
 * beneath it, and throws naming the first one that is missing.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

public final class ViewStreamLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton moreButton;

  @NonNull
  public final TextView title;

  private ViewStreamLayoutBinding(@NonNull View rootView, @NonNull AppCompatButton moreButton,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.moreButton = moreButton;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStreamLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Null is rejected before inflating, because the layout is attached to parent and then bound
    // against it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_stream_layout, parent);
    // Binding against parent searches all of its children, so an earlier child carrying the title
    // id would be found in place of this layout's own title.
    return bind(parent);
  }

  @NonNull
  public static ViewStreamLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Each id is recorded before its lookup, so a break reports the view that was actually
    // missing.
    missingId: {
      id = R.id.more_button;
      AppCompatButton moreButton = ViewBindings.findChildViewById(rootView, id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ViewStreamLayoutBinding(rootView, moreButton, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
