/*
 * Holds one CheckedTextView that is the whole R.layout.item_simple_spinner_dropdown_item layout.
 * It offers the same inflate-then-bind path as the plain spinner item holder. Both inflate
 * overloads end in bind, which checks for null, casts the root and wraps it, so getRoot and text1
 * return the same view.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.fenlenex.android.heiseonlineapp.R;

public final class ItemSimpleSpinnerDropdownItemBinding implements ViewBinding {
  @NonNull
  private final CheckedTextView rootView;

  /**
   * Points at rootView itself, because the layout has no child views; a CheckedTextView can also
   * show a checked state.
   */
  @NonNull
  public final CheckedTextView text1;

  private ItemSimpleSpinnerDropdownItemBinding(@NonNull CheckedTextView rootView,
      @NonNull CheckedTextView text1) {
    this.rootView = rootView;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public CheckedTextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSimpleSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSimpleSpinnerDropdownItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView afterwards attaches the row at most once; a null
    // parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.item_simple_spinner_dropdown_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSimpleSpinnerDropdownItemBinding bind(@NonNull View rootView) {
    // Throws for null even though the parameter is annotated non-null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a CheckedTextView fails here with ClassCastException.
    CheckedTextView text1 = (CheckedTextView) rootView;

    return new ItemSimpleSpinnerDropdownItemBinding((CheckedTextView) rootView, text1);
  }
}
