/*
 * Binds the normal stream item, held in a LinearLayout root, to its HorizontalEntryView entry and
 * its stream title text. Both inflate overloads hand the new root to bind, which looks up the
 * entry and then the title and throws with the first missing ID, so a returned instance carries
 * both views.
 */
package de.fenlenex.android.heiseonlineapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.fenlenex.android.heiseonlineapp.R;

import heise.view.entry.HorizontalEntryView;

public final class ItemNormalNormalBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HorizontalEntryView normalEntry;

  @NonNull
  public final TextView normalStreamTitle;

  private ItemNormalNormalBinding(@NonNull LinearLayout rootView,
      @NonNull HorizontalEntryView normalEntry, @NonNull TextView normalStreamTitle) {
    this.rootView = rootView;
    this.normalEntry = normalEntry;
    this.normalStreamTitle = normalStreamTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNormalNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToRoot is false so the item's own root is returned; a parent only lends layout
   * parameters unless attachToParent is true, which then requires it to be non-null.
   */
  @NonNull
  public static ItemNormalNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_normal_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNormalNormalBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block to report its ID.
    int id;
    // After a break, id names the first missing view; a missing entry stops the search before the
    // title.
    missingId: {
      id = R.id.normal_entry;
      HorizontalEntryView normalEntry = ViewBindings.findChildViewById(rootView, id);
      if (normalEntry == null) {
        break missingId;
      }

      id = R.id.normal_stream_title;
      TextView normalStreamTitle = ViewBindings.findChildViewById(rootView, id);
      if (normalStreamTitle == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the bound root is not a LinearLayout.
      return new ItemNormalNormalBinding((LinearLayout) rootView, normalEntry, normalStreamTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
